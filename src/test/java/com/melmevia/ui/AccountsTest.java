/*
 * Runs the account flows through real activities against TutorServer: two-step registration,
 * filling in basic information after a first login, password recovery, and the settings screen
 * with its call, about, feedback and logout, plus what an ended token does. Tests type into
 * EditTexts and click views, then wait on a toast or on isFinishing while server calls finish on
 * worker threads. Results are checked in three places: the next started intent, the saved
 * preferences, and the server's tables and private token map. The helpers at the top wrap those
 * reads, and next() from AppTestBase turns each started intent into the following screen.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmevia.AppTestBase;
import com.melmevia.TestGeocoder;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.SharedPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.lang.reflect.Field;


import java.util.Map;

import javax.imageio.ImageIO;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TutorServer;

/** J4 register, J5 basic information, J6 recover password, J13 settings, feedback, log out, forced re-login. */
public class AccountsTest extends AppTestBase {

    /**
     * The seed data holds no teacher with this phone; registerStep2RefusesBadPasswordOrCode relies
     * on that when it asserts null.
     */
    private static final String NEW_PHONE = "13900000009";

    // ---- helpers -------------------------------------------------------------------------------

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * getError is null when no error is set, so the result can be compared straight with
     * assertNull or a message.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Only the latest toast counts. A matching toast followed by any other toast before the check
     * keeps waiting until the timeout.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * This consumes the started intent and keeps only the text after the last dot, so
     * ".ui.ActivityMain" gives "ActivityMain". It returns null when nothing was started.
     */
    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Clicks the positive button of the most recently shown dialog. If no dialog was shown, the
     * cast value is null and this throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Missing keys read as "", so "" stands for both cleared and never set.
     */
    private static String pref(String key) {
        return SharedPreferencesUtils.getInstance().getStringValByKey(key, "");
    }

