/*
 * Binds a list of NeedToDoInfo groups into rows, each with a header and, when the group has
 * entries, a nested non-scrolling child list. The header shows a rounded image loaded through
 * Glide, the group name and a badge count. Clicks on the header and on child rows both fill the
 * group's navigation template through ReplaceUtil with the account, the encoded password and the
 * user id, plus the row's businessId for child rows. Both then open the result in
 * JsBridgeWebActivity via startActivity. Rows are recycled through a ViewHolder kept in the view
 * tag, so getView sets each visibility in both branches to clear state left by a previous binding.
 */
package com.zenvafen.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.NeedToDoInfo;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.ReplaceUtil;
import com.zenvafen.app.utils.Utility;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MessageHeaderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes made by the owner show up on the next getView once
     * the list is refreshed; null is treated as an empty list only by getCount.
     */
    private List<NeedToDoInfo> needToDoInfos;

    public MessageHeaderListAdapter(Context context, List<NeedToDoInfo> needToDoInfos) {
        this.context = context;
        this.needToDoInfos = needToDoInfos;
    }

    @Override
    public int getCount() {
        return needToDoInfos != null ? needToDoInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return needToDoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and findViewById run only for a brand-new row; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_header, null);
            /** ViewHolder模式：对findViewById进行封装*/
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Disk caching is off, so each bind fetches the image again; the placeholder also serves
        // as the error image when the URL fails or is empty.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_need_to_do_blue)
                .error(R.mipmap.ic_need_to_do_blue)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        Glide.with(context).load(needToDoInfos.get(position).getImgUrl())
                .apply(options)
                .into(holder.ivGroupImg);

        holder.tvGroupTitle.setText(needToDoInfos.get(position).getName());

        // The badge string is parsed as an integer, so non-numeric text throws
        // NumberFormatException; for example "150" displays "99+" while "42" is shown unchanged.
        if(Integer.parseInt(needToDoInfos.get(position).getBadgeNumber())>99){
            holder.tvGroupBadgeNumber.setText("99+");
        }else {
            holder.tvGroupBadgeNumber.setText(needToDoInfos.get(position).getBadgeNumber());
        }

        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a head type of exactly "web" reacts to the click; any other value does
                // nothing, and a null head type throws NullPointerException.
                if(needToDoInfos.get(position).getHeadType().equals("web")){
                    List<ReplaceUtil.replaceInfo> infos = new ArrayList<>();
                    infos.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAppConfig().getUserInfo().getAccount()));
                    // Only the password goes through Uri.encode, so characters such as '&' or
                    // spaces cannot split the query; account and userId are inserted as they are.
                    infos.add(new ReplaceUtil.replaceInfo("{password}", Uri.encode(AppApplication.getInstance().getAppConfig().getUserInfo().getPassword())));
                    infos.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getAppConfig().getUserInfo().getUserId()));
                    String url = ReplaceUtil.replaceUrl(needToDoInfos.get(position).getHeadNavigation(), infos);
                    startActivity(url);
                }
            }
        });

        // A null or empty data list hides both the divider and the child list; otherwise both are
        // shown and refilled.
        if (needToDoInfos.get(position).getData()!=null && needToDoInfos.get(position).getData().size()>0) {

            holder.v1.setVisibility(View.VISIBLE);
            holder.lvChild.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind from the group's styleType and its data
            // entries.
            MessageChildListAdapter adapter = new MessageChildListAdapter(context, needToDoInfos.get(position).getStyleType(), needToDoInfos.get(position).getData());
            // Keeps the nested list from taking focus, so the parent row still receives its own
            // touches.
            holder.lvChild.setFocusable(false);
            holder.lvChild.setAdapter(adapter);
            holder.lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is the index of the tapped child row within this group's data list; the
                    // click is ignored unless the group's itemType is "web".
                    if (needToDoInfos.get(position).getItemType().equals("web")) {
                        List<ReplaceUtil.replaceInfo> infos = new ArrayList<>();
                        infos.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAppConfig().getUserInfo().getAccount()));
                        infos.add(new ReplaceUtil.replaceInfo("{password}", Uri.encode(AppApplication.getInstance().getAppConfig().getUserInfo().getPassword())));
                        infos.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getAppConfig().getUserInfo().getUserId()));
                        // Each data entry is looked up by the key "businessId", and that value
                        // replaces "{businessId}" in the item template.
                        infos.add(new ReplaceUtil.replaceInfo("{businessId}",needToDoInfos.get(position).getData().get(i).get("businessId")));
                        String url = ReplaceUtil.replaceUrl(needToDoInfos.get(position).getItemNavigation(), infos);
                        startActivity(url);
                    }
                }
            });
            // Must run after setAdapter: it sizes the NoScrollListView from its children so every
            // child row is laid out inside the outer row.
            Utility.setListViewHeightBasedOnChildren(holder.lvChild);
        } else {
            holder.v1.setVisibility(View.GONE);
            holder.lvChild.setVisibility(View.GONE);
        }

        // Compares the raw badge string, not the parsed number, so only the exact text "0" hides
        // the badge.
        if(needToDoInfos.get(position).getBadgeNumber().equals("0")){
            holder.tvGroupBadgeNumber.setVisibility(View.GONE);
            holder.badge_layout.setVisibility(View.GONE);
        } else {
            holder.tvGroupBadgeNumber.setVisibility(View.VISIBLE);
            holder.badge_layout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * The receiving activity must read the Bundle under the key "bundle" and then the URL under
     * "url" inside it.
     */
    private void startActivity(String url) {
        Intent intent = new Intent(context,JsBridgeWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }

    class ViewHolder {
        RelativeLayout headLayout;
        ImageView ivGroupImg;
        TextView tvGroupTitle;
        TextView tvGroupBadgeNumber;
        CircleRelativeLayout badge_layout;
        View v1;
        NoScrollListView lvChild;

        public ViewHolder(View rootView) {
            headLayout = rootView.findViewById(R.id.headLayout);
            ivGroupImg = rootView.findViewById(R.id.ivGroupImg);
            tvGroupTitle = rootView.findViewById(R.id.tvGroupTitle);
            tvGroupBadgeNumber = rootView.findViewById(R.id.iv_GroupBadgeNumber);
            badge_layout = rootView.findViewById(R.id.badge_layout);
            v1 = rootView.findViewById(R.id.v1);
            lvChild = rootView.findViewById(R.id.lvChild);
        }
    }
}
