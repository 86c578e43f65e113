/*
 * Shows a fixed menu, taken from Settings as an array of MineListItem, as rows with an icon and a
 * title. Each row click passes the item's title resource id to MenuClickInterface, which uses that
 * id as the item's identifier. setMenuClickInterface must be called before any row can be clicked,
 * because onClick calls the listener without a null check.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MineListItem;

public class MineListAdapter extends BaseAdapter {
    private Context context;
    private MineListItem[] mineListItems;
    private MenuClickInterface menuClickInterface;
    public MineListAdapter(Context context) {
        // The array is read once at construction, so getCount stays fixed for the adapter's
        // lifetime.
        mineListItems = Settings.getInstance().mineListItemInfo();
        this.context = context;
    }

    @Override
    public int getCount() {
        return mineListItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mineListItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_list, null);
            /** ViewHolder模式：对findViewById进行封装*/
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ivListImg.setBackgroundResource(mineListItems[position].imageResId);
        holder.tvListTitle.setText(mineListItems[position].titleResId);

        // Only the row titled mine_list_setting keeps its top and bottom spacer views as inflated;
        // every other row hides them.
        if(R.string.mine_list_setting != mineListItems[position].titleResId){
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the title string resource id, so callers compare it
                // against R.string values to tell which entry was tapped.
                menuClickInterface.MenuClick(mineListItems[position].titleResId);
            }
        });

        return convertView;
    }

    class ViewHolder {
        View vTop;
        ImageView ivListImg;
        TextView tvListTitle;
        View vBottom;

        public ViewHolder(View rootView) {
            vTop = rootView.findViewById(R.id.vTop);
            vBottom = rootView.findViewById(R.id.vBottom);
            ivListImg = rootView.findViewById(R.id.ivListImg);
            tvListTitle = rootView.findViewById(R.id.tvListTitle);
        }
    }

    public interface MenuClickInterface {
        void MenuClick(int listItem);
    }

    public MineListAdapter.MenuClickInterface getMenuClickInterface() {
        return menuClickInterface;
    }

    public void setMenuClickInterface(MineListAdapter.MenuClickInterface menuClickInterface) {
        this.menuClickInterface = menuClickInterface;
    }
}
