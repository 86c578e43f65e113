/*
 * Robolectric tests for the schedule tab and its new-schedule screens, run against the calendar
 * content provider. setUp inserts three events, restores a saved login, follows LoginActivity into
 * MainActivity and opens the schedule tab. The pick and find helpers drive the month view by its
 * visible cell texts, where a day cell reads as the day number, a newline, then a lunar label.
 * rows() reads the day's list through its adapter, skipping the header. The tests cover lunar
 * labels, which events belong to a chosen day, rebinding of recycled rows, a missing or denied
 * provider, and date and time validation. They also cover the reminder and repeat choosers, and
 * what a saved event writes to the provider.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider2;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import wendu.dsbridge.data.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ScheduleTest {

    /**
     * The events table of the system calendar provider; rows are inserted and queried here
     * directly, without any app code in between.
     */
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
    /**
     * Kept as a controller, not just the activity, so a test can pause, stop, restart and resume
     * the main screen around a save on another screen.
     */
    private ActivityController<MainActivity> mainScreen;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The second event runs from the previous evening into this morning, and the third starts
        // exactly at the next midnight; together they exercise both edges of the day-overlap rule.
        addEvent("教研会", at(2024, 2, 15, 9, 0), at(2024, 2, 15, 10, 0));
        addEvent("夜班", at(2024, 2, 14, 20, 0), at(2024, 2, 15, 8, 0));
        addEvent("次日例会", at(2024, 2, 16, 0, 0), at(2024, 2, 16, 1, 0));
        // From the start: a saved login opens the main screen, then the schedule tab.
        AppConfig appConfig = AppApplication.getInstance().getAppConfig();
        appConfig.setUserInfo(new Gson().fromJson("{\"userId\":\"u1001\",\"account\":\"zhangwei\",\"realName\":\"张伟\"}", UserInfo.class));
        appConfig.setLoginFlag(true);
        // LoginActivity is built first, and MainActivity is built from the intent it starts, so
        // the saved-login path is the one that opens the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main = mainScreen.get();
        find(main.findViewById(R.id.main_tabs), "日程").performClick();
    }

    /**
     * GregorianCalendar counts months from 0, so callers pass 1-based months and the subtraction
     * converts them: month 2 becomes index 1, the second month.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis();
    }

    /**
     * Only title, start and end are set here. Other columns a real insert might need are left to
     * whatever the registered provider accepts.
     */
    private void addEvent(String title, long start, long end) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("dtstart", start);
        values.put("dtend", end);
        AppApplication.getInstance().getContentResolver().insert(EVENTS, values);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the string and which is currently shown. Requiring isShown skips hidden views carrying the
     * same text, such as cells of a page that is not displayed.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads a label on the main screen; the cast assumes the id belongs to a TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Through the header's year picker to the month, then a tap on the day.
     */
    private void pick(int year, int month, String dayCell) {
        // Tapping the header switches the calendar to a year view, in which tv_month_day shows the
        // year being browsed.
        main.findViewById(R.id.tv_month_day).performClick();
        // Steps one year per tap, clicking the back arrow while the shown year is later and the
        // forward arrow while it is earlier, until the shown year equals the target.
        while (Integer.parseInt(text(R.id.tv_month_day)) != year) {
            find(main.findViewById(R.id.calendarView), Integer.parseInt(text(R.id.tv_month_day)) > year ? "‹" : "›").performClick();
        }
        find(main.findViewById(R.id.calendarView), month + "月").performClick();
        // dayCell must match the cell text exactly, including the newline and lunar label, e.g.
        // "15\n初六".
        find(main.findViewById(R.id.calendarView), dayCell).performClick();
    }

    /**
     * Starts at getHeaderViewsCount, so the header at position 0, which holds the chosen day's
     * label, is left out and index 0 is the first event or the no-data row.
     */
    private List<View> rows() {
        ListView list = main.findViewById(R.id.calendarlistview);
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * Uses the real current date for the opening checks, and fixed years for the lunar checks
     * after pick.
     */
    @Test
    public void monthCalendarShowsYearAndLunarDateAndGoesBackToToday() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1: in the third month, MONTH is 2 and the label
        // starts with "3月".
        String todayText = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(todayText, text(R.id.tv_month_day));
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(R.id.tv_year));
        assertEquals("今日", text(R.id.tv_lunar));

        main.findViewById(R.id.tv_month_day).performClick();
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(R.id.tv_month_day));
        // In the year view the separate year label is hidden, because the header itself now shows
        // the year.
        assertFalse(main.findViewById(R.id.tv_year).isShown());
        find(main.findViewById(R.id.calendarView), "›").performClick();
        assertEquals(String.valueOf(today.get(Calendar.YEAR) + 1), text(R.id.tv_month_day));

        // 2023 had a leap second month, from 22 March; 2024's new year fell on 10 February.
        pick(2023, 3, "22\n闰二月");
        assertEquals("闰二月", text(R.id.tv_lunar));
        pick(2024, 2, "15\n初六");
        assertEquals("2月15日", text(R.id.tv_month_day));
        assertEquals("2024", text(R.id.tv_year));
        assertEquals("初六", text(R.id.tv_lunar));
        // A cell on which a lunar month begins shows the month's name in place of a day name, as
        // with the leap-month cell chosen above.
        assertTrue(find(main.findViewById(R.id.calendarView), "10\n正月").isShown());

        // fl_current jumps back to today from any browsed year or month.
        main.findViewById(R.id.fl_current).performClick();
        assertEquals(todayText, text(R.id.tv_month_day));
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(R.id.tv_year));
    }

    /**
     * The day label and two overlapping events are checked first; then an empty day, and both ways
     * of starting a new schedule from it.
     */
    @Test
    public void daysEventsAreThoseOverlappingTheChosenDay() {
        pick(2024, 2, "15\n初六");
        // Position 0 of the adapter is the list header, which carries the day label.
        assertEquals("2月15日", ((TextView) ((ListView) main.findViewById(R.id.calendarlistview))
                .getAdapter().getView(0, null, null).findViewById(R.id.item_calendar_day)).getText().toString());
        List<View> rows = rows();
        // Two rows: the meeting inside the day and the overnight shift that ends on it. The event
        // that starts at the following midnight is excluded, so the day's end is exclusive.
        assertEquals(2, rows.size());
        View meeting = rows.get(0);
        assertEquals("教研会", ((TextView) meeting.findViewById(R.id.item_calendar_title)).getText().toString());
        assertEquals("02-15 09:00", ((TextView) meeting.findViewById(R.id.item_calendar_starttime)).getText().toString());
        assertEquals("02-15 10:00", ((TextView) meeting.findViewById(R.id.item_calendar_endtime)).getText().toString());
        assertEquals("来自手机", ((TextView) meeting.findViewById(R.id.item_calendar_identifying)).getText().toString());
        assertEquals("夜班", ((TextView) rows.get(1).findViewById(R.id.item_calendar_title)).getText().toString());
        // Event rows keep the no-data block hidden; the no-data row below hides dataLayout
        // instead.
        assertFalse(rows.get(1).findViewById(R.id.ivNoDatalayout).getVisibility() == View.VISIBLE);

        // 17 February 2024 is a Saturday with no events: the no-data row offers a new schedule.
        find(main.findViewById(R.id.calendarView), "17\n初八").performClick();
        View empty = rows().get(0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ivNoDatalayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.dataLayout).getVisibility());
        assertEquals("提升团队效率", ((TextView) empty.findViewById(R.id.weekdayttitle)).getText().toString());
        empty.findViewById(R.id.ivNoDataButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddScheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2024, intent.getIntExtra("year", 0));
        // The extra key is spelled "mouth" as the activity reads it, and the month here is
        // 1-based, unlike the 0-based month of DatePickerDialog.
        assertEquals(2, intent.getIntExtra("mouth", 0));
        assertEquals(17, intent.getIntExtra("day", 0));
        main.findViewById(R.id.fab).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddScheduleActivity.class.getName(), intent.getComponent().getClassName());
        // The floating button passes the day as one formatted "ymd" string, not as the separate
        // year, month and day extras.
        assertEquals("2024年2月17日", intent.getStringExtra("ymd"));
    }

    /**
     * The extra event has no dtend, so its row must leave the end-time field blank.
     */
    @Test
    public void aRecycledRowShowsNoTimeTheEventLacksAndNoCalendarMeansNoEvents() {
        ContentValues values = new ContentValues();
        values.put("title", "值班");
        values.put("dtstart", at(2024, 2, 15, 12, 0));
        AppApplication.getInstance().getContentResolver().insert(EVENTS, values);
        pick(2024, 2, "15\n初六");
        ListView list = main.findViewById(R.id.calendarlistview);
        // Position 1 is the first event, whose end time is filled in, so the row comes back
        // holding text that must be overwritten.
        View row = list.getAdapter().getView(1, null, list);
        // Passing that row as convertView for position 3 must return the same view rebound; the
        // assertions that follow prove that no end time from the earlier event is left on it.
        assertSame(row, list.getAdapter().getView(3, row, list));
        assertEquals("值班", ((TextView) row.findViewById(R.id.item_calendar_title)).getText().toString());
        assertEquals("02-15 12:00", ((TextView) row.findViewById(R.id.item_calendar_starttime)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.item_calendar_endtime)).getText().toString());

        // No calendar provider answers: the day is shown without events.
        ShadowContentResolver.registerProviderInternal("com.android.calendar", null);
        find(main.findViewById(R.id.calendarView), "16\n初七").performClick();
        assertEquals(View.VISIBLE, rows().get(0).findViewById(R.id.ivNoDatalayout).getVisibility());
    }

    /**
     * The device's calendar as the app meets it without the calendar permission.
     */
    public static class DeniedCalendar extends CalendarProvider2 {
        /**
         * Every query fails, so any day chosen shows only the no-data row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new SecurityException("Permission Denial: reading calendar");
        }

        /**
         * Insert fails as well, which is what the save in the permission test runs into.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new SecurityException("Permission Denial: writing calendar");
        }
    }

    @Test
    public void withoutTheCalendarPermissionADayHasNoEventsAndASaveFails() {
        // Creating the provider under the calendar authority replaces the default one for the rest
        // of this test.
        Robolectric.buildContentProvider(DeniedCalendar.class).create("com.android.calendar");
        AddScheduleActivity add = openNewSchedule();
        ((EditText) add.findViewById(R.id.add_schedule_title)).setText("期中考试");
        add.findViewById(R.id.navigation_right_item).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // A failed save leaves the screen open, so the entered title is not lost.
        assertFalse(add.isFinishing());
    }

    /**
     * The empty day 17 is used so that the no-data button opens AddScheduleActivity for that date.
     * The screen is built from the started intent because Robolectric does not launch it.
     */
    private AddScheduleActivity openNewSchedule() {
        pick(2024, 2, "17\n初八");
        rows().get(0).findViewById(R.id.ivNoDataButton).performClick();
        return Robolectric.buildActivity(AddScheduleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Static overload for reading labels on screens other than the main one.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Both picker dialogs extend AlertDialog, so the positive button fires their set listener.
     * Idling the main looper then runs anything the listener posted before the test reads the
     * labels.
     */
    private static void ok(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts from the date passed in by the no-data row, then changes times and dates and toggles
     * all-day. It checks the title rules before a successful save.
     */
    @Test
    public void newScheduleNeedsATitleAndTakesDatesTimesAndAllDay() {
        AddScheduleActivity add = openNewSchedule();
        assertEquals("新建日程", text(add, R.id.navigation_title));
        assertEquals("2024年2月17日", text(add, R.id.select_start_time_day));
        assertEquals("2024年2月17日", text(add, R.id.select_end_time_day));

        // A start time picked before any start date keeps the screen's own date.
        add.findViewById(R.id.select_start_time_hs).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 23:45 plus the default 30 minutes crosses midnight, so the end moves to 0:15 on the next
        // day and the end date label rolls forward with it.
        time.updateTime(23, 45);
        ok(time);
        assertEquals("23:45", text(add, R.id.select_start_time_hs));
        assertEquals("2024年2月18日", text(add, R.id.select_end_time_day));
        assertEquals("0:15", text(add, R.id.select_end_time_hs));

        add.findViewById(R.id.select_start_time_day).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date dialog opens on the date currently in the label.
        assertEquals(17, date.getDatePicker().getDayOfMonth());
        // updateDate takes a 0-based month, so 2 is the third month, which is what the "3月" labels
        // below show.
        date.updateDate(2024, 2, 20);
        ok(date);
        assertEquals("2024年3月20日", text(add, R.id.select_start_time_day));
        // Moving the start date also moves the end date when the end would otherwise fall before
        // it.
        assertEquals("2024年3月20日", text(add, R.id.select_end_time_day));
        // An end before the start is refused.
        add.findViewById(R.id.select_end_time_day).performClick();
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 2, 19);
        ok(date);
        assertEquals("选择时间错误", ShadowToast.getTextOfLatestToast());
        // A refused end date leaves the label as it was, apart from the error toast.
        assertEquals("2024年3月20日", text(add, R.id.select_end_time_day));

        add.findViewById(R.id.allDayWsitch).performClick();
        assertEquals("全天", text(add, R.id.select_start_time_hs));
        assertEquals("全天", text(add, R.id.select_end_time_hs));
        // An all-day entry has no times to pick.
        add.findViewById(R.id.select_start_time_hs).performClick();
        add.findViewById(R.id.select_end_time_hs).performClick();
        // The latest dialog is still the earlier date picker, which shows that neither time label
        // opened a time picker while all-day is on.
        assertSame(date, ShadowDialog.getLatestDialog());

        ((EditText) add.findViewById(R.id.add_schedule_title)).setText("  ");
        add.findViewById(R.id.navigation_right_item).performClick();
        // A title made only of spaces counts as empty, so the title is trimmed before it is
        // checked.
        assertEquals("请输入日程内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.add_schedule_title)).setText("期中考试");
        ((EditText) add.findViewById(R.id.add_schedule_remark)).setText("三楼");
        add.findViewById(R.id.navigation_right_item).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    /**
     * Both choosers are separate activities; their results are fed back by hand with
     * receiveResult, because Robolectric does not deliver them on its own.
     */
    @Test
    public void reminderAndRepeatReturnTheChosenRow() {
        AddScheduleActivity add = openNewSchedule();
        add.findViewById(R.id.choice_remind_layout).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        // selectRemind carries the current choice; 0 is the default that shows the no-reminder
        // tick.
        assertEquals(0, intent.getIntExtra("selectRemind", -1));
        ChoiceRemindTimeActivity remind = Robolectric.buildActivity(ChoiceRemindTimeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, remind.findViewById(R.id.choice_no_remind_img).getVisibility());
        remind.findViewById(R.id.choice_remind_advance_15_layout).performClick();
        assertEquals(View.GONE, remind.findViewById(R.id.choice_no_remind_img).getVisibility());
        // Choosing a row moves the tick, turns the chosen text blue and turns the other rows' text
        // black.
        assertEquals(Color.BLACK, ((TextView) remind.findViewById(R.id.choice_no_remind_text)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((TextView) remind.findViewById(R.id.choice_remind_advance_15_text)).getCurrentTextColor());
        remind.findViewById(R.id.navigation_left_item_back).performClick();
        // Back does not cancel: it sets result code 88, and that code, with the result intent, is
        // what the schedule screen reads.
        assertEquals(88, shadowOf(remind).getResultCode());
        shadowOf(add).receiveResult(intent, 88, shadowOf(remind).getResultIntent());
        assertEquals("提前15分钟", text(add, R.id.choice_remind));

        add.findViewById(R.id.select_start_time_hs).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 38);
        ok(time);
        // The end is kept 30 minutes after the start: 9:38 gives 10:08.
        assertEquals("10:08", text(add, R.id.select_end_time_hs));

        add.findViewById(R.id.choice_repetition_layout).performClick();
        intent = shadowOf(add).getNextStartedActivity();
        ChoiceRepetitionActivity repeat = Robolectric.buildActivity(ChoiceRepetitionActivity.class, intent).setup().get();
        repeat.findViewById(R.id.choice_repetition_weekly_layout).performClick();
        repeat.findViewById(R.id.navigation_left_item_back).performClick();
        assertEquals(99, shadowOf(repeat).getResultCode());
        shadowOf(add).receiveResult(intent, 99, shadowOf(repeat).getResultIntent());
        assertEquals("每周", text(add, R.id.choice_repetition));
        assertTrue(repeat.isFinishing());

        // Saved, the schedule is listed on its day when the tab is back.
        ((EditText) add.findViewById(R.id.add_schedule_title)).setText("英语四级监考");
        ((EditText) add.findViewById(R.id.add_schedule_remark)).setText("三楼");
        // The main screen is stopped while the schedule is saved and then restarted, so the list
        // shown afterwards must come from a fresh read of the provider.
        mainScreen.pause().stop();
        add.findViewById(R.id.navigation_right_item).performClick();
        assertTrue(add.isFinishing());
        mainScreen.restart().resume();
        List<View> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("英语四级监考", ((TextView) rows.get(0).findViewById(R.id.item_calendar_title)).getText().toString());
        assertEquals("02-17 09:38", ((TextView) rows.get(0).findViewById(R.id.item_calendar_starttime)).getText().toString());
        assertEquals("02-17 10:08", ((TextView) rows.get(0).findViewById(R.id.item_calendar_endtime)).getText().toString());
        // The event is read back straight from the provider to check the stored remark, the
        // recurrence rule and the linked reminder row.
        Cursor event = main.getContentResolver().query(EVENTS, null, "title = ?", new String[]{"英语四级监考"}, null);
        assertTrue(event.moveToFirst());
        assertEquals("三楼", event.getString(event.getColumnIndex("description")));
        // FREQ=WEEKLY is the iCalendar recurrence rule that the provider stores for a weekly
        // repeat.
        assertEquals("FREQ=WEEKLY", event.getString(event.getColumnIndex("rrule")));
        Cursor reminder = main.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"), null,
                "event_id = ?", new String[]{event.getString(event.getColumnIndex("_id"))}, null);
        assertTrue(reminder.moveToFirst());
        assertEquals(15, reminder.getInt(reminder.getColumnIndex("minutes")));
    }

    /**
     * Month arguments to pickDate are 0-based, so 5 is June and 6 is July. The checks show that
     * dates are compared as whole dates, not by day number.
     */
    @Test
    public void dateAndTimeChecksCompareWholeDatesAcrossAMonthEnd() {
        AddScheduleActivity add = openNewSchedule();
        pickDate(add, R.id.select_start_time_day, 2025, 5, 28);
        // The end on the 2nd of July is accepted after a start on the 28th of June, although 2 is
        // less than 28.
        pickDate(add, R.id.select_end_time_day, 2025, 6, 2);
        assertEquals("2025年7月2日", text(add, R.id.select_end_time_day));
        pickDate(add, R.id.select_start_time_day, 2025, 5, 30);
        assertEquals("2025年6月30日", text(add, R.id.select_start_time_day));
        // An end time earlier in the day than the start's is kept on a later date.
        ((TextView) add.findViewById(R.id.select_start_time_hs)).setText("9:00");
        add.findViewById(R.id.select_end_time_hs).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 0);
        ok(time);
        // An 8:00 end is accepted against a 9:00 start, because the end date is two days later.
        assertEquals("8:00", text(add, R.id.select_end_time_hs));

        ShadowToast.reset();
        // A start on the 3rd of July is refused, because it falls after the end on the 2nd;
        // comparing day numbers alone, 3 against 30, would have missed this.
        pickDate(add, R.id.select_start_time_day, 2025, 6, 3);
        assertEquals("选择时间错误", ShadowToast.getTextOfLatestToast());
        assertEquals("2025年6月30日", text(add, R.id.select_start_time_day));
        ShadowToast.reset();
        // Month 4 with day 31 is the 31st of May, which is before the start, so it is refused and
        // the end label is unchanged.
        pickDate(add, R.id.select_end_time_day, 2025, 4, 31);
        assertEquals("选择时间错误", ShadowToast.getTextOfLatestToast());
        assertEquals("2025年7月2日", text(add, R.id.select_end_time_day));
        // The refused start date is not the start time's date.
        add.findViewById(R.id.select_start_time_hs).performClick();
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 0);
        ok(time);
        // Picking a start time resets the end date to the start label's date. That is the accepted
        // 30th of June, not the refused 3rd of July.
        assertEquals("2025年6月30日", text(add, R.id.select_end_time_day));
    }

    /**
     * Under an English locale the labels keep the same year-month-day text, and the screen must
     * still parse them to work out the date that rolls over at midnight and the chosen month.
     */
    @Test
    @Config(qualifiers = "en-rUS")
    public void aNewScheduleReadsItsOwnDateLabelsInAnotherLanguage() {
        AddScheduleActivity add = openNewSchedule();
        assertEquals("2024年2月17日", text(add, R.id.select_start_time_day));
        add.findViewById(R.id.select_start_time_hs).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(23, 45);
        ok(time);
        assertEquals("2024年2月18日", text(add, R.id.select_end_time_day));
        pickDate(add, R.id.select_end_time_day, 2024, 1, 20);
        // Month index 1 given to the picker is shown as "2月".
        assertEquals("2024年2月20日", text(add, R.id.select_end_time_day));
    }

    /**
     * The month is passed straight to updateDate, so it is 0-based. ok() confirms the choice and
     * idles the looper.
     */
    private static void pickDate(AddScheduleActivity add, int label, int year, int month, int day) {
        add.findViewById(label).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        ok(date);
    }
}
