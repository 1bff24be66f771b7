/*
 * Exercises the Home tab of the main screen. It covers the city, notice and banners filled from
 * the test server, the upload of the stored address, city changes through the city choice screen,
 * and the grid shortcuts and other home entries. It also covers invite peers and the switch to a
 * fallback base address after a failed request. Location values are written to shared preferences
 * before the main screen opens, because the tab reads them at start. Tests that change the static
 * UrlUtil.BASE_URL_NEW restore it in finally, since every later test would otherwise inherit the
 * broken address.
 */
package com.melmevia.ui;

import static com.melmevia.ui.MainShellTest.call;
import static com.melmevia.ui.MainShellTest.idle;
import static com.melmevia.ui.MainShellTest.openMain;
import static com.melmevia.ui.MainShellTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.UrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J8: the Home tab. */
public class HomeTabTest extends AppTestBase {

    /** J8: city, notice and banners from the server, the address upload, then another city, and one the service does not name. */
    @Test
    public void homeShowsCityNoticeBannersAndChangesCity() {
        // what the location fix stored
        SharedPreferencesUtils.getInstance().setStringValByKey("locationadress", "广东省深圳市南山区粤海街道");
        // Coordinates stored next to the address, as a location fix would leave them before the
        // main screen starts.
        SharedPreferencesUtils.getInstance().setStringValByKey("longitude", "113.93");
        SharedPreferencesUtils.getInstance().setStringValByKey("latitude", "22.53");
        ActivityMain main = openMain("13800000001");
        TextView city = (TextView) main.findViewById(R.id.textview_fragment_top_back);
        TextView notice = (TextView) main.findViewById(R.id.tv_nouse_forplace);
        // Asserted at once without waiting, so the city label is set from the stored address
        // during start, before any reply arrives.
        assertEquals("深圳", city.getText().toString());
        // The notice comes from a server reply, so the test waits for it to start with the city's
        // name.
        waitFor(() -> notice.getText().toString().startsWith("深圳："));
        // The banner indicators sit in the sliding layout's second child, one per banner listed in
        // the server config.
        ViewGroup dots = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slidingLayout)).getChildAt(1);
        assertEquals(server.conf().getAsJsonArray("banners").size(), dots.getChildCount());
        // Reads the teacher record back from the server until CurrAddress equals the stored
        // address, which shows the upload has landed.
        waitFor(() -> call(UrlUtil.postGetTeacherInfo(main), "Data", "1").getAsJsonObject("Data")
                .get("CurrAddress").getAsString().equals("广东省深圳市南山区粤海街道"));

        ChoiceCityActivity choice = chooseCity(main, R.id.gridview_hotcity, "北京");
        assertTrue(choice.isFinishing());
        // Runs the main looper's posted work after the choice screen finishes, so the Home tab can
        // react to the new city.
        idle(100);
        waitFor(() -> notice.getText().toString().startsWith("北京："));
        assertEquals("北京", city.getText().toString());
        // Choosing a city also stores its citycode, checked here straight from preferences.
        assertEquals("010", SharedPreferencesUtils.getInstance().getStringValByKey("citycode", ""));

        // A city the service has no name for: its own count, and no other city's name.
        chooseCity(main, R.id.listview_allcity, "珠海");
        // For a city the service gives no name, the notice must be exactly the zero-count message,
        // with no city prefix left over from the previous choice.
        idle(100);
        waitFor(() -> notice.getText().toString().equals("目前有 0 条学生需求等待老师接单"));
        assertEquals("珠海", city.getText().toString());
    }

    /** Opens the city choice from the home header and taps the named city in the given list. */
    private static ChoiceCityActivity chooseCity(ActivityMain main, int list, String name) {
        main.findViewById(R.id.textview_fragment_top_back).performClick();
        ChoiceCityActivity choice = next(main, ChoiceCityActivity.class);
        AbsListView cities = (AbsListView) choice.findViewById(list);
        // The search has no upper bound. The named city must be in the adapter, or getItem is
        // asked for a position past the end.
        int position = 0;
        while (!name.equals(cities.getAdapter().getItem(position))) {
            position++;
        }
        // The click passes a null view and the matching position. The choice screen's item
        // listener works from the position alone.
        cities.performItemClick(null, position, 0);
        return choice;
    }

    /** The six shortcuts, the novice guide, invite peers and settings each open their screen. */
    @Test
    public void homeEntriesOpenTheirScreens() {
        login("13800000001");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.home_grid);
        // Ordered to match grid positions 0 to 5, so screens[i] is the screen that item i must
        // start.
        Class<?>[] screens = {EditPersonInfoActivity.class, PersonalAuthActivity.class, MyPublishListActivity.class,
                ListMyOrderActivity.class, SetTeachtimeActivity.class, ListMyWalletActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, 0);
            // started consumes the intent it reads, so each assertion sees only the activity
            // started by the click just made.
            assertEquals(screens[i].getName(), started(main));
        }
        main.findViewById(R.id.fl_fragment_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        main.findViewById(R.id.home_invite_layout).performClick();
        assertEquals(InvitePeerActivity.class.getName(), started(main));

        main.findViewById(R.id.home_guide_layout).performClick();
        NoviceGuideActivity guide = next(main, NoviceGuideActivity.class);
        assertEquals("新手指引", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL loaded; only the page name at the end
        // is checked.
        assertTrue(shadowOf((WebView) guide.findViewById(R.id.novice_guide_web)).getLastLoadedUrl().endsWith("guide.htm"));
        guide.findViewById(R.id.left_btn).performClick();
        assertTrue(guide.isFinishing());
    }

    /** Invite peers: the invitation names the teacher's phone; the list shows who registered with it. */
    @Test
    public void invitePeersNamesPhoneAndListsInvitedTeachers() {
        login("13800000001");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.home_invite_layout).performClick();
        InvitePeerActivity invite = next(main, InvitePeerActivity.class);
        String text = ((TextView) invite.findViewById(R.id.textview_invite_text)).getText().toString();
        assertTrue(text.contains("13800000001"));
        ListView invited = (ListView) invite.findViewById(R.id.listview_invited);
        // The adapter is set only when the invited list comes back from the server.
        waitFor(() -> invited.getAdapter() != null);
        assertEquals(1, invited.getAdapter().getCount());
        assertEquals("李华", invited.getAdapter().getItem(0));

        invite.findViewById(R.id.button_invite).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does. The inner
        // intent must carry the same text the screen shows.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A failed address upload moves every later call to the fallback address, the same server here. */
    @Test
    public void failedAddressUploadSwitchesToFallbackAddress() {
        login("13800000001");
        String base = UrlUtil.BASE_URL_NEW;
        // Appending a path makes every request to the main address fail.
        UrlUtil.BASE_URL_NEW = base + "/gone";
        try {
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
            // After the failed upload, the app points BASE_URL_NEW at FALLBACK_URL, so later calls
            // go there.
            waitFor(() -> UrlUtil.BASE_URL_NEW.equals(UrlUtil.FALLBACK_URL));
            // Here the fallback is the test server itself, so requests after the switch succeed.
            assertEquals(server.url(), UrlUtil.FALLBACK_URL);
            waitFor(() -> "请求失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));

            TextView notice = (TextView) main.findViewById(R.id.tv_nouse_forplace);
            // The notice stays empty because its first request went to the failing address.
            assertEquals("", notice.getText().toString());
            // A pull-to-refresh sends the request again, now to the fallback address, and the
            // notice fills in.
            pullDown(main.findViewById(R.id.mPullRefreshView));
            waitFor(() -> notice.getText().toString().startsWith("深圳："));
        } finally {
            UrlUtil.BASE_URL_NEW = base;
        }
    }

    private static void pullDown(View view) {
        // One gesture: down at y 10, a move to y 600, then up at y 600. That is a 590-pixel
        // downward drag, all sharing one timestamp.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
    }
}
