/*
 * Lists the to-do entries under one item, each with a shared image, a bold title and fields whose
 * layout depends on a mode fixed at construction. The constructor sorts the supplied list in
 * place, so the positions handed to FollowV2ChildClick match the sorted order, which is also the
 * caller's list order afterwards. Binding loads the single image URL into every row through Glide,
 * then fills text per mode. Type 1 shows stripped content, subject and relative time; type 2 shows
 * only the time in tv5; type 3 shows raw content in tv5 and the time in tv4.
 */
package com.zenvafen.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FollowNeedtodoItemInfo;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.Regex;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;

public class FollowV2ChildAdapter extends RecyclerView.Adapter<FollowV2ChildAdapter.FollowV2ChildHolder> {
    private Context context;
    private List<FollowNeedtodoItemInfo.DataBean> data;
    private int type;
    /**
     * One image URL shared by every row of this adapter, not one per entry; when it is null no
     * load is started and the view keeps its layout image.
     */
    private String imgurl;

    public void setFollowV2ChildClick(FollowV2ChildClick followV2ChildClick) {
        this.followV2ChildClick = followV2ChildClick;
    }

    /**
     * Receives the sorted position of a tapped row; it must be set before a tap, since the
     * listener calls it without a null check.
     */
    private FollowV2ChildClick followV2ChildClick;

    /**
     * Package-private, so only code in this package can build it.
     */
    FollowV2ChildAdapter(Context context, List<FollowNeedtodoItemInfo.DataBean> data, int type, String imgurl) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.imgurl = imgurl;
        // Sorts by DataBean's natural ordering, which needs DataBean to be Comparable, and
        // reorders the caller's own list; a null list throws NullPointerException here.
        Collections.sort(data);
    }

    @NonNull
    @Override
    public FollowV2ChildHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_needtodo_list_son_item_1, viewGroup, false);
        return new FollowV2ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowV2ChildHolder followV2ChildHolder, @SuppressLint("RecyclerView") int i) {
        // Built anew on each bind; with disk caching off, an image not held in memory is loaded
        // again from its source.
        RequestOptions sRequestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.logo)//占位图在glide加载网络图片时有效果，如果是加载本地图片，你可以从Resources或者Assets文件夹中获取，这样就没必要设置占位图
                .error(R.mipmap.logo)//出现异常时设置图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁止 Glide 将图片 资源进行缓存
                .transform(new GlideRoundTransform());//glide加载图片圆角设置
        if (imgurl != null) {
            Glide.with(context)
                    .load(imgurl)
                    .apply(sRequestOptions)
                    .into(followV2ChildHolder.need_to_do_son_list_img);
        }
        // Unlike the search adapter, a null field here leaves the view's current text untouched
        // rather than clearing it.
        if (data.get(i).getTitle() != null) {
            followV2ChildHolder.need_to_do_son_list_tv1.setText(data.get(i).getTitle());
        }
        switch (type) {
            case 1:
                if (data.get(i).getContent() != null) {
                    String s = Regex.delHTMLTag(data.get(i).getContent());
                    followV2ChildHolder.need_to_do_son_list_tv2.setText(s);
                }
                if (data.get(i).getSubject() != null) {
                    followV2ChildHolder.need_to_do_son_list_tv3.setText(data.get(i).getSubject());
                }
                try {
                    // The time value becomes a string, stampToLongDate formats it and getInterval
                    // renders it as a relative interval; a ParseException is printed and the view
                    // is left as it was.
                    followV2ChildHolder.need_to_do_son_list_tv4.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(data.get(i).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // These visibility changes are one-way; because the mode is fixed per adapter,
                // every holder takes this same branch, so nothing needs to restore them.
                followV2ChildHolder.need_to_do_son_list_tv4.setVisibility(View.GONE);
                followV2ChildHolder.need_to_do_son_list_tv3.setVisibility(View.GONE);
                followV2ChildHolder.need_to_do_son_list_tv2.setVisibility(View.GONE);
                followV2ChildHolder.need_to_do_son_list_tv5.setVisibility(View.VISIBLE);
                try {
                    followV2ChildHolder.need_to_do_son_list_tv5.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(data.get(i).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                followV2ChildHolder.need_to_do_son_list_tv3.setVisibility(View.GONE);
                followV2ChildHolder.need_to_do_son_list_tv2.setVisibility(View.GONE);
                followV2ChildHolder.need_to_do_son_list_tv5.setVisibility(View.VISIBLE);
                if (data.get(i).getContent() != null) {
                    followV2ChildHolder.need_to_do_son_list_tv5.setText(data.get(i).getContent());
                }
                try {
                    followV2ChildHolder.need_to_do_son_list_tv4.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(data.get(i).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
        followV2ChildHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position in the sorted list.
                followV2ChildClick.Childclick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Static, so holders keep no reference to the adapter; all six views are resolved once at
     * creation.
     */
    static class FollowV2ChildHolder extends RecyclerView.ViewHolder {
        ImageView need_to_do_son_list_img;
        TextView need_to_do_son_list_tv1, need_to_do_son_list_tv2, need_to_do_son_list_tv3, need_to_do_son_list_tv4, need_to_do_son_list_tv5;

        FollowV2ChildHolder(@NonNull View itemView) {
            super(itemView);
            need_to_do_son_list_img = itemView.findViewById(R.id.need_to_do_son_list_img);
            need_to_do_son_list_tv1 = itemView.findViewById(R.id.need_to_do_son_list_tv1);
            //设置加粗
            need_to_do_son_list_tv1.getPaint().setFakeBoldText(true);
            need_to_do_son_list_tv2 = itemView.findViewById(R.id.need_to_do_son_list_tv2);
            need_to_do_son_list_tv3 = itemView.findViewById(R.id.need_to_do_son_list_tv3);
            need_to_do_son_list_tv4 = itemView.findViewById(R.id.need_to_do_son_list_tv4);
            need_to_do_son_list_tv5 = itemView.findViewById(R.id.need_to_do_son_list_tv5);
        }
    }

    public interface FollowV2ChildClick {
        void Childclick(int index);
    }
}
