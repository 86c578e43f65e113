/*
 * Shows the already chosen contacts as rows that each carry a delete control, backed by the list
 * handed to the constructor. getView fills a row from the contact at its position, with the full
 * name and a badge of at most two characters, and wires the delete control to the listener set
 * through setDelSelectedLinkManInterface. The adapter never removes anything itself. The listener
 * receives the position and the contact, and the row only disappears once the list is changed and
 * the adapter is refreshed.
 */
package com.zenvafen.app.linkman.selectlinkman.adapters;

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

public class DelSelectedLinkManAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as given rather than copied, so changes made by the owner appear after the adapter is
     * notified.
     */
    private List<LinkManInfo> checkedLinkManInfos;

    public DelSelectedLinkManAdapter(Context context, List<LinkManInfo> checkedLinkManInfos) {
        this.context = context;
        this.checkedLinkManInfos = checkedLinkManInfos;
    }

    @Override
    public int getCount() {
        return checkedLinkManInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return checkedLinkManInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_del_selectedlinkman,null);
            viewHolder = new ViewHolder(convertView);
            // The badge colour is the same for every row, so it is set once when the row is
            // inflated and kept when the view is recycled.
            viewHolder.LinkIconLayout.setColor(context.getResources().getColor(R.color.app_main_color));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured per bind so the delete tap reports the contact this row shows.
        final LinkManInfo linkManInfo = checkedLinkManInfos.get(position);
        // An empty or null name clears both texts, so a recycled row never keeps the previous
        // contact's name.
        if(!TextUtils.isEmpty(checkedLinkManInfos.get(position).getName())){
            viewHolder.tvLinkManName.setText(linkManInfo.getName());
            // The badge keeps only the first two characters: "Alexander" becomes "Al", while "Jo"
            // is shown whole.
            if(checkedLinkManInfos.get(position).getName().length()>2){
                viewHolder.tvLinkTitle.setText(checkedLinkManInfos.get(position).getName().substring(0,2));
            }else {
                viewHolder.tvLinkTitle.setText(checkedLinkManInfos.get(position).getName());
            }

        }else{
            viewHolder.tvLinkManName.setText("");
            viewHolder.tvLinkTitle.setText("");

        }


        // Reattached on every bind so a recycled row reports its current position. The delete
        // listener must be set before any tap, because the handler calls it directly.
        viewHolder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSelectedLinkManInterface.DelSelectedLinkManClick(position,linkManInfo);
            }
        });

        return convertView;
    }


    /**
     * Receives delete taps with the row's position and contact.
     */
    private DelSelectedLinkManInterface delSelectedLinkManInterface;


    public DelSelectedLinkManInterface getDelSelectedLinkManInterface() {
        return delSelectedLinkManInterface;
    }

    public void setDelSelectedLinkManInterface(DelSelectedLinkManInterface delSelectedLinkManInterface) {
        this.delSelectedLinkManInterface = delSelectedLinkManInterface;
    }

    public interface DelSelectedLinkManInterface{
        void DelSelectedLinkManClick(int position,LinkManInfo linkManInfo);
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class ViewHolder{
        CircleRelativeLayout LinkIconLayout;
        TextView tvLinkTitle,tvLinkManName,tvDel;

        public ViewHolder(View view){
            LinkIconLayout = view.findViewById(R.id.LinkIconLayout);
            tvLinkTitle = view.findViewById(R.id.tvLinkTitle);
            tvLinkManName = view.findViewById(R.id.tvLinkManName);
            tvDel = view.findViewById(R.id.tvDel);
        }
    }
}
