/*
 * Shows a month calendar with a header for the chosen date, and below it a list of device calendar
 * events that overlap that day. initView sizes the toolbar, fills the header with today's date and
 * wires the header and jump-to-today clicks, while initData sets an empty scheme list. Each date
 * selection, whether from the calendar or replayed by onActivityStart, updates selectday,
 * selectymd and mYear, queries the events, filters them in memory and installs a fresh adapter.
 * The floating button opens AddScheduleActivity with the last selected date text, and the list
 * header lives from initView until onDestroyView.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenvafen.app.AddScheduleActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.SystemCalendarAdapter;
import com.zenvafen.app.data.SystemCalendar;
import com.zenvafen.app.utils.ViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleFragment extends BaseFragment implements
        CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener,
        View.OnClickListener {
    private static String TAG = "ScheduleFragment";
    /**
     * Reassigned on every date selection according to the SDK level, so its starting value is
     * never used for a query.
     */
    private static String calanderEventURL = "";
    @Bind(R.id.calendarlinearlayout)
    LinearLayout linearLayout;
    @Bind(R.id.tv_month_day)
    TextView mTextMonthDay;
    @Bind(R.id.tv_year)
    TextView mTextYear;
    @Bind(R.id.tv_lunar)
    TextView mTextLunar;
    @Bind(R.id.tv_current_day)
    TextView mTextCurrentDay;
    @Bind(R.id.calendarView)
    CalendarView mCalendarView;
    @Bind(R.id.rl_tool)
    RelativeLayout mRelativeTool;
    @Bind(R.id.calendarlistview)
    ListView listView;
    @Bind(R.id.fab)
    FloatingActionButton floatingActionButton;
    /**
     * Events kept for the selected day; a new list is made on each selection and handed to that
     * selection's adapter.
     */
    ArrayList<SystemCalendar> arrayList;
    private SystemCalendarAdapter systemCalendarAdapter;
    /**
     * Inflated and added as the list header in initView, removed again in onDestroyView; it holds
     * nowselectday.
     */
    View headerview;
    CalendarLayout mCalendarLayout;
    /**
     * Year passed to the year selector when the header text is clicked; it starts at the current
     * year and follows each selection.
     */
    private int mYear;
    /**
     * Year, month and day joined with 年, 月 and 日; it is set to today in initView so the floating
     * button has a value before any selection.
     */
    String selectymd;
    TextView nowselectday;
    String selectday;
    @Override
    public void onDestroyView() {
        // Detaches this view's header before teardown; initView inflates and adds a new header
        // each time it runs.
        listView.removeHeaderView(headerview);
        super.onDestroyView();
    }


    @Override
    protected void initView(){
        // The header has no parent at inflation; its day TextView is rewritten with the month and
        // day after each selection.
        headerview= View.inflate(getActivity(),R.layout.calendarlistviewheader,null);
        nowselectday=headerview.findViewById(R.id.item_calendar_day);
        ViewGroup.LayoutParams layoutParams = mRelativeTool.getLayoutParams();
        // Toolbar height is the status bar height plus 49dp, so its content sits below the status
        // bar.
        layoutParams.height = ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.dp2px(49, getContext());
        mRelativeTool.setLayoutParams(layoutParams);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.checkColor));
        mStatusBarView.setVisibility(View.GONE);
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the calendar layout is collapsed, only the year selector opens; when
                // expanded, the lunar and year labels are also hidden and the year replaces the
                // month-day text, which onYearChange then keeps current.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        mView.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });
        // Assigned after the click listener above is set; that listener reads it only when
        // clicked, by which point this has run.
        mCalendarLayout = mView.findViewById(R.id.calendarLayout);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        // Today's header shows 今日 where the lunar text appears after a selection, and the list
        // header stays empty until a day is selected.
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        selectymd=mCalendarView.getCurYear()+"年"+mCalendarView.getCurMonth()+"月"+mCalendarView.getCurDay()+"日";
        listView.addHeaderView(headerview);
    }

    @Override
    protected void initData() {
        mCalendarView.getCurYear();
        mCalendarView.getCurMonth();

        // An empty scheme list is handed to the calendar, so no day gets a scheme mark.
        ArrayList<Calendar> calendars = new ArrayList<>();

        mCalendarView.setSchemeDate(calendars);
    }

    /**
     * Builds a day Calendar with one scheme color and text, then adds an empty Scheme and two
     * schemes that share one fixed color.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        Calendar.Scheme ys=new Calendar.Scheme();
        calendar.addScheme(ys);
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    @Override
    protected void initListener(){
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ymd extra comes from the last selection, while the year, mouth and day
                // extras come from the calendar's current date.
                Intent intent=new Intent(getActivity(),AddScheduleActivity.class);
                intent.putExtra("ymd",selectymd);
                intent.putExtra("year",mCalendarView.getCurYear());
                intent.putExtra("mouth",mCalendarView.getCurMonth());
                intent.putExtra("day",mCalendarView.getCurDay());
                startActivity(intent);
            }
        });
    }
    /**
     * 年份改变事件
     *
     * @param year 年份
     */
    @Override
    public void onYearChange(int year) {
        // While the year selector is showing, the header's month-day field carries the year
        // instead.
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        selectday=calendar.getMonth() + "月" + calendar.getDay() + "日";
        selectymd=calendar.getYear()+"年"+selectday;
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(selectday);
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        // A new list and adapter are built per selection; the adapter also receives the selected
        // year, month and day.
        arrayList=new ArrayList<>();
        systemCalendarAdapter = new SystemCalendarAdapter(getActivity(), arrayList,calendar.getYear(),calendar.getMonth(),calendar.getDay());
        // SDK level 8 and above use the com.android.calendar authority; lower levels use the older
        // calendar authority.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            calanderEventURL = "content://com.android.calendar/events";
        } else {
            calanderEventURL = "content://calendar/events";
        }
        // Queries every event with all columns; filtering is done below in memory. The cursor is
        // closed only after the loop completes. Without the calendar permission, or with no
        // cursor from the provider, the day shows no events.
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(Uri.parse(calanderEventURL), null, null, null, null);
        } catch (SecurityException ex) {
            // no calendar permission: cursor stays null
        }
        // Start of the selected day in milliseconds in the default time zone. It is recomputed per
        // row and stays 0 if parsing fails; the pattern also accepts unpadded month and day
        // digits.
        long filtertime=0;
        while (cursor != null && cursor.moveToNext()) {
            // In the provider's events table, dtstart and dtend are millisecond timestamps, read
            // here as strings and parsed only for the filter.
            String dtstart =cursor.getString(cursor.getColumnIndex("dtstart"));
            String dtend =cursor.getString(cursor.getColumnIndex("dtend"));
            String title=cursor.getString(cursor.getColumnIndex("title"));
            String id=cursor.getString(cursor.getColumnIndex("_id"));
            SystemCalendar systemCalendar=new SystemCalendar();
            systemCalendar.setId(id);
            systemCalendar.setStatct(0);
            systemCalendar.setEndTime(dtend);
            systemCalendar.setStartTime(dtstart);
            systemCalendar.setTitle(title);
            try{
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String datetime = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
                Date date = sdf.parse(datetime);
                filtertime=date.getTime();
                Log.i(TAG, "onDateSelected:     "+datetime+"   "+filtertime);
            }catch (Exception ex){

            }

            // keep events that overlap the selected day
            if("null".equals(dtend)|| dtend==null||Long.parseLong(dtend)>filtertime){
                // The day window ends at filtertime + 86,400,000 (24 × 60 × 60 × 1000). An event
                // ending exactly at filtertime or starting exactly at the window's end is dropped,
                // and a missing or "null" bound counts as open. The null checks come first so
                // Long.parseLong never sees null.
                if("null".equals(dtstart)|| dtstart==null||Long.parseLong(dtstart)<filtertime+60*60*24*1000){
                    arrayList.add(systemCalendar);
                }
            }
            Log.i(TAG, "initListener: "+systemCalendar.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        listView.setFocusable(false);
        // With no matching events, the adapter is told to show its no-data state instead of an
        // empty list.
        if(arrayList.size()==0){
            systemCalendarAdapter.isNoData(true);
        }
        nowselectday.setText(selectday);
        listView.setAdapter(systemCalendarAdapter);
        systemCalendarAdapter.notifyDataSetChanged();
    }

    /**
     * Stays false until the first onActivityStart, so only later starts replay the selection.
     */
    private boolean started;

    /**
     * Back on the main screen (from a new schedule, say): the chosen day's events are read again.
     * The first start keeps the header's "今日".
     */
    @Override
    public void onActivityStart() {
        // mCalendarView is null before binding and after unbind; the replay passes isClick as
        // false.
        if (started && mCalendarView != null) {
            onDateSelected(mCalendarView.getSelectedCalendar(), false);
        }
        started = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.schedule_layout;
    }

    @Override
    public void onClick(View v) {

    }
}
