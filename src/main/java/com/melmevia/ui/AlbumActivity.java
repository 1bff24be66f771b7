/*
 * Picture folder chooser in the photo-adding flow. onCreate reads the count of photos already in
 * the album, loads the folder list through AlbumHelper and shows one row per folder. A tap starts
 * ImageGridActivity with the room left in the album. onResume checks the static
 * MyGalleryActivity.isflag, so when the grid returns after an upload this screen closes as well.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AlbumHelper;
import com.melmevia.util.AppManager;
import com.melmevia.util.PhotoAlbum;
import com.melmevia.util.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册: the phone's picture folders. A tap opens ImageGridActivity, which may add as many photos
 * as the album still has room for (PublicWay.num less the "Selected" photos MyGalleryActivity
 * already holds). After an upload ImageGridActivity sets MyGalleryActivity.isflag; this screen then
 * closes too, and MyGalleryActivity reloads in its onResume.
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button left_btn;
    private TextView tv_title;
    private TextView textview_nodata;
    private ListView listview_album;
    private List<PhotoAlbum> albumList;
    /** 相册里已有的照片数 */
    private int Selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album);
        AppManager.getAppManager().addActivity(this);
        // Defaults to 0 when the caller sends no count, which leaves the full PublicWay.num free.
        Selected = getIntent().getIntExtra("Selected", 0);
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        textview_nodata = (TextView) findViewById(R.id.textview_nodata);
        listview_album = (ListView) findViewById(R.id.listview_album);
        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("相册");
        left_btn.setOnClickListener(this);

        // AlbumHelper is a shared instance; it is initialised with this activity before the
        // folders are read.
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(this);
        albumList = helper.getImagesBucketList();
        List<String> names = new ArrayList<String>();
        for (PhotoAlbum album : albumList) {
            // Row text is the folder name with its photo count in brackets, for example
            // Camera(12).
            names.add(album.bucketName + "(" + album.count + ")");
        }
        listview_album.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // The empty view shows when the phone has no picture folders.
        listview_album.setEmptyView(textview_nodata);
        listview_album.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the grid screen returns. The static flag is read here but not
        // cleared, so this screen closes right after an upload.
        if (MyGalleryActivity.isflag) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The limit is the album size minus the photos already held; for example, if PublicWay.num
        // were 9 and Selected 4, the grid could add 5.
        intent.putExtra("maxCount", PublicWay.num - Selected);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; folder rows go through onItemClick.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }
}
