/*
 * Adapts one mail's tag list for a list view. Each row shows a tag name and, when the tag has a
 * colour string, paints that colour behind it. The tag list is kept as passed in and read on each
 * call.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;

import java.util.List;

/**
 * The tags of one mail row, each its name on its colour.
 */
public class MailItemLabelListAdapter extends BaseAdapter {
    private Context context;
    private List<MailListInfo.Tag> tags;

    public MailItemLabelListAdapter(Context context, List<MailListInfo.Tag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_itemlabel, null);
        }
        // convertView is reused when one is given, so the lookup and the text are applied on every
        // call.
        TextView tvLabel = convertView.findViewById(R.id.tvLabel);
        tvLabel.setText(tags.get(position).getName());
        // The colour must be a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", or
        // parseColor throws IllegalArgumentException. A null or empty colour skips the call.
        if (!TextUtils.isEmpty(tags.get(position).getColor())) {
            tvLabel.setBackgroundColor(Color.parseColor(tags.get(position).getColor()));
        }
        return convertView;
    }
}
