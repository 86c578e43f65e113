/*
 * Lets the user compose a calendar entry and writes it into the device calendar. initView takes
 * the chosen date from the launching intent and adds the confirm action. initData shows that date
 * and the current times in the day and time labels, and wires the pickers, the all-day switch and
 * the reminder and repetition screens. The labels are the working state: pickers write them, the
 * date and time checks read them back through ymd and substring splitting, and saveSchedule parses
 * them into milliseconds. Reminder and repetition choices leave as indices, return as labels
 * through onActivityResult, and are turned back into indices into REMIND_MINUTES and RULES.
 */
package com.zenvafen.app;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;

import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import wendu.dsbridge.common.ToastFactory;

public class AddScheduleActivity extends BaseNavigationAdapterActivity {
    /**
     * getmouth counts months from 1, since initData parses it through a "yyyy-MM-dd" pattern.
     * gethour and getmin hold the current time taken from DateUtils.
     */
    int getyear, getmouth, getday, gethour, getmin;


    String selectymd;

    @Override
    public void initView() {
        selectymd=getIntent().getStringExtra("ymd");
        // Missing extras fall back to 2018 and month 7. 07 is an octal literal, which still equals
        // 7.
        getyear = getIntent().getIntExtra("year", 2018);
        getmouth = getIntent().getIntExtra("mouth", 07);
        getday = getIntent().getIntExtra("day", 00);
        gethour = Integer.valueOf(DateUtils.getCurrenthour());
        getmin = Integer.valueOf(DateUtils.getCurrentmin());



        // "确定" checks that the title is not blank (whitespace alone counts as blank), then keeps
        // the schedule in the device's calendar, where the schedule tab reads it, and closes.
        // Without the calendar permission nothing is kept and the screen stays open.
        addRightItem("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(add_schedule_title.getText().toString().trim().isEmpty()){
                    ToastFactory.showShort(AddScheduleActivity.this,"请输入日程内容");
                }else{
                    try {
                        // saveSchedule runs before the success toast and finish, so any exception
                        // it throws skips both and lands in the catch below.
                        saveSchedule();
                        ToastFactory.showShort(AddScheduleActivity.this,"保存成功");
                        finish();
                    } catch (ParseException | SecurityException e) {
                        e.printStackTrace();
                        ToastFactory.showShort(AddScheduleActivity.this,"保存失败");
                    }
                }
            }
        });

    }
    /**
     * Filled by AddScheduleActivity$$ViewBinder when bind runs. It is null before that and after
     * unbind.
     */
    @Bind(R.id.add_schedule_title)
    EditText add_schedule_title;
    @Bind(R.id.allDayWsitch)
    Switch allDayWsitch;
    @Bind(R.id.select_start_time_layout)
    LinearLayout select_start_time_layout;
    @Bind(R.id.select_start_time_day)
    TextView select_start_time_day;
    @Bind(R.id.select_start_time_hs)
    TextView select_start_time_hs;
    @Bind(R.id.select_end_time_layout)
    LinearLayout select_end_time_layout;
    @Bind(R.id.select_end_time_day)
    TextView select_end_time_day;
    @Bind(R.id.select_end_time_hs)
    TextView select_end_time_hs;
    @Bind(R.id.choice_remind_layout)
    RelativeLayout choice_remind_layout;
    @Bind(R.id.choice_remind)
    TextView choice_remind;
    @Bind(R.id.choice_repetition_layout)
    RelativeLayout choice_repetition_layout;
    @Bind(R.id.choice_repetition)
    TextView choice_repetition;
    @Bind(R.id.add_schedule_remark)
    EditText add_schedule_remark;
    /**
     * True until the first start date is picked. That first pick also moves the end date, and
     * later picks are checked against the end date.
     */
    private Boolean isFrist=true;


    /**
     * Parses a "yyyy-MM-dd" text such as "2018-7-5", and SimpleDateFormat accepts the single-digit
     * month and day. On a parse failure the trace is printed and null is returned.
     */
    private Date getDates(String da) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = sdf.parse(da);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    /** Repeat rules and reminder minutes, indexed by selectRepetitionText and selectRemindText. */
    private static final String[] RULES = {null, "FREQ=DAILY", "FREQ=WEEKLY", "FREQ=WEEKLY;INTERVAL=2", "FREQ=MONTHLY", "FREQ=YEARLY"};
    /**
     * Index 0 is -1, which saveSchedule reads as no reminder row. The rest are minutes before the
     * start, up to 1440 for one day.
     */
    private static final int[] REMIND_MINUTES = {-1, 0, 5, 15, 30, 60, 24 * 60};

    /** A day label and its time label ("全天": the day's midnight) in epoch milliseconds. */
    private static long labelMillis(TextView day, TextView hs) throws ParseException {
        // The pattern matches the labels that initData and the pickers write. For example,
        // "2018年7月5日" plus "9:05" becomes "2018年7月5日 9:05", read in the device's default time
        // zone. Text in any other shape throws ParseException.
        String time = hs.getText().toString().trim();
        return new SimpleDateFormat("yyyy年M月d日 H:mm").parse(day.getText().toString().trim() + " "
                + (time.contains(":") ? time : "0:00")).getTime();
    }

    /**
     * Inserts the event (all day: the whole days from the start day to the end day) and its
     * reminder row.
     */
    private void saveSchedule() throws ParseException {
        // With the switch on, both time labels hold "全天": the listener in initData puts it there
        // and the time pickers are blocked. So DTSTART is the start day's midnight.
        boolean allDay = allDayWsitch.isChecked();
        ContentValues event = new ContentValues();
        // The entry always goes to calendar id 1.
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, add_schedule_title.getText().toString().trim());
        event.put(CalendarContract.Events.DESCRIPTION, add_schedule_remark.getText().toString().trim());
        event.put(CalendarContract.Events.DTSTART, labelMillis(select_start_time_day, select_start_time_hs));
        // For an all-day entry the end moves to the midnight after the end day. Start and end on 5
        // July give 5 July 00:00 to 6 July 00:00.
        event.put(CalendarContract.Events.DTEND, labelMillis(select_end_time_day, select_end_time_hs)
                + (allDay ? 24 * 60 * 60 * 1000L : 0));
        event.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        // The event's time zone is the device default, the same zone labelMillis parsed the labels
        // in.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Index 0 ("不重复" or an unknown label) stores a null rule, meaning no repetition. Indices 1
        // to 5 give the daily to yearly rules.
        event.put(CalendarContract.Events.RRULE, RULES[selectRepetitionText()]);
        // insert returns the new event's URI, whose last path segment is the event id used for the
        // reminder below.
        Uri uri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        int minutes = REMIND_MINUTES[selectRemindText()];
        // Skipped for index 0, whose -1 means no reminder.
        if (minutes >= 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
            reminder.put(CalendarContract.Reminders.MINUTES, minutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
    }

    /** A "年/月/日" label as one number, yyyymmdd, so that whole dates compare. */
    private static int ymd(String label) {
        // Example: "2018年7月5日" gives 2018*10000 + 7*100 + 5 = 20180705. Months and days stay below
        // 100, so the larger number is the later date. A label missing any of 年, 月 or 日 makes
        // substring or valueOf throw.
        return Integer.valueOf(label.substring(0, label.indexOf("年"))) * 10000
                + Integer.valueOf(label.substring(label.indexOf("年") + 1, label.indexOf("月"))) * 100
                + Integer.valueOf(label.substring(label.indexOf("月") + 1, label.indexOf("日")));
    }

    @Override
    public void initData() {
        setTitle("新建日程");

        // Built from the intent values, for example "2018-7-5", and shown in the "年/月/日" shape
        // that the day label parsers expect, whatever the device's language.
        String ymd = getyear + "-" + getmouth + "-" + getday;
        DateFormat dateInstance = new SimpleDateFormat("yyyy年M月d日");
        select_start_time_day.setText(dateInstance.format(getDates(ymd)));
        select_end_time_day.setText(dateInstance.format(getDates(ymd)));
        // These labels must hold a ":", because the time listeners split them there.
        select_start_time_hs.setText(DateUtils.getCurrentDatehs());
        select_end_time_hs.setText(DateUtils.getCurrentDateHMaddTenM());
        // The start time is built on the shown start date until another one is picked.
        startyear = getyear;
        startmouth = getmouth;
        startday = getday;
        // Switching to all-day copies the start date to the end date and replaces both time labels
        // with "全天". Switching back restores the current time and the time from DateUtils. While
        // "全天" is shown, a tap on a time label opens no picker: an all-day entry has no times.
        allDayWsitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    select_end_time_day.setText(select_start_time_day.getText().toString().trim());
                    select_start_time_hs.setText("全天");
                    select_end_time_hs.setText("全天");
                } else {
                    // Switching back does not restore the end day label; it keeps the date copied
                    // when all-day was turned on.
                    select_start_time_hs.setText(DateUtils.getCurrentDatehs());
                    select_end_time_hs.setText(DateUtils.getCurrentDateHMaddTenM());
                }
            }
        });


        //日期选择
        select_start_time_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "2018年7月5日" splits into year "2018", month "年7" and day "5日". The month
                // keeps the 年, which substring(1) below drops.
                String startDateLabel = select_start_time_day.getText().toString().trim();
                String year = startDateLabel.substring(0, startDateLabel.indexOf("年"));
                String month = startDateLabel.substring(startDateLabel.indexOf("年"), startDateLabel.indexOf("月"));
                String day = startDateLabel.substring(startDateLabel.indexOf("月") + 1);


                // DatePickerDialog counts months from 0, hence the -1: month 7 opens the picker on
                // index 6. The day is the text before 日.
                DatePickerDialog dialog = new DatePickerDialog(AddScheduleActivity.this, onDateSetListener,
                        Integer.valueOf(year), Integer.valueOf(month.substring(1)) - 1, Integer.valueOf(day.substring(0, day.indexOf("日"))));
                dialog.show();
            }
        });

        //时间选择
        select_start_time_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allDayWsitch.isChecked()) {
                    return;
                }
                // Splits "H:mm" at the first ":". For example, "9:05" gives hour 9 and minute 5.
                String time = select_start_time_hs.getText().toString().trim();
                String hour = time.substring(0, time.indexOf(":"));
                String min = time.substring(time.indexOf(":") + 1);

                // The final true selects the 24-hour picker, matching the "H:mm" labels.
                TimePickerDialog dialog = new TimePickerDialog(AddScheduleActivity.this, onTimeSetListener,
                        Integer.valueOf(hour), Integer.valueOf(min), true);
                dialog.show();
            }
        });


        select_end_time_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Split the same way as the start date label. The picked date goes to
                // onDateSetListener_end.
                String endDateLabel = select_end_time_day.getText().toString().trim();
                String year = endDateLabel.substring(0, endDateLabel.indexOf("年"));
                String month = endDateLabel.substring(endDateLabel.indexOf("年"), endDateLabel.indexOf("月"));
                String day = endDateLabel.substring(endDateLabel.indexOf("月") + 1);

                DatePickerDialog dialog = new DatePickerDialog(AddScheduleActivity.this, onDateSetListener_end,
                        Integer.valueOf(year), Integer.valueOf(month.substring(1)) - 1, Integer.valueOf(day.substring(0, day.indexOf("日"))));
                dialog.show();
            }
        });


        select_end_time_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allDayWsitch.isChecked()) {
                    return;
                }
                // Same "H:mm" split as the start time. The result goes to onTimeSetListener_end,
                // which checks it against the start.
                String time = select_end_time_hs.getText().toString().trim();
                String hour = time.substring(0, time.indexOf(":"));
                String min = time.substring(time.indexOf(":") + 1);

                TimePickerDialog dialog = new TimePickerDialog(AddScheduleActivity.this, onTimeSetListener_end,
                        Integer.valueOf(hour), Integer.valueOf(min), true);
                dialog.show();
            }
        });

        //提醒选择
        choice_remind_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddScheduleActivity.this, ChoiceRemindTimeActivity.class);
                // Sends the index of the current label. Request code 100 identifies the reply in
                // onActivityResult.
                intent.putExtra("selectRemind",selectRemindText());
                startActivityForResult(intent, 100);
            }
        });


        //重复选择
        choice_repetition_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddScheduleActivity.this, ChoiceRepetitionActivity.class);
                // Same for repetition, with request code 101.
                intent.putExtra("selectRepetition",selectRepetitionText());
                startActivityForResult(intent, 101);
            }
        });

    }




    /*
     * 初始化提醒
     * */
    private int selectRemindText(){
        // Maps the reminder label to the index of REMIND_MINUTES and to the code sent to
        // ChoiceRemindTimeActivity. An unknown label yields 0, no reminder.
        String remindTextStr = choice_remind.getText().toString().trim();
        int remindCode=0;
        // A switch on a String compares with equals, so the trimmed label must match a case
        // exactly.
        switch (remindTextStr){
            case "不提醒":
                remindCode=0;
                break;
            case "日程开始时":
                remindCode=1;
                break;
            case "提前5分钟":
                remindCode=2;
                break;
            case "提前15分钟":
                remindCode=3;
                break;
            case "提前30分钟":
                remindCode=4;
                break;
            case "提前1小时":
                remindCode=5;
                break;
            case "提前1天":
                remindCode=6;
                break;
        }
        return remindCode;

    }


    /**
     * 初始化重复
     */

    private int selectRepetitionText(){

        String repetTextStr = choice_repetition.getText().toString().trim();
        // -1 marks an unknown label. The second switch has no case for it, so such a label ends as
        // 0, no repetition.
        int backCodeNum=-1;

        switch (repetTextStr){
            case "不重复":
                backCodeNum=0;
                break;
            case "每天":
                backCodeNum=1;
                break;
            case "每周":
                backCodeNum=2;
                break;
            case "每两周":
                backCodeNum=3;
                break;
            case "每月":
                backCodeNum=4;
                break;
            case "每年":
                backCodeNum=5;
                break;
        }

        int backCode=0;
        switch (backCodeNum) {
            case 0:
                backCode = 0;
                break;
            case 1:
                backCode = 1;
                break;
            case 2:
                backCode = 2;
                break;
            case 3:
                backCode = 3;
                break;
            case 4:
                backCode = 4;
                break;
            case 5:
                backCode = 5;
                break;
        }
        return backCode;


    }


    /**
     * 开始时间
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The month is stored counted from 1, as shown in the label.
            startyear = year;
            startmouth = monthOfYear + 1;
            startday = dayOfMonth;
            // The first pick sets the end date to the same day, so the start is not after the end.
            if (isFrist) {
                select_start_time_day.setText(startyear + "年" + startmouth + "月" + startday + "日");
                select_end_time_day.setText(startyear + "年" + startmouth + "月" + startday + "日");
                isFrist=false;
            } else {
                // A new start date is accepted only when it is no later than the end date's label.
                // Otherwise a toast is shown, and the label and the stored start date are left
                // unchanged.
                String endDateLabel = select_end_time_day.getText().toString().trim();
                // Example: picking 3 July 2018 against an end label "2018年7月5日" compares 20180703
                // <= 20180705, so the pick is accepted.
                if (startyear * 10000 + startmouth * 100 + startday <= ymd(endDateLabel)) {
                    select_start_time_day.setText(startyear + "年" + startmouth + "月" + startday + "日");
                } else {
                    // The fields were already overwritten above, so they are rebuilt from the
                    // shown label: 20180705 gives 2018, 7 and 5.
                    int shown = ymd(select_start_time_day.getText().toString().trim());
                    startyear = shown / 10000;
                    startmouth = shown / 100 % 100;
                    startday = shown % 100;
                    ToastFactory.showShort(AddScheduleActivity.this, "选择时间错误");
                }
            }
        }
    };
    /**
     * 开始具体时间
     */
    private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            starthour = hourOfDay;
            startmin = minute;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Uses the start date fields that initData or onDateSet last stored.
            String da = startyear + "-" + startmouth + "-" + startday + " " + starthour + ":" + startmin;

            start=null;
            try {
                // Example: "2018-7-5 9:5" parses with the "yyyy-MM-dd HH:mm" pattern to 5 July
                // 2018 09:05.
                start = formatter.parse(da);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Pads minutes below 10 with a zero, so 9:05 shows as "9:05" and not "9:5".
            String mins = start.getMinutes()<10?"0"+start.getMinutes():""+start.getMinutes();
            select_start_time_hs.setText(start.getHours() + ":" +mins);

            // The end moves to 30 minutes after the new start. From 23:45 on 5 July this gives
            // 0:15 on 6 July, and both end labels are set from it without the end-time check.
            long afterTime = DateUtils.getMillis(start) + ((long) 30 * 60 * 1000);
            Date endDate = new Date(afterTime);

            endyear=endDate.getYear();
            endmouth=endDate.getMonth();
            endday=endDate.getDay();
            endhour=endDate.getHours();
            endmin=endDate.getMinutes();

            DateFormat dateInstance = new SimpleDateFormat("yyyy年M月d日");
            select_end_time_day.setText(dateInstance.format(endDate));
            select_end_time_hs.setText(endDate.getHours() + ":" + (endDate.getMinutes() < 10 ? "0" : "") + endDate.getMinutes());

        }
    };

    /**
     * 结束日期
     **/
    private DatePickerDialog.OnDateSetListener onDateSetListener_end = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endyear = year;
            // Unlike the start month, endmouth keeps the picker's month counted from 0, so 1 is
            // added for the comparison and the label. July arrives as 6 and shows as "7月".
            endmouth = monthOfYear;
            endday = dayOfMonth;
            String startDateLabel = select_start_time_day.getText().toString().trim();
            // The end date is accepted only when it is no earlier than the start date's label.
            // Otherwise a toast is shown and the label is left unchanged.
            if (endyear * 10000 + (endmouth + 1) * 100 + endday >= ymd(startDateLabel)) {
                select_end_time_day.setText(endyear + "年" + (endmouth + 1) + "月" + endday + "日");
            } else {
                ToastFactory.showShort(AddScheduleActivity.this, "选择时间错误");
            }
        }
    };
    /**
     * 结束具体时间
     */
    TimePickerDialog timePickerDialog_end;
    private TimePickerDialog.OnTimeSetListener onTimeSetListener_end = new TimePickerDialog.OnTimeSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            endhour = hourOfDay;
            endmin = minute;
            // mi holds the minute padded to two digits, so 5 becomes "05".
            String mi = "";
            if (endmin < 10) {
                mi = "0" + endmin;
            } else {
                mi = "" + endmin;
            }

            String startDateLabel = select_start_time_day.getText().toString().trim();
            String endDateLabel = select_end_time_day.getText().toString().trim();
            String startTimeLabel = select_start_time_hs.getText().toString().trim();
            // These local strings hide the fields of the same name and come from the start time
            // label, not from the fields.
            String starthour = startTimeLabel.substring(0, startTimeLabel.indexOf(":"));
            String startmin = startTimeLabel.substring(startTimeLabel.indexOf(":") + 1);
            // When both dates are the same day, the end time must be later than the start time;
            // an end on a later date is applied as it is. An end date before the start date does
            // nothing, and no toast is shown.
            if (ymd(startDateLabel) == ymd(endDateLabel)) {
                // Within the same hour, the end minute must be at least 5 above the start minute.
                // Start 9:10 accepts 9:15 (10 <= 10) and rejects 9:14.
                if (Integer.valueOf(starthour) == endhour) {
                    if (Integer.valueOf(startmin) <= (endmin - 5)) {
                        select_end_time_hs.setText(endhour + ":" + mi);
                    } else {
                        ToastFactory.showShort(AddScheduleActivity.this, "选择时间错误或开始和结束的时间差不能小于五分钟");
                    }
                } else if (Integer.valueOf(starthour) < endhour) {
                    select_end_time_hs.setText(endhour + ":" + mi);
                } else {
                    ToastFactory.showShort(AddScheduleActivity.this, "选择时间错误");
                }
            } else if (ymd(startDateLabel) < ymd(endDateLabel)) {
                select_end_time_hs.setText(endhour + ":" + mi);


            }
        }
    };


    //提醒
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result code 88 carries the reminder index in the "back" extra. Any
        // other result code, such as a cancelled screen, leaves the label as it is. The cases
        // mirror selectRemindText, so the label maps back to the same index.
        if (requestCode == 100 && resultCode == 88) {
            Bundle bundle = data.getExtras();
            int back = bundle.getInt("back");
            switch (back) {
                case 0:
                    choice_remind.setText("不提醒");
                    break;
                case 1:
                    choice_remind.setText("日程开始时");
                    break;
                case 2:
                    choice_remind.setText("提前5分钟");
                    break;
                case 3:
                    choice_remind.setText("提前15分钟");
                    break;
                case 4:
                    choice_remind.setText("提前30分钟");
                    break;
                case 5:
                    choice_remind.setText("提前1小时");
                    break;
                case 6:
                    choice_remind.setText("提前1天");
                    break;
            }
        }
        //重复
        if (requestCode == 101 && resultCode == 99) {
            Bundle bundle = data.getExtras();
            int back_type = bundle.getInt("back_type");
            switch (back_type) {
                case 0:
                    choice_repetition.setText("不重复");
                    break;
                case 1:
                    choice_repetition.setText("每天");
                    break;
                case 2:
                    choice_repetition.setText("每周");
                    break;
                case 3:
                    choice_repetition.setText("每两周");
                    break;
                case 4:
                    choice_repetition.setText("每月");
                    break;
                case 5:
                    choice_repetition.setText("每年");
                    break;

            }
        }

    }

    /**
     * The start date fields keep the month counted from 1. initData and the start date picker set
     * them, and the start time picker reads them.
     */
    int startyear;
    int startmouth;
    int startday;
    int starthour;
    int startmin;
    /**
     * endmouth is counted from 0 when the end date picker sets it.
     */
    int endyear;
    int endmouth;
    int endday;
    int endhour;
    int endmin;
    Date start;
    Date end;


    TimePickerDialog timePickerDialog;

    @Override
    public int intiLayout() {
        return R.layout.activity_add_schedules;
    }
}
