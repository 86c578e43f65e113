/*
 * Shows a list of groups, each as a row with the group name and, in selection mode, a checked or
 * unchecked icon. Rows are recycled through a ViewHolder kept in the row's tag, and every bind
 * resets the text, icon and listeners so a reused row never shows the previous group. The mode
 * flag set by showEditor is read on each bind and at each click. In selection mode a tap reports
 * the group, its position and the state it should change to through SelectGroupInterface. Outside
 * it, taps and long presses go to MyGroupClickInterface and MyGroupLongClickInterface.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.GroupInfo;

import java.util.List;

public class MyGroupListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show after the
     * adapter is refreshed.
     */
    private List<GroupInfo> groupInfos;
    private Context mContext;
    /**
     * Bound rows change only when getView runs again, so the caller refreshes the adapter after
     * showEditor. Click handlers read this field when tapped, so they follow the new mode even
     * before that refresh.
     */
    private boolean isShowSelect=false;

    public MyGroupListAdapter(Context context,List<GroupInfo> list){
        this.mContext=context;
        this.groupInfos=list;
    }

    //设置选择模式
    public void showEditor(boolean isShowSelect){
        this.isShowSelect=isShowSelect;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives 0.
        if (groupInfos.size()>0){
            return groupInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Gives null for an empty list or a null entry.
        if (groupInfos.size()>0&&groupInfos.get(i)!=null){
            return groupInfos.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View rootView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (rootView==null){
            rootView=View.inflate(mContext, R.layout.item_linkman_group,null);
            holder=new ViewHolder(rootView);
            rootView.setTag(holder);
        }else {
            holder= (ViewHolder) rootView.getTag();
        }

        // Captured as final so the listeners set below report the group this row shows now, not
        // the one it held before recycling.
        final GroupInfo groupInfo=groupInfos.get(i);


        // A null or empty name is cleared to "", so a recycled row never keeps the previous
        // group's name.
        if (!TextUtils.isEmpty(groupInfo.getName())){
            holder.tvGroupName.setText(groupInfo.getName());
        }else {
            holder.tvGroupName.setText("");
        }

        if (this.isShowSelect){
            holder.ivSelect.setVisibility(View.VISIBLE);

            if (groupInfo.isChecked()){
                holder.ivSelect.setBackgroundResource(R.mipmap.ic_checked_blue);
            }else {
                holder.ivSelect.setBackgroundResource(R.mipmap.ic_unchecked_gray);
            }
        }else {
            holder.ivSelect.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowSelect){
                    // The flag passed is the state being asked for, not the current one. For
                    // example, tapping an unchecked group at position 3 calls
                    // SelectGroupClick(group, 3, true). The adapter leaves isChecked unchanged
                    // itself; the listener updates it and refreshes the list.
                    if (groupInfo.isChecked()){
                        selectGroupInterface.SelectGroupClick(groupInfo,i,false);
                    }else {
                        selectGroupInterface.SelectGroupClick(groupInfo,i,true);
                    }
                }else {
                    // The listener for the current mode is called without a null check, so it must
                    // be set before rows can be tapped.
                    myGroupClickInterface.MyGroupClick(groupInfo);
                }

            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // In selection mode a long press does nothing.
                if (!isShowSelect){
                    myGroupLongClickInterface.MyGroupLongClick(groupInfo);
                }

                // The long press is consumed, so lifting the finger does not also open the group.
                return true;
            }
        });


        return rootView;
    }

    /**
     * Holds the row's views, so each bind skips findViewById.
     */
    class ViewHolder{
        ImageView ivSelect;
        TextView tvGroupName;

        public ViewHolder(View rootView) {
            ivSelect= rootView.findViewById(R.id.ivSelect);
            tvGroupName= rootView.findViewById(R.id.tvGroupName);
        }
    }

    /**
     * Receives taps made in selection mode.
     */
    private SelectGroupInterface selectGroupInterface;

    public SelectGroupInterface getSelectGroupInterface() {
        return selectGroupInterface;
    }

    public void setSelectGroupInterface(SelectGroupInterface selectGroupInterface) {
        this.selectGroupInterface = selectGroupInterface;
    }

    public interface SelectGroupInterface{
        void SelectGroupClick(GroupInfo groupInfo, int i, boolean isChecked);
    }

    /**
     * Receives taps made outside selection mode.
     */
    private MyGroupClickInterface myGroupClickInterface;

    public MyGroupClickInterface getMyGroupClickInterface() {
        return myGroupClickInterface;
    }

    public void setMyGroupClickInterface(MyGroupClickInterface myGroupClickInterface) {
        this.myGroupClickInterface = myGroupClickInterface;
    }

    public interface MyGroupClickInterface{
        void MyGroupClick(GroupInfo groupInfo);
    }

    /**
     * Receives long presses made outside selection mode.
     */
    private MyGroupLongClickInterface myGroupLongClickInterface;

    public MyGroupLongClickInterface getMyGroupLongClickInterface() {
        return myGroupLongClickInterface;
    }

    public void setMyGroupLongClickInterface(MyGroupLongClickInterface myGroupLongClickInterface) {
        this.myGroupLongClickInterface = myGroupLongClickInterface;
    }

    public interface MyGroupLongClickInterface{
        void MyGroupLongClick(GroupInfo groupInfo);
    }
}
