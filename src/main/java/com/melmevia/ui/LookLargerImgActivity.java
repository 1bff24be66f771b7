/*
 * Shows one image full-screen from the Photo_path extra, loading it through ImageLoader, and
 * closes when the image is tapped.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AppManager;
import com.melmevia.util.General;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class LookLargerImgActivity extends BaseActivity {

	private String Photo_path;
	private ImageView lli_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_larger_img);  
		AppManager.getAppManager().addActivity(this);
		init();
	}

	private void init() {
		Photo_path = getIntent().getStringExtra("Photo_path");
		lli_img = (ImageView) findViewById(R.id.lli_img);
		// Any value starting with "http", including https, is passed on as a URL; any other value
		// is treated as a local path and wrapped in the file scheme.
		if(Photo_path.startsWith("http")) {
			ImageLoader.getInstance().displayImage(Photo_path, lli_img, General.optionsetting());
		}else {
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(Photo_path) , lli_img, General.optionsetting());
		}
		lli_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
