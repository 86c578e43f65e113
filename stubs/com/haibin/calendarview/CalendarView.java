// Stand-in for the haibin CalendarView library's CalendarView (not served): a month grid that
// starts on today, with the solar and lunar day in each cell, day selection, a year picker that
// leads to any month, and scheme marks. The lunar date comes from the platform's ChineseCalendar.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Months are not swiped through in this stub, unlike the library's pager of months. Another month
 * is reached only through the year picker, and tapping one of its month cells selects that month's
 * first day with isClick false.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String WEEK = "日一二三四五六";
    private static final String DIGITS = "一二三四五六七八九十";
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private Calendar selected;
    private int pickerYear;
    private List<Calendar> schemeDates = new ArrayList<>();
    private OnDateSelectedListener onDateSelectedListener;
    private OnYearChangeListener onYearChangeListener;
    private final LinearLayout monthView;
    private final LinearLayout yearView;
    private final TextView yearText;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        selected = day(curYear, curMonth, curDay);

        monthView = new LinearLayout(context);
        monthView.setOrientation(VERTICAL);
        addView(monthView);

        yearView = new LinearLayout(context);
        yearView.setOrientation(VERTICAL);
        yearView.setVisibility(GONE);
        LinearLayout header = row();
        yearText = cell("");
        header.addView(yearArrow("‹", -1));
        header.addView(yearText);
        header.addView(yearArrow("›", 1));
        yearView.addView(header);
        for (int r = 0; r < 3; r++) {
            LinearLayout months = row();
            for (int c = 1; c <= 4; c++) {
                final int month = r * 4 + c;
                TextView cell = cell(month + "月");
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(day(pickerYear, month, 1), false);
                    }
                });
                months.addView(cell);
            }
            yearView.addView(months);
        }
        addView(yearView);
        showMonth();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /**
     * The listener hears at once of the day already selected, so its page fills without a tap.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
        if (listener != null) {
            listener.onDateSelected(selected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    /**
     * Marks the days in the list: their cells show the scheme text in its colour.
     */
    public void setSchemeDate(List<Calendar> dates) {
        schemeDates = dates == null ? new ArrayList<Calendar>() : dates;
        showMonth();
    }

    /**
     * Swaps the month grid for the year picker, open at the given year.
     */
    public void showYearSelectLayout(int year) {
        pickerYear = year;
        yearText.setText(year + "年");
        monthView.setVisibility(GONE);
        yearView.setVisibility(VISIBLE);
    }

    /**
     * Back to today's month, with today selected.
     */
    public void scrollToCurrent() {
        select(day(curYear, curMonth, curDay), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        yearView.setVisibility(GONE);
        monthView.setVisibility(VISIBLE);
        showMonth();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(calendar, isClick);
        }
    }

    /**
     * The selected day's month: a weekday row, then six weeks from Sunday; days of other months
     * stay blank.
     */
    private void showMonth() {
        monthView.removeAllViews();
        LinearLayout week = row();
        for (int i = 0; i < 7; i++) {
            TextView cell = cell(String.valueOf(WEEK.charAt(i)));
            cell.setTextColor(Color.GRAY);
            week.addView(cell);
        }
        monthView.addView(week);
        java.util.Calendar first = new GregorianCalendar(selected.getYear(), selected.getMonth() - 1, 1);
        // Weeks always start on Sunday in this stub, whereas the library lets the first day of the
        // week be set.
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = row();
            for (int c = 0; c < 7; c++) {
                int d = r * 7 + c - offset + 1;
                // Days of the neighbouring months stay blank in this stub, whereas the library's
                // default month view fills them in.
                row.addView(d < 1 || d > days ? cell("") : dayCell(day(selected.getYear(), selected.getMonth(), d)));
            }
            monthView.addView(row);
        }
    }

    private TextView dayCell(final Calendar calendar) {
        Calendar scheme = null;
        for (Calendar c : schemeDates) {
            if (c.isSameDay(calendar)) {
                scheme = c;
            }
        }
        TextView cell = cell(calendar.getDay() + "\n" + (scheme == null ? calendar.getLunar() : scheme.getScheme()));
        if (calendar.isSameDay(selected)) {
            cell.setBackgroundColor(SELECTED_COLOR);
            cell.setTextColor(Color.WHITE);
        } else if (scheme != null) {
            cell.setTextColor(scheme.getSchemeColor());
        } else if (calendar.getYear() == curYear && calendar.getMonth() == curMonth && calendar.getDay() == curDay) {
            cell.setTextColor(SELECTED_COLOR);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(calendar, true);
            }
        });
        return cell;
    }

    private TextView yearArrow(String text, final int step) {
        TextView arrow = cell(text);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearSelectLayout(pickerYear + step);
                if (onYearChangeListener != null) {
                    onYearChangeListener.onYearChange(pickerYear);
                }
            }
        });
        return arrow;
    }

    private LinearLayout row() {
        return new LinearLayout(getContext());
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // The lunar date comes from the platform's android.icu ChineseCalendar, available from API
        // 24, rather than from the library's own lunar tables. The noon time of day keeps the date
        // inside the given solar day.
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            calendar.setLunar((lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                    + LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)]);
        } else if (lunarDay % 10 == 0) {
            calendar.setLunar(new String[]{"初十", "二十", "三十"}[lunarDay / 10 - 1]);
        } else {
            calendar.setLunar("初十廿".charAt(lunarDay / 10) + "" + DIGITS.charAt(lunarDay % 10 - 1));
        }
        return calendar;
    }
}
