/*
 * Shows contacts with a check mark so the user can pick or unpick them, with one row per entry of
 * the list given to the constructor. Each row shows the name, a badge of at most two characters
 * and a checked or unchecked icon taken from the contact's isChecked flag. A tap asks for the
 * opposite of the current state and is routed by the type string: "Normal" goes to
 * SelectNormalLinkManInterface, and any other value goes to SelectLinkManInterface. The adapter
 * never flips isChecked itself, so the icon changes only after the list entry is updated and the
 * row is bound again.
 */
package com.zenvafen.app.linkman.selectlinkman.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

public class SelectLinkManAdapter extends BaseAdapter {

    private Context context;
    private List<LinkManInfo> linkManInfos;
    /**
     * Picks which listener receives taps and is compared exactly against "Normal".
     */
    private String type;
    public SelectLinkManAdapter(Context context, String type, List<LinkManInfo> linkManInfos) {
        this.context = context;
        this.type = type;
        this.linkManInfos = linkManInfos;
    }

    @Override
    public int getCount() {
        if(linkManInfos.size()>0){
            return linkManInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null for any position; otherwise the position must be within range.
        if(linkManInfos.size()>0 ){
            return linkManInfos.get(position);
        }else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_select_linkman,null);
            viewHolder = new ViewHolder(convertView);
            // One colour for every badge, so it is applied only when the row is first inflated.
            viewHolder.LinkIconLayout.setColor(context.getResources().getColor(R.color.app_main_color));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty or null name clears both texts, so a recycled row doesn't keep another
        // contact's name.
        if(!TextUtils.isEmpty(linkManInfos.get(position).getName())){
            viewHolder.tvLinkManName.setText(linkManInfos.get(position).getName());
            // Only the first two characters go into the badge: "Margaret" gives "Ma", while "Li"
            // is shown whole.
            if(linkManInfos.get(position).getName().length()>2){
                viewHolder.tvLinkTitle.setText(linkManInfos.get(position).getName().substring(0,2));
            }else {
                viewHolder.tvLinkTitle.setText(linkManInfos.get(position).getName());
            }

        }else{
            viewHolder.tvLinkManName.setText("");
            viewHolder.tvLinkTitle.setText("");

        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //position :为linkManInfos中的位置
                if(linkManInfos.get(position).isChecked()){
                    // Only the listener that matches the type has to be set, because the other is
                    // never called from this adapter.
                    if(type.equals("Normal")){
                        selectNormalLinkManInterface.NormalLinkManClick(linkManInfos.get(position), position, false);
                    }else {
                        selectLinkManInterface.LinkManClick(linkManInfos.get(position), position, false);
                    }

                }else{
                    if(type.equals("Normal")){
                        selectNormalLinkManInterface.NormalLinkManClick(linkManInfos.get(position), position, true);

                    }else {
                        selectLinkManInterface.LinkManClick(linkManInfos.get(position), position, true);

                    }
                }

            }
        });

        // Both branches set the icon, because a recycled view may still show the other state.
        if(linkManInfos.get(position).isChecked()){
            viewHolder.ivSelect.setBackgroundResource(R.mipmap.ic_checked_blue);
        }else {
            viewHolder.ivSelect.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        }
        return convertView;
    }


    /**
     * Used when type is "Normal".
     */
    private SelectNormalLinkManInterface selectNormalLinkManInterface;

    public SelectNormalLinkManInterface getSelectNormalLinkManInterface() {
        return selectNormalLinkManInterface;
    }

    public void setSelectNormalLinkManInterface(SelectNormalLinkManInterface selectNormalLinkManInterface) {
        this.selectNormalLinkManInterface = selectNormalLinkManInterface;
    }

    public interface SelectNormalLinkManInterface{
        void NormalLinkManClick(LinkManInfo linkManInfo,int position,boolean isChecked);
    }



    /**
     * Used when type is anything other than "Normal".
     */
    private SelectLinkManInterface selectLinkManInterface;

    public SelectLinkManInterface getSelectLinkManInterface() {
        return selectLinkManInterface;
    }

    public void setSelectLinkManInterface(SelectLinkManInterface selectLinkManInterface) {
        this.selectLinkManInterface = selectLinkManInterface;
    }

    public interface SelectLinkManInterface{
        void LinkManClick(LinkManInfo linkManInfo,int position,boolean isChecked);
    }




    /**
     * Caches the row's child views so lookups happen once per inflated row, not on every bind.
     */
    class ViewHolder{
        ImageView ivSelect;
        CircleRelativeLayout LinkIconLayout;
        TextView tvLinkTitle,tvLinkManName;

        public ViewHolder(View view){
            ivSelect = view.findViewById(R.id.ivSelect);
            LinkIconLayout = view.findViewById(R.id.LinkIconLayout);
            tvLinkTitle = view.findViewById(R.id.tvLinkTitle);
            tvLinkManName = view.findViewById(R.id.tvLinkManName);
        }
    }
}
