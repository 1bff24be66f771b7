/*
 * Shows the teacher's four certification states (degree, technical post, teaching qualification,
 * ID card) and lets the user submit a photo for each. On creation, a KstThread sends a
 * teacher-info request and caches the response under "userData", and initauthStatus parses the
 * 0/1/2 status codes from that cache into fields and labels. Tapping a row checks its status: 0
 * opens a camera or gallery chooser, 1 only shows an in-progress toast, and 2 asks for
 * confirmation first. The request code that comes back in onActivityResult is mapped to an
 * imgtype. The image is then compressed on a CompressImagesThread, and FileHandler calls uploadImg
 * on the main thread, which marks that status as 1 once the upload reports success.
 */
package com.melmevia.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.CompressImages;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.MyAsyncHttpClient;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.StorageUtil;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.Tools;
import com.lxz.utils.android.resource.AndroidClass;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAuthActivity extends BaseActivity implements OnClickListener {
	private final String TAG = PersonalAuthActivity.class.getSimpleName();
	private Button left_btn;
	private TextView title;
	private TextView personal_degree_auth;
	private TextView personal_technical_post_auth;
	private TextView personal_teacher_auth;
	private TextView personal_id_auth;
	/**
	 * Set by any upload that reaches onSuccess; when true, leaving by the back button or the back
	 * key calls setResult(1) before finish so the caller can tell something changed.
	 */
	private boolean needUpdate = false;
	/**
	 * Passed unchanged to CompressImages.CompressBitmap as its third argument for every image this
	 * screen compresses.
	 */
	private int commpressKb = 100;

	/**
	 * The what value CompressImagesThread posts to FileHandler; it is the only value FileHandler
	 * acts on.
	 */
	private final int LIST_COMPRESSION_SUCCESS = 7;
	private final int DELETE_FILE_SUCCESS = 8;
	/**
	 * Evaluated once when the class loads; getRecordPath uses it only while external storage is
	 * mounted.
	 */
	public static String RECORD_ROOT_PATH = Environment
			.getExternalStorageDirectory() + "/Exclusiveteacher/Authenticate";

	private String newFilePath;
	private String type;
	private MyAsyncHttpClient myAsyncHttpClient;
	private SharedPreferences sharedPreferences;
	private ArrayList<String> compressList;

	/**
	 * Each request code pairs a source (camera or gallery) with a certificate, and
	 * onActivityResult turns each pair into one imgtype: codes 0 and 9 give "15", codes 1 and 2
	 * give "51", codes 3 and 4 give "52", and codes 5 and 6 give "53".
	 */
	private final static byte ID_PHOTO_REQUEST_GALLERY = 0; // 处理照片
	private final static byte DEGREE_PHOTO_REQUEST_TAKEPHOTO = 1;// 处理拍照返回

	private final static byte DEGREE_PHOTO_REQUEST_GALLERY = 2; // 处理照片
	private final static byte TECHNICAL_PHOTO_REQUEST_TAKEPHOTO = 3;// 处理拍照返回

	private final static byte TECHNICAL_PHOTO_REQUEST_GALLERY = 4; // 处理照片
	private final static byte TEACHER_PHOTO_REQUEST_TAKEPHOTO = 5;// 处理拍照返回

	private final static byte TEACHER_PHOTO_REQUEST_GALLERY = 6; // 处理照片
	private final static byte EDUCATION_PHOTO_REQUEST_TAKEPHOTO = 7;// 处理拍照返回

	private final static byte EDUCATION_PHOTO_REQUEST_GALLERY = 8; // 处理照片
	private final static byte ID_PHOTO_REQUEST_TAKEPHOTO = 9;// 处理拍照返回

	/**
	 * Output file of the latest camera launch; startCamera replaces it, onSaveInstanceState keeps
	 * it, and camera results are processed only if it exists.
	 */
	private File mTmpFile;
	private TextView textview_mode1;
	private TextView textview_mode2;
	/**
	 * One dialog is reused for every upload; showProgressDialog creates it on first use and
	 * dismisses it before showing it again.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Raw cached teacher-info JSON as last read by initauthStatus.
	 */
	private String data;

	private LinearLayout linearLayout_mainx;

	/**
	 * The four status fields drive both the labels and the row click behaviour; they start at 0,
	 * are set by initauthStatus from the cache, and are set to 1 by a successful upload.
	 */
	private int ConfirmEducationStatus;

	private int ConfirmRankStatus;

	private int ConfirmQualificationStatus;

	private int ConfirmIDCardStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may outlive this instance; the file it writes to comes back with the state.
		if (savedInstanceState != null) {
			mTmpFile = (File) savedInstanceState.getSerializable("mTmpFile");
		}
		// The no-title feature must be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.activity_personal_auth, null, false);
		setContentView(view);
        AppManager.getAppManager().addActivity(this);
        
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的认证");
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);

		// The backdrop and anchor button must be found before initPopWindow, because the popup's
		// dismiss listener hides this backdrop and showAtLocation anchors on the button.
		relativeLayout = (RelativeLayout) view.findViewById(R.id.sch_bk_rl);
		btnBottom = (Button) view.findViewById(R.id.sch_btn_bottom);
		
		initPopWindow();
		
		// Starts the status fetch in the background; until initauthStatus runs, all four status
		// fields are still 0, so a tap on any row meanwhile opens its chooser directly.
		getTeacherInfo();
		

		personal_degree_auth = (TextView) findViewById(R.id.personal_degree_auth);
		personal_technical_post_auth = (TextView) findViewById(R.id.personal_technical_post_auth);
		personal_teacher_auth = (TextView) findViewById(R.id.personal_teacher_auth);
		personal_id_auth = (TextView) findViewById(R.id.personal_id_auth);
		
		// The shared async client is initialised with this context here, before uploadImg can post
		// through it.
		myAsyncHttpClient = MyAsyncHttpClient.getInstance();
		myAsyncHttpClient.init(this);
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		// One listener serves all four rows, and each row switches on its own status field: 0
		// opens the chooser, 1 shows a pending toast, 2 asks whether to re-certify before opening
		// the chooser, and any other value does nothing.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.linearlayout_personal_auth_id:
					switch (ConfirmIDCardStatus) {
					case 0:
						// The ID row uses the bottom popup instead of the list dialog; the
						// backdrop is made visible first, and the isShowing check avoids calling
						// showAtLocation on a window that is already open.
						relativeLayout.setVisibility(View.VISIBLE);
						if (!popupWindow.isShowing()) {
							popupWindow.showAtLocation(btnBottom,
									Gravity.BOTTOM, 0, 0);
						}
						break;
					case 1:
						ToastUtil.getInstance()
								.makeText(PersonalAuthActivity.this,
										"正在认证中请耐心等待", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						final MaterialDialog dialog = new MaterialDialog(
								PersonalAuthActivity.this);
						dialog.setTitle("温馨提示")
								.setMessage("您的认证已经通过，确定要重新认证吗？")
								.setPositiveButton(
										PersonalAuthActivity.this.getText(
												android.R.string.yes)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
												relativeLayout
														.setVisibility(View.VISIBLE);
												if (!popupWindow.isShowing()) {
													popupWindow.showAtLocation(
															btnBottom,
															Gravity.BOTTOM, 0,
															0);
												}
											}
										})
								.setNegativeButton(
										PersonalAuthActivity.this.getText(
												android.R.string.no)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
						dialog.show();

						break;
					default:
						break;
					}

					break;
				case R.id.linearlayout_personal_auth_degree:

					switch (ConfirmEducationStatus) {
					case 0:
						// The other three rows use a two-item list dialog whose listener opens the
						// camera for item 0 and the gallery for item 1, with that row's own
						// request codes.
						AndroidClass.getListDialogBuilder(
								PersonalAuthActivity.this, arrayString,
								titleString, degreeOnDialogClick).show();
						break;
					case 1:
						ToastUtil.getInstance()
								.makeText(PersonalAuthActivity.this,
										"正在认证中请耐心等待", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						final MaterialDialog dialog1 = new MaterialDialog(
								PersonalAuthActivity.this);
						dialog1.setTitle("温馨提示")
								.setMessage("您的认证已经通过，确定要重新认证吗？")
								.setPositiveButton(
										PersonalAuthActivity.this.getText(
												android.R.string.yes)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog1.dismiss();
												AlertDialog.Builder builder = AndroidClass
														.getListDialogBuilder(
																PersonalAuthActivity.this,
																arrayString,
																titleString,
																degreeOnDialogClick);
												builder.show();

											}
										})
								.setNegativeButton(
										PersonalAuthActivity.this.getText(
												android.R.string.no)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog1.dismiss();
											}
										});
						dialog1.show();

						break;
					default:
						break;
					}

					break;
				case R.id.linearlayout_personal_auth_teacher_auth:
					switch (ConfirmQualificationStatus) {
					case 0:
						AndroidClass.getListDialogBuilder(
								PersonalAuthActivity.this, arrayString,
								titleString, teacherOnDialogClick).show();
						break;
					case 1:
						ToastUtil.getInstance()
								.makeText(PersonalAuthActivity.this,
										"正在认证中请耐心等待", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						final MaterialDialog dialog1 = new MaterialDialog(
								PersonalAuthActivity.this);
						dialog1.setTitle("温馨提示")
								.setMessage("您的认证已经通过，确定要重新认证吗？")
								.setPositiveButton(
										PersonalAuthActivity.this.getText(
												android.R.string.yes)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog1.dismiss();
												AlertDialog.Builder builder = AndroidClass
														.getListDialogBuilder(
																PersonalAuthActivity.this,
																arrayString,
																titleString,
																teacherOnDialogClick);
												builder.show();

											}
										})
								.setNegativeButton(
										PersonalAuthActivity.this.getText(
												android.R.string.no)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog1.dismiss();
											}
										});
						dialog1.show();

						break;
					default:
						break;
					}

					break;
				case R.id.linearlayout_personal_auth_technical_post:
					switch (ConfirmRankStatus) {
					case 0:
						AndroidClass.getListDialogBuilder(
								PersonalAuthActivity.this, arrayString,
								titleString, technicalOnDialogClick).show();
						break;
					case 1:
						ToastUtil.getInstance()
								.makeText(PersonalAuthActivity.this,
										"正在认证中请耐心等待", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						final MaterialDialog dialog1 = new MaterialDialog(
								PersonalAuthActivity.this);
						dialog1.setTitle("温馨提示")
								.setMessage("您的认证已经通过，确定要重新认证吗？")
								.setPositiveButton(
										PersonalAuthActivity.this.getText(
												android.R.string.yes)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog1.dismiss();
												AlertDialog.Builder builder = AndroidClass
														.getListDialogBuilder(
																PersonalAuthActivity.this,
																arrayString,
																titleString,
																technicalOnDialogClick);
												builder.show();

											}
										})
								.setNegativeButton(
										PersonalAuthActivity.this.getText(
												android.R.string.no)
												.toString(),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog1.dismiss();
											}
										});
						dialog1.show();

						break;
					default:
						break;
					}
					break;
				}
			}
		};
		
		// Only these four rows use the shared listener; the title back button uses the activity
		// itself as its listener.
		findViewById(R.id.linearlayout_personal_auth_degree).setOnClickListener(clickListener);
		findViewById(R.id.linearlayout_personal_auth_technical_post).setOnClickListener(clickListener);
		findViewById(R.id.linearlayout_personal_auth_teacher_auth).setOnClickListener(clickListener);
		findViewById(R.id.linearlayout_personal_auth_id).setOnClickListener(clickListener);

	}

	/**
	 * Builds the ID-card chooser popup once: textview_mode1 captures with the camera and
	 * textview_mode2 picks from the gallery, both with ID request codes, while a tap on the outer
	 * layout only closes the popup.
	 */
	void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.personal_auth_pop, null);
		
		textview_mode1 = (TextView) view.findViewById(R.id.textview_mode1);
		textview_mode2 = (TextView) view.findViewById(R.id.textview_mode2);
		linearLayout_mainx = (LinearLayout)view.findViewById(R.id.linearLayout_mainx);

		linearLayout_mainx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		
		textview_mode1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is not a DialogInterface, so null is passed and startCamera skips its
				// dismiss step; the popup is dismissed here after the camera intent has been
				// started.
				startCamera(null, ID_PHOTO_REQUEST_TAKEPHOTO);
				popupWindow.dismiss();
			}
		});
		textview_mode2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startGallery(null, ID_PHOTO_REQUEST_GALLERY);
				popupWindow.dismiss();
			}
		});
		

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// The window gets a background drawable so that, together with setOutsideTouchable,
		// outside touches and the back key can close it on older platform versions.
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent_50));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Every way of closing the popup ends here, so the backdrop shown by the row click never
		// stays visible after the popup is gone.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				relativeLayout.setVisibility(View.GONE);
			}
		});

	}

	// popWindow
	private PopupWindow popupWindow;
	private RelativeLayout relativeLayout;
	private Button btnBottom;
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking is paired: onResume reports the page start and onPause reports
		// the matching end.
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the camera output file under the same key that onCreate reads, so a take-photo
		// result that arrives after the activity is recreated still finds its file.
		outState.putSerializable("mTmpFile", mTmpFile);
	}
	
	
	/**
	 * 获取老师信息
	 */
	private void getTeacherInfo(){
		// The work runs through TaskItem and KstThread. getObject makes the blocking POST and
		// returns null in every case, so the result reaches the screen only through the "userData"
		// cache that initauthStatus reads when update is called.
		try{
     		   TaskItem item=new TaskItem();	
     		   item.setListener(new TaskObjectListener() {
        			@Override
        			public <T> void update(T obj) {
        				initauthStatus();
    				}
        			@Override
    				public <T> T getObject() {
        				HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postGetTeacherInfo(PersonalAuthActivity.this),HttpClientUtil.METHOD_POST);
         	            // UserId and token default to "0" when they are not stored, and the Data
         	            // parameter repeats the UserId.
         	            hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0"));
         	            hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token","0"));
     		            hcu.addParam("versionNo", TeacherUtils.getVersionName(PersonalAuthActivity.this));
         	            hcu.addParam("Data", SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0"));
         	            X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
         	            // Only status 1 overwrites the cache; any other status leaves the previous
         	            // "userData" in place and posts -1 so hander shows the network-failure
         	            // toast.
         	            if(x2HttpResultVo.getStatus()==1){
         	            	SharedPreferencesUtils.getInstance().setStringValByKey("userData", x2HttpResultVo.getResponseString());
         	            }else{
         	            	hander.sendEmptyMessage(-1);
         	            }
        	            return null;
    				}
        		});
        	  Thread paThread = new KstThread(item, hander);
    	      paThread.start();
		}catch(Exception e){
			// An exception while building or starting the task is only logged, and the labels and
			// fields keep their current values.
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
	/**
	 * Launches the system camera with a new file in the project data directory as its output; type
	 * becomes the request code, which is how onActivityResult knows the certificate kind, and
	 * dialog is null when the call comes from the popup.
	 */
	private void startCamera(DialogInterface dialog, int type) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// 使用系统拍照，
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		// 指定调用相机拍照后照片的储存路径
		mTmpFile = new File(StorageUtil.getProjectDataDirPath(),
				getPhotoFileName());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
		startActivityForResult(intent, type);
	}

	/**
	 * Opens an image picker over external media; the chosen Uri comes back in the result Intent,
	 * and onActivityResult turns it into a path with getPath.
	 */
	private void startGallery(DialogInterface dialog, int type) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// 直接从相册获取
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, type);
	}

	/**
	 * Maps each status int to a label: 0 is unverified, 1 is in progress and 2 is verified. Any
	 * other value is stored in its field but leaves the label unchanged.
	 */
	private void initauthStatus() {
		data = SharedPreferencesUtils.getInstance().getStringValByKey(
				"userData", "");
		try {
			// With the empty-string default, or when a key is missing, JSONException is thrown and
			// only printed. Fields read before the failure keep their new values and later ones
			// keep their old values. Example: "Data":{"ConfirmEducationStatus":2,...} sets the
			// degree label to verified, and a later tap on that row asks for re-certification.
			JSONObject object = new JSONObject(data).getJSONObject("Data");
			ConfirmEducationStatus = object.getInt("ConfirmEducationStatus");
			switch (ConfirmEducationStatus) {
			case 0:
				personal_degree_auth.setText("未认证");
				break;
			case 1:
				personal_degree_auth.setText("认证中");
				break;
			case 2:
				personal_degree_auth.setText("已认证");

				break;

			default:
				break;
			}
			ConfirmRankStatus = object.getInt("ConfirmRankStatus");
			switch (ConfirmRankStatus) {
			case 0:
				personal_technical_post_auth.setText("未认证");
				break;
			case 1:
				personal_technical_post_auth.setText("认证中");
				break;
			case 2:
				personal_technical_post_auth.setText("已认证");

				break;

			default:
				break;
			}
			ConfirmQualificationStatus = object
					.getInt("ConfirmQualificationStatus");
			switch (ConfirmQualificationStatus) {
			case 0:
				personal_teacher_auth.setText("未认证");
				break;
			case 1:
				personal_teacher_auth.setText("认证中");
				break;
			case 2:
				personal_teacher_auth.setText("已认证");

				break;

			default:
				break;
			}
			ConfirmIDCardStatus = object.getInt("ConfirmIDCardStatus");
			switch (ConfirmIDCardStatus) {
			case 0:
				personal_id_auth.setText("未认证");
				break;
			case 1:
				personal_id_auth.setText("认证中");
				break;
			case 2:
				personal_id_auth.setText("已认证");

				break;

			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the title back button is handled; setResult(1) happens before finish so the result
	 * reaches the caller.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			if (needUpdate) {
				setResult(1);
			}
			finish();
			System.gc();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (needUpdate) {
				setResult(1);
			}
			finish();
			System.gc();
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An already showing dialog is dismissed before it is re-shown, so repeated uploads do not
	 * stack dialogs. Touches outside the dialog are ignored, but the back key can cancel it; that
	 * hides only the dialog and leaves the upload running.
	 */
	private void showProgressDialog(String string) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		} else {
			mProgressDialog.dismiss();
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage(string);
		mProgressDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filepath = "";
		switch (requestCode) {
		case ID_PHOTO_REQUEST_GALLERY:
			if (data != null) {
				Uri uri = data.getData();
				filepath = getPath(uri);
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						filepath, "15");
				compressImagesThread.start();
			}
			break;
		case ID_PHOTO_REQUEST_TAKEPHOTO:
			if (mTmpFile.exists()) {
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						mTmpFile.getAbsolutePath(), "15");
				compressImagesThread.start();
			}
			break;
		case DEGREE_PHOTO_REQUEST_GALLERY:

			if (data != null) {

				Uri uri = data.getData();
				filepath = getPath(uri);
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						filepath, "51");
				compressImagesThread.start();

			}
			break;
		case DEGREE_PHOTO_REQUEST_TAKEPHOTO:

			if (mTmpFile.exists()) {
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						mTmpFile.getAbsolutePath(), "51");
				compressImagesThread.start();
			}

			break;
		case TECHNICAL_PHOTO_REQUEST_GALLERY:

			if (data != null) {

				Uri uri = data.getData();
				filepath = getPath(uri);
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						filepath, "52");
				compressImagesThread.start();

			}
			break;
		case TECHNICAL_PHOTO_REQUEST_TAKEPHOTO:

			if (mTmpFile.exists()) {
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						mTmpFile.getAbsolutePath(), "52");
				compressImagesThread.start();
			}

			break;
		case TEACHER_PHOTO_REQUEST_GALLERY:

			if (data != null) {

				Uri uri = data.getData();
				filepath = getPath(uri);
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						filepath, "53");
				compressImagesThread.start();

			}
			break;
		case TEACHER_PHOTO_REQUEST_TAKEPHOTO:

			if (mTmpFile.exists()) {
				CompressImagesThread compressImagesThread = new CompressImagesThread(
						mTmpFile.getAbsolutePath(), "53");
				compressImagesThread.start();
			}
			break;

		}

	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column. It returns null if
	 * the query gives no cursor, no DATA column or no row.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			// getColumnIndex gives -1 when the column is absent, so the index is checked before
			// moving to the first row.
			String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			cursor.close();
			return path;
		}
		return null;
	}

	/**
	 * Names have one-second resolution in the pattern IMG_yyyyMMdd_HHmmss, so two calls within the
	 * same second produce the same name; the camera file gets no extension, and compressed copies
	 * add ".jpg".
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
		return dateFormat.format(date);
	}

	/**
	 * Posts the file as the multipart field profile_picture, together with UserId and imgtype;
	 * type also decides which status field turns to 1 when the upload reports success.
	 */
	private void uploadImg(File file, final String type) {
		RequestParams params = new RequestParams();
		try {
			params.put("profile_picture",file);
			// UserId is read from the default shared preferences, with an empty string as the
			// default.
			params.put("UserId", sharedPreferences.getString("UserId", ""));
			params.put("imgtype", type);

		} catch (Exception e) {
			ToastUtil.getInstance().makeText(PersonalAuthActivity.this, "文件不存在",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Without a connection, only the network-error toast is shown, and no progress dialog
		// appears.
		boolean isConnectNet = Tools.isConnectNet(this);
		if (isConnectNet) {
			myAsyncHttpClient.post(this, UrlUtil.getPostFileUrl(this),
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The success toast requires HTTP 200, but the in-progress state below
							// is applied for any status code that reaches onSuccess.
							if (statusCode == 200) {
								ToastUtil.getInstance()
										.makeText(PersonalAuthActivity.this,
												"上传成功", Toast.LENGTH_SHORT).show();
							}
							needUpdate = true;
							// imgtype maps back to one status field: "51" is degree, "52"
							// technical post, "53" teaching qualification and "15" ID card; any
							// other string changes no field.
							if (type.equals("51")) {
								ConfirmEducationStatus = 1;
								personal_degree_auth.setText("认证中");
							} else if (type.equals("52")) {
								ConfirmRankStatus = 1;
								personal_technical_post_auth.setText("认证中");
							} else if (type.equals("53")) {
								ConfirmQualificationStatus = 1;
								personal_teacher_auth.setText("认证中");
							} else if (type.equals("15")) {
								ConfirmIDCardStatus = 1;
								personal_id_auth.setText("认证中");
							}
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.getInstance()
									.makeText(PersonalAuthActivity.this, "上传失败",
											Toast.LENGTH_SHORT).show();
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
						}

						@Override
						public void onProgress(int arg0, int arg1) {
						}
					});
			// The dialog is shown once the post has been handed to the client, and both the
			// success and failure callbacks dismiss it.
			showProgressDialog("正在上传图片,请稍等...");
		} else {
			ToastUtil.getInstance().makeText(this, getText(R.string.error_net),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Uses external storage while it is mounted, otherwise the data directory with the same
	 * subpath, and creates the directory if it is missing. path is still empty when the else-if is
	 * reached, so that branch runs whenever storage is not mounted.
	 */
	public static String getRecordPath() {
		String path = "";
		File file = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			path = RECORD_ROOT_PATH;
		} else if (path.equals("")) {
			path = Environment.getDataDirectory()
					+ "/Exclusiveteacher/Authenticate";
		}
		file = new File(path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Compresses the picked or captured image off the main thread. The result (path and imgtype)
	 * is passed back in the message, so threads running at once cannot mix them up.
	 */
	class CompressImagesThread extends Thread {

		private String oldFilePath;
		private String imgType;

		public CompressImagesThread(String oldFilePath, String imgType) {
			super();
			this.oldFilePath = oldFilePath;
			this.imgType = imgType;
		}

		@Override
		public void run() {
			super.run();
			String newFilePath = getRecordPath() + File.separator
					+ getPhotoFileName() + ".jpg";
			CompressImages.CompressBitmap(oldFilePath, newFilePath,
					commpressKb);
			FileHandler.obtainMessage(LIST_COMPRESSION_SUCCESS, new String[] { newFilePath, imgType }).sendToTarget();
		}

	}

	/**
	 * Created during activity construction on the main thread, so the upload and its UI updates
	 * start there.
	 */
	private Handler FileHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak") 
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIST_COMPRESSION_SUCCESS:
				// 图片上传到服务器
				String[] compressed = (String[]) msg.obj;
				uploadImg(new File(compressed[0]), compressed[1]);

				break;
			}
		}
	};
	
	/**
	 * Item 0 opens the camera and item 1 the gallery, matching the order in arrayString; the list
	 * dialog is closed inside startCamera or startGallery.
	 */
	DialogInterface.OnClickListener degreeOnDialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case 0: // 手机拍照
				startCamera(dialog, DEGREE_PHOTO_REQUEST_TAKEPHOTO);
				break;
			case 1: // 图库照片
				startGallery(dialog, DEGREE_PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same camera/gallery split as the degree listener, but with the technical-post request codes,
	 * which onActivityResult maps to imgtype "52".
	 */
	DialogInterface.OnClickListener technicalOnDialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case 0: // 手机拍照
				startCamera(dialog, TECHNICAL_PHOTO_REQUEST_TAKEPHOTO);
				break;
			case 1: // 图库照片
				startGallery(dialog, TECHNICAL_PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same camera/gallery split as the degree listener, but with the teaching-qualification
	 * request codes, which onActivityResult maps to imgtype "53".
	 */
	DialogInterface.OnClickListener teacherOnDialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case 0: // 手机拍照
				startCamera(dialog, TEACHER_PHOTO_REQUEST_TAKEPHOTO);
				break;
			case 1: // 图库照片
				startGallery(dialog, TEACHER_PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}
	};
	DialogInterface.OnClickListener educationOnDialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case 0: // 手机拍照
				startCamera(dialog, EDUCATION_PHOTO_REQUEST_TAKEPHOTO);
				break;
			case 1: // 图库照片
				startGallery(dialog, EDUCATION_PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The item order defines the choices every row listener relies on: index 0 is the camera and
	 * index 1 the gallery.
	 */
	String[] arrayString = { "拍照", "相册" };

	/**
	 * Title of every list dialog; the newline splits it into a heading and an instruction to
	 * upload a clear, complete original certificate.
	 */
	String titleString = "选择图片\n请上传清晰完整的证书原件";

	DialogInterface.OnClickListener idOnDialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case 0: // 手机拍照
				startCamera(dialog, ID_PHOTO_REQUEST_TAKEPHOTO);
				break;
			case 1: // 图库照片
				startGallery(dialog, ID_PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}

	};
	  /** 请求失败时提示 */

	  Handler hander=new Handler(){
		  // Created during construction on the main thread, so getTeacherInfo's worker can post -1
		  // here to show a toast; every other what value is ignored.
		  public void handleMessage(android.os.Message msg) {
			  switch (msg.what) {
			case -1:
		    	Toast.makeText(PersonalAuthActivity.this, "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			}
			  
		  };
	  };
}
