/*
 * Robolectric tests of the screen where a teacher sets usable hours per day and band for this week
 * and next. open() goes through the Me tab and returns only once the every-week box is enabled,
 * which marks the teacher's time as loaded; setSlot then taps a cell and answers the two-picker
 * time dialog. Cell ids follow WeekDay{day}_{band}, with bands 1 to 3 for morning, afternoon and
 * evening. Saved weeks land in the server's usableTimes table, one row per teacher and Monday
 * date, which week() finds. Every test logs in before opening the screen.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.DoubleTimePickerDialog;
import com.melmevia.util.SharedPreferencesUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J23: the teacher's usable time per day and band, this week and next, saved and shown again. */
public class TeachTimeTest extends AppTestBase {

    /** 可授课时间 from the Me tab, once the teacher's time has loaded. */
    private static SetTeachtimeActivity open() {
        // Login must already have happened, since the main screen is built without an intent.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.layout_bottom_groups4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains earlier started activities, so next() returns the time screen from this click.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.fm_time_manage).performClick();
        SetTeachtimeActivity screen = next(main, SetTeachtimeActivity.class);
        // The every-week box stays disabled until the load reply is handled, so its enabled state
        // signals the data is in.
        waitFor(() -> screen.findViewById(R.id.everyweek_settime).isEnabled());
        return screen;
    }

    /** Taps a cell and answers the time dialog with the hours (start -1: 取消, which clears the cell). */
    private static void setSlot(SetTeachtimeActivity screen, int cell, int start, int end) throws InterruptedException {
        Thread.sleep(850); // the screen ignores a second tap within 800 ms
        screen.findViewById(cell).performClick();
        // The latest alert dialog is the time picker the tap just opened.
        DoubleTimePickerDialog dialog = (DoubleTimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (start == -1) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            // Only hours are set, so cells read as whole hours, e.g. 8 and 10 give "8:00-10:00".
            dialog.getTimePickerStart().setHour(start);
            dialog.getTimePickerEnd().setHour(end);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cell(SetTeachtimeActivity screen, int id) {
        return OrderTest.text(screen, id);
    }

    private static JsonObject week(long teacherId, LocalDate monday) {
        // Linear scan matching both teacher id and Monday date; null when that week was never
        // saved.
        for (JsonObject r : server.table("usableTimes")) {
            if (r.get("TeacherId").getAsLong() == teacherId && r.get("MondayDate").getAsString().equals(monday.toString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void setNextWeeksTimeSaveAndReopen() throws Exception {
        login("13800000001");
        SetTeachtimeActivity screen = open();
        CheckBox everyWeek = (CheckBox) screen.findViewById(R.id.everyweek_settime);
        // The initial view shows this week, with the seeded Saturday afternoon slot and auto-copy
        // on.
        assertEquals("14:00-16:00", cell(screen, R.id.WeekDay6_2));
        assertTrue(everyWeek.isChecked());

        // Switches to next week, which already holds a Monday evening slot.
        screen.findViewById(R.id.setweektime_rb).performClick();
        assertEquals("19:00-21:00", cell(screen, R.id.WeekDay1_3));
        setSlot(screen, R.id.WeekDay2_1, 8, 10);
        assertEquals("8:00-10:00", cell(screen, R.id.WeekDay2_1));
        // Start -1 cancels the dialog, which clears the cell.
        setSlot(screen, R.id.WeekDay1_3, -1, -1);
        assertEquals("", cell(screen, R.id.WeekDay1_3));
        // Unchecks auto-copy before saving, so next week stops copying forward.
        everyWeek.performClick();
        screen.findViewById(R.id.right_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());

        // with(MONDAY) moves to this ISO week's Monday (a Sunday goes back six days); plus 7 gives
        // next week's row.
        JsonObject next = week(1, LocalDate.now().with(DayOfWeek.MONDAY).plusDays(7));
        // 0 reflects the unchecked every-week box.
        assertEquals(0, next.get("IsAutoCopyToNextWeek").getAsInt());
        // Days index 1 is the second day; only the 8 to 10 slot remains, as the cleared evening
        // slot belonged to the first day.
        assertEquals("[{\"StartTime\":8,\"EndTime\":10}]",
                next.getAsJsonArray("Days").get(1).getAsJsonObject().get("TimeSecList").toString());

        SetTeachtimeActivity again = open();
        // Reopening reads the saved week back: auto-copy off, the new and cleared cells, and the
        // untouched Saturday slot.
        assertFalse(((CheckBox) again.findViewById(R.id.everyweek_settime)).isChecked());
        again.findViewById(R.id.setweektime_rb).performClick();
        assertEquals("8:00-10:00", cell(again, R.id.WeekDay2_1));
        assertEquals("", cell(again, R.id.WeekDay1_3));
        assertEquals("14:00-16:00", cell(again, R.id.WeekDay6_2));
    }

    @Test
    public void eachBandTakesOnlyItsHours() throws Exception {
        login("13800000002");
        SetTeachtimeActivity screen = open();
        screen.findViewById(R.id.setweektime_rb).performClick();
        // Each band has its own hour range: 9 to 13 overruns the morning band's end at 12, 15 to
        // 15 is not a positive span, and 17 to 20 starts before the evening band's 18.
        setSlot(screen, R.id.WeekDay3_1, 9, 13);
        assertEquals("上午时间为6到12点", ShadowToast.getTextOfLatestToast());
        setSlot(screen, R.id.WeekDay3_2, 15, 15);
        assertEquals("结束时间要大于开始时间", ShadowToast.getTextOfLatestToast());
        setSlot(screen, R.id.WeekDay3_3, 17, 20);
        assertEquals("晚上时间为18到24点", ShadowToast.getTextOfLatestToast());
        // Concatenated to show that none of the three refused slots was written to its cell.
        assertEquals("", cell(screen, R.id.WeekDay3_1) + cell(screen, R.id.WeekDay3_2) + cell(screen, R.id.WeekDay3_3));
    }

    /** Saving needs the loaded time: the save stays off while the query runs and after a refused one. */
    @Test
    public void saveWaitsForTheLoadedTime() {
        login("13800000002");
        // A token the server refuses, so the load fails.
        SharedPreferencesUtils.getInstance().setStringValByKey("token", "ended");
        SetTeachtimeActivity screen;
        // The screen is built and checked while holding the server object's monitor, so the check
        // sees the button during the in-flight query.
        synchronized (server) {
            screen = Robolectric.buildActivity(SetTeachtimeActivity.class).setup().get();
            assertFalse(screen.findViewById(R.id.right_btn).isEnabled());
        }
        waitFor(() -> "获取时间失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused load the save stays off, so nothing can be saved without the loaded
        // time.
        assertFalse(screen.findViewById(R.id.right_btn).isEnabled());
    }

    @Test
    public void anEmptyScheduleIsNotSent() {
        login("13800000002");
        SetTeachtimeActivity screen = open();
        // Saving with no slot set shows a toast, closes the screen and sends nothing, so teacher 2
        // still has no row.
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals("请设置时间！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(server.table("usableTimes").stream().noneMatch(r -> r.get("TeacherId").getAsLong() == 2));
    }
}
