/*
 * Form that completes a new teacher's profile in three asynchronous hops. The photo uploads on its
 * own as soon as it is picked. submit checks the form and starts a geocode of the class address.
 * onGeocodeSearched stores the coordinates and calls saveInfo, which chains the profile posts on a
 * KstThread; update on the main thread then sets the "updated_completed_info" preference true and
 * opens ActivityMain. The area wheels are driven by the province, city and district data that
 * initProvinceDatas fills in BaseActivity, and the current names from those wheels go into the
 * address.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melmevia.Bean.BasicInfoBean;
import com.melmevia.Bean.ClassAddressBean;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.ReloginInEvent;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.BaseVo;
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
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;

/**
 * 完善基本资料: after registering (or logging in to an account not yet complete) the teacher gives
 * photo, sex, name, hide name and class area and street. Each goes to the server through the same
 * call EditPersonInfoActivity uses for it; then the account is marked complete (key IsIntegrated)
 * and ActivityMain opens.
 */
public class BasicInformation extends BaseActivity implements View.OnClickListener, OnWheelChangedListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Request code for the gallery pick; onActivityResult ignores any other code.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    private TextView tv_title;
    private ImageView imageview_photo;
    private EditText edittext_name;
    private RadioButton radio_female;
    private CheckBox checkbox_hidename;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private EditText edittext_street;
    private Button button_submit;
    private MyAsyncHttpClient myAsyncHttpClient;
    /**
     * Geocoder whose listener is this activity, so results arrive in onGeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    /** The values entered, sent when the form is submitted. */
    private BasicInfoBean basicInfoBean = new BasicInfoBean();
    /**
     * Set only from the first geocode match and read by saveInfo; both stay 0 until a search
     * succeeds.
     */
    private double ClassLatitude; // 地理纬度
    private double ClassLongitude; // 地理经度
    /** The saved copy of the picked photo, shown once uploaded. */
    private String filepath = null;

    /** KstThread hands each reply to update() on this (the main) thread. */
    Handler hander = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_information);
        AppManager.getAppManager().addActivity(this);
        // The flag is cleared on entry and set true only after every save succeeds, so leaving the
        // screen early leaves it false.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("updated_completed_info", false).commit();
        // initView must run first, because initData uses the views it finds.
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        imageview_photo = (ImageView) findViewById(R.id.imageview_photo);
        edittext_name = (EditText) findViewById(R.id.edittext_name);
        radio_female = (RadioButton) findViewById(R.id.radio_female);
        checkbox_hidename = (CheckBox) findViewById(R.id.checkbox_hidename);
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        edittext_street = (EditText) findViewById(R.id.edittext_street);
        button_submit = (Button) findViewById(R.id.button_submit);
    }

    private void initData() {
        tv_title.setText("完善基本资料");
        imageview_photo.setOnClickListener(this);
        button_submit.setOnClickListener(this);
        // Shared async client, set up with this activity before uploadPhoto uses it.
        myAsyncHttpClient = MyAsyncHttpClient.getInstance();
        myAsyncHttpClient.init(this);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        // Fills mProvinceDatas and the name maps; it must run before the province adapter below,
        // which reads mProvinceDatas.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);
        // Seeds the city and district wheels and the current names from the first province, so
        // submit has values even if no wheel is turned.
        updateCities();

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // A city without districts shows one empty item; updateAreas sets the name then.
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);
            if (areas != null) {
                // newValue indexes the current city's district array; for example, 2 picks the
                // third district.
                mCurrentDistrictName = areas[newValue];
            }
        }
    }

    private void updateCities() {
        // Picks the province at the wheel position; mProvinceDatas must not be empty, or the index
        // is out of range.
        mCurrentProviceName = mProvinceDatas[mViewProvince.getCurrentItem()];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (null == cities) {
            // A province with no cities gets one empty item so the wheel has something to show.
            // updateAreas then sets the city name to "" because the map lookup is still null.
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // The wheel goes back to the first city before updateAreas reads its position, so an old
        // position cannot index past the new list.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // For example, a province with cities [A, B] and the city wheel at 1 gives B.
        mCurrentCityName = cities == null ? "" : cities[mViewCity.getCurrentItem()];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (null == areas) {
            // A city with no districts likewise gets one empty item, and the current district name
            // becomes "".
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(0);
        // The name is set directly, because onChanged skips the district wheel when the map has no
        // entry for the city.
        mCurrentDistrictName = areas[0];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_photo: // 上传头像
                // Picks from the external images store; the chosen image's Uri comes back in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                break;
            case R.id.button_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that returns no data is skipped.
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            uploadPhoto(data.getData());
        }
    }

    /**
     * Saves the picked picture as a file and uploads it as the avatar, as EditPersonInfoActivity
     * does (profile_picture, UserId, imgtype 10).
     */
    private void uploadPhoto(Uri uri) {
        File file = null;
        try {
            // The picture is decoded to a bitmap and saved again through
            // EditPersonInfoActivity.saveImg under a time-based name: IMG_ followed by the current
            // milliseconds.
            Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            file = EditPersonInfoActivity.saveImg(photo, "IMG_" + System.currentTimeMillis());
            // Kept so onSuccess can show the saved copy; if decoding or saving fails, filepath
            // keeps its previous value and file stays null.
            filepath = file.getPath();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        RequestParams params = new RequestParams();
        try {
            params.put("profile_picture", file);
            params.put("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", ""));
            params.put("imgtype", "10");
        } catch (Exception e) {
            ToastUtil.getInstance().makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // When there is no connection, only the error_net toast appears and no dialog is shown.
        if (Tools.isConnectNet(this)) {
            // Both callbacks remove the progress dialog that is shown just after the request
            // starts.
            myAsyncHttpClient.post(this, UrlUtil.getPostFileUrl(this), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    KstDialogUtil.getInstance().removeDialog(BasicInformation.this);
                    ToastUtil.getInstance().makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                    ImageManager2.from(BasicInformation.this).displayImage(imageview_photo, "file:///" + filepath,
                            R.drawable.home_page_user_icon, R.drawable.home_page_user_icon);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    KstDialogUtil.getInstance().removeDialog(BasicInformation.this);
                    ToastUtil.getInstance().makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            });
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "正在上传头像,请稍等...");
        } else {
            ToastUtil.getInstance().showToast(this, getText(R.string.error_net).toString());
        }
    }

    /**
     * Checks the form, then finds the coordinates of the class address; saving goes on in
     * onGeocodeSearched.
     */
    private void submit() {
        // The checks run in order, so only the first empty field gets an error: the name before
        // the street.
        if (StringUtils.isEmpty(edittext_name.getText().toString().trim())) {
            edittext_name.setError("请填写姓名");
            edittext_name.requestFocus();
        } else if (StringUtils.isEmpty(edittext_street.getText().toString().trim())) {
            edittext_street.setError("请输入街道信息");
            edittext_street.requestFocus();
        } else {
            basicInfoBean.Name = edittext_name.getText().toString().trim();
            // Sex is sent as the text 女 or 男.
            basicInfoBean.Sex = radio_female.isChecked() ? "女" : "男";
            // Hide-name is 1 when the box is checked, otherwise 0.
            basicInfoBean.HideName = checkbox_hidename.isChecked() ? 1 : 0;
            basicInfoBean.ClassProvinceName = mCurrentProviceName;
            basicInfoBean.ClassCityName = mCurrentCityName;
            basicInfoBean.ClassAreaName = mCurrentDistrictName;
            basicInfoBean.ClassStreet = edittext_street.getText().toString().trim();
            // Set to 1 here and sent last in saveInfo, after every other field has saved.
            basicInfoBean.IsIntegrated = 1;
            // This dialog stays up through the geocode and the saves; onGeocodeSearched removes it
            // on failure, and update removes it otherwise.
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "正在提交");
            // The query is province, city, district and street joined with no separator and
            // searched within the city, for example 广东省深圳市南山区 followed by the street.
            geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(basicInfoBean.getClassProvinceName()
                    + basicInfoBean.getClassCityName() + basicInfoBean.getClassAreaName() + basicInfoBean.getClassStreet(),
                    basicInfoBean.getClassCityName()));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // rCode 0 with at least one match counts as found; only the first match's coordinates are
        // used.
        if (rCode == 0 && result != null && result.getGeocodeAddressList() != null
                && result.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = result.getGeocodeAddressList().get(0);
            ClassLatitude = address.getLatLonPoint().getLatitude();
            ClassLongitude = address.getLatLonPoint().getLongitude();
            saveInfo();
        } else {
            KstDialogUtil.getInstance().removeDialog(this);
            // rCode 27 is shown as a network problem; every other failure, no match included, is
            // shown as an address that was not found.
            Toast.makeText(this, rCode == 27 ? "请检查网络连接！" : "找不到该地址，请检查街道信息", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    /**
     * Sends sex, name, hidename, the class address and IsIntegrated one after another, stopping at
     * the first that fails.
     */
    private void saveInfo() {
        // The address and its coordinates are turned into JSON on the main thread, and the worker
        // captures the result as json.
        ClassAddressBean classAddressBean = new ClassAddressBean();
        classAddressBean.setClassProvinceName(basicInfoBean.getClassProvinceName());
        classAddressBean.setClassCityName(basicInfoBean.getClassCityName());
        classAddressBean.setClassAreaName(basicInfoBean.getClassAreaName());
        classAddressBean.setClassStreet(basicInfoBean.getClassStreet());
        classAddressBean.setClassLatitude(ClassLatitude);
        classAddressBean.setClassLongitude(ClassLongitude);
        final String json = JsonUtils.getGson().toJson(classAddressBean);
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    KstDialogUtil.getInstance().removeDialog(BasicInformation.this);
                    BaseVo baseVo = (BaseVo) obj;
                    // Codes 115 and 116 are handled as an expired token: a ReloginInEvent is
                    // posted and the form stays open.
                    if (baseVo != null && (baseVo.getResultCodeInt() == 115 || baseVo.getResultCodeInt() == 116)) {
                        ToastUtil.getInstance().showToast(BasicInformation.this, "Token超时错误，请重新登录");
                        EventBus.getDefault().post(new ReloginInEvent(), "TAG_ReloginInEvent");
                    } else if (isSaved(baseVo)) {
                        // The preference flips to true only after a full success.
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                .putBoolean("updated_completed_info", true).commit();
                        ToastUtil.getInstance().showToast(BasicInformation.this, "资料已完善");
                        startActivity(new Intent(BasicInformation.this, ActivityMain.class));
                        // Finishing keeps this form out of the back stack once ActivityMain is
                        // open.
                        finish();
                    } else {
                        // null means the request itself failed; any other code is turned into a
                        // message by ResultCodeConstants together with the server's msg.
                        ToastUtil.getInstance().showToast(BasicInformation.this, baseVo == null ? "保存失败，请检查网络重试！"
                                : ResultCodeConstants.getErrorMsgByCode(baseVo.getResultCodeInt(), baseVo.getMsg()));
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public <T> T getObject() {
                    BaseVo vo = postKey("sex", basicInfoBean.getSex());
                    if (isSaved(vo)) {
                        vo = postKey("name", basicInfoBean.getName());
                    }
                    if (isSaved(vo)) {
                        vo = postKey("hidename", String.valueOf(basicInfoBean.getHideName()));
                    }
                    if (isSaved(vo)) {
                        // The class address goes to its own endpoint as a single Data JSON field,
                        // not through postKey.
                        HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postClassAddress(BasicInformation.this), HttpClientUtil.METHOD_POST);
                        hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                        hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                        hcu.addParam("versionNo", TeacherUtils.getVersionName(BasicInformation.this));
                        hcu.addParam("Data", json);
                        vo = toBaseVo(hcu.syncConnectNew(null));
                    }
                    if (isSaved(vo)) {
                        vo = postKey("IsIntegrated", String.valueOf(basicInfoBean.getIsIntegrated()));
                    }
                    // Unchecked cast; update casts the result back to BaseVo.
                    return (T) vo;
                }
            });
            // A handler is passed in, so update runs on the main thread.
            Thread paThread = new KstThread(item, hander);
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 修改关键值信息, with the parameters EditPersonInfoActivity sends. Runs on the worker thread.
     */
    private BaseVo postKey(String key, String value) {
        // Sends one key/value pair along with the session fields; UserId and token fall back to
        // "0" when none is stored.
        HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getPostKeyUrl(this), HttpClientUtil.METHOD_POST);
        hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
        hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
        hcu.addParam("versionNo", TeacherUtils.getVersionName(this));
        // The CurrRole preference, sent as 1 when it is unset.
        hcu.addParam("currrole", String.valueOf(SharedPreferencesUtils.getInstance().getIntValByKey("CurrRole", 1)));
        hcu.addParam("key", key);
        hcu.addParam("value", value);
        return toBaseVo(hcu.syncConnectNew(null));
    }

    /** The reply as a BaseVo, or null when the request failed. */
    private BaseVo toBaseVo(X2HttpResultVo x2HttpResultVo) {
        // Status 1 means a reply arrived; anything else, such as 4 on a network failure, gives
        // null.
        if (x2HttpResultVo.getStatus() == 1) {
            return JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), BaseVo.class);
        }
        LogUtil.e("=====请求失败，请检查网络");
        return null;
    }

    private boolean isSaved(BaseVo vo) {
        // Only result_code 1 counts as saved, and a null reply counts as a failure.
        return vo != null && vo.getResultCodeInt() == 1;
    }
}
