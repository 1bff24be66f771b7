/*
 * Lets the user pick photos from the device album, up to a limit, or take one with the camera,
 * then compresses and uploads them. Grid position 0 is an added camera tile; taps on other tiles
 * toggle entries in a position-keyed selection map. Both the upload button and a camera result
 * start a thread that writes compressed copies into compressList and posts a message to
 * FileHandler, which runs the multipart upload on the main thread. When the request ends, another
 * thread deletes the compressed copies, and after a 200 response the handler also sets
 * MyGalleryActivity.isflag and finishes.
 */
package com.melmevia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.util.AlbumHelper;
import com.melmevia.util.CompressImages;
import com.melmevia.util.GridImageView;
import com.melmevia.util.ImageItem;
import com.melmevia.util.MyAsyncHttpClient;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.StorageUtil;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ImageGridActivity extends Activity {
	private final String TAG = ImageGridActivity.class.getSimpleName();
	private ProgressBar progress;
	private GridView gvImgList;
	private TextView backButton;
	private TextView uploadButton;
	private ImageLoader imageLoad;
	private LinkedList<ImageItem> listImageItem = new LinkedList<ImageItem>();
	private AlbumHelper helper;
	// 已选择照片的集合，保存每个选中图片的position
	private Map<Integer, ImageItem> selectImgList = new HashMap<Integer, ImageItem>();
	private MyAsyncHttpClient myAsyncHttpClient;
	private String UserId;
	private String token;
	private String versionNo;

	// 获取照片目录
	public static String RECORD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "Exclusiveteacher/PhotoGallery";
	private int maxCount = 6;
	/**
	 * Kept equal to the size of selectImgList by the tile click handler.
	 */
	private int count = 0;// 已选择照片的计数，不超过maxCount

	private Uri photoUri;
	public static final int ASK_CAPTURE_PHOTO = 1001;
	File imgFile;
	public static final int RESULTCODE = 1000;

	/**
	 * Paths of compressed copies: appended by CompressImagesThread, read by the upload, emptied by
	 * deleteFile.
	 */
	private ArrayList<String> compressList;
	private int commpressKb = 100;

	private final int LIST_COMPRESSION_SUCCESS = 0x07;//完成照片压缩
	private final int DELETE_FILE_SUCCESS = 0x08;//上传完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		count = 0;
		// The camera may outlive this instance; the file it writes to comes back with the state.
		if (savedInstanceState != null) {
			imgFile = (File) savedInstanceState.getSerializable("imgFile");
		}
		// The starting intent must carry extras, since getExtras is dereferenced directly;
		// maxCount falls back to 6 when the key is absent.
		maxCount = getIntent().getExtras().getInt("maxCount", 6);
		findView();
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("imgFile", imgFile);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	private void findView() {
		gvImgList = (GridView) findViewById(R.id.gv_img_list

		);
		backButton = (TextView) findViewById(R.id.gr_tv);
		uploadButton = (TextView) findViewById(R.id.gr_but);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HashMap iteration follows no grid order, so the uploaded parts are numbered in
				// map order.
				Iterator iter = selectImgList.entrySet().iterator();
				ArrayList<String> list = new ArrayList<String>();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					ImageItem imageItem = (ImageItem) entry.getValue();
					list.add(imageItem.imagePath);
				}
				if (list.size() > 0) {
					 KstDialogUtil.getInstance().showProgressDialog(ImageGridActivity.this, 0, "正在上传照片,请耐心等待...");
					 // Compression runs off the main thread; its completion comes back through
					 // FileHandler.
					 new CompressImagesThread(list).start();
				} else {
					Toast.makeText(ImageGridActivity.this, "请选择照片！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void uploadimage(String UserId, String token, String versionNo,
			List<String> list) {
		// Each path becomes a part named by its index, e.g. three files are sent as file0, file1
		// and file2 alongside UserId, token and versionNo.
		RequestParams params = new RequestParams();
		try {
			params.put("UserId", UserId);
			params.put("token", token);
			params.put("versionNo", versionNo);
			for (int i = 0; i < list.size(); i++) {
				params.put("file" + i, new File(list.get(i)));
			}
		} catch (Exception e) {
			// Attaching a missing file throws before anything is sent; the compressed copies are
			// then removed.
			ToastUtil.getInstance().makeText(this, "文件不存在", Toast.LENGTH_SHORT)
					.show();
			KstDialogUtil.getInstance().removeDialog(this);
			new deleteFile().start();
			return;
		}
		if (Tools.isConnectNet(this)) {
			myAsyncHttpClient.post(this, UrlUtil.postPhotoAlbum(this), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Only status 200 counts as success; the deletion thread and the
							// finish message start together, so the activity may finish before the
							// copies are gone.
							if (statusCode == 200) {
								KstDialogUtil.getInstance().removeDialog(ImageGridActivity.this);
								ToastUtil.getInstance().makeText(ImageGridActivity.this, "上传成功", 
										Toast.LENGTH_SHORT).show();
								new deleteFile().start();
								FileHandler.sendEmptyMessage(DELETE_FILE_SUCCESS);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.getInstance().makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
							KstDialogUtil.getInstance().removeDialog(ImageGridActivity.this);
							// On failure the activity stays open with the selection intact, so the
							// upload button can be pressed again.
							new deleteFile().start();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}
					});
		}
	else {
			ToastUtil.getInstance().showToast(this,
					getText(R.string.error_net).toString());
			new deleteFile().start();
		}
	}

	/**
	 * 获取存储路径
	 */
	public static String getRecordPath() {
		String path = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Falls back to the data directory when external storage is not mounted, creating the
		// folder if it is missing.
		if (sdCardExist) {
			path = RECORD_ROOT_PATH; // 文件目录

		} else {

			path = Environment.getDataDirectory().getPath() + File.separator
			+ "Exclusiveteacher/PhotoGallery";
		}
		File file = new File(path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		return path;
	}

	private void init() {
		imageLoad = ImageLoader.getInstance();
		helper = AlbumHelper.getHelper();
		helper.init(this);
		listImageItem = helper.getAllImageItem();
		// The blank item at index 0 is the camera tile; it moves every album photo up one
		// position, which is why selections are keyed from 1.
		listImageItem.addFirst(new ImageItem());
		 // Image loading pauses while the grid scrolls but continues during a fling.
		 gvImgList.setAdapter(new GridAdapter());
		// 显示GridView
		gvImgList.setOnScrollListener(new PauseOnScrollListener(imageLoad,
				true, false));
		// 初始化环境
		compressList=new ArrayList<String>();
		myAsyncHttpClient = MyAsyncHttpClient.getInstance();
		myAsyncHttpClient.init(this);
		// Both default to "0" when nothing has been stored.
		UserId = SharedPreferencesUtils.getInstance().getStringValByKey(
				"UserId", "0");
		token = SharedPreferencesUtils.getInstance().getStringValByKey("token",
				"0");
		versionNo = TeacherUtils.getVersionName(this);

	}

	class GridAdapter extends BaseAdapter {
		private DisplayImageOptions options;
		private String imgUrl;
		private ImageSize imageSize;

		public GridAdapter() {
			// RGB_565 decodes thumbnails at two bytes per pixel, and memory and disk caching let
			// scrolling reuse them.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.icon_stub)
					.showImageOnFail(R.drawable.icon_error).cacheInMemory()
					.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return listImageItem.size();
		}

		@Override
		public Object getItem(int position) {
			return listImageItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Holder holder;
			final ImageItem model = listImageItem.get(position);
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(ImageGridActivity.this,
						R.layout.item_image_grid, null);
				holder.iv = (GridImageView) convertView
						.findViewById(R.id.iv_img);
				holder.selected = (ImageView) convertView
						.findViewById(R.id.iv_select_img);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Position 0 shows the pat_btn drawable instead of a file thumbnail.
			if (position == 0) {
				imgUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String
						.valueOf(R.drawable.pat_btn));
			} else {
				imgUrl = ImageDownloader.Scheme.FILE.wrap(model.thumbnailPath);
			}
			imageLoad.displayImage(imgUrl, holder.iv, options);
			// The selection mark is reset from the map on every bind because recycled cells carry
			// the previous cell's visibility.
			if (selectImgList.containsKey(position)) {
				holder.selected.setVisibility(View.VISIBLE);
			} else {
				holder.selected.setVisibility(View.GONE);
			}
			// A new listener is set on each bind, since the captured position, model and holder
			// belong to this binding only.
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (position != 0) {
						if (selectImgList.containsKey(position)) {
							selectImgList.remove(position);
							count--;
							holder.selected.setVisibility(View.GONE);
						} else if (count < maxCount) {

							// With maxCount 6 and six selected, a seventh tap only shows the limit
							// toast; deselecting one frees a slot.
							count++;
							selectImgList.put(position, model);
							holder.selected.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(ImageGridActivity.this,
									"最多只能添加" + maxCount + "张", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						btnTakePic();
					}
				}
			});
			return convertView;
		}

		class Holder {
			private GridImageView iv;
			private ImageView selected;
		}
	}
	// 点击摄像头拍照
	public void btnTakePic() {
		// Without a camera the tile tap does nothing.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return;
		}
		// The target file is kept in a field, and in saved state, because onActivityResult needs
		// its path after the camera returns.
		try {
			// 拍照后的相片保存到imgFile
			imgFile = new File(StorageUtil.getProjectDataDirPath(),
					getPhotoFileName());
			Uri cameraInUri = Uri.fromFile(imgFile);

			// 调用系统照相功能
			Intent i = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, cameraInUri);
			startActivityForResult(i, ASK_CAPTURE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		// Names have one-second resolution, so two names made in the same second are equal.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return "IMG_" + sdf.format(new Date()) + ".jpg";
	}

	// 当intent操作结束后，调用的函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ASK_CAPTURE_PHOTO:
			// Only a successful capture uploads, and only that one photo, whatever is selected in
			// the grid.
			if (resultCode == RESULT_OK) {// 如果操作成功了
				ArrayList<String> list=new ArrayList<String>();
				list.add( imgFile.getAbsolutePath());
				 KstDialogUtil.getInstance().showProgressDialog(ImageGridActivity.this, 0, "正在上传照片,请耐心等待...");
				 new CompressImagesThread(list).start();
			}
			break;
		default:
			break;
		}
	}

	/**压缩图片*/
	class CompressImagesThread extends Thread{
		private ArrayList<String> oldFilePath;
		public CompressImagesThread(ArrayList<String> oldFilePath){
			this.oldFilePath=oldFilePath;
		}
		@Override
		public void run() {
			super.run();
			for (int i = 0; i < oldFilePath.size(); i++) {
				// The index prefix keeps names distinct when several images are compressed within
				// one second, e.g. indexes 0 and 1 give "0IMG_…" and "1IMG_….jpg".
				String newFilePath=getRecordPath() + File.separator+i+getPhotoFileName();
				CompressImages.CompressBitmap(oldFilePath.get(i), newFilePath, commpressKb);
				compressList.add(newFilePath);
			}
			// Sent once, after all files are compressed.
			FileHandler.sendEmptyMessage(LIST_COMPRESSION_SUCCESS);
		}
	}
	class deleteFile extends Thread{

		@Override
		public void run() {
			super.run();
			if (compressList!=null&&compressList.size()>0) {
				for (int i = 0; i < compressList.size(); i++) {
					File file=new File(compressList.get(i));
					if (file.exists()&&file.isFile()&&file.canWrite()) {
						file.delete();
					}
				}
				// Clearing after deletion lets the next upload start from an empty list.
				compressList.clear();
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	@SuppressLint("HandlerLeak")
	private Handler FileHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIST_COMPRESSION_SUCCESS://压缩成功开始上传照片
				uploadimage(UserId, token, versionNo, compressList);
				break;
			case DELETE_FILE_SUCCESS://上传成功，关闭页面
				MyGalleryActivity.isflag = true;
				finish();
				break;

			default:
				break;
			}
		};
	};

}
