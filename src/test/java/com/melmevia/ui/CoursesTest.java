/*
 * Exercises the teacher's published courses against the test server. It covers listing, editing
 * and deleting small classes and one-to-one courses, publishing a small class with its field,
 * date, weekly-hour and conflict checks, and picking its address on a map. Screens are built from
 * the intents the previous screen started, keeping a controller where a screen must be paused and
 * resumed to reload. Steps that start a server call whose reply changes a list run inside
 * synchronized (server), and assertInStep then checks that the list view was told of the change.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.melmevia.AppTestBase;
import com.melmevia.TestGeocoder;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.task.KstThread;
import com.melmevia.util.DoubleTimePickerDialog;

import java.time.Duration;
import java.util.Calendar;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18 published courses, J19 publishing a small class (and the map pick), J20 one-to-one courses. */
public class CoursesTest extends AppTestBase {

    // ---- J18 ---------------------------------------------------------------------------------

    @Test
    public void publishedCoursesAreListedEditedAndDeleted() {
        // The seeded account publishes two small classes and one one-to-one course.
        ActivityMain main = main();
        MyPublishListActivity list = publishList(main).get();
        ListView classes = (ListView) list.findViewById(R.id.listvew_classlesson);
        ListView oneToOne = (ListView) list.findViewById(R.id.listvew_onetoone);
        assertEquals(2, classes.getAdapter().getCount());
        assertEquals(1, oneToOne.getAdapter().getCount());
        // Row 1 is the class with no sign-ups, the only one that can be deleted.
        View open = row(classes, 1);
        assertEquals("小学->小五->奥数", text(open, R.id.textview_subject));
        assertEquals("0", text(open, R.id.textview_stunum));

        // Edit opens the publishing screens with the course.
        open.findViewById(R.id.button_edit).performClick();
        // Edit fills the publishing screen with the stored course, including its weekly slot.
        PostDemandMode1Activity edit = next(list, PostDemandMode1Activity.class);
        assertEquals("小学奥数周末班", text(edit, R.id.small_class_title));
        assertEquals("小学->小五->奥数", text(edit, R.id.small_class_kc));
        assertEquals("960", text(edit, R.id.post_total_price));
        assertEquals("14:00-16:00", text(edit, R.id.WeekDay6_2));
        row(oneToOne, 0).findViewById(R.id.button_edit).performClick();
        // The one-to-one edit screen shows the stored home-visit price.
        Mode1v1ClassSetting edit121 = next(list, Mode1v1ClassSetting.class);
        assertEquals("初中数学一对一", text(edit121, R.id.oto_title));
        assertEquals("150", text(edit121, R.id.student_visit));

        // Delete, each after confirmation; the row leaves on the main thread, with its list told.
        open.findViewById(R.id.button_delete).performClick();
        // Holding the lock keeps the delete reply waiting until the confirm click and its
        // main-thread work are done.
        synchronized (server) {
            confirm();
        }
        assertInStep(classes);
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // One class is left after the delete.
        assertEquals(1, classes.getAdapter().getCount());
        row(oneToOne, 0).findViewById(R.id.button_delete).performClick();
        synchronized (server) {
            confirm();
        }
        assertInStep(oneToOne);
        waitFor(() -> oneToOne.getAdapter().getCount() == 0);

        // A freshly loaded list proves that the server deleted both courses, not only the screen.
        MyPublishListActivity again = publishList(main).get();
        assertEquals(1, ((ListView) again.findViewById(R.id.listvew_classlesson)).getAdapter().getCount());
        assertEquals(0, ((ListView) again.findViewById(R.id.listvew_onetoone)).getAdapter().getCount());
    }

