/*
 * Serves as the launch screen. On first run it seeds a local database with lookup tables and with
 * city records read from the citydata.json asset. It then starts a single location request and,
 * after one second, routes to the guide, login, basic-information or main screen.
 * SharedPreferences flags tie the steps together: INIT_DATABASE guards seeding, one-time flags
 * reset the guide and stored credentials, and the routing reads firstComeStartGuide, UserId and
 * updated_completed_info. The location callback saves its fix into preferences and then shuts the
 * location client down, while static fields expose foreground state and the current instance to
 * other code.
 */
package com.melmevia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.melmevia.constant.Config;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.Citydata;
import com.melmevia.model.Dictionarie;
import com.melmevia.model.Distance;
import com.melmevia.model.Grade;
import com.melmevia.model.Subject;
import com.melmevia.util.AppManager;
import com.melmevia.util.Chinese2SpellUtils;
import com.melmevia.util.Constants;
import com.melmevia.util.ExampleUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends InstrumentedActivity implements AMapLocationListener {

    private final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Runs the delayed routing task posted by initView.
     */
    private Handler mHandler;
    /**
     * Assigned in onCreate before startLocation, because the location callback writes through it
     * and could otherwise find it null.
     */
    private SharedPreferences preferences;
    /**
     * Non-null only between startLocation and stopLocation; stopLocation resets it so a repeated
     * stop does nothing.
     */
    private LocationManagerProxy aMapLocManager = null;

    /**
     * Preference key that defaults to true, so seeding runs on a fresh install; initDatabase
     * clears it only after the city data has been stored.
     */
    private static final String INIT_DATABASE = "initDatabase";
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // This check runs before setContentView, so first-run seeding blocks the UI thread before
        // the welcome layout appears.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(INIT_DATABASE, true)) {
            initDatabase();
        }
        setContentView(R.layout.activity_welcome);
        AnalyticsConfig.enableEncrypt(true);
        // Registers this activity with the app-wide activity manager.
        AppManager.getAppManager().addActivity(this);
        // Turns off Umeng's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        initView();
        preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Location starts only after preferences is set, since the AMap callback writes the fix
        // through it.
        startLocation();// 开始定位

        // Published last, so other code reading instance sees a fully created activity.
        instance= this;
    }

    /**
     * Builds in-memory lookup lists from parallel arrays and hands them to CitiesDBHelper, then
     * parses the city asset. Each pair of arrays (ids and labels) must have the same length and
     * the same order, because entries are paired by index.
     */
    private void initDatabase() {
        CitiesDBHelper citiesDBHelper= CitiesDBHelper.getInstance(getApplicationContext());
        long[] awayId= new long[]{1,2,3,4};
        // Upper bounds matched by index to awayId and awayDes; for example index 2 gives id 3,
        // bound 5, and the "within 5 km" label.
        int[] maxAway= new int[]{1,3,5,200};
        String[] awayDes= new String[]{"1公里以内","3公里以内","5公里以内","5公里以上"};

        long[] subjectId= new long[]{1,2,3,4,5,6,7,8,9,10,11,12};
        String[] subjectName= new String[]{"语文","数学","英语","政治","历史","地理","物理","化学","生物","奥数","作文","拼音"};

        // Ids are grouped by school stage: 1000–1006 primary, 1100–1103 junior and 1201–1204
        // senior. The last id in each group is the label for the whole stage.
        long[] gradeId= new long[]{1000,1001,1002,1003,1004,1005,1006,1100,1101,1102,1103,1201,1202,1203,1204};
        String[] gradeName= new String[]{
                "小一","小二","小三","小四","小五","小六","小学",
                "初一","初二","初三","初中",
                "高一","高二","高三","高中"
        };
        String[] rankid= new String[]{"0","1","2","3","4"};
        String[] rankName= new String[]{"无","初级教师","中级教师","高级教师","特级教师"};

        //educationdb
        String[] educationid= new String[]{"0","1","2","3","4","5","6"};
        String[] educationName= new String[]{"初中及以下","高中","中专","大专","本科","硕士","博士"};


        //Walletdb
        String[] walletTypeId= new String[]{"0","1","2","3"};
        String[] walletTypeName= new String[]{"支付宝账号","微信账号","银行记借卡账号","银行信用卡账号"};


        //positionModeDB
        String[] positionModeId= new String[]{"0","1","2"};
        String[] positionModeName= new String[]{"双方协商","教师上门","教师提供"};

        List<Dictionarie>  rankdictionarie= new ArrayList<Dictionarie>();
        String type= "rank";
        // Dictionary ids run as one sequence across all types, so each later loop offsets by the
        // lengths of the earlier arrays. Rank entries take ids 0–4.
        for(int i=0; i < rankid.length; i++){
            Dictionarie tmpDictionarie= new Dictionarie();
            tmpDictionarie.setId(i);
            tmpDictionarie.setKey(rankid[i]);
            tmpDictionarie.setValue(rankName[i]);
            tmpDictionarie.setType(type);
            rankdictionarie.add(tmpDictionarie);
        }
        List<Dictionarie>  educationDictionarie= new ArrayList<Dictionarie>();
        String educationType= "education";
        //educationdb
        for(int i=0; i < educationid.length; i++){
            Dictionarie tmpDictionarie= new Dictionarie();
            // Education ids start after the five rank ids: 5 through 11.
            tmpDictionarie.setId(rankid.length + i);
            tmpDictionarie.setKey(educationid[i]);
            tmpDictionarie.setType(educationType);
            tmpDictionarie.setValue(educationName[i]);
            educationDictionarie.add(tmpDictionarie);
        }

        //Walletdb
        String walletType= "wallettype";
        List<Dictionarie>  walletDictionarie= new ArrayList<Dictionarie>();
        for(int i=0; i < walletTypeId.length; i++){
            Dictionarie tmpDictionarie= new Dictionarie();
            // Offset by rank (5) and education (7) lengths, giving ids 12 through 15.
            tmpDictionarie.setId(rankid.length + i + educationid.length);
            tmpDictionarie.setKey(walletTypeId[i]);
            tmpDictionarie.setType(walletType);
            tmpDictionarie.setValue(walletTypeName[i]);
            educationDictionarie.add(tmpDictionarie);
        }

        //positionModeDB
        String positionModeType= "positionMode";
        List<Dictionarie> positionModeDict = new ArrayList<Dictionarie>();
        for (int i = 0; i < positionModeId.length; i++){
            Dictionarie tmpDictionarie= new Dictionarie();
            // Offset by 5 + 7 + 4 = 16, giving ids 16, 17 and 18; changing any earlier array's
            // length shifts these ids.
            tmpDictionarie.setId(rankid.length + i + educationid.length + walletTypeId.length);
            tmpDictionarie.setKey(positionModeId[i]);
            tmpDictionarie.setType(positionModeType);
            tmpDictionarie.setValue(positionModeName[i]);
            positionModeDict.add(tmpDictionarie);
        }

        List<Distance> distances= new ArrayList<Distance>();
        List<Subject> subjects= new ArrayList<Subject>();
        List<Grade> grades= new ArrayList<Grade>();
        for(int i=0; i < awayDes.length; i++){
            // The description string is passed for both of the last two constructor arguments.
            Distance distance= new Distance(awayId[i], maxAway[i], awayDes[i], awayDes[i]);
            distances.add(distance);
        }
        for(int i=0; i < subjectName.length; i++){
            Subject subject= new Subject(subjectId[i], subjectName[i]);
            subjects.add(subject);
        }
        for(int i=0; i < gradeName.length; i++){
            Grade grade= new Grade(gradeId[i], gradeName[i]);
            grades.add(grade);
        }



        // Lookup tables are written before the city parse, so they persist even if the parse below
        // fails. Because the flag then stays true, they are offered to the helper again on the
        // next launch.
        citiesDBHelper.addToSubjectSessionTable(subjects);
        citiesDBHelper.addToGradeSessionTable(grades);
        citiesDBHelper.addToDistanceSessionTable(distances);

        citiesDBHelper.addToDictionarieSessionTable(rankdictionarie);
        citiesDBHelper.addToDictionarieSessionTable(educationDictionarie);
        citiesDBHelper.addToDictionarieSessionTable(positionModeDict);

        try {
            AssetManager assetManager= getAssets();
            // Reads the whole asset as UTF-8 text. The line breaks are dropped when the lines are
            // joined, which the JSON parser tolerates.
            InputStreamReader isr= new InputStreamReader(assetManager.open("citydata.json"), "UTF-8");
            BufferedReader reader= new BufferedReader(isr);
            String line= "";
            StringBuilder citydataBuilder= new StringBuilder();
            while((line= reader.readLine()) != null){
                citydataBuilder.append(line);
            }
            reader.close();
            isr.close();

            JSONObject citydatajsonObject = new JSONObject(citydataBuilder.toString());

            // Expects a top-level object whose "citydata" key holds an array; if the key is
            // missing, getJSONArray throws JSONException and seeding stops.
            JSONArray citiedatajsonArray= citydatajsonObject.getJSONArray("citydata");
            List<Citydata> citydataList= new ArrayList<>();
            for(int i= 0; i< citiedatajsonArray.length(); i++){
                JSONObject object=citiedatajsonArray.getJSONObject(i);
                Citydata tmpCitydata= new Citydata();
                // City ids follow array position starting at 1, so reordering the asset renumbers
                // the cities.
                tmpCitydata.setId(i + 1);
                String cityCode="";
                // Missing "code" or "city" fields become empty strings rather than failing the
                // record; an empty code yields hotflag 0.
                if(object.has("code")){
                    cityCode = object.getString("code") ;
                }
                String cityName = "";
                if(object.has("city")){
                    cityName = object.getString("city") ;
                }

                tmpCitydata.setCode(cityCode);
                tmpCitydata.setCity(cityName);
                // A code that is present but not numeric makes parseInt throw
                // NumberFormatException, which none of the catch clauses below handle.
                tmpCitydata.setHotflag(isHotCity(cityCode)?1:0);
                tmpCitydata.setPr(object.has("pr") ? object.getString("pr") : "");
                tmpCitydata.setPinyin(Chinese2SpellUtils.chineneToSpell(this, cityName));
                citydataList.add(tmpCitydata);
            }
            citiesDBHelper.addToCitydataSessionTable(citydataList);

            // Cleared only on full success; any caught I/O or JSON error leaves the flag true, so
            // the whole seeding repeats on the next launch.
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean(INIT_DATABASE, false)
                    .commit();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Pairs TalkingData session tracking with a static foreground flag that other code can read.
     */
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        isForeground = true;
    }
    /**
     * Mirrors onResume so isForeground is false whenever this screen is not in front.
     */
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        isForeground = false;
    }

    /**
     * Compares the numeric value of the code, so leading zeros are ignored: "021" parses to 21 and
     * "0755" to 755, and both count as hot. Codes 10, 20 through 29, and 755 return true. Empty or
     * null returns false.
     */
    private boolean isHotCity(String citycode) {
        boolean isHotCity = false;
        if(StringUtils.isEmpty(citycode)){
            isHotCity = false;
        } else {
            int cityCodeint=  Integer.parseInt(citycode);
            switch (cityCodeint) {
                case 10:
                    isHotCity= true;
                    break;
                case 20:
                    isHotCity= true;
                    break;
                case 21:
                    isHotCity= true;
                    break;
                case 22:
                    isHotCity= true;
                    break;
                case 23:
                    isHotCity= true;
                    break;
                case 24:
                    isHotCity= true;
                    break;
                case 25:
                    isHotCity= true;
                    break;
                case 26:
                    isHotCity= true;
                    break;
                case 27:
                    isHotCity= true;
                    break;
                case 28:
                    isHotCity= true;
                    break;
                case 29:
                    isHotCity= true;
                    break;
                case 755:
                    isHotCity= true;
                    break;
                default:
                    isHotCity= false;
                    break;
            }
        }

        return  isHotCity;
    }

    /**
     * After a one-second delay, runs two one-time preference migrations and then routes onward.
     * The delay doubles as the splash display time.
     */
    public void initView() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean updated_guide= PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean("updated_guide", false);
                // Runs once: the first time updated_guide is missing, the guide is forced back on
                // so goLoginActivity shows it. This also covers a fresh install, where both flags
                // are absent.
                if (!updated_guide){
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit()
                            .putBoolean("updated_guide", true)
                            .commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit()
                            .putBoolean("firstComeStartGuide", true)
                            .commit();
                }
                //老用户的信息清除
                boolean clearOldUser= PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean("clear_olduser_info", true);
                // Defaults to true, so the first launch that reaches this point blanks the stored
                // user id, user data and token, which sends routing to the login screen. The flag
                // is then cleared so this happens only once.
                if (clearOldUser){
                    SharedPreferencesUtils.getInstance().setStringValByKey("UserId", "");
                    SharedPreferencesUtils.getInstance().setStringValByKey("userData", "");
                    SharedPreferencesUtils.getInstance().setStringValByKey("token", "");
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit()
                            .putBoolean("clear_olduser_info", false)
                            .commit();
                }

                goLoginActivity();
                finish();
            }
        }, 1000);
    }

    /**
     * Chooses the next screen in priority order. The guide comes first, and its flag is cleared so
     * it is shown once. Next, an empty UserId leads to login. A logged-in user whose
     * updated_completed_info flag is false goes to the basic-information form. Everyone else goes
     * to the main screen.
     */
    public void goLoginActivity() {
        boolean firstCome= PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("firstComeStartGuide", true);
        Intent intent = new Intent();
        if (firstCome){
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .edit()
                    .putBoolean("firstComeStartGuide", false)
                    .commit();
            intent.setClass(this, GuidePagesActivity.class);
        }else {
            // A user counts as logged in only by a non-empty stored UserId; the token is not
            // checked here.
            if (SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "").equals("")){
                intent.setClass(this, LoginActivityN.class);
            }else{
                boolean updated_completed_info= PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean("updated_completed_info", false);
                if (!updated_completed_info){
                    intent.setClass(this, BasicInformation.class);
                } else {
                    intent.setClass(this, ActivityMain.class);
                }
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        // Closes the splash so Back from the next screen does not return here.
        finish();
    }

    /**
     * Requests network-based fixes from AMap with a minimum interval of 2000 ms and a minimum
     * distance of 10 m. The callback stops updates after its first delivery, so in effect this is
     * a single fix.
     */
    private void startLocation() {
        aMapLocManager = LocationManagerProxy.getInstance(this);
        // 网络定位，最短间隔2000毫秒，距离间隔10米
        aMapLocManager.requestLocationData(
                "lbs", 2000, 10, this);
    }

    /**
     * Unregisters this listener before destroying the client.
     */
    private void stopLocation(){
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

    /**
     * The plain Android location callbacks are required by the interface but left empty; only the
     * AMapLocation overload acts.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location skips saving but still reaches stopLocation, so location stops after the
        // first callback whatever its result.
        if (location != null) {
            String cName = "";
            String citycode = "";

            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                // ----解析定位结果，
                citycode = locBundle.getString("citycode");
            }

            String tmpCname= location.getCity();
            // Drops the last character of the city name, for example "上海市" becomes "上海". An empty
            // or null name becomes "" and then falls back to Config.DEFAULT_CITYNAME below.
            cName= StringUtils.isEmpty(tmpCname) ? "" : tmpCname.substring(0, tmpCname.length() - 1);
            // The address and coordinates are stored under both the Constants keys and the literal
            // keys, so either set of keys returns the same values. The coordinates are turned into
            // text with string concatenation and with String.valueOf, which give the same result.
            preferences.edit()
                    .putString(Constants.LOCATION_ADDRESS, location.getAddress())
                    .putString(Constants.LOCATION_LATITUDE, location.getLatitude() + "")
                    .putString(Constants.LOCATION_LONGITUDE, location.getLongitude() + "")
                    .putString("citycode", StringUtils.isEmpty(citycode) ? Config.DEFAULT_CITYCODE : citycode)
                    .putString("cityname", StringUtils.isEmpty(cName) ? Config.DEFAULT_CITYNAME : cName)
                    .putString("latitude", String.valueOf(location.getLatitude()))
                    .putString("longitude", String.valueOf(location.getLongitude()))
                    .putString("locationadress", location.getAddress())
                    .commit();
        }
        stopLocation();
    }
//--------------------------------------------------------------------------------------------------
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Action string the receiver below matches exactly; a broadcast with any other action is
     * ignored.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Written only by onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * Set at the end of onCreate.
     */
    public static WelcomeActivity instance= null;
    /**
     * Inner, non-static receiver, so each instance holds a reference to the enclosing activity.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                // The extras line is added only when the extras string is not empty, while the
                // message line is always added, even when the message is null.
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }
}
