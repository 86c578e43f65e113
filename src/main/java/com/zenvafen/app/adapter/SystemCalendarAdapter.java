/*
 * Shows the calendar entries for one fixed date, or a single placeholder row when there are none.
 * Every row gets a banner text and image chosen by that date's weekday, from CalculateWeekDay. The
 * placeholder's button opens AddScheduleActivity with the date in its extras. The caller must keep
 * isNoData(boolean) consistent with the list: getCount returns 1 for an empty list, and getView
 * reads list.get(position) whenever isNoData is false.
 */
package com.zenvafen.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.AddScheduleActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.SystemCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 当然日程页面的适配器
 *
 */
public class SystemCalendarAdapter extends BaseAdapter
{

	private Context context;
	private List<SystemCalendar> list;
	/**
	 * The date being shown. CalculateWeekDay treats month as 1 to 12, with 1 and 2 as January and
	 * February.
	 */
	private int year,month,day;

	public SystemCalendarAdapter(Context context, List<SystemCalendar> list, int year, int month, int day) {
		super();
		this.context = context;
		this.list = list;
		this.year = year;
		this.day = day;
		this.month = month;
	}


	/**
	 * When true, getView shows the placeholder layout and never reads the list.
	 */
	private Boolean isNoData = false;
	public void isNoData(boolean b){
		isNoData =b;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so the list view has a position in which to draw
		// the placeholder.
		if(list.size() > 0){
			return list.size();
		}else{
			return 1;
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns null for the single placeholder position.
		if(list.size() > 0){
			return list.get(position);
		}else return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Formats epoch milliseconds with a new SimpleDateFormat on each call, which uses the default
	 * locale and time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public String changeLongtoString(String format, Long time) {

		SimpleDateFormat sdf = new SimpleDateFormat(format);

		Date date = new Date(time);
		return sdf.format(date);
	}

	@SuppressLint({
			"SimpleDateFormat", "InflateParams"
	})
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        ViewHolder holder;
        if(convertView==null)
        {
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
			holder.dataLayout = convertView.findViewById(R.id.dataLayout);
			holder.tvNoData = convertView.findViewById(R.id.ivNoDatalayout);
			holder.noDatabutton = convertView.findViewById(R.id.ivNoDataButton);
            holder.starttime=convertView.findViewById(R.id.item_calendar_starttime);
            holder.endtime=convertView.findViewById(R.id.item_calendar_endtime);
            holder.titletextview=convertView.findViewById(R.id.item_calendar_title);
            holder.identifying=convertView.findViewById(R.id.item_calendar_identifying);
			holder.weekdaytitle = convertView.findViewById(R.id.weekdayttitle);
			holder.weeldayimg = convertView.findViewById(R.id.weekdayimg);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        
        // The listener is set again on every bind and captures the adapter's date. The receiving
        // activity must read the month under the key "mouth".
        holder.noDatabutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, AddScheduleActivity.class);
				intent.putExtra("year", year);
				intent.putExtra("mouth", month);
				intent.putExtra("day", day);
				context.startActivity(intent);
			}

        	
		});
        
		// 0 means Monday and 6 means Sunday, so each weekday gets its own text and image. The date
		// is fixed, so every row shows the same banner.
		switch (CalculateWeekDay(year, month, day)) {
		case 0:
			holder.weekdaytitle.setText("让所有人看到你的努力");
			holder.weeldayimg.setBackgroundResource(R.mipmap.week1);
			break;
		case 1:
			holder.weekdaytitle.setText("高效安排每天的事情");
			holder.weeldayimg.setBackgroundResource(R.mipmap.week2);
			break;
		case 2:
			holder.weekdaytitle.setText("管理工作中的重要事情");
			holder.weeldayimg.setBackgroundResource(R.mipmap.week3);
			break;
		case 3:
			holder.weekdaytitle.setText("轻松处理各种繁琐的事");
			holder.weeldayimg.setBackgroundResource(R.mipmap.week4);
			
			break;
		case 4:
			holder.weekdaytitle.setText("日程让每一天都高效");
			holder.weeldayimg.setBackgroundResource(R.mipmap.week5);
			
			break;
		case 5:
			holder.weekdaytitle.setText("提升团队效率");
			holder.weeldayimg.setBackgroundResource(R.mipmap.week6);
			
			break;
		case 6:
			holder.weekdaytitle.setText("重要的事情就记一下");
			holder.weeldayimg.setBackgroundResource(R.mipmap.week7);
			
			break;
		}
        
        if(isNoData){
			holder.tvNoData.setVisibility(View.VISIBLE);
			holder.dataLayout.setVisibility(View.GONE);
        }else{
			holder.tvNoData.setVisibility(View.GONE);
			holder.dataLayout.setVisibility(View.VISIBLE);


        	SystemCalendar calendar = list.get(position);
        	
        	// Times come as strings of epoch milliseconds, and the literal text "null" is treated
        	// as missing (an empty text, not a recycled row's time); Long.parseLong throws on any
        	// other non-numeric value.
        	if(calendar.getStartTime()!=null&&!"null".equals(calendar.getStartTime())){
        		holder.starttime.setText(changeLongtoString("MM-dd HH:mm",Long.parseLong(calendar.getStartTime())));

        	}else{
        		holder.starttime.setText("");
        	}
        	if(calendar.getEndTime()!=null&&!"null".equals(calendar.getEndTime())){
        		holder.endtime.setText(changeLongtoString("MM-dd HH:mm",Long.parseLong(calendar.getEndTime())));

        	}else{
        		holder.endtime.setText("");
        	}
        	
        	holder.titletextview.setText(calendar.getTitle());
        	
			// A statct of 0 labels the entry as coming from the phone. Any other value clears the
			// label, so a reused row does not keep it.
			if (calendar.getStatct() == 0) {
				holder.identifying.setText("来自手机");
			} else  {
				holder.identifying.setText("");
			} 
			
        }

		return convertView;
	}


    final class ViewHolder{
		RelativeLayout dataLayout;
		LinearLayout tvNoData;
        public TextView starttime;
        public TextView endtime;
        public TextView titletextview;
        public TextView identifying;
		public TextView weekdaytitle;
		public ImageView weeldayimg;
		public Button noDatabutton;
    }

	/**
	 * Weekday formula with 0 for Monday. For y=2000, m=3, d=1, the sum is
	 * 1+6+2+2000+500-20+5=2494, and 2494 % 7 = 2, which is Wednesday. It also prints the weekday
	 * name to standard output. A negative remainder, which only negative inputs can produce, falls
	 * to default and returns 0.
	 */
	public static int CalculateWeekDay(int y, int m, int d)
	{
		// January and February are counted as months 13 and 14 of the previous year, so that the
		// leap day comes at the end of the counted year.
		if (m == 1 || m == 2)
		{
			m += 12;
			y--;
		}
		int iWeek = (d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7;
		switch (iWeek) {
		case 0:
			System.out.printf("星期一\n");
			break;
		case 1:
			System.out.printf("星期二\n");
			break;
		case 2:
			System.out.printf("星期三\n");
			break;
		case 3:
			System.out.printf("星期四\n");
			break;
		case 4:
			System.out.printf("星期五\n");
			break;
		case 5:
			System.out.printf("星期六\n");
			break;
		case 6:
			System.out.printf("星期日\n");
			break;
		default:
			return 0;
		}
		return iWeek;
	}
}