    @Test
    public void classWithSignUpsCanBeNeitherDeletedNorRepublished() {
        MyPublishListActivity list = publishList(main()).get();
        ListView classes = (ListView) list.findViewById(R.id.listvew_classlesson);
        // Row 0 has two sign-ups.
        View full = row(classes, 0);
        assertEquals("2", text(full, R.id.textview_stunum));

        full.findViewById(R.id.button_delete).performClick();
        confirm();
        // The server refuses the delete, and the list keeps both rows.
        waitFor(() -> "已有学生报名，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, classes.getAdapter().getCount());

        full.findViewById(R.id.button_edit).performClick();
        PostDemandMode1Activity edit = next(list, PostDemandMode1Activity.class);
        // The dates are picked again so publishing gets past the date checks to the booked-course
        // refusal.
        pickRange(edit);
        edit.findViewById(R.id.post_demand_btn).performClick();
        assertEquals("该课程已被预订，无法发布！", ShadowToast.getTextOfLatestToast());
    }

    // ---- J19 ---------------------------------------------------------------------------------

    @Test
    public void publishedSmallClassAppearsInPublishList() {
        ActivityMain main = main();
        // The first entry of the plus popup opens small-class publishing.
        PostDemandMode1Activity post = fromPlus(main, R.id.textview_mode1, PostDemandMode1Activity.class);
        fillSmallClass(post);
        // One slot of 8 to 10 gives two hours a week. Today to 13 days on spans 14 days, so each
        // weekday occurs twice, giving 4 lessons.
        assertEquals("每周已选课时：2小时", text(post, R.id.week_lesson));
        assertEquals("4", text(post, R.id.total_lesson));
        publish(post);
        waitFor(post::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        ListView classes = (ListView) publishList(main).get().findViewById(R.id.listvew_classlesson);
        // Two seeded classes plus the new one.
        assertEquals(3, classes.getAdapter().getCount());
        View added = row(classes, 2);
        assertEquals("初中->初二->数学", text(added, R.id.textview_subject));
        assertEquals("1200元", text(added, R.id.textview_price));
        // The class time row shows the picked begin and end dates.
        assertEquals(date(0) + "至" + date(13), text(added, R.id.textview_classtime));
    }

    @Test
    public void editedOpenClassShowsInReloadedList() {
        ActivityController<MyPublishListActivity> list = publishList(main());
        row((ListView) list.get().findViewById(R.id.listvew_classlesson), 1).findViewById(R.id.button_edit).performClick();
        PostDemandMode1Activity edit = next(list.get(), PostDemandMode1Activity.class);
        ((EditText) edit.findViewById(R.id.small_class_title)).setText("小学奥数周日班");
        pickRange(edit);
        // Adds a slot in the WeekDay7_2 cell after the range is picked again.
        pickHours(edit, R.id.WeekDay7_2, 14, 16);
        publish(edit);
        waitFor(edit::isFinishing);

        // The lists are emptied for the reload with their list views told.
        synchronized (server) {
            // Pause and resume empty and reload the lists. The lock keeps the reload reply until
            // then, so the emptying can be checked on its own.
            list.pause().resume();
        }
        assertInStep((ListView) list.get().findViewById(R.id.listvew_classlesson));
        waitFor(() -> ((ListView) list.get().findViewById(R.id.listvew_classlesson)).getAdapter().getCount() == 2);
        row((ListView) list.get().findViewById(R.id.listvew_classlesson), 1).findViewById(R.id.button_edit).performClick();
        PostDemandMode1Activity reopened = next(list.get(), PostDemandMode1Activity.class);
        assertEquals("小学奥数周日班", text(reopened, R.id.small_class_title));
        assertEquals("小学->小五->奥数", text(reopened, R.id.small_class_kc));
        // The reopened course shows the new title and slot.
        assertEquals("14:00-16:00", text(reopened, R.id.WeekDay7_2));
        // The WeekDay6_2 slot from before the edit no longer shows.
        assertEquals("", text(reopened, R.id.WeekDay6_2));
    }

    @Test
    public void publishChecksFieldsTimesAndConflicts() {
        ActivityMain main = main();
        PostDemandMode1Activity post = fromPlus(main, R.id.textview_mode1, PostDemandMode1Activity.class);
        post.findViewById(R.id.post_demand_btn).performClick();
        // Checks run in field order, each reported in a dialog that dialogMessage dismisses.
        assertEquals("亲！标题不能为空哦", dialogMessage());
        ((EditText) post.findViewById(R.id.small_class_title)).setText("标题");
        post.findViewById(R.id.post_demand_btn).performClick();
        assertEquals("亲！课程不能为空哦", dialogMessage());

        // At most 10 students; the grid opens for the dates of the range, a slot in its part of the day.
        ((EditText) post.findViewById(R.id.post_demand_people_number)).setText("12");
        // A number above 10 is clamped to 10 as it is typed.
        assertEquals("10", text(post, R.id.post_demand_people_number));
        // Slot cells stay disabled until a date range is picked.
        assertFalse(post.findViewById(R.id.WeekDay1_1).isEnabled());
        fillSmallClass(post);
        pickHours(post, R.id.WeekDay2_1, 13, 14);
        // A _1 cell takes morning hours only; 13 to 14 is refused and the cell stays empty.
        assertEquals("上午时间为6到12点", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(post, R.id.WeekDay2_1));

        publish(post);
        waitFor(post::isFinishing);
        // The same hours again clash with the class just published.
        PostDemandMode1Activity again = fromPlus(main, R.id.textview_mode1, PostDemandMode1Activity.class);
        fillSmallClass(again);
        publish(again);
        waitFor(() -> "发布失败，请检查时间是否有冲突！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** A date counts once picked, on its first pick; a picker closed without one leaves it unset; an end before the begin is refused. */
    @Test
    public void datesCountOnlyWhenPickedInOrder() {
        PostDemandMode1Activity post = fromPlus(main(), R.id.textview_mode1, PostDemandMode1Activity.class);
        fillFields(post);
        // Opening each date picker and cancelling it must not count as a pick.
        for (int field : new int[]{R.id.fragment_item_search_begin_date, R.id.fragment_item_search_end_date}) {
            post.findViewById(field).performClick();
            ShadowDialog.getLatestDialog().cancel();
        }
        post.findViewById(R.id.post_demand_btn).performClick();
        assertEquals("亲！请选择开始时间", dialogMessage());

        // The begin date is three days on; an end one day on comes before it and is refused.
        pickDate(post, R.id.fragment_item_search_begin_date, 3);
        assertEquals(date(3), text(post, R.id.fragment_item_search_begin_date));
        pickDate(post, R.id.fragment_item_search_end_date, 1);
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.post_demand_btn).performClick();
        // The refused end date stays unset, so publishing asks for it.
        assertEquals("亲！请选择结束时间", dialogMessage());
    }

    /** Tapping the address box opens PoiselectActivity; the tapped place (100) fills the box, 101 without network. */
    @Test
    public void mapPickFillsClassAddress() {
        // The geocoder answers with this address, and asked records the thread that queried it.
        TestGeocoder.place = new Address(Locale.CHINA);
        TestGeocoder.place.setAddressLine(0, "深圳市南山区科技园南路8号");
        TestGeocoder.place.setLocality("深圳市");
        TestGeocoder.asked = null;
        PostDemandMode1Activity post = fromPlus(main(), R.id.textview_mode1, PostDemandMode1Activity.class);
        post.findViewById(R.id.small_class_adress).performClick();
        // The address box starts the map screen for a result.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(PoiselectActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<PoiselectActivity> poiScreen = Robolectric.buildActivity(PoiselectActivity.class, pick).setup();
        PoiselectActivity poi = poiScreen.get();
        ((MapView) poi.findViewById(R.id.map)).getMap().performMapClick(new LatLng(22.54, 113.95));
        // Waits for the geocoder thread to finish, then idles the main looper so its answer
        // reaches the screen.
        waitFor(() -> TestGeocoder.asked != null && !TestGeocoder.asked.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        poi.findViewById(R.id.right_btn).performClick();
        // Confirming a tapped place ends the screen with result code 100.
        assertEquals(100, shadowOf(poi).getResultCode());
        // Closed before its ten-second check for a fix: the check does not run on the closed screen.
        ShadowAlertDialog.reset();
        poiScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent place = shadowOf(poi).getResultIntent();
        assertEquals("深圳市", place.getStringExtra("cityname"));
        // The result is passed back with the same request intent, as Android would.
        shadowOf(post).receiveResult(pick, 100, place);
        assertEquals("深圳市南山区科技园南路8号", text(post, R.id.small_class_adress));
        // The coordinates come from the map tap, not from the geocoder.
        assertEquals(22.54, post.geoLat, 0);
        assertEquals(113.95, post.geoLng, 0);

        ConnectivityManager cm = (ConnectivityManager) poi.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the map screen ends itself during setup with result code 101.
        shadowOf(cm).setActiveNetworkInfo(null);
        PoiselectActivity offline = Robolectric.buildActivity(PoiselectActivity.class).setup().get();
        assertEquals(101, shadowOf(offline).getResultCode());
        assertTrue(offline.isFinishing());
        // The result is passed straight to the publishing screen with request code 1.
        post.onActivityResult(1, 101, shadowOf(offline).getResultIntent());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    // ---- J20 ---------------------------------------------------------------------------------

    @Test
    public void oneToOneCoursesAreAddedEditedAndDeleted() {
        ActivityMain main = main();
        main.findViewById(R.id.imagebtn_add).performClick();
        popup().findViewById(R.id.textview_mode2).performClick();
        ActivityController<PostDemandMode2Activity> screen;
        // Opening the screen starts the list load, held by the lock until setup returns.
        synchronized (server) {
            screen = open(main, PostDemandMode2Activity.class);
        }
        ListView courses = (ListView) screen.get().findViewById(R.id.pd2_list);
        assertInStep(courses);
        // One seeded one-to-one course.
        waitFor(() -> courses.getAdapter().getCount() == 1);

        screen.get().findViewById(R.id.pd2_addclass).performClick();
        Mode1v1ClassSetting add = next(screen.get(), Mode1v1ClassSetting.class);
        ((EditText) add.findViewById(R.id.oto_title)).setText("高中物理一对一");
        // Positions 3, 1 and 7 in the three lists give the high-school first-year physics path
        // checked below.
        pickCourse(add, R.id.oto_class_kc, 3, 1, 7);
        ((EditText) add.findViewById(R.id.oto_course_content)).setText("力学专题");
        ((EditText) add.findViewById(R.id.oto_class_adress)).setText("南山区科技园");
        ((EditText) add.findViewById(R.id.student_visit)).setText("200");
        add.findViewById(R.id.right_btn).performClick();
        waitFor(add::isFinishing);
        assertEquals("保存成功，记得去维护时间哦！", ShadowToast.getTextOfLatestToast());
        // Pause and resume reload the list with the new course.
        screen.pause().resume();
        waitFor(() -> courses.getAdapter().getCount() == 2);
        View added = row(courses, 1);
        assertEquals("高中物理一对一", text(added, R.id.otopost_title));
        assertEquals("高中->高一->物理", text(added, R.id.otopost_kc));
        assertEquals("200元/小时", text(added, R.id.otopost_student_price));
        // A blank teacher-visit price is shown as not supported.
        assertEquals("不支持", text(added, R.id.otopost_teacher_price));

        // A row tap opens a dialog with edit and delete.
        courses.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.model1v1_edit).performClick();
        Mode1v1ClassSetting edit = next(screen.get(), Mode1v1ClassSetting.class);
        assertEquals("200", text(edit, R.id.student_visit));
        ((EditText) edit.findViewById(R.id.teacher_visit)).setText("260");
        edit.findViewById(R.id.right_btn).performClick();
        waitFor(edit::isFinishing);
        screen.pause().resume();
        // The reloaded row shows the edited teacher-visit price.
        waitFor(() -> courses.getAdapter().getCount() == 2 && "260元/小时".equals(text(row(courses, 1), R.id.otopost_teacher_price)));

        // Deletes the seeded course in row 0, leaving the new one in first place.
        courses.performItemClick(null, 0, 0);
        synchronized (server) {
            ShadowDialog.getLatestDialog().findViewById(R.id.model1v1_delete).performClick();
        }
        assertInStep(courses);
        waitFor(() -> courses.getAdapter().getCount() == 1);
        assertEquals("高中物理一对一", text(row(courses, 0), R.id.otopost_title));

        // Saved, then deleted elsewhere before the list shows again: the reload finds none.
        courses.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.model1v1_edit).performClick();
        Mode1v1ClassSetting last = next(screen.get(), Mode1v1ClassSetting.class);
        last.findViewById(R.id.right_btn).performClick();
        waitFor(last::isFinishing);
        // Clears the server's one-to-one table after the save, so the reload gets an empty list.
        // assertInStep checks that the view was told it emptied.
        server.table("lessons121").clear();
        screen.pause().resume();
        assertInStep(courses);
    }

    @Test
    public void oneToOneNeedsAPriceAndAStillExistingCourse() {
        ActivityMain main = main();
        main.findViewById(R.id.imagebtn_add).performClick();
        popup().findViewById(R.id.textview_mode2).performClick();
        PostDemandMode2Activity screen = next(main, PostDemandMode2Activity.class);
        ListView courses = (ListView) screen.findViewById(R.id.pd2_list);
        waitFor(() -> courses.getAdapter().getCount() == 1);

        courses.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.model1v1_edit).performClick();
        Mode1v1ClassSetting edit = next(screen, Mode1v1ClassSetting.class);
        // With all three prices blank, the save is refused before anything is sent.
        for (int id : new int[]{R.id.teacher_visit, R.id.student_visit, R.id.xs_price}) {
            ((EditText) edit.findViewById(id)).setText("");
        }
        edit.findViewById(R.id.right_btn).performClick();
        assertEquals("至少选择一种价格", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.xs_price)).setText(".");
        edit.findViewById(R.id.right_btn).performClick();
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.oto_title)).setText("");
        edit.findViewById(R.id.right_btn).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        // The course is deleted while its edit screen is open: the save is refused, the screen stays.
        courses.performItemClick(null, 0, 0);
        // The course being edited is deleted from the list behind the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.model1v1_delete).performClick();
        waitFor(() -> courses.getAdapter().getCount() == 0);
        ((EditText) edit.findViewById(R.id.oto_title)).setText("初中数学一对一");
        ((EditText) edit.findViewById(R.id.xs_price)).setText("160");
        edit.findViewById(R.id.right_btn).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        // The save runs and its progress dialog closes, but the refused save neither finishes the
        // screen nor asks the list to refresh.
        waitFor(() -> !saving.isShowing());
        assertFalse(edit.isFinishing());
        assertFalse(PostDemandMode2Activity.refreshClass1v1);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static ActivityMain main() {
        // Logs in as the seeded account before building the main screen.
        login("13800000001");
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** The home tab's "my publications" shortcut (third of the six). */
    private static ActivityController<MyPublishListActivity> publishList(ActivityMain main) {
        ((GridView) main.findViewById(R.id.home_grid)).performItemClick(null, 2, 2);
        ActivityController<MyPublishListActivity> list = open(main, MyPublishListActivity.class);
        // A non-null adapter means the first load has reached the list.
        waitFor(() -> ((ListView) list.get().findViewById(R.id.listvew_classlesson)).getAdapter() != null);
        return list;
    }

    private static <T extends Activity> T fromPlus(ActivityMain main, int mode, Class<T> screen) {
        main.findViewById(R.id.imagebtn_add).performClick();
        // mode is the id of the popup entry to tap.
        popup().findViewById(mode).performClick();
        return next(main, screen);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Like next(), keeping the controller to pause and resume the screen. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // Takes the started intent off the queue, as next() would.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row for that position; clicks on it
        // act on that position's data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Lets the screens' server calls end without running the main thread, where their replies
     * belong: the list view still counts the rows its adapter reads. The step that starts a call
     * runs inside synchronized (server), which holds the reply until then.
     */
    private static void assertInStep(ListView list) {
        // Waits up to 15 s for each running KstThread, the screens' server calls, before checking
        // the list.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (worker instanceof KstThread) {
                try {
                    worker.join(15000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // ListView.getCount keeps the count from its last change notice. It differs from the
        // adapter's count if rows changed without the view being told.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    private static void confirm() {
        // Idles afterwards so work the click posted to the main thread runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Dismisses the dialog so the next check can show its own.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** Picks grade, course and subject in the three lists of the course popup. */
    private static void pickCourse(Activity screen, int field, int one, int two, int three) {
        screen.findViewById(field).performClick();
        // The latest popup is the one the course field just opened.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) pop.findViewById(R.id.listview1)).performItemClick(null, one, one);
        ((ListView) pop.findViewById(R.id.listview2)).performItemClick(null, two, two);
        ((ListView) pop.findViewById(R.id.listview3)).performItemClick(null, three, three);
    }

    /** A small class over two weeks from today, Monday mornings 8 to 10. */
    private static void fillSmallClass(PostDemandMode1Activity post) {
        fillFields(post);
        pickRange(post);
        // Monday morning cell WeekDay1_1, 8 to 10.
        pickHours(post, R.id.WeekDay1_1, 8, 10);
        assertEquals("8:00-10:00", text(post, R.id.WeekDay1_1));
    }

    /** The small class's fields other than its dates and times. */
    private static void fillFields(PostDemandMode1Activity post) {
        ((EditText) post.findViewById(R.id.small_class_title)).setText("初二数学周一早班");
        pickCourse(post, R.id.small_class_kc, 2, 2, 1);
        assertEquals("初中->初二->数学", text(post, R.id.small_class_kc));
        ((EditText) post.findViewById(R.id.post_demand_people_number)).setText("8");
        ((EditText) post.findViewById(R.id.post_total_price)).setText("1200");
        ((EditText) post.findViewById(R.id.small_class_adress)).setText("深圳市南山区科技园南路8号");
        ((EditText) post.findViewById(R.id.post_demand_class_content)).setText("每周一上午复习初二数学。");
    }

    /** Today to 13 days on, each date confirmed once. */
    private static void pickRange(PostDemandMode1Activity post) {
        // The begin date is picked first; the end must not come before it.
        pickDate(post, R.id.fragment_item_search_begin_date, 0);
        pickDate(post, R.id.fragment_item_search_end_date, 13);
        assertEquals(date(0), text(post, R.id.fragment_item_search_begin_date));
        assertEquals(date(13), text(post, R.id.fragment_item_search_end_date));
    }

    private static void pickDate(Activity screen, int field, int daysFromToday) {
        screen.findViewById(field).performClick();
        Calendar day = Calendar.getInstance();
        // Calendar carries over month and year ends, e.g. 13 days after the 25th lands in the next
        // month.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, as Calendar.MONTH is, so the value passes
        // through unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String date(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // %tF gives year-month-day, the form the date fields show.
        return String.format(Locale.ROOT, "%tF", day);
    }

    /** A slot of the weekly grid, through the two-hour picker the cell opens (a second tap within 800 ms is ignored). */
    private static void pickHours(Activity screen, int cell, int from, int to) {
        try {
            // Waits past the 800 ms window so this tap is not ignored as a repeat of the last one.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        screen.findViewById(cell).performClick();
        DoubleTimePickerDialog dialog = (DoubleTimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the hours are set; the minutes stay at their default, giving whole hours such as
        // 8:00-10:00.
        dialog.getTimePickerStart().setHour(from);
        dialog.getTimePickerEnd().setHour(to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publish(PostDemandMode1Activity post) {
        post.findViewById(R.id.post_demand_btn).performClick();
        // Publishing asks for a confirmation first, which confirm() accepts.
        confirm();
    }
}
