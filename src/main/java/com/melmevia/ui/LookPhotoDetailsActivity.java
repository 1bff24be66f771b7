/*
 * Shows a swipeable full-screen viewer over photo paths passed in the launching Intent, with a
 * page counter and a delete button. onCreate reads "imgList", "currentItem" and "photoidlist" from
 * the Intent, findView binds the views and delete handler, and init builds one ImageView per path
 * for MyViewPageAdapter. A delete posts the id of the shown photo on a KstThread, and the outcome
 * arrives as a message to hander. On success it removes the same index from listPath, photoidlist
 * and listViews so the three lists stay aligned. Tapping the counter or pressing Back goes through
 * finishResult, which hands the possibly shortened lists back under LOOK_PHOTO_DETAIL.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片查看页
 */
public class LookPhotoDetailsActivity extends BaseActivity {

    private String TAG = LookPhotoDetailsActivity.class.getSimpleName();
    private TextView pageNumberText;// 页码显示，点击返回
    private ViewPager viewPager;
    private ArrayList<View> listViews = null;
    /**
     * Result code that finishResult passes to setResult.
     */
    public static final int LOOK_PHOTO_DETAIL = 1003;
    /**
     * Index of the shown photo in listPath, photoidlist and listViews; onPageSelected keeps it in
     * range with a modulo, and delete uses it to pick the photo id.
     */
    private int currentItem = 0; // 当前图片的索引号
    private ArrayList<String> listPath = new ArrayList<String>();
    private TextView deleteButton;// 删除按钮
    /**
     * Server ids parallel to listPath: entry i belongs to the path at index i, so both lists must
     * be changed together.
     */
    private ArrayList<Long> photoidlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_photo_details);
        AppManager.getAppManager().addActivity(this);
        // These extras replace the field initializers; init and showPageNumber use listPath
        // without a null check, so the launching Intent has to supply imgList.
        listPath = this.getIntent().getStringArrayListExtra("imgList");
        currentItem = this.getIntent().getIntExtra("currentItem", 0);
        photoidlist = (ArrayList<Long>) this.getIntent().getSerializableExtra("photoidlist");
        // findView must run before init, because init uses the options built here and the
        // viewPager bound here.
        findView();
        init();
    }

    public void findView() {
        // Options shared by every displayImage call in init: memory and disk caching, a stub while
        // loading, an error image on failure or empty URI, and RGB_565 decoding at 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .showImageForEmptyUri(R.drawable.icon_error)// 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        pageNumberText = (TextView) findViewById(R.id.tv);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        deleteButton = (TextView) findViewById(R.id.but);
        // Tapping the page counter closes the viewer the same way as Back, returning the current
        // lists.
        pageNumberText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishResult();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    TaskItem paTaskItem = new TaskItem();
                    paTaskItem.setListener(new TaskObjectListener() {
                        @Override
                        public <T> void update(T object) {

                        }

                        @SuppressWarnings("unchecked")
                        public <T> T getObject() {
                            // Runs on the worker thread started below, posting the stored UserId
                            // and token ("0" when absent) to the delete URL.
                            HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postDeletePhoto(LookPhotoDetailsActivity.this),
                                    HttpClientUtil.METHOD_POST);
                            hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                            hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                            hcu.addParam("versionNo", TeacherUtils.getVersionName(LookPhotoDetailsActivity.this));
                            // Sends the id at currentItem as read when the worker runs; with
                            // currentItem 2 and ids [10, 11, 12] it sends "12".
                            hcu.addParam("Data", String.valueOf(photoidlist.get(currentItem)));
                            X2HttpResultVo paX2HttpResultVo = hcu.syncConnectNew(null);

                            // Status 1 means the request went through; only then is the body
                            // parsed, and result_code "1" sends message 1 while any other code
                            // sends -2. Other statuses send -1. If the body has no result_code or
                            // is not JSON, the exception is printed and no message is sent.
                            if (paX2HttpResultVo.getStatus() == 1) {
                                KstDialogUtil.getInstance().removeDialog(LookPhotoDetailsActivity.this);
                                try {
                                    JSONObject jsonObject = new JSONObject(paX2HttpResultVo.getResponseString());
                                    String res_code = jsonObject.getString("result_code");
                                    if (res_code.equals("1")) {
                                        hander.sendEmptyMessage(1);
                                    } else {
                                        hander.sendEmptyMessage(-2);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                KstDialogUtil.getInstance().removeDialog(LookPhotoDetailsActivity.this);
                                hander.sendEmptyMessage(-1);
                            }
                            return null;
                        }
                    });
                    // 新建一个线程
                    Thread paThread = new KstThread(paTaskItem, hander);
                    // The dialog is shown before the thread starts, so the worker's removeDialog
                    // calls come after it.
                    KstDialogUtil.getInstance().showProgressDialog(LookPhotoDetailsActivity.this, 0, "");
                    paThread.start();
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                    KstDialogUtil.getInstance().removeDialog(LookPhotoDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Receives delete outcomes on the main thread: 1 after a confirmed delete, -2 when the server
     * refused, -1 when the request failed; any other what value is ignored.
     */
    Handler hander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新选择数量
                    MyGalleryActivity.Selected--;
                    Toast.makeText(LookPhotoDetailsActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    // Deleting the only photo clears the lists and closes the page, returning
                    // empty lists.
                    if (listViews.size() == 1) {
                        listPath.clear();
                        photoidlist.clear();
                        finishResult();
                    } else {
                        // The same index is removed from all three lists. removeAllViews detaches
                        // the old pages before a new adapter is set, so ViewPager rebuilds its
                        // pages from the shortened listViews.
                        listPath.remove(currentItem);
                        photoidlist.remove(currentItem);
                        viewPager.removeAllViews();
                        listViews.remove(currentItem);
                        viewPageAdapter = new MyViewPageAdapter();
                        viewPager.setAdapter(viewPageAdapter);
                        // Deleting the last photo leaves currentItem equal to the new size, so it
                        // steps back: with 4 photos, deleting index 3 leaves size 3 and
                        // currentItem 2.
                        if (currentItem == listPath.size()) {
                            currentItem = listPath.size() - 1;
                        }
                        viewPager.setCurrentItem(currentItem);
                        showPageNumber(currentItem);
                    }
                    break;
                case -2:
                    Toast.makeText(LookPhotoDetailsActivity.this, "删除失败，请重试!", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(LookPhotoDetailsActivity.this, "请求失败，请检查网络!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event (repeat count 0) is handled; held-key repeats fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finishResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void init() {
        // The counter uses listPath size, so currentItem 0 with 5 paths reads "1/5".
        showPageNumber(currentItem);
        listViews = new ArrayList<View>();// 添加view
        for (int i = 0; i < listPath.size(); i++) {
            ImageView img = new ImageView(this);// 构造ImageView对象
            // Paths starting with "http" load as URLs; any other path is treated as a local file
            // and wrapped with the file scheme for ImageLoader.
            if(listPath.get(i).startsWith("http")){
                ImageLoader.getInstance().displayImage(listPath.get(i), img, options);
            }else{
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(listPath.get(i)), img, options);
            }
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listViews.add(img);// 添加view
        }
        viewPageAdapter = new MyViewPageAdapter();
        viewPager.setAdapter(viewPageAdapter);// 设置适配器
        // The listener keeps currentItem in step with swipes; setCurrentItem then jumps to the
        // index passed in the Intent.
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentItem);// 设置现在是第几个图片
    }

    private void showPageNumber(int currentItem) {
        // currentItem is zero-based, so one is added for display: index 2 of 7 shows "3/7".
        String text = String.valueOf(currentItem + 1) + "/" + String.valueOf(listPath.size());
        pageNumberText.setText(text);
    }

    /**
     * Both lists are returned even when nothing changed; after the last photo is deleted they come
     * back empty.
     */
    public void finishResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imgList", listPath);
        intent.putExtra("photoidlist", photoidlist);
        setResult(LOOK_PHOTO_DETAIL, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishResult();
    }

    /**
     * Decodes a local file downsampled so both sides are at most 1000 px. A bounds-only first pass
     * reads the size, the loop finds the smallest shift i that fits, and the second pass decodes
     * with inSampleSize 2^i. For example, 3000x2000 needs i = 2 (750x500), giving inSampleSize 4.
     * The result is null if any step throws.
     */
    public Bitmap revitionImageSize(String path) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            while (true) {
                if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                    break;
                }
                i++;
            }
            in = new BufferedInputStream(
                    new FileInputStream(new File(path)));
            options.inSampleSize = (int) Math.pow(2.0D, i);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // ================================异步 加载图片
    private MyViewPageAdapter viewPageAdapter;
    private DisplayImageOptions options;

    class MyViewPageAdapter extends PagerAdapter {

        /**
         * POSITION_NONE makes ViewPager treat every page as changed and recreate it when the
         * adapter updates.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // With more than three photos the count is Integer.MAX_VALUE and positions map back by
            // modulo, so swiping wraps around; with three or fewer the pager has exactly that many
            // pages.
            if (listViews.size() > 3) {
                return Integer.MAX_VALUE;
            }
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void finishUpdate(ViewGroup container) {
        }

        /**
         * Uses the same modulo mapping as instantiateItem, so the view removed is the one added
         * for that position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 删除非当前三个
            container.removeView(listViews.get(position % listViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // addView inserts at index 0. If it throws (a View can have only one parent), the
            // exception is ignored and the same view is still returned, matching the identity
            // check in isViewFromObject.
            try {
                container.addView(listViews.get(position % listViews.size()), 0);
            } catch (Exception e) {
            }
            return listViews.get(position % listViews.size());
        }

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // In wrap mode the raw position can be huge; modulo gives the real index, so position
            // 13 with 5 photos is index 3.
            currentItem = position % listPath.size();
            showPageNumber(currentItem);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

}
