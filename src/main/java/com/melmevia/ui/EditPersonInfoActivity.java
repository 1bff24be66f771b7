/*
 * Lets a teacher view and edit their own profile, saving each change to the server as soon as it
 * is confirmed. onCreate builds the views, fills the sex, education and area wheel pickers, then
 * getTeacherInfo reads the profile and refreshTeachInfo copies it into the views. Text fields go
 * through inputDialog and updateFiledvalue as single key/value posts. The area popup and the
 * street dialog are geocoded first and then posted by postCommonAddress, and the avatar goes
 * through camera or gallery, crop, local save and multipart upload. Worker-thread results come
 * back as hander messages (1 field saved, 2 address saved, -2 failure), which read the shared key,
 * edit_input and dialog fields.
 */
package com.melmevia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.melmevia.Bean.ClassAddressBean;
import com.melmevia.adapter.SpinnerArrayAdapter;
import com.melmevia.annotation.AnnotationParser;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.ModifyPersonInfoEvent;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.Dictionarie;
import com.melmevia.pojo.KeyValueVo;
import com.melmevia.pojo.TeacherInfoItemVo;
import com.melmevia.pojo.TeacherInfoVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.ImageManager2;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.MyAsyncHttpClient;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.Tools;
import com.lxz.utils.android.resource.AndroidClass;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;

/**
 * 个人资料 修改
 */
public class EditPersonInfoActivity extends BaseActivity implements OnClickListener, CompoundButton.OnCheckedChangeListener, OnWheelChangedListener, GeocodeSearch.OnGeocodeSearchListener {
    private final String TAG = EditPersonInfoActivity.class.getSimpleName();

    private Spinner teachermodify_sex, teachermodify_educational;
    private ImageView teachermodify_imghead;
    private LinearLayout personinfo_photo;
    /**
     * Backing lists for the two spinners, whose positions are the spinner positions. Sex entries
     * use the same text as key and value. Education entries keep the dictionary key, and that key
     * is what gets posted and later matched against getEducationId.
     */
    private List<KeyValueVo> sexValueList = new ArrayList<KeyValueVo>(), educationValueList = new ArrayList<KeyValueVo>();
    private Button btn_toauth, left_btn, right_btn;
    private TextView tv_title;
    private TextView teachermodify_gradschool, teachermodify_signature, teachermodify_name, teachermodify_postyear, teachermodify_QQ, teachermodify_Selfintroduction, textview_powerevaluation;
    private CheckBox teachermodify_anonymous, checkbox_id_auth, checkbox_education, checkbox_zige_auth, checkbox_zhiche_auth;
    private MyAsyncHttpClient myAsyncHttpClient;

    /**
     * Request codes for startActivityForResult that onActivityResult chains: a camera (1) or
     * gallery (2) result starts the crop (3), and only the crop result is uploaded. Request code 0
     * is used separately for the personal tag screen.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Item order matters: onDialogClick maps which 0 to the camera and 1 to the gallery.
     */
    String[] arrayString = {"拍照", "相册"}; // dialog 数组
    String titleString = "修改头像"; // dialog title
    /**
     * Output file for the camera, in the root of external storage, named by getPhotoFileName when
     * the instance is constructed without an extension.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    private AlertDialog.Builder inputBuilder;
    /**
     * Latest input dialog; each inputDialog call replaces it, and hander dismisses it only after
     * the server accepts the value.
     */
    private AlertDialog dialog;
    private Handler handler;
    /**
     * Shared between the input dialog and hander: key names the field most recently set by a
     * caller of updateFiledvalue and picks which label hander refreshes on success. edit_input
     * holds the confirmed text, or the empty string when the address comes from the area popup.
     */
    private String edit_input, key;
    private EditText iid_editext;
    private InputMethodManager inputMethodManager;
    // 获取街道信息
    private CitiesDBHelper citiesDBHelper;
    /**
     * Area picker layout inflated once in initData and reused as the content of every popup opened
     * from the city field, so the wheels keep their positions between openings.
     */
    private View cityView;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Created anew on each click on the city field and set back to null whenever dissmissPopWindow
     * or hander closes it.
     */
    private PopupWindow popupWindow;
    private TextView teachermodify_downtown_area;
    /**个人标签*/
    private TextView teachermodify_persontag;
    private TextView teachermodify_street;
    // 定位输入
    private GeocodeSearch geocoderSearch;
    /**
     * Path of the last saved avatar file, shown locally after a successful upload.
     */
    private String filepath = null;

