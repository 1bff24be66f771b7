/*
 * Shows the teacher's photo album from the server as a three-column grid and lets the user add
 * photos from the camera or a picker. A background task posts the album request and reports
 * through `hander`, which fills two parallel lists: `data` holds image URLs or paths and
 * `photoidlist` holds ids. While the album is below PublicWay.num, `hander` also appends an
 * add-photo marker and then rebuilds the adapter. A camera shot is compressed on a worker thread
 * into compressList, and then FileHandler starts the multipart upload. After the upload is
 * answered, or when it cannot be sent, deleteFile removes the compressed copies, and a successful
 * upload reloads the album. The details screen can hand back replacement lists, and the static
 * isflag makes the next onResume reload.
 */
package com.melmevia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmevia.Bean.PhotoInfo;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.CompressImages;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.MyAsyncHttpClient;
import com.melmevia.util.PublicWay;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the album lists and both handlers, and acts as click listener for the popup's
 * buttons and its background area.
 */
public class MyGalleryActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = MyGalleryActivity.class.getSimpleName();
	private View parentView;
	private LinearLayout ll_popup;
	private Button left_btn;// 返回键
	private TextView tv_title;// 标题
	/**
	 * Marker stored in data in place of a path and compared by equals to tell the add-photo cell
	 * from real images; it is only ever appended at the end.
	 */
	private String ADD_IMGAGE = "R.drawable.tianjia_photo";

	private final static int TAKE_PICTURE = 0x01;
	private PopupWindow pop = null;
	/**
	 * 压缩图片成功返回
	 */
	private final int LIST_COMPRESSION_SUCCESS = 0x07;
	/**
	 * 删除压缩图片后返回
	 */
	private final int DELETE_FILE_SUCCESS = 0X08;

	private GridView gridView;
	/**
	 * data and photoidlist are parallel: index i of data is the URL whose server id is index i of
	 * photoidlist; the marker has no id, so data can be one longer.
	 */
	private ArrayList<String> data;
	private ArrayList<Long> photoidlist;
	private GridAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int LOOK_PHOTO_DETAILS = 20;
	/**
	 * Set by photo() before the capture starts and read back in onActivityResult, because the
	 * camera writes the image to this file.
	 */
	private File imgFile;
	/**
	 * Folder on external storage for compressed copies; getRecordPath falls back to the data
	 * directory when storage is not mounted.
	 */
	public static String RECORD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "Exclusiveteacher/PhotoGallery";
	private String UserId;
	private String token;
	private String versionNo;
	private MyAsyncHttpClient myAsyncHttpClient;
	/**
	 * Paths of compressed copies awaiting upload: filled by CompressImagesThread, read by
	 * uploadimage, emptied by deleteFile.
	 */
	private ArrayList<String> compressList;
	/**
	 * Size limit passed to CompressImages.CompressBitmap for every compressed copy.
	 */
	private int commpressKb = 100;
	private PhotoInfo photoInfo;
	/**
	 * Photo count from the last album load, 0 for an empty album; passed to AlbumActivity as the
	 * "Selected" extra.
	 */
	public static int Selected = 0;

	/**
	 * When true, the next onResume clears it and reloads the album from the server.
	 */
	public static boolean isflag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.mygallery, null);
		setContentView(parentView);
		AppManager.getAppManager().addActivity(this);
		// The camera may outlive this instance; the file it writes to comes back with the state.
		if (savedInstanceState != null) {
			imgFile = (File) savedInstanceState.getSerializable("imgFile");
		}
		init();
		initData();
		getTeacherAlbum();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("imgFile", imgFile);
	}

	private void initData() {
		data = new ArrayList<String>();
		photoidlist = new ArrayList<Long>();
	}

	protected void onResume() {
		super.onResume();
		if (isflag) {
			isflag = false;
			refreshAlbum();
		}
	};

	/**
	 * 刷新相册
	 */
	private void refreshAlbum() {
		data.clear();
		photoidlist.clear();
		getTeacherAlbum();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		pop = new PopupWindow(MyGalleryActivity.this);

		View view = getLayoutInflater().inflate(
				R.layout.myalbum_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The empty BitmapDrawable background together with outside touch lets a tap outside the
		// popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button item_popupwindows_camera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button item_popupwindows_Photo = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button item_popupwindows_cancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// The popup's root layout is clickable, so tapping its empty area closes the popup just
		// like Cancel.
		parent.setOnClickListener(this);
		item_popupwindows_camera.setOnClickListener(this);
		item_popupwindows_Photo.setOnClickListener(this);
		item_popupwindows_cancel.setOnClickListener(this);

		compressList = new ArrayList<String>();

		myAsyncHttpClient = MyAsyncHttpClient.getInstance();
		myAsyncHttpClient.init(this);
		// UserId, token and versionNo are read once here for uploadimage, with "0" when a key is
		// absent; getTeacherAlbum reads them again on every request.
		UserId = SharedPreferencesUtils.getInstance().getStringValByKey(
				"UserId", "0");
		token = SharedPreferencesUtils.getInstance().getStringValByKey("token",
				"0");
		versionNo = TeacherUtils.getVersionName(this);

		left_btn = (Button) findViewById(R.id.left_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		left_btn.setVisibility(View.VISIBLE);
		tv_title.setText("我的相册");
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imageLoader = ImageLoader.getInstance();
		// Options for real photos: stub image while loading, error image on failure or empty URI,
		// memory and disk cache, and RGB_565 bitmaps at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub).cacheInMemory(true)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.icon_error)
				.cacheInMemory(true).resetViewBeforeLoading(false)
				.considerExifParams(false).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		gridView = (GridView) findViewById(R.id.release_mess_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the marker cell slides the source popup up from the bottom; tapping a
				// photo opens the details screen.
				String path = data.get(position);
				if (path.equals(ADD_IMGAGE)) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							MyGalleryActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					// The add-photo marker is taken out of a copy, so the details screen gets only
					// real image paths while the grid keeps its cells. The index in "currentItem"
					// still matches, because the marker is always last.
					ArrayList<String> imgList = new ArrayList<String>(data);
					imgList.remove(ADD_IMGAGE);
					Intent intent = new Intent(MyGalleryActivity.this,
							LookPhotoDetailsActivity.class);
					intent.putExtra("currentItem", position);
					intent.putStringArrayListExtra("imgList", imgList);
					// The id list travels as a Serializable extra and is read back the same way in
					// onActivityResult.
					intent.putExtra("photoidlist", photoidlist);
					startActivityForResult(intent, LOOK_PHOTO_DETAILS);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parent:
		case R.id.item_popupwindows_cancel:
			popdismiss();
			break;
		case R.id.item_popupwindows_camera:
			// The capture result arrives in onActivityResult under TAKE_PICTURE.
			photo();
			popdismiss();
			break;
		case R.id.item_popupwindows_Photo:
			// No result is requested from AlbumActivity; Selected tells it how many photos the
			// album already holds.
			Intent intent = new Intent(MyGalleryActivity.this,
					AlbumActivity.class);
			intent.putExtra("Selected", Selected);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);

			popdismiss();
			break;
		default:
			break;
		}
	}

	private void popdismiss() {
		pop.dismiss();
		ll_popup.clearAnimation();
	}

	/**
	 * The camera gets the file URI through EXTRA_OUTPUT, so onActivityResult reads the photo from
	 * imgFile rather than from the returned intent.
	 */
	public void photo() {
		imgFile = new File(StorageUtil.getProjectDataDirPath(),
				getPhotoFileName());
		Uri cameraInUri = Uri.fromFile(imgFile);
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(
				android.provider.MediaStore.EXTRA_OUTPUT, cameraInUri);
		MyGalleryActivity.this.startActivityForResult(openCameraIntent,
				TAKE_PICTURE);
	}

	/**
	 * Gives IMG_ plus 14 digits from year down to second, then .jpg; two calls in the same second
	 * return the same name.
	 */
	private String getPhotoFileName() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return "IMG_" + sdf.format(new Date()) + ".jpg";
	}

	/**
	 * getObject does a blocking POST on a KstThread and reports by message: 1 with photoInfo
	 * parsed, 2 when Data is the literal "[]", -1 when the status is not 1. A result_code other
	 * than "1" or a JSON error sends no message, so the grid gets no adapter.
	 */
	private void getTeacherAlbum() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				public <T> void update(T obj) {
				}

				public <T> T getObject() {
					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.postGetTeacherAlbum(MyGalleryActivity.this),
							HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance()
							.getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance()
							.getStringValByKey("token", "0"));
					hcu.addParam("versionNo",
							TeacherUtils.getVersionName(MyGalleryActivity.this));
					// The album owner is sent in Data, here the same stored UserId.
					hcu.addParam("Data", SharedPreferencesUtils.getInstance()
							.getStringValByKey("UserId", "0"));
					X2HttpResultVo x2HttpResultVo = hcu
							.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {
						KstDialogUtil.getInstance().removeDialog(
								MyGalleryActivity.this);
						try {
							JSONObject jsonObject = new JSONObject(
									x2HttpResultVo.getResponseString());
							if (jsonObject.getString("result_code").equals("1")) {
								photoInfo = new PhotoInfo();
								if (jsonObject.getString("Data").equals("[]")) {
									hander.sendEmptyMessage(2);
								} else {
									Gson gson = new Gson();
									photoInfo = gson.fromJson(
											x2HttpResultVo.getResponseString(),
											PhotoInfo.class);
									hander.sendEmptyMessage(1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						KstDialogUtil.getInstance().removeDialog(MyGalleryActivity.this);
						hander.sendEmptyMessage(-1);
					}
					return null;
				}

			});
			Thread paThread = new KstThread(item, hander);
			// The dialog is shown before the thread starts, so the worker's removeDialog cannot
			// run ahead of it.
			KstDialogUtil.getInstance().showProgressDialog(this, 0, "加载中...");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
			KstDialogUtil.getInstance().removeDialog(MyGalleryActivity.this);
		}
	}

	/**
	 * Puts st as the value of a single "text" key, inserted as is: "hi" gives {"text":"hi"}.
	 */
	private String getJsonString(String st) {
		return "{\"text\":\"" + st + "\"}";
	}

	/**
	 * Created on the main thread, so the upload and the reload start there once the worker threads
	 * post.
	 */
	private Handler FileHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIST_COMPRESSION_SUCCESS:
				uploadimage(UserId, token, versionNo, compressList);
				break;
			case DELETE_FILE_SUCCESS:
				refreshAlbum();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture leaves the list empty and nothing is uploaded.
			if (resultCode == RESULT_OK) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(imgFile.getAbsolutePath());
				KstDialogUtil.getInstance().showProgressDialog(this, 0,
						"正在上传照片,请耐心等待...");
				new CompressImagesThread(list).start();
			}
			break;
		case LOOK_PHOTO_DETAILS:
			// The details screen returns LOOK_PHOTO_DETAIL with an edited list. Any other result
			// leaves both lists unchanged.
			if (resultCode == LookPhotoDetailsActivity.LOOK_PHOTO_DETAIL) {
				// The field is replaced by the returned list; the adapter reads the field on each
				// call, so notifyDataSetChanged shows the new list.
				if (this.data != null) {
					this.data.clear();
				}
				this.data = data.getStringArrayListExtra("imgList");
				photoidlist = (ArrayList<Long>) data
						.getSerializableExtra("photoidlist");
				// The same rule as in hander: the marker comes back only while the album is below
				// PublicWay.num.
				if (this.data.size() < PublicWay.num) {
					this.data.add(ADD_IMGAGE);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取存储路径
	 */
	public static String getRecordPath() {
		String path = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			path = RECORD_ROOT_PATH;
		} else {
			path = Environment.getDataDirectory().getPath() + File.separator
					+ "Exclusiveteacher/PhotoGallery";
		}
		File file = new File(path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}
		return path;
	}

	// 上传照片到服务器
	private void uploadimage(String UserId, String token, String versionNo,
			List<String> list) {
		RequestParams params = new RequestParams();

		try {
			params.put("UserId", UserId);
			params.put("token", token);
			params.put("versionNo", versionNo);

			for (int i = 0; i < list.size(); i++) {
				// Files go out as file0, file1, … in list order. If putting one throws, a toast is
				// shown and nothing is sent.
				params.put("file" + i, new File(list.get(i)));
			}
		} catch (Exception e1) {
			ToastUtil.getInstance().makeText(MyGalleryActivity.this, "文件不存在",
					Toast.LENGTH_SHORT).show();
			KstDialogUtil.getInstance().removeDialog(MyGalleryActivity.this);
			new deleteFile().start();
			return;
		}
		boolean isOpenNet = Tools.isConnectNet(MyGalleryActivity.this);
		if (isOpenNet) {
			myAsyncHttpClient.post(MyGalleryActivity.this,
					UrlUtil.postPhotoAlbum(MyGalleryActivity.this), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] body) {
							// Only status 200 counts as success: the dialog closes, the copies are
							// deleted, and DELETE_FILE_SUCCESS makes FileHandler call refreshAlbum
							// while deleteFile runs alongside.
							if (statusCode == 200) {
								KstDialogUtil.getInstance().removeDialog(MyGalleryActivity.this);
								ToastUtil.getInstance().makeText(
										MyGalleryActivity.this, "上传成功",
										Toast.LENGTH_SHORT).show();
								new deleteFile().start();
								FileHandler.sendEmptyMessage(DELETE_FILE_SUCCESS);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.getInstance()
									.makeText(getApplicationContext(), "上传失败",
											Toast.LENGTH_SHORT).show();
							KstDialogUtil.getInstance().removeDialog(MyGalleryActivity.this);
							new deleteFile().start();
						}

						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
							LogUtil.e("TTTTTTTTTTTTT", bytesWritten + " / "
									+ totalSize);
						};
					});
		} else {
			ToastUtil.getInstance().showToast(MyGalleryActivity.this,
					getText(R.string.error_net).toString());
			new deleteFile().start();
		}
	}

	/**
	 * 线程压缩图片
	 */
	class CompressImagesThread extends Thread {
		/**
		 * Source paths to compress, in upload order; the camera path passes one entry.
		 */
		private ArrayList<String> oldFilePath;

		public CompressImagesThread(ArrayList<String> oldFilePath) {
			super();
			this.oldFilePath = oldFilePath;
		}

		@Override
		public void run() {
			super.run();
			for (int i = 0; i < oldFilePath.size(); i++) {
				// Each copy is named by its index plus a timestamp name inside getRecordPath(),
				// for example index 0 gives "0IMG_…jpg", so copies made in the same second stay
				// apart.
				String newFilePath = getRecordPath() + File.separator + i
						+ getPhotoFileName();
				CompressImages.CompressBitmap(oldFilePath.get(i), newFilePath,
						commpressKb);
				compressList.add(newFilePath);
			}
			// Posted only after the loop, so uploadimage sees the full compressList.
			FileHandler.sendEmptyMessage(LIST_COMPRESSION_SUCCESS);
		}
	}
	
	/**
	 * 将压缩后图片删除
	 */
	class deleteFile extends Thread {
		@Override
		public void run() {
			super.run();
			// Removes only existing, writable regular files, then clears the list so the next
			// upload starts empty.
			if (compressList != null && compressList.size() > 0) {
				for (int i = 0; i < compressList.size(); i++) {
					File file = new File(compressList.get(i));
					if (file.exists() && file.isFile() && file.canWrite()) {
						file.delete();
					}
				}
				compressList.clear();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the main thread, so the lists and the grid change only here. Case 1 appends the
	 * server photos in order, case 2 shows just the marker, and -1 shows a toast.
	 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Selected = photoInfo.getData().size();// 根据服务器返回的张数，控制上传的张数
				for (int i = 0; i < photoInfo.getData().size(); i++) {

					data.add(photoInfo.getData().get(i).getMediaUrl());
					photoidlist.add(photoInfo.getData().get(i).getId());
				}
				// If PublicWay.num were 9, an album with 9 photos gets no marker, while one with 8
				// shows the marker as the ninth cell.
				if (data.size() < PublicWay.num) {
					data.add(ADD_IMGAGE);
				}
				adapter = new GridAdapter(MyGalleryActivity.this);
				gridView.setAdapter(adapter);
				break;
			case 2:
				Selected = 0;
				data.add(ADD_IMGAGE);
				adapter = new GridAdapter(MyGalleryActivity.this);
				gridView.setAdapter(adapter);
				break;
			case -1:
				Toast.makeText(MyGalleryActivity.this, "请求失败，请检查网络!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Reads the outer data field on each call, so replacing or editing that list shows up after
	 * notifyDataSetChanged.
	 */
	class GridAdapter extends BaseAdapter {
		private Context context;
		private String imgUrl;
		private LayoutInflater mInflater;

		public GridAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(MyGalleryActivity.this);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String path = data.get(position); // 取出从外面接收的字符串对象
			GridAdapter.ViewHolder holder;

			// 复用convertView，没有时从布局创建新的view对象
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_release_gridview,
						null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.item_release_gridview_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Cell side is (screen width − 84dp) / 3: a 1080 px screen at density 3 gives (1080 −
			// 252) / 3 = 276 px, square.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams lm = holder.img.getLayoutParams();
			lm.width = (screenWidth - dip2px(84)) / 3;
			lm.height = lm.width;
			holder.img.setLayoutParams(lm);
			// The marker is drawn from the drawable resource only when it is the last cell. URLs
			// starting with "http" load directly, and any other value is treated as a local file
			// path.
			if (position == (data.size() - 1)
					&& path.equals(ADD_IMGAGE)) {
				imageLoader.displayImage(
						ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.tianjia_photo + ""),
						holder.img);
			} else {
				if (path.startsWith("http")) {
					ImageLoader.getInstance().displayImage(path, holder.img,
							options);
				} else {
					imgUrl = ImageDownloader.Scheme.FILE.wrap(path);
					imageLoader.displayImage(imgUrl, holder.img, options);
				}
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 84 dp at density 1.5 gives
	 * 126.5, which truncates to 126 px.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
