/*
 * Loads the signed-in teacher's profile from the server on a background thread and shows it
 * read-only: sex icon, head photo, name, rating, education and rank labels, tags, verification
 * check boxes and a single-row photo strip. onCreate binds the views, then getData starts a
 * KstThread whose task posts the request, parses the reply into fields and sends a code to hander.
 * On the main thread, hander maps 1 to fillData, -1 to a network toast and -2 to a server-error
 * toast. fillData, gridviewsingleline and GridAdapter share photourldata, and tapping a photo
 * opens LookLargerImgActivity.
 */
package com.melmevia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.TeacherInfoItemVo;
import com.melmevia.pojo.TeacherInfoVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.General;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.ImageManager2;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class PersonalInfoPeviewActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * The parsed response envelope. It is written on the worker thread and read later by the -2
	 * branch of hander.
	 */
	private TeacherInfoVo tmpTeacherInfoVo;
	private ImageView info_peview_sex,info_peview_headimg;
	private TextView info_peview_name,info_peview_Signature,info_peview_LevelStar
					,info_peview_evaluationnum,info_peview_EducationId,info_peview_GraduateSchool
					,info_peview_RanksId,info_peview_WorkYears,info_peview_ClassAddress
					,info_peview_LabelList,info_peview_IntroduceSelf;
	private CheckBox checkbox_id_auth,checkbox_education,checkbox_zhiche_auth,checkbox_void_auth,checkbox_zige_auth;
	private GridView info_peview_gridview;
	private GridAdapter adapter;
	/**
	 * Holds one entry per grid column: either a remote URL or the NO_Photo marker. fillData or
	 * showNoPhoto fills it, and GridAdapter reads it.
	 */
	private ArrayList<String> photourldata;
	/**
	 * Stays null until a reply with result code "1" arrives. fillData and onItemClick dereference
	 * it, so they are only reached after a successful load.
	 */
	private TeacherInfoItemVo teacherInfoItemVo;
	/**
	 * Tag names are only ever appended here. Each fillData call adds onto whatever text is already
	 * present.
	 */
	private String LabeString="";
	/**
	 * Used only as a marker. GridAdapter treats any path not starting with "http" as the
	 * placeholder.
	 */
	private String NO_Photo ="R.drawable.no_photo";
	private Button left_btn;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_peview);
		AppManager.getAppManager().addActivity(this);
		// init must run before getData, because message 1 leads to fillData, which writes into the
		// views bound here.
		init();
		getData();
	}

	private void init(){
		left_btn=(Button)findViewById(R.id.left_btn);
		tv_title=(TextView)findViewById(R.id.tv_title);
		info_peview_sex=(ImageView)findViewById(R.id.info_peview_sex);
		info_peview_headimg=(ImageView)findViewById(R.id.info_peview_headimg);
		info_peview_name=(TextView)findViewById(R.id.info_peview_name);
		info_peview_Signature=(TextView)findViewById(R.id.info_peview_Signature);
		info_peview_LevelStar=(TextView)findViewById(R.id.info_peview_LevelStar);
		info_peview_evaluationnum=(TextView)findViewById(R.id.info_peview_evaluationnum);
		info_peview_EducationId=(TextView)findViewById(R.id.info_peview_EducationId);
		info_peview_GraduateSchool=(TextView)findViewById(R.id.info_peview_GraduateSchool);
		info_peview_RanksId=(TextView)findViewById(R.id.info_peview_RanksId);
		info_peview_WorkYears=(TextView)findViewById(R.id.info_peview_WorkYears);
		info_peview_ClassAddress=(TextView)findViewById(R.id.info_peview_ClassAddress);
		info_peview_LabelList=(TextView)findViewById(R.id.info_peview_LabelList);
		info_peview_IntroduceSelf=(TextView)findViewById(R.id.info_peview_IntroduceSelf);
		checkbox_id_auth=(CheckBox)findViewById(R.id.checkbox_id_auth);
		checkbox_education=(CheckBox)findViewById(R.id.checkbox_education);
		checkbox_zhiche_auth=(CheckBox)findViewById(R.id.checkbox_zhiche_auth);
		checkbox_void_auth=(CheckBox)findViewById(R.id.checkbox_void_auth);
		checkbox_zige_auth=(CheckBox)findViewById(R.id.checkbox_zige_auth);
		info_peview_gridview=(GridView)findViewById(R.id.info_peview_gridview);
		tv_title.setText("个人信息预览");
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The list is created here so that fillData and showNoPhoto can append to it later.
		photourldata =new ArrayList<String>();
		info_peview_gridview.setOnItemClickListener(this);
	}

	private void getData(){
		try {
			TaskItem taskitem = new TaskItem();
			// update is empty. Results travel through fields and hander messages, not through this
			// listener.
			taskitem.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
				}

				@Override
				public <T> T getObject() {
					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.postGetTeacherInfo(PersonalInfoPeviewActivity.this), HttpClientUtil.METHOD_POST);
					// Stored preferences fill both UserId and Data with the user id, and "0"
					// stands in when a key is missing.
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token","0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(PersonalInfoPeviewActivity.this));
					hcu.addParam("Data", SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0"));
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Status 1 means the HTTP exchange succeeded. Both branches remove the
					// progress dialog so it does not stay on screen.
					if (x2HttpResultVo.getStatus()==1) {
						KstDialogUtil.getInstance().removeDialog(PersonalInfoPeviewActivity.this);
						Gson gson=JsonUtils.getGson();
						// Stored in a field so the -2 branch of hander can show the server's error
						// message. A body that is empty or not JSON leaves it null.
						try {
							tmpTeacherInfoVo= gson.fromJson(x2HttpResultVo.getResponseString(), TeacherInfoVo.class);
						} catch (JsonSyntaxException e) {
							tmpTeacherInfoVo = null;
						}
						// Only result code "1" counts as success. A failed parse (null) or any
						// other code is sent as -2.
						if (tmpTeacherInfoVo != null && "1".equals(tmpTeacherInfoVo.getResult_code())) {
							teacherInfoItemVo=tmpTeacherInfoVo.getData();
							// The field is assigned before the message is sent, so fillData sees
							// the data.
							hander.sendEmptyMessage(1);
						}else {
							hander.sendEmptyMessage(-2);
						}
					} else {
						KstDialogUtil.getInstance().removeDialog(PersonalInfoPeviewActivity.this);
						hander.sendEmptyMessage(-1);
					}
					// The return value is not used; the data is passed through fields instead.
					return null;
				}
			});
			Thread paThread = new KstThread(taskitem, hander);
			KstDialogUtil.getInstance().showProgressDialog(PersonalInfoPeviewActivity.this, 0, "正在加载...");
			paThread.start();
		} catch (Exception e) {
			// A failure while building or starting the task is only logged. No message reaches
			// hander, so nothing else appears.
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	private void fillData(){
		// Any value other than "男" gets the girl icon. getSex() must not be null, or this line
		// throws.
		if (teacherInfoItemVo.getSex().equals("男")) {
			info_peview_sex.setBackgroundResource(R.drawable.boy2x);
		}else {
			info_peview_sex.setBackgroundResource(R.drawable.girl2x);
		}
		String headurl=teacherInfoItemVo.getMyPhoto();
		ImageManager2.from(this).displayImage(info_peview_headimg, headurl, R.drawable.home_page_user_icon, TeacherUtils.getInstance().getSexByStr(teacherInfoItemVo.getSex()));
		info_peview_name.setText(teacherInfoItemVo.getName());
		info_peview_Signature.setText(teacherInfoItemVo.getSignature());
		info_peview_LevelStar.setBackgroundResource(TeacherUtils.getInstance().getBackgroupDrawableBy(teacherInfoItemVo.getLevelStar()));
		// For example, a count of 12 shows as "12条评价".
		info_peview_evaluationnum.setText(teacherInfoItemVo.getEvaluationNum()+"条评价");
		// Ids 0 to 6 map to education labels. Any other id leaves the layout's existing text in
		// place.
		switch (teacherInfoItemVo.getEducationId()) {
		case 0:
			info_peview_EducationId.setText("初中及以下");
			break;
		case 1:
			info_peview_EducationId.setText("高中");
			break;
		case 2:
			info_peview_EducationId.setText("中专");
			break;
		case 3:
			info_peview_EducationId.setText("大专");
			break;
		case 4:
			info_peview_EducationId.setText("本科");
			break;
		case 5:
			info_peview_EducationId.setText("硕士");
			break;
		case 6:
			info_peview_EducationId.setText("博士");
			break;
		default:
			break;
		}
		info_peview_GraduateSchool.setText(teacherInfoItemVo.getGraduateSchool());
		// Both -1 and 0 display as uncertified. Ids outside -1 to 4 leave the text unchanged.
		switch (teacherInfoItemVo.getRanksId()) {
		case -1:
		case 0:
			info_peview_RanksId.setText("未认证");
			break;
		case 1:
			info_peview_RanksId.setText("初级教师");
			break;
		case 2:
			info_peview_RanksId.setText("中级教师");
			break;
		case 3:
			info_peview_RanksId.setText("高级教师");
			break;
		case 4:
			info_peview_RanksId.setText("特级教师");
			break;
		default:
			break;
		}
		info_peview_WorkYears.setText(teacherInfoItemVo.getWorkYears()+"年");
		info_peview_ClassAddress.setText(teacherInfoItemVo.getClassAddress());
		// Each tag gets a trailing space, so ["A","B"] becomes "A B ". An empty list leaves the
		// view untouched.
		for(int i=0;i<teacherInfoItemVo.getLabelList().size();i++){
			LabeString +=teacherInfoItemVo.getLabelList().get(i)+" ";
			info_peview_LabelList.setText(LabeString);
		}
		// Only status 2 checks a box. Every other status value unchecks it.
		checkbox_id_auth.setChecked(teacherInfoItemVo.getConfirmIDCardStatus()==2?true:false);
		checkbox_education.setChecked(teacherInfoItemVo.getConfirmEducationStatus()==2?true:false);
		checkbox_zhiche_auth.setChecked(teacherInfoItemVo.getConfirmRankStatus()==2?true:false);
		checkbox_void_auth.setChecked(teacherInfoItemVo.getConfirmVideoStatus()==2?true:false);
		checkbox_zige_auth.setChecked(teacherInfoItemVo.getConfirmQualificationStatus()==2?true:false);
		// A null or empty introduction keeps the layout's default text.
		if (teacherInfoItemVo.getIntroduceSelf()!=null && !teacherInfoItemVo.getIntroduceSelf().equals("")) {
			info_peview_IntroduceSelf.setText(teacherInfoItemVo.getIntroduceSelf());
		}
		// For a standard list, a toString of "[]" means the list is empty. URLs are appended in
		// list order, so each grid position matches the PhotoUrlList index that onItemClick uses.
		if (!teacherInfoItemVo.getPhotoUrlList().toString().equals("[]")) {
			for(int i=0;i<teacherInfoItemVo.getPhotoUrlList().size();i++){
				photourldata.add(teacherInfoItemVo.getPhotoUrlList().get(i).getMediaUrl());
			}
			gridviewsingleline();//单行显示几个图片
			adapter = new GridAdapter(this);
			info_peview_gridview.setAdapter(adapter);
		}else {
			showNoPhoto();
		}
	}

	/**
	 * [判断单行显示多少个图片]
	 */
	private void gridviewsingleline() {
		// Each column is a third of the screen width, and there are as many columns as photos, so
		// all photos sit in one row. For example, on a 480 px screen with 3 photos, each column is
		// 160 px and the grid is 3*161 = 483 px wide.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）
		// 使用以下两个方法来设置GridView的宽度
		ViewGroup.LayoutParams lm = info_peview_gridview.getLayoutParams();
		lm.width = photourldata.size() * (screenWidth / 3 + 1);//单行显示几个图片根据photourldata.size()
		lm.height = ViewGroup.LayoutParams.WRAP_CONTENT;//动态计算控件的高度
		info_peview_gridview.setLayoutParams(lm);
		info_peview_gridview.setColumnWidth(screenWidth / 3); // 设置列表项宽
		info_peview_gridview.setStretchMode(GridView.NO_STRETCH);
		info_peview_gridview.setNumColumns(photourldata.size()); // 单行显示几列
	}

	/**
	 * Adds exactly one entry, so the grid shows a single column with the no_photo drawable.
	 */
	private void showNoPhoto(){
		photourldata.add(NO_Photo);// 无照片时显示默认占位图
		gridviewsingleline();//单行显示几个图片
		adapter = new GridAdapter(this);
		info_peview_gridview.setAdapter(adapter);
	}

	/**
	 * The handler is created while the activity is being constructed on the main thread.
	 * handleMessage therefore runs there and can update views.
	 */
	Handler hander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the HTTP status is not 1.
			case -1:
				ToastUtil.getInstance().makeText(PersonalInfoPeviewActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				// Falls back to a generic text when the response could not be parsed or has no
				// result code.
				ToastUtil.getInstance().showToast(PersonalInfoPeviewActivity.this, tmpTeacherInfoVo==null || tmpTeacherInfoVo.getResult_code()==null? "请求失败":
						ResultCodeConstants.getErrorMsgByCode(tmpTeacherInfoVo.getResultCodeInt(), tmpTeacherInfoVo.getMsg()));
				break;
			case 1:
				fillData();
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.info_peview_gridview:
			// In the placeholder case the photo list is empty, so a tap does nothing. Otherwise
			// position indexes PhotoUrlList directly.
			if (!teacherInfoItemVo.getPhotoUrlList().toString().equals("[]")) {
				Intent gridviewit=new Intent(this, LookLargerImgActivity.class);
				gridviewit.putExtra("Photo_path", teacherInfoItemVo.getPhotoUrlList().get(position).getMediaUrl());
				startActivity(gridviewit);
			}
			break;
		}
	}

	/**
	 * getCount reads photourldata on every call, so the grid follows the list's current size.
	 */
	class GridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public GridAdapter(Context context) {
			this.context=context;
			mInflater = LayoutInflater.from(PersonalInfoPeviewActivity.this);
		}

		public int getCount() {
			return photourldata.size();
		}

		public Object getItem(int position) {
			return photourldata.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given and caches its ImageView in the tag, so each row is
		 * inflated only once.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String path=photourldata.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.personal_display_imgitem, null);
				holder = new ViewHolder();
				holder.personal_display_img = (ImageView) convertView.findViewById(R.id.personal_display_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The "http" prefix also matches "https" URLs. Every other path, including the
			// NO_Photo marker, loads the no_photo drawable through the image loader's drawable
			// scheme.
			if (path.startsWith("http")) { //网络地址从网络加载，否则显示本地默认图片
				ImageLoader.getInstance().displayImage(path, holder.personal_display_img, General.optionsetting());
			}else{
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.no_photo)), holder.personal_display_img);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView personal_display_img;
		}
	}
	
}
