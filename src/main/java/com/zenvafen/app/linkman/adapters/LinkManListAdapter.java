/*
 * Shows contacts with a name and a circle avatar holding the name's last two chars, and reports a
 * tapped row's position and LinkManInfo to the listener given through setLinkManClickInterface.
 * Rows are reused by keeping a ViewHolder in each view's tag, and every bind resets the texts and
 * the click listener.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

public class LinkManListAdapter extends BaseAdapter {

    private Context context;
    private List<LinkManInfo> linkmanInfoLists;
    /**
     * Must be set before a row is tapped, since the click handler calls it without a null check.
     */
    private LinkManClickInterface linkManClickInterface;

    public LinkManListAdapter(Context context, List<LinkManInfo> linkmanInfoLists) {
        this.context = context;
        this.linkmanInfoLists = linkmanInfoLists;
    }

    @Override
    public int getCount() {

        // A null list shows zero rows. getView still reads the list directly, so it only runs when
        // there are rows.
        if (linkmanInfoLists != null) {
            return linkmanInfoLists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (linkmanInfoLists != null) {
            return linkmanInfoLists.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_linkman_info, null);
            holder = new ViewHolder(convertView);
            // The avatar color is applied once, at inflation. Reused rows keep it.
            holder.LinkIconLayout.setColor(context.getResources().getColor(R.color.app_main_color));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(linkmanInfoLists.get(position).getName())) {
            holder.tvLinkManName.setText(linkmanInfoLists.get(position).getName());
            // Unlike the group friend list, which uses the first two chars, this keeps the last
            // two. For a name of length 6, the start is 6 - 2 = 4, so chars 4 and 5 are shown.
            // Names of one or two chars are shown whole.
            if (linkmanInfoLists.get(position).getName().length() > 2) {
                int substringStrat = linkmanInfoLists.get(position).getName().length() - 2;
                holder.tvLinkTitle.setText(linkmanInfoLists.get(position).getName().substring(substringStrat));
            } else {
                holder.tvLinkTitle.setText(linkmanInfoLists.get(position).getName());
            }

        } else {
            // Clears both texts so a reused row does not keep the previous contact's name.
            holder.tvLinkManName.setText("");
            holder.tvLinkTitle.setText("");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and the item are read when the tap happens, from the list the
                // adapter holds at that moment.
                linkManClickInterface.LinkManClick(position, linkmanInfoLists.get(position));
            }
        });
        return convertView;
    }


    public interface LinkManClickInterface {
        void LinkManClick(int position, LinkManInfo linkManInfos);
    }

    class ViewHolder {

        CircleRelativeLayout LinkIconLayout;
        TextView tvLinkTitle;
        TextView tvLinkManName;

        public ViewHolder(View view) {
            LinkIconLayout = view.findViewById(R.id.LinkIconLayout);
            tvLinkTitle = view.findViewById(R.id.tvLinkTitle);
            tvLinkManName = view.findViewById(R.id.tvLinkManName);
        }

    }

    public LinkManClickInterface getLinkManClickInterface() {
        return linkManClickInterface;
    }

    public void setLinkManClickInterface(LinkManClickInterface linkManClickInterface) {
        this.linkManClickInterface = linkManClickInterface;
    }

}