    /** Types phone and password on the login screen and presses login. */
    private static LoginActivityN loginAs(String phone, String password) {
        // Unlike AppTestBase.login, this does not wait. Callers wait on isFinishing or on a
        // refusal toast, so it also serves for logins meant to fail.
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        type(login, R.id.textview_phone, phone);
        type(login, R.id.textview_passwd, password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /**
     * A linear scan of the server's teachers table by phone. It returns null when no row matches,
     * which some tests assert directly.
     */
    private static JsonObject teacher(String phone) {
        for (JsonObject t : server.table("teachers")) {
            if (t.get("Phone").getAsString().equals(phone)) {
                return t;
            }
        }
        return null;
    }

    /** The stand-in's live tokens. */
    @SuppressWarnings("unchecked")
    private static Map<String, Long> tokens() {
        try {
            // tokens is private in TutorServer and read by name. registerFromLoginScreen shows
            // that its keys are token strings and its values are teacher ids.
            Field f = TutorServer.class.getDeclaredField("tokens");
            f.setAccessible(true);
            return (Map<String, Long>) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- J4 register ---------------------------------------------------------------------------

    /** J4: login screen -> agreement, SMS code, referrer -> password -> BasicInformation; the stand-in holds the account. */
    @Test
    public void registerFromLoginScreen() {
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        login.findViewById(R.id.textview_toregister).performClick();
        // Each next() call consumes its intent, so later checks of step1's started activities see
        // only newer starts.
        RegisterStep1Activity step1 = next(login, RegisterStep1Activity.class);
        step1.findViewById(R.id.textview_agreement).performClick();
        next(step1, AgreementActivity.class);

        type(step1, R.id.textview_phone, NEW_PHONE);
        step1.findViewById(R.id.textview_chxcode).performClick();
        waitForToast("获取成功，请注意查收");
        TextView chx = (TextView) step1.findViewById(R.id.textview_chxcode);
        // Once a code is sent, the button is disabled and shows a countdown text.
        assertFalse(chx.isEnabled());
        assertTrue(chx.getText().toString().endsWith("秒后重新获取"));

        // lastCode gives the code the server issued for "register" and this phone, which the test
        // types in as a user would.
        type(step1, R.id.textview_checkcode, server.lastCode("register", NEW_PHONE));
        type(step1, R.id.recommend_edit, "13800000001");
        step1.findViewById(R.id.button_next).performClick();
        // peek does not consume the intent, so next() below can still take it.
        waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        RegisterStep2Activity step2 = next(step1, RegisterStep2Activity.class);
        type(step2, R.id.textview_pwd, "abc12345");
        type(step2, R.id.textview_confirmpwd, "abc12345");
        step2.findViewById(R.id.button_submit).performClick();
        waitFor(step2::isFinishing);

        assertEquals("BasicInformation", started(step2));
        JsonObject t = teacher(NEW_PHONE);
        assertEquals("abc12345", t.get("Password").getAsString());
        assertEquals(1, t.get("RecommendId").getAsLong());
        // After registration the saved UserId is the new row's Id, no password is saved, and the
        // saved token maps to that Id in the server's token map.
        assertEquals(t.get("Id").getAsString(), pref("UserId"));
        assertEquals("", pref("password"));
        assertEquals(t.get("Id").getAsLong(), (long) tokens().get(pref("token")));
        // The server no longer holds the code once registration has used it.
        assertNull(server.lastCode("register", NEW_PHONE));
    }

    /** J4 step 1: its own input checks, a phone already registered, and the referrer lookup and its clearing. */
    @Test
    public void registerStep1RefusesBadInput() {
        RegisterStep1Activity step1 = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
        // With an empty phone, the error is set on the field at once; no server call is awaited.
        step1.findViewById(R.id.button_next).performClick();
        assertEquals("请输入手机号", error(step1, R.id.textview_phone));
        type(step1, R.id.textview_phone, "12345");
        // A too-short number is refused by the code button itself, before any request.
        step1.findViewById(R.id.textview_chxcode).performClick();
        assertEquals("请输入正确的手机号", error(step1, R.id.textview_phone));

        type(step1, R.id.textview_phone, "13800000001");
        step1.findViewById(R.id.textview_chxcode).performClick();
        // A number already registered as a teacher gets no code; the refusal comes back from the
        // server as a toast.
        waitForToast("该手机号已注册了老师！");
        step1.findViewById(R.id.button_next).performClick();
        // The code field is checked before the missing code request, so the field error comes
        // first.
        assertEquals("请输入短信验证码", error(step1, R.id.textview_checkcode));
        type(step1, R.id.textview_checkcode, "123456");
        step1.findViewById(R.id.button_next).performClick();
        // A typed code is not enough: with no successful code request on this screen, a dialog
        // appears instead of step 2.
        assertEquals("请获取手机验证码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(step1, R.id.textview_phone, NEW_PHONE);
        step1.findViewById(R.id.textview_chxcode).performClick();
        waitForToast("获取成功，请注意查收");
        // Referrer numbers are checked with the server only when next is pressed. A student's
        // number and an unknown number are each refused by toast.
        type(step1, R.id.recommend_edit, "13900000101");
        step1.findViewById(R.id.button_next).performClick();
        waitForToast("该手机号为学生用户，请重新填写!");
        type(step1, R.id.recommend_edit, "13711112222");
        step1.findViewById(R.id.button_next).performClick();
        waitForToast("该手机号未注册，请重新填写!");
        assertNull(shadowOf(step1).getNextStartedActivity());

        // A referrer found, then emptied: step 2 gets no referrer.
        type(step1, R.id.recommend_edit, "13800000001");
        step1.findViewById(R.id.button_next).performClick();
        waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        // The referrer found in the seed data is passed to step 2 as RecommendId "1". Reading the
        // intent consumes it, so the check below sees only the second start.
        assertEquals("1", shadowOf(step1).getNextStartedActivity().getStringExtra("RecommendId"));
        type(step1, R.id.recommend_edit, "");
        step1.findViewById(R.id.button_next).performClick();
        // Read right after the click with no waitFor, so an empty referrer starts step 2 at once
        // with an empty RecommendId.
        assertEquals("", shadowOf(step1).getNextStartedActivity().getStringExtra("RecommendId"));
    }

    /** J4 step 2: password rule and match, then the stand-in refuses a code it did not send. */
    @Test
    public void registerStep2RefusesBadPasswordOrCode() {
        // Step 2 is built directly with a code that the server never issued, skipping step 1; the
        // extras carry the names step 2 reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStep2Activity.class)
                .putExtra("phonenum", NEW_PHONE).putExtra("checkcode", "000000").putExtra("userrole", "1")
                .putExtra("RecommendId", "").putExtra("RecommendTelNo", "");
        RegisterStep2Activity step2 = Robolectric.buildActivity(RegisterStep2Activity.class, intent).setup().get();
        type(step2, R.id.textview_pwd, "abcdef");
        type(step2, R.id.textview_confirmpwd, "abcdef");
        // A letters-only password fails the format rule, and that toast is checked at once, before
        // the two fields are compared.
        step2.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入正确的密码格式！", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.textview_confirmpwd, "abc1234");
        type(step2, R.id.textview_pwd, "abc12345");
        step2.findViewById(R.id.button_submit).performClick();
        // The mismatch is reported on the confirm field, not by toast.
        assertEquals("两次输入的密码不相同", error(step2, R.id.textview_confirmpwd));

        type(step2, R.id.textview_confirmpwd, "abc12345");
        step2.findViewById(R.id.button_submit).performClick();
        // Only the server can reject the code, so the screen stays open and no teacher row is
        // created.
        waitForToast("动态验证码错误");
        assertFalse(step2.isFinishing());
        assertNull(teacher(NEW_PHONE));
    }

    // ---- J5 basic information ------------------------------------------------------------------

    /** J5: an incomplete account fills in photo, name, sex, hide name, class area and street; then it logs in straight to main. */
    @Test
    public void basicInformationCompletesAccount() throws Exception {
        // This seed account is not yet complete, so its login opens BasicInformation instead of
        // the main screen.
        LoginActivityN login = loginAs("13800000003", "abc123");
        waitFor(login::isFinishing);
        BasicInformation info = next(login, BasicInformation.class);

        // An 8×8 PNG is encoded with desktop ImageIO and registered as the content of the URI, so
        // the picked photo resolves to real image bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        info.findViewById(R.id.imageview_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result is fed back as if the gallery had answered with the registered URI.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitForToast("上传成功");

        type(info, R.id.edittext_name, "王芳");
        ((RadioButton) info.findViewById(R.id.radio_female)).setChecked(true);
        ((CheckBox) info.findViewById(R.id.checkbox_hidename)).setChecked(true);
        ((WheelView) info.findViewById(R.id.id_province)).setCurrentItem(7);
        ((WheelView) info.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) info.findViewById(R.id.id_district)).setCurrentItem(2);
        type(info, R.id.edittext_street, "科技园南路10号");
        // The key must equal the exact string the screen sends: province, city, district and
        // street joined without separators, as the lastQuery check below confirms.
        TestGeocoder.places.put("广东深圳市南山区科技园南路10号", new double[]{22.54, 113.95});
        info.findViewById(R.id.button_submit).performClick();
        waitFor(info::isFinishing);

        assertEquals("资料已完善", ShadowToast.getTextOfLatestToast());
        assertEquals("ActivityMain", started(info));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(info).getBoolean("updated_completed_info", false));
        assertEquals("广东深圳市南山区科技园南路10号", TestGeocoder.lastQuery);
        JsonObject t = teacher("13800000003");
        assertEquals("王芳", t.get("Name").getAsString());
        assertEquals("女", t.get("Sex").getAsString());
        assertEquals(1, t.get("HideName").getAsInt());
        assertEquals("深圳市", t.get("ClassCity").getAsString());
        assertEquals("南山区", t.get("ClassArea").getAsString());
        assertEquals("科技园南路10号", t.get("ClassStreet").getAsString());
        // The stored latitude comes from the point given to TestGeocoder, compared within 1e-9.
        assertEquals(22.54, t.get("ClassLatitude").getAsDouble(), 1e-9);
        assertFalse(t.get("MyPhoto").getAsString().isEmpty());
        // Once IsIntegrated is 1, the next login skips BasicInformation and opens the main screen,
        // as checked below.
        assertEquals(1, t.get("IsIntegrated").getAsInt());

        LoginActivityN again = loginAs("13800000003", "abc123");
        waitFor(again::isFinishing);
        assertEquals("ActivityMain", started(again));
    }

    /** J5: name and street are required; an address that is not found, or no geocoder, saves nothing. */
    @Test
    public void basicInformationRefusesMissingFieldsAndUnknownAddress() {
        // AppTestBase.login waits until the login screen finishes. BasicInformation is then built
        // directly, not from the intent that login started.
        login("13800000003");
        BasicInformation info = Robolectric.buildActivity(BasicInformation.class).setup().get();
        // The name is checked before the street, so only the name error shows at first.
        info.findViewById(R.id.button_submit).performClick();
        assertEquals("请填写姓名", error(info, R.id.edittext_name));
        type(info, R.id.edittext_name, "王芳");
        info.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入街道信息", error(info, R.id.edittext_street));

        // This street is not in TestGeocoder.places, so the lookup returns an empty list and the
        // screen shows its not-found toast.
        type(info, R.id.edittext_street, "无此路1号");
        info.findViewById(R.id.button_submit).performClick();
        waitForToast("找不到该地址，请检查街道信息");
        // Offline makes the lookup throw IOException, which the screen reports as a network
        // problem.
        TestGeocoder.offline = true;
        info.findViewById(R.id.button_submit).performClick();
        waitForToast("请检查网络连接！");

        assertFalse(info.isFinishing());
        // The seed row keeps its empty name and IsIntegrated 0, so neither refusal wrote anything.
        assertEquals("", teacher("13800000003").get("Name").getAsString());
        assertEquals(0, teacher("13800000003").get("IsIntegrated").getAsInt());
    }

    // ---- J6 recover password -------------------------------------------------------------------

    /** J6: login screen -> SMS code -> new password -> main; then the new password logs in and the old one does not. */
    @Test
    public void recoverPasswordFromLoginScreen() {
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        login.findViewById(R.id.textview_fogetpwd).performClick();
        BackpwdStep1Activity step1 = next(login, BackpwdStep1Activity.class);
        type(step1, R.id.textview_phone, "13800000001");
        step1.findViewById(R.id.textview_chxcode).performClick();
        waitForToast("获取成功，请注意查收");
        // Password recovery uses the "backpwd" code, kept apart from registration codes.
        type(step1, R.id.textview_checkcode, server.lastCode("backpwd", "13800000001"));
        step1.findViewById(R.id.button_next).performClick();
        // Step 2 is taken with no waitFor, so step 1 only checks that a code was requested; the
        // code itself is judged when step 2 submits.
        BackpwdStep2Activity step2 = next(step1, BackpwdStep2Activity.class);
        type(step2, R.id.textview_pwd, "newpass1");
        type(step2, R.id.textview_confirmpwd, "newpass1");
        step2.findViewById(R.id.button_submit).performClick();
        waitFor(step2::isFinishing);
        assertEquals("重新设置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ActivityMain", started(step2));
        // A successful reset leaves the user logged in: UserId is saved, no password is saved, and
        // the completion flag is set.
        assertEquals("1", pref("UserId"));
        assertEquals("", pref("password"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(step2).getBoolean("updated_completed_info", false));

        // The old password must now be refused by the server, and the login screen stays open.
        LoginActivityN old = loginAs("13800000001", "abc123");
        waitForToast("用户名或密码错误");
        assertFalse(old.isFinishing());
        LoginActivityN fresh = loginAs("13800000001", "newpass1");
        waitFor(fresh::isFinishing);
        assertEquals("ActivityMain", started(fresh));
    }

    /** J6: an unregistered phone gets no code, the next step needs a requested code, and a wrong code changes nothing. */
    @Test
    public void recoverPasswordRefusals() {
        BackpwdStep1Activity step1 = Robolectric.buildActivity(BackpwdStep1Activity.class).setup().get();
        type(step1, R.id.textview_phone, "13711112222");
        step1.findViewById(R.id.textview_chxcode).performClick();
        // An unregistered phone gets no code, so the next step below is refused as if no code had
        // been requested.
        waitForToast("手机号码没有注册");
        type(step1, R.id.textview_checkcode, "123456");
        step1.findViewById(R.id.button_next).performClick();
        assertEquals("请获取手机验证码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(step1).getNextStartedActivity());

        // Step 2 is opened directly with a code the server never issued.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackpwdStep2Activity.class)
                .putExtra("phonenum", "13800000001").putExtra("checkcode", "000000");
        BackpwdStep2Activity step2 = Robolectric.buildActivity(BackpwdStep2Activity.class, intent).setup().get();
        type(step2, R.id.textview_pwd, "newpass1");
        type(step2, R.id.textview_confirmpwd, "newpass1");
        step2.findViewById(R.id.button_submit).performClick();
        waitForToast("动态验证码错误");
        assertFalse(step2.isFinishing());
        // The refused reset leaves the stored password unchanged.
        assertEquals("abc123", teacher("13800000001").get("Password").getAsString());
    }

    // ---- J13 settings --------------------------------------------------------------------------

    /** J13: from the home tab's settings: call service, about, feedback stored by the stand-in, log out ending the token. */
    @Test
    public void settingsCallAboutFeedbackAndLogout() {
        LoginActivityN login = loginAs("13800000001", "abc123");
        waitFor(login::isFinishing);
        ActivityMain main = next(login, ActivityMain.class);
        // The home tab's settings entry opens SettingActivity.
        main.findViewById(R.id.fl_fragment_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);

        settings.findViewById(R.id.setting_customer).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        // Only the dial action and the tel scheme are checked, not the number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        settings.findViewById(R.id.setting_about).performClick();
        AboutmeActivity about = next(settings, AboutmeActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.textview_version)).getText().toString().startsWith("版本 "));

        settings.findViewById(R.id.setting_opinion).performClick();
        PostSuggestActivity suggest = next(settings, PostSuggestActivity.class);
        type(suggest, R.id.edittext_content, "希望增加课表提醒");
        suggest.findViewById(R.id.button_submit).performClick();
        // Submitting first asks for confirmation, and nothing is sent until the positive button is
        // clicked.
        confirm();
        waitFor(suggest::isFinishing);
        assertEquals("提交成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.table("suggestions").get(0);
        // The stored suggestion carries the logged-in teacher's id, 1.
        assertEquals(1, stored.get("UserId").getAsLong());
        assertEquals("希望增加课表提醒", stored.get("Suggest").getAsString());

        // The token is read before logout, because logout clears the saved values.
        String token = pref("token");
        settings.findViewById(R.id.setting_loginout).performClick();
        confirm();
        // Logout opens the login screen and clears UserId at once. Ending the token on the server
        // happens later, hence the waitFor below.
        assertEquals("LoginActivityN", started(settings));
        assertEquals("", pref("UserId"));
        waitFor(() -> !tokens().containsKey(token));
    }

    /** J13: feedback needs text; an ended token (115/116) clears the login and the main screen asks to log in again. */
    @Test
    public void feedbackNeedsTextAndExpiredTokenBringsLogin() {
        login("13800000001");
        PostSuggestActivity suggest = Robolectric.buildActivity(PostSuggestActivity.class).setup().get();
        // Empty content gets a field error and no confirmation dialog.
        suggest.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入您的建议或意见", error(suggest, R.id.edittext_content));

        // Emptying the server's map ends every token, so the next request carries a token the
        // server no longer knows.
        tokens().clear();
        type(suggest, R.id.edittext_content, "希望增加课表提醒");
        suggest.findViewById(R.id.button_submit).performClick();
        confirm();
        // The wait is on the app clearing its saved token, the last visible effect of handling the
        // ended token.
        waitFor(() -> "".equals(pref("token")));
        assertEquals("Token超时错误，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("UserId"));
        // The feedback screen closes and the server stored no suggestion.
        assertTrue(suggest.isFinishing());
        assertTrue(server.table("suggestions").isEmpty());

        // ActivityMain was started from the application context, so its intent is read from the
        // application's shadow, not from the activity's.
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), reopened.getComponent().getClassName());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, reopened).setup().get();
        // This bottom tab needs a login; with UserId cleared it opens the login screen.
        main.findViewById(R.id.layout_bottom_groups4).performClick();
        assertEquals("LoginActivityN", started(main));
    }
}
