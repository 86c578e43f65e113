/*
 * Lists group friends, showing each one's name, a two-character avatar title and a check mark. The
 * adapter has two modes, switched by setShowSelect. In normal mode a tap goes to the click
 * listener and a long tap goes to the long-click listener. In select mode the check mark is shown
 * and a tap reports the state the row should change to. The adapter never changes isChecked
 * itself, so the caller updates the data and then refreshes the list. Each listener must be set
 * before its kind of tap can happen, because none is checked for null.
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
import com.zenvafen.app.network.business.QueryAppGroupFriend;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

public class GroupFriendListAdapter extends BaseAdapter {

    private Context context;
    private List<QueryAppGroupFriend.GroupFriendData> groupFriendDataList;
    /**
     * Read both when a row is bound and when it is tapped. Taps follow a new value at once, but
     * the check marks only show or hide once the rows are bound again.
     */
    private boolean isShowSelect = false;
    private GroupFriendClickInterface groupFriendClickInterface;
    private GroupFriendLongClickInterface groupFriendLongClickInterface;
    private SelectGroupFriendInterface selectGroupFriendInterface;

    public GroupFriendListAdapter(Context context, List<QueryAppGroupFriend.GroupFriendData> groupFriendDataList) {
        this.context = context;
        this.groupFriendDataList = groupFriendDataList;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        if (groupFriendDataList != null) {
            return groupFriendDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (groupFriendDataList != null) {
            return groupFriendDataList.get(position);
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
        GroupFriendListAdapter.ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_linkman, null);
            holder = new GroupFriendListAdapter.ViewHolder(convertView);
            // The avatar color is set only when a row is first inflated, since a reused row keeps
            // the color it already has.
            holder.LinkIconLayout.setColor(context.getResources().getColor(R.color.app_main_color));
            convertView.setTag(holder);
        } else {
            holder = (GroupFriendListAdapter.ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(groupFriendDataList.get(position).getRealName())) {
            holder.tvLinkManName.setText(groupFriendDataList.get(position).getRealName());
            // The title takes the first two chars of a longer name, so "Robert" gives "Ro". Names
            // of one or two chars are shown whole.
            if (groupFriendDataList.get(position).getRealName().length() > 2) {
                holder.tvLinkTitle.setText(groupFriendDataList.get(position).getRealName().substring(0, 2));
            } else {
                holder.tvLinkTitle.setText(groupFriendDataList.get(position).getRealName());
            }

        } else {
            // A missing name clears both texts, so a reused row shows no leftover name.
            holder.tvLinkManName.setText("");
            holder.tvLinkTitle.setText("");
        }
        if (isShowSelect) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        // The icon is set even while the mark is hidden, so it is already right when select mode
        // shows it.
        if (groupFriendDataList.get(position).isChecked()) {
            holder.ivSelect.setBackgroundResource(R.mipmap.ic_checked_blue);
        } else {
            holder.ivSelect.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        }
        // Listeners are attached on every bind so a reused view acts on its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSelect) {
                    // The boolean passed on is the new state the row should take. A checked row
                    // reports false, and an unchecked row reports true.
                    if (groupFriendDataList.get(position).isChecked()) {
                        selectGroupFriendInterface.SelectGroupFriendClick(groupFriendDataList.get(position), position, false);

                    } else {
                        selectGroupFriendInterface.SelectGroupFriendClick(groupFriendDataList.get(position), position, true);
                    }
                } else {
                    groupFriendClickInterface.GroupFriendClick(position, groupFriendDataList.get(position));
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long taps are ignored in select mode; the long tap is consumed, so no click
                // follows it.
                if (!isShowSelect) {
                    groupFriendLongClickInterface.GroupFriendLongClick(position,groupFriendDataList.get(position));
                }
                return true;
            }
        });
        return convertView;
    }


    public interface GroupFriendClickInterface {
        void GroupFriendClick(int position, QueryAppGroupFriend.GroupFriendData groupFriendData);
    }

    public interface GroupFriendLongClickInterface {
        void GroupFriendLongClick(int position, QueryAppGroupFriend.GroupFriendData groupFriendData);
    }

    public interface SelectGroupFriendInterface {
        /**
         * isSelected is the state the tapped row should change to, not its current state.
         */
        void SelectGroupFriendClick(QueryAppGroupFriend.GroupFriendData friendData, int position, boolean isSelected);
    }

    public GroupFriendClickInterface getGroupFriendClickInterface() {
        return groupFriendClickInterface;
    }

    public void setGroupFriendClickInterface(GroupFriendClickInterface groupFriendClickInterface) {
        this.groupFriendClickInterface = groupFriendClickInterface;
    }

    public GroupFriendLongClickInterface getGroupFriendLongClickInterface() {
        return groupFriendLongClickInterface;
    }

    public void setGroupFriendLongClickInterface(GroupFriendLongClickInterface groupFriendLongClickInterface) {
        this.groupFriendLongClickInterface = groupFriendLongClickInterface;
    }

    public SelectGroupFriendInterface getSelectGroupFriendInterface() {
        return selectGroupFriendInterface;
    }

    public void setSelectGroupFriendInterface(SelectGroupFriendInterface selectGroupFriendInterface) {
        this.selectGroupFriendInterface = selectGroupFriendInterface;
    }

    class ViewHolder {
        ImageView ivSelect;
        CircleRelativeLayout LinkIconLayout;
        TextView tvLinkTitle;
        TextView tvLinkManName;

        public ViewHolder(View view) {
            ivSelect = view.findViewById(R.id.ivSelect);
            LinkIconLayout = view.findViewById(R.id.LinkIconLayout);
            tvLinkTitle = view.findViewById(R.id.tvLinkTitle);
            tvLinkManName = view.findViewById(R.id.tvLinkManName);
        }

    }

}
