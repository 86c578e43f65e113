/*
 * Gives a ListView one row for each map, reading the keys title, time and content. Rows are reused
 * through convertView, and the time or content view is hidden according to the group's style.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The newest items of a to-do group, in the group's style: 11 title, time and content, 21 title and
 * time, 31 title and content.
 */
public class MessageChildListAdapter extends BaseAdapter {

    private Context context;
    private int styleType;
    private List<Map<String, String>> data;

    public MessageChildListAdapter(Context context, int styleType, List<Map<String, String>> data) {
        this.context = context;
        this.styleType = styleType;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The data list must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent only when there is no recycled row to reuse.
            convertView = View.inflate(context, R.layout.item_message_child_home, null);
        }
        Map<String, String> item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.get("title"));
        TextView tvTime = convertView.findViewById(R.id.tvTime);
        // Only style 31 hides the time; every other value, including unknown ones, shows it.
        tvTime.setVisibility(styleType == 31 ? View.GONE : View.VISIBLE);
        if (item.get("time") != null) {
            // The time must be epoch milliseconds as a decimal string, or parseLong throws. When
            // time is absent, the text is left as it was.
            tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(item.get("time")))));
        }
        TextView tvContent = convertView.findViewById(R.id.tvContent);
        // Only style 21 hides the content; every other value shows it.
        tvContent.setVisibility(styleType == 21 ? View.GONE : View.VISIBLE);
        tvContent.setText(item.get("content"));
        return convertView;
    }
}