    /**
     * 个人标签
     */
    private String LabeString = "";
    /**
     * Profile as last read from the server; while it is null the spinner listeners post nothing.
     */
    private TeacherInfoItemVo tmpTeacherInfoItemVo = null;
    /**
     * Coordinates from the latest successful geocode, sent with the address by postCommonAddress.
     */
    private Double ClassLatitude; // 地理纬度
    private Double ClassLongitude; // 地理经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this instance; the file it writes to comes back with the state.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
        View view = getLayoutInflater().inflate(R.layout.x2_personinfo_activity, null);
        // requestWindowFeature has to run before setContentView or Android throws; the view is
        // inflated first so initView can look up its children on it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // 绑定注解
        AnnotationParser parser = AnnotationParser.getInstance();
        parser.initAllComponent(this);
        AppManager.getAppManager().addActivity(this);
        // initView must run first because initData attaches adapters and listeners to the views it
        // found and then starts the profile request.
        initView(view);
        initData();
    }

    /**
     * 照片名字
     */
    private String getPhotoFileName() {
        // Builds a name from the literal IMG, an underscore, the date as year, month and day,
        // another underscore and the time as hours, minutes and seconds. No extension is added
        // here; two calls within the same second give the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
        return dateFormat.format(date);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so a returning camera result is looked for at the
        // same path.
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo requests are routed by request code alone; a cancelled camera or crop ends at the
        // file check or the null data check rather than at resultCode.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                LogUtil.e("PHOTO_REQUEST_TAKEPHOTO");
                // With EXTRA_OUTPUT set, the camera writes to tempFile, so the file's existence is
                // what signals a captured photo.
                if (tempFile.exists()) {
                    // Both sources lead to a 150 by 150 square crop.
                    startPhotoZoom(Uri.fromFile(tempFile), 150);
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                LogUtil.e("PHOTO_REQUEST_GALLERY");
                if (data != null)
                    startPhotoZoom(data.getData(), 150);
                break;
            case PHOTO_REQUEST_CUT:// 返回的结果
                LogUtil.e("PHOTO_REQUEST_CUT");
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }

        // Result of MyPersonTagActivity, started with request code 0 from onClick, which matches
        // no case above. On RESULT_OK the label text is replaced by the savetag extra.
        if (requestCode == 0) {
            switch (resultCode) {
                case RESULT_OK:
                    String savetag = data.getStringExtra("savetag");
                    teachermodify_persontag.setText(savetag);
                    break;
            }
        }
    }

    /**
     * 初始化 view
     */
    public void initView(View view) {
        // Looked up through the activity rather than view; this works because view is already the
        // content view.
        teachermodify_persontag = (TextView) findViewById(R.id.teachermodify_persontag);
        teachermodify_persontag.setOnClickListener(this);
        // Shared HTTP client, used here only for the avatar upload in setPicToView.
        myAsyncHttpClient = MyAsyncHttpClient.getInstance();
        myAsyncHttpClient.init(this);
        teachermodify_sex = (Spinner) view.findViewById(R.id.teachermodify_sex);
        teachermodify_educational = (Spinner) view.findViewById(R.id.teachermodify_educational);
        teachermodify_imghead = (ImageView) view.findViewById(R.id.teachermodify_imghead);
        teachermodify_gradschool = (TextView) view.findViewById(R.id.teachermodify_gradschool);
        teachermodify_signature = (TextView) view.findViewById(R.id.teachermodify_signature);
        teachermodify_name = (TextView) view.findViewById(R.id.teachermodify_name);
        teachermodify_postyear = (TextView) view.findViewById(R.id.teachermodify_postyear);
        teachermodify_downtown_area = (TextView) view.findViewById(R.id.teachermodify_downtown_area);// 所在城市
        teachermodify_street = (TextView) view.findViewById(R.id.teachermodify_street);// 所在街道
        teachermodify_QQ = (TextView) view.findViewById(R.id.teachermodify_QQ);
        teachermodify_Selfintroduction = (TextView) view.findViewById(R.id.teachermodify_Selfintroduction);
        textview_powerevaluation = (TextView) view.findViewById(R.id.textview_powerevaluation);
        checkbox_id_auth = (CheckBox) view.findViewById(R.id.checkbox_id_auth);
        checkbox_education = (CheckBox) view.findViewById(R.id.checkbox_education);
        checkbox_zige_auth = (CheckBox) view.findViewById(R.id.checkbox_zige_auth);
        checkbox_zhiche_auth = (CheckBox) view.findViewById(R.id.checkbox_zhiche_auth);
        teachermodify_anonymous = (CheckBox) view.findViewById(R.id.teachermodify_anonymous);
        // Only the anonymous box gets a change listener; the four certificate boxes are display
        // only and are set in refreshTeachInfo.
        teachermodify_anonymous.setOnCheckedChangeListener(this);
        btn_toauth = (Button) view.findViewById(R.id.btn_toauth);
        left_btn = (Button) view.findViewById(R.id.left_btn);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        right_btn = (Button) view.findViewById(R.id.right_btn);
        personinfo_photo = (LinearLayout) view.findViewById(R.id.personinfo_photo);
        personinfo_photo.setOnClickListener(this);
        teachermodify_downtown_area.setOnClickListener(this);
        teachermodify_street.setOnClickListener(this);
        teachermodify_name.setOnClickListener(this);
        teachermodify_signature.setOnClickListener(this);
        teachermodify_gradschool.setOnClickListener(this);
        teachermodify_postyear.setOnClickListener(this);
        teachermodify_QQ.setOnClickListener(this);
        teachermodify_Selfintroduction.setOnClickListener(this);
    }


    /**
     * 获取数据
     */
    public void initData() {
        // Local database that supplies the education dictionary below.
        citiesDBHelper = CitiesDBHelper.getInstance(this);


        // Key and value are both the display text, and the sex listener posts the value.
        sexValueList.add(new KeyValueVo("男", "男"));
        sexValueList.add(new KeyValueVo("女", "女"));
        SpinnerArrayAdapter sexAdapter = new SpinnerArrayAdapter(this, R.layout.my_simple_spinner_dropdown_item, sexValueList);
        teachermodify_sex.setAdapter(sexAdapter);
        teachermodify_sex.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                LogUtil.e(getClass().getSimpleName() + "ItemClickListener  obj=" + obj);
                // The first layout reports the first entry as selected; until the profile has been
                // read and shown, that is not the teacher's choice and is not sent.
                if (obj instanceof KeyValueVo && tmpTeacherInfoItemVo != null) {
                    key = "sex";
                    KeyValueVo tmpKeyValueVo = (KeyValueVo) obj;
                    updateFiledvalue(key, tmpKeyValueVo.getValue());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Education options come from the local dictionary of type education; a null result leaves
        // the spinner empty.
        List<Dictionarie> listDictionarie = citiesDBHelper.getAllDictionarieByType("education");
        if (listDictionarie != null) {
            for (int i = 0; i < listDictionarie.size(); i++) {
                Dictionarie tmpDictionarie = listDictionarie.get(i);
                KeyValueVo tmpKeyValueVo = new KeyValueVo(tmpDictionarie.getKey(), tmpDictionarie.getValue());
                educationValueList.add(tmpKeyValueVo);
            }
        }

        SpinnerArrayAdapter educationAdapter = new SpinnerArrayAdapter(this, R.layout.my_simple_spinner_dropdown_item, educationValueList);
        teachermodify_educational.setAdapter(educationAdapter);
        teachermodify_educational.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof KeyValueVo && tmpTeacherInfoItemVo != null) {
                    key = "educationid";
                    KeyValueVo tmpKeyValueVo = (KeyValueVo) obj;
                    // Unlike sex, the posted value is the dictionary key, which refreshTeachInfo
                    // parses as an int to find the saved entry.
                    updateFiledvalue(key, tmpKeyValueVo.getKey());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        left_btn.setOnClickListener(this);
        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("修改个人资料");

        // The right button opens the preview screen instead of saving, since every field is saved
        // as it is edited.
        right_btn.setText("预览");
        right_btn.setOnClickListener(this);

        teachermodify_imghead.setOnClickListener(this);
        btn_toauth.setOnClickListener(this);
        // Wheel picker for the area popup, built once here.
        cityView = getLayoutInflater().inflate(R.layout.select_area, null, false);
        mViewProvince = (WheelView) cityView.findViewById(R.id.id_province);
        mViewCity = (WheelView) cityView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) cityView.findViewById(R.id.id_district);
        //添加change事件
        mViewProvince.addChangingListener(this);
        //添加change事件
        mViewCity.addChangingListener(this);
        //添加change事件
        mViewDistrict.addChangingListener(this);
        //初始化省市区信息
        initProvinceDatas();
        //设置省份数据
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));


        //设置可见条目数量
        mViewProvince.setVisibleItems(7);
        // All three wheels report to onChanged, which keeps the city and district wheels and the
        // current names in step with the province wheel.
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        //设置选中的城市

        updateCities();
        // Together with updateCities this fills the city and district wheels for the wheels'
        // current positions and sets mCurrentProviceName and mCurrentCityName before the user
        // touches anything.
        updateAreas();


        // 地址转换经纬度
        geocoderSearch = new GeocodeSearch(this);
        // The listener must be set before any address edit, since geocode results arrive only
        // through onGeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Starts the background profile read; the spinners and fields stay at their defaults until
        // it returns.
        getTeacherInfo();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change refills the city and district wheels and resets both to 0, and a city
        // change refills the districts. In both cases the district name becomes the first district
        // of the new city. Example: moving the city wheel to index 2 makes mCurrentCityName the
        // third city of the current province and mCurrentDistrictName its first district.
        if (wheel == mViewProvince) {
            updateCities();
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        } else if (wheel == mViewCity) {
            updateAreas();
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        } else if (wheel == mViewDistrict) {
            // Only here is the district name taken from the district wheel's own position.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            // districtPosition is set only here, so it keeps the last district index until this
            // wheel moves again; showChoose relies on it.
            districtPosition = newValue;
        }
    }

    /**
     * Reads the city wheel index, resolves the city name within the current province and loads
     * that city's districts. A city with no district entry gets a single empty item so the wheel
     * still has an adapter. Relies on mCurrentProviceName already matching the province wheel.
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (null == areas) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // Resetting to 0 keeps the index inside the new, possibly shorter, array.
        mViewDistrict.setCurrentItem(0);
    }


    /**
     * Same pattern one level up: province index to name, load its cities, reset to 0, then cascade
     * into updateAreas so the district wheel follows the new first city. Example: province index 2
     * gives mProvinceDatas[2] and the districts of that province's first city.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (null == cities) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<>(this, cities));
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 点击确定的时候
     */
    android.content.DialogInterface.OnClickListener onDialogClick = new android.content.DialogInterface.OnClickListener() {
        // Handles the avatar source list built in onClick; which is the index into arrayString.
        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            switch (which) {
                case 0: // 拍照
                    startCamera(dialog);
                    break;

                case 1: // 相册
                    startGallery(dialog);
                    break;
            }
        }

        /**
         * 从相册中选择 ==>打开相册页面
         */
        private void startGallery(android.content.DialogInterface dialog) {
            dialog.dismiss();
            // ACTION_PICK on the external images collection returns the chosen image's Uri in
            // data, which onActivityResult passes to the crop.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }

        /**
         * 从相机中选择 ==> 打开相机页面
         */
        private void startCamera(android.content.DialogInterface dialog) {
            dialog.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only EXTRA_OUTPUT below belongs to the platform contract for ACTION_IMAGE_CAPTURE;
            // camera apps that don't read these extras ignore them.
            intent.putExtra("camerasensortype", 2); // 调用前置摄像头
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false);
            intent.putExtra("showActionIcons", false);
            // 指定调用相机拍照后的照片存储的路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }
    };


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // hidename is sent as 1 when checked and 0 otherwise. The listener also fires for
        // programmatic changes, so refreshTeachInfo checking the box for a hidden name posts 1
        // again.
        switch (buttonView.getId()) {
            case R.id.teachermodify_anonymous:
                key = "hidename";
                if (isChecked) {
                    updateFiledvalue(key, "1");
                } else {
                    updateFiledvalue(key, "0");
                }
                break;

            default:
                break;
        }
    }


    /**
     * 修改关键值信息
     *
     * @param key
     * @param value
     */
    private void updateFiledvalue(final String key, final String value) {
        // Posts one key/value pair together with the stored UserId, token, app version and current
        // role (CurrRole, default 1); a missing UserId or token is sent as 0. The request runs on
        // a KstThread. A status of 1 sends message 1 to hander and anything else sends -2;
        // getObject returns null, so update has nothing to handle.
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public void update(Object obj) {

                }

                @Override
                public Object getObject() {
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getPostKeyUrl(EditPersonInfoActivity.this), HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(EditPersonInfoActivity.this));
                    hcu.addParam("currrole", String.valueOf(SharedPreferencesUtils.getInstance().getIntValByKey("CurrRole",1)));

                    hcu.addParam("key", key);
                    hcu.addParam("value", value);
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {
                        hander.sendEmptyMessage(1);
                    } else {
                        hander.sendEmptyMessage(-2);
                    }
                    return null;
                }
            });

            // hander goes to KstThread as well as being used directly from getObject.
            Thread paThread = new KstThread(item, hander);
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 刷新show界面
     */
    private void refreshTeachInfo() {
        // Copies the profile into the views, then loads the saved area names into the current
        // province, city and district. Later geocoding and address posts use those names until the
        // wheels move.
        if (tmpTeacherInfoItemVo != null) {
            String sex = tmpTeacherInfoItemVo.getSex();
            if (StringUtils.isEmpty(sex)) {
                // An empty sex is stored on the server as 男 and shown at position 0.
                updateFiledvalue("sex", "男");
                teachermodify_sex.setSelection(0);
            } else
                if (sex.equals("男")) {
                    teachermodify_sex.setSelection(0);
                } else if (sex.equals("女")) {
                    teachermodify_sex.setSelection(1);
                }

            // pos stays 0 when no key matches or the list is empty. Example: keys 1, 2, 3 and
            // educationId 2 give pos 1. Empty keys are skipped before parseInt.
            int pos = 0;
            for (int i = 0; i < educationValueList.size(); i++) {
                String key = educationValueList.get(i).getKey();
                if (!StringUtils.isEmpty(key)) {
                    if (Integer.parseInt(key) == tmpTeacherInfoItemVo.getEducationId()) {
                        pos = i;
                        break;
                    }
                }
            }
            // Since tmpTeacherInfoItemVo is already set, a selection change made here can reach
            // the spinner listeners and post the value back.
            teachermodify_educational.setSelection(pos);
            // Zero or negative work years leave the field blank.
            if (tmpTeacherInfoItemVo.getWorkYears() > 0) {
                teachermodify_postyear.setText(String.valueOf(tmpTeacherInfoItemVo.getWorkYears()));
            }
            teachermodify_name.setText(tmpTeacherInfoItemVo.getName());
            if (tmpTeacherInfoItemVo.getHideName() == 1) {//隐藏姓名
                teachermodify_anonymous.setChecked(true);// 要默认选中勾选框
            }
            teachermodify_gradschool.setText(tmpTeacherInfoItemVo.getGraduateSchool());
            teachermodify_signature.setText(tmpTeacherInfoItemVo.getSignature());
            // Each label is appended with a trailing space, and the view gets the growing string
            // on every pass. Labels a and b end as the text a b followed by a space.
            for (int i = 0; i < tmpTeacherInfoItemVo.getLabelList().size(); i++) {// 获取个人标签集合
                LabeString += tmpTeacherInfoItemVo.getLabelList().get(i) + " ";
                teachermodify_persontag.setText(LabeString);
            }
            // Province, city and area are joined with no separator; this text is later put in
            // front of the street for geocoding.
            teachermodify_downtown_area.setText(tmpTeacherInfoItemVo.getClassProvince() + tmpTeacherInfoItemVo.getClassCity() + tmpTeacherInfoItemVo.getClassArea());//所在城市
            teachermodify_street.setText(tmpTeacherInfoItemVo.getClassStreet());// 所在街道
            teachermodify_QQ.setText(tmpTeacherInfoItemVo.getQQ());
            teachermodify_Selfintroduction.setText(tmpTeacherInfoItemVo.getIntroduceSelf());
            textview_powerevaluation.setBackgroundResource(TeacherUtils.getInstance().getBackgroupDrawableBy(tmpTeacherInfoItemVo.getLevelStar()));
            //认证信息
            checkbox_id_auth.setChecked(tmpTeacherInfoItemVo.getConfirmIDCardStatus() == 2 ? true : false);
            checkbox_education.setChecked(tmpTeacherInfoItemVo.getConfirmDegreeStatus() == 2 ? true : false);
            checkbox_zige_auth.setChecked(tmpTeacherInfoItemVo.getConfirmQualificationStatus() == 2 ? true : false);
            checkbox_zhiche_auth.setChecked(tmpTeacherInfoItemVo.getConfirmRankStatus() == 2 ? true : false);

            String headurl = tmpTeacherInfoItemVo.getMyPhoto();
            ImageManager2.from(this).displayImage(teachermodify_imghead, headurl, R.drawable.home_page_user_icon, TeacherUtils.getInstance().getSexByStr(tmpTeacherInfoItemVo.getSex()));


            mCurrentProviceName = tmpTeacherInfoItemVo.getClassProvince();
            mCurrentCityName = tmpTeacherInfoItemVo.getClassCity();
            mCurrentDistrictName = tmpTeacherInfoItemVo.getClassArea();
        }
    }

    /**
     * 获取老师资料信息
     */
    private void getTeacherInfo() {
        // Reads the profile, with UserId sent again as Data. getObject parses the response with
        // JsonUtils' Gson into a TeacherInfoVo, or returns null on a non-1 status. update casts
        // what it receives to TeacherInfoVo: on result_code 1 it stores the data and refreshes the
        // views, otherwise it shows an error toast. The progress dialog is removed on both paths.
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public void update(Object obj) {
                    KstDialogUtil.getInstance().removeDialog(EditPersonInfoActivity.this);
                    TeacherInfoVo tmpTeacherInfoVo = (TeacherInfoVo) obj;
                    if (tmpTeacherInfoVo != null && tmpTeacherInfoVo.getResult_code().equals("1")) {
                        tmpTeacherInfoItemVo = tmpTeacherInfoVo.getData();

                        refreshTeachInfo();
                    } else {
                        ToastUtil.getInstance().showToast(EditPersonInfoActivity.this, tmpTeacherInfoVo == null ? "请求失败" : ResultCodeConstants.getErrorMsgByCode(tmpTeacherInfoVo.getResultCodeInt(), tmpTeacherInfoVo.getMsg()));
                    }
                }

                @Override
                public Object getObject() {
                    TeacherInfoVo vo =null;
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postGetTeacherInfo(EditPersonInfoActivity.this), HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(EditPersonInfoActivity.this));

                    hcu.addParam("Data", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));

                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {
                        KstDialogUtil.getInstance().removeDialog(EditPersonInfoActivity.this);
                        Gson gson = JsonUtils.getGson();
                        vo =  gson.fromJson(x2HttpResultVo.getResponseString(), TeacherInfoVo.class);

                    } else {
                        KstDialogUtil.getInstance().removeDialog(EditPersonInfoActivity.this);
                        LogUtil.e("=====请求失败，请检查网络");
                    }
                    return vo;
                }
            });

            Thread paThread = new KstThread(item, hander);
            // Shown before the thread starts so it is on screen before any removeDialog call can
            // run.
            KstDialogUtil.getInstance().showProgressDialog(EditPersonInfoActivity.this, 0, "正在请求个人资料");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the TCAgent call in onPause.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.ee("=============ondestory()");
    }

    @Override
    public void finish() {
        // Hides the keyboard for the whole window, then clears hander's queue 600 ms later. That
        // delay is longer than the 300 ms event post in onBackPressed and onClick, so the
        // ModifyPersonInfoEvent still goes out; messages still pending at 600 ms are dropped.
        super.finish();
        hideKeyBoard(getWindow().getDecorView());
        if (hander != null) {
            hander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(getClass().getSimpleName() + " on finish() > remoteCallBackAndMessages ");
                    hander.removeCallbacksAndMessages(null);
                }
            }, 600);
        }
    }

    /**
     * 界面跳转之修剪照片
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a 1:1 square of size by size pixels, returned inline as a
        // Bitmap in the data extra (return-data) rather than as a file; setPicToView reads it
        // back. With size 150 the avatar is 150 by 150.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);// 这两项为裁剪的大小.
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 获取裁剪后的图片并上传
     */
    private void setPicToView(Intent picdata) {
        // Saves the cropped bitmap under a timestamp name, then uploads it as the multipart field
        // profile_picture with UserId and imgtype 10. Without network only a toast is shown, and
        // the saved file stays on disk.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            File file = null;
            try {
                file = saveImg(photo,  getPhotoFileName());
                filepath = file.getPath();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            RequestParams params = new RequestParams();
            try {
                // put fails when the file is missing, which shows the toast; the network check and
                // post still follow.
                params.put("profile_picture", file);
                params.put("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", ""));
                params.put("imgtype", "10");
            } catch (Exception e) {
                ToastUtil.getInstance().makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            }
            if (Tools.isConnectNet(this)) {
                myAsyncHttpClient.post(EditPersonInfoActivity.this, UrlUtil.getPostFileUrl(EditPersonInfoActivity.this), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtil.e("onSuccess statusCode=" + statusCode);
                        // Only status 200 gets the success toast, but the dialog is removed and
                        // the local image displayed on every success callback.
                        if (statusCode == 200) {
                            ToastUtil.getInstance().makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        }
                        KstDialogUtil.getInstance().removeDialog(EditPersonInfoActivity.this);
                        LogUtil.e("filepath===" + filepath);
                        // The new avatar is shown from the saved local file rather than fetched
                        // again from the server.
                        ImageManager2.from(EditPersonInfoActivity.this).displayImage(teachermodify_imghead, "file:///" + filepath, R.drawable.home_page_user_icon, TeacherUtils.getInstance().getSexByStr(tmpTeacherInfoItemVo == null ? null : tmpTeacherInfoItemVo.getSex()));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        LogUtil.e("onFailure 上传失败=" + statusCode);
                        ToastUtil.getInstance().makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        KstDialogUtil.getInstance().removeDialog(EditPersonInfoActivity.this);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        LogUtil.e("TTT", bytesWritten + " / " + totalSize);
                    }
                });
                // The progress dialog is shown after post returns; both callbacks remove it.
                KstDialogUtil.getInstance().showProgressDialog(this, 0, "正在上传头像,请稍等...");
            } else {
                ToastUtil.getInstance().showToast(this, getText(R.string.error_net).toString());
            }
        }
    }

    /**
     * 保存拍摄照片
     * @throws Exception
     */
    public static File saveImg(Bitmap b, String name) throws Exception
    {
        // Writes the bitmap as PNG at full quality to Exclusiveteacher/avatar under external
        // storage, replacing any file of the same name and creating the folder when needed. The
        // bitmap is recycled afterwards, so callers must not draw it again. Errors are logged, not
        // thrown, and the File is returned anyway, possibly without content.
        File mediaFile = null;
        try
        {
            String path = Environment.getExternalStorageDirectory() + "/Exclusiveteacher/avatar";
            mediaFile = new File(path + File.separator + name + ".jpg");
            if (mediaFile.exists())
            {
                mediaFile.delete();
            }

            File file = new File(path);
            if (!file.exists())
            {
                (new File(path)).mkdirs();// 创建文件夹
            }

            mediaFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(mediaFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            b.recycle();
        }
        catch (Exception e)
        {
            LogUtil.e(LOG.getStackString(e));
        }
        return mediaFile;
    }

    /**
     * 处理点击物理退出键
     */
    @Override
    public void onBackPressed() {
        // The event is posted on hander 300 ms later so subscribers under
        // Tag_ModifyPersonInfoEvent receive it after this screen starts closing. The delay must
        // stay below the 600 ms in finish, which clears hander's queue.
        super.onBackPressed();
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ModifyPersonInfoEvent(), "Tag_ModifyPersonInfoEvent");
            }
        }, 300);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // Same delayed event as onBackPressed.
                hander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ModifyPersonInfoEvent(), "Tag_ModifyPersonInfoEvent");
                    }
                }, 300);
                finish();
                break;

            case R.id.right_btn:
                startActivity(new Intent(this, PersonalInfoPeviewActivity.class));
                break;

            case R.id.teachermodify_imghead: // 修改头像
                // Shows the camera and gallery list; onDialogClick handles the choice.
                android.app.AlertDialog.Builder builder = AndroidClass.getListDialogBuilder(this, arrayString, titleString,
                        onDialogClick);
                builder.show();
                break;
            case R.id.teachermodify_name:
                // Each text field first clears input_streetInfo so that confirming posts the field
                // under its key; only the street sets it true.
                input_streetInfo = false;
                inputDialog("请输入真实姓名", teachermodify_name.getText().toString(), "请填写姓名", "name");
                break;
            case R.id.teachermodify_signature:
                input_streetInfo = false;
                inputDialog("请输入个性签名(30字以内)", teachermodify_signature.getText().toString(), "请填写个性签名", "signature");
                break;
            case R.id.teachermodify_persontag:
                // 个人标签
                Intent it = new Intent();
                it.setClass(this, MyPersonTagActivity.class);
                // Request code 0 brings the tag text back through onActivityResult.
                startActivityForResult(it, 0);
                break;
            case R.id.teachermodify_gradschool:
                input_streetInfo = false;
                inputDialog("请输入毕业院校(30字以内)", teachermodify_gradschool.getText().toString(), "请填写毕业院校", "graduateschool");
                break;
            case R.id.teachermodify_postyear:
                input_streetInfo = false;
                inputDialog("请输入教龄(两位数)", teachermodify_postyear.getText().toString(), "请填写教龄", "workyears");
                break;
            case R.id.teachermodify_downtown_area: // 所在城市
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                // Full screen width, pinned to the bottom of the page, and focusable so the popup
                // takes touches; the area is confirmed through showChoose.
                popupWindow = new PopupWindow(cityView, screenWidth, LayoutParams.WRAP_CONTENT, true);
                popupWindow.showAtLocation((View) findViewById(R.id.teachermodify_playout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.teachermodify_street: // 所在街道
                input_streetInfo = true;
                // The street passes an empty key, because its confirm path geocodes instead of
                // calling updateFiledvalue.
                inputDialog("请输入街道信息", teachermodify_street.getText().toString(), "请输入街道信息", "");
                break;
            case R.id.teachermodify_QQ:
                input_streetInfo = false;
                inputDialog("请输入QQ号", teachermodify_QQ.getText().toString(), "请填写QQ号", "qq");
                break;
            case R.id.teachermodify_Selfintroduction:
                input_streetInfo = false;
                inputDialog("请输入自我介绍(50字以内)", teachermodify_Selfintroduction.getText().toString(), "请填写自我介绍", "introduceself");
                break;
            case R.id.personinfo_photo: // 老师班级相册
                startActivity(new Intent(this, MyGalleryActivity.class));
                break;
            case R.id.btn_toauth:
                Intent intent = new Intent(this, PersonalAuthActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 弹出修改输入框
     *
     * @param title   输入提示标签
     * @param content 输入原始内容
     * @param error   输入为空时的错误提示信息
     */
    private void inputDialog(String title, String content, final String error, final String k) {
        // Shows a dialog with the current text and a confirm view; k selects numeric input for
        // workyears (at most two digits) and qq. Confirming does not close the dialog: hander
        // closes it once the server reports success, so a failed save leaves it open beside the
        // toast.
        inputBuilder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.input_info_dialog, null);
        iid_editext = (EditText) layout.findViewById(R.id.iid_et);
        TextView iid_certain = (TextView) layout.findViewById(R.id.iid_certain);
        inputBuilder.setTitle(title);
        iid_editext.setText(content);
        // 设置 键盘弹出 直接出现数字
        switch (k) {
            case "workyears":
                iid_editext.setInputType(InputType.TYPE_CLASS_NUMBER);
                iid_editext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                break;
            case "qq":
                iid_editext.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        // Puts the cursor at the end of the existing text; content must be non-null, and callers
        // pass getText().toString().
        iid_editext.setSelection(content.length());
        inputBuilder.setView(layout);
        // Stored in the dialog field so hander can close it later.
        dialog = inputBuilder.show();
        // 弹出输入法
        popupInputMethodWindow();
        iid_certain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows the error on the field and sends nothing.
                if (iid_editext.getText().toString().equals("")) {
                    iid_editext.setError(error);
                    iid_editext.requestFocus();
                } else {
                    edit_input = iid_editext.getText().toString();
                    if (!input_streetInfo) {
                        key = k;
                        updateFiledvalue(key, edit_input);
                    } else { // 街道修改单独
                        // For the street, the area text on screen plus the street is geocoded; the
                        // post happens in onGeocodeSearched.
                        getLatlon(teachermodify_downtown_area.getText().toString() + edit_input);
                    }
                }

            }
        });

    }

    /**
     * 弹出输入法
     */
    private void popupInputMethodWindow() {
        // A new Handler replaces the field on each call. Posting with zero delay runs the toggle
        // after the dialog has been shown.
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager = (InputMethodManager) iid_editext.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                // 调用方法的意思是：如果输入 法在窗口上已经显示，则隐藏，反之则显示
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 0);

    }

    /**
     * 输入街道信息
     */
    private boolean input_streetInfo = false;
    private int districtPosition = 0;

    /**
     * Takes a View so it can serve as a click handler. Dismisses and drops the area popup, and
     * does nothing when none is showing.
     */
    public void dissmissPopWindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Code 0 with at least one match stores the first match's coordinates and posts the
        // address, with edit_input as the street. An empty result with code 0, or any code other
        // than 0 and 27, ends without a message and leaves the popup or dialog open.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {

                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                ClassLatitude = address.getLatLonPoint().getLatitude();
                ClassLongitude = address.getLatLonPoint().getLongitude();
                // edit_input is empty when the area popup started the search and holds the street
                // when the street dialog did; hander's message 2 tells the two apart that way.
                postCommonAddress(edit_input);
            }
        } else if (rCode == 27) {
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * 显示选择城市
     */
    public void showChoose(View view) {
        // 直接点击确定按钮时edit_input为空
        edit_input = "";
        // With the province wheel still at index 0, the names are forced to 北京 and 北京市. The
        // district comes from districtPosition, the last index the district wheel reported in
        // onChanged. Example: the district wheel last moved to 3 and the province wheel was left
        // at 0, so the fourth district of 北京市 is used.
        if (mViewProvince.getCurrentItem() == 0) {
            mCurrentProviceName = "北京";
            mCurrentCityName = "北京市";
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[districtPosition];
        }
        // The geocode text is the three names joined with no separator. Because edit_input is
        // empty, a successful save updates the area text and closes the popup.
        getLatlon(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
    }

    /**
     * 地址转换经纬度
     **/

    public void getLatlon(final String name) {// 经纬度
        // mCurrentCityName is passed as the query's city to narrow the search; the answer arrives
        // asynchronously in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, mCurrentCityName);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 上传地址信息
     */
    private void postCommonAddress(final String street) {
        // Sends the current province, city and district names, the street and the last geocoded
        // coordinates as one JSON object in Data. Success sends message 2 to hander and failure
        // sends -2.
        ClassAddressBean classAddressBean = new ClassAddressBean();
        classAddressBean.setClassProvinceName(mCurrentProviceName);
        classAddressBean.setClassCityName(mCurrentCityName);
        classAddressBean.setClassAreaName(mCurrentDistrictName);
        classAddressBean.setClassStreet(street);
        classAddressBean.setClassLatitude(ClassLatitude);
        classAddressBean.setClassLongitude(ClassLongitude);
        Gson gson = new Gson();
        final String json = gson.toJson(classAddressBean);
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public void update(Object obj) {

                }

                @Override
                public Object getObject() {
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postClassAddress(EditPersonInfoActivity.this), HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(EditPersonInfoActivity.this));
                    hcu.addParam("Data", json);
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {
                        hander.sendEmptyMessage(2);
                    } else {
                        hander.sendEmptyMessage(-2);
                    }
                    return null;
                }
            });

            Thread paThread = new KstThread(item, hander);
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }


    /**
     * 网络请求返回处理
     */
    Handler hander = new Handler() {
        // Created during construction on the UI thread, so messages sent from worker threads are
        // handled here. For message 1, the field key picks the label to update with edit_input;
        // sex, educationid and hidename fall to default because their controls already show the
        // choice.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    switch (key) {
                        case "name":
                            hideKeyboard();
                            dialog.dismiss();
                            teachermodify_name.setText(edit_input);
                            break;
                        case "signature":
                            hideKeyboard();
                            dialog.dismiss();
                            teachermodify_signature.setText(edit_input);
                            break;
                        case "qq":
                            hideKeyboard();
                            dialog.dismiss();
                            teachermodify_QQ.setText(edit_input);
                            break;
                        case "graduateschool":
                            hideKeyboard();
                            dialog.dismiss();
                            teachermodify_gradschool.setText(edit_input);
                            break;
                        case "workyears":
                            hideKeyboard();
                            dialog.dismiss();
                            teachermodify_postyear.setText(edit_input);
                            break;
                        case "introduceself":
                            hideKeyboard();
                            dialog.dismiss();
                            teachermodify_Selfintroduction.setText(edit_input);
                            break;


                        default:
                            break;
                    }
                    break;
                case 2: // 街道信息
                    // Empty edit_input means the area popup: close it and show the new names.
                    // Otherwise the street dialog is closed and the street shown.
                    if (edit_input.equals("")) {// 直接点击确定隐藏
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        teachermodify_downtown_area.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                    } else { // 街道信息信息
                        hideKeyboard();
                        dialog.dismiss();
                        teachermodify_street.setText(edit_input);

                    }
                    break;

                /**
                 * 错误处理信息
                 */
                case -2:
                    // Sent by updateFiledvalue or postCommonAddress on a non-1 status; the input
                    // dialog stays open for another try.
                    Toast.makeText(EditPersonInfoActivity.this, "保存失败，请检查网络重试！", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    // No method in this class sends -1 itself; hander is also given to KstThread.
                    Toast.makeText(EditPersonInfoActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 文本输入监听
     */
    private class MyTextWathcer implements TextWatcher {
        /**
         * Debounces edits to one field: each change cancels the pending post and schedules
         * updateFiledvalue for key one second later, so only the text present a second after the
         * last change is sent. Example: three characters typed half a second apart send a single
         * update one second after the third.
         */
        private String key;
        private Handler handler;

        public MyTextWathcer(String key) {
            this.key = key;
            handler = new Handler();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateFiledvalue(key, s.toString());
                }
            }, 1000);

        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Uses the window token of the input dialog's EditText, so it works only after inputDialog has
     * run.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iid_editext.getWindowToken(), 0);
    }
}
