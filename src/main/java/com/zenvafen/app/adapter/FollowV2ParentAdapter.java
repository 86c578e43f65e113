/*
 * Shows one card for each FollowNeedtoInfo. Each card has an icon loaded by Glide with a rounded
 * transform and a fallback image, a title, a badge, and a nested list filled by a new
 * FollowV2ChildAdapter on every bind. Whether the nested list, the load-more link and the retry
 * text are shown depends on whether the category has items and on its flags. Every tap goes to the
 * NeedTodoListenerV2 with the card's position, plus the child index for items. The listener must
 * therefore be set before the user can tap, or the click dereferences null.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FollowNeedtoInfo;
import com.zenvafen.app.data.FollowNeedtodoItemInfo;
import com.zenvafen.app.utils.GlideRoundTransform;

import java.util.List;

/**
 * The followed to-do categories of the home tab, each with its items (a FollowV2ChildAdapter), a
 * badge, "more" to open the category, "load more" while it has a next page, and a retry when it
 * has nothing to show.
 */
public class FollowV2ParentAdapter extends RecyclerView.Adapter<FollowV2ParentAdapter.FollowV2ParentHolder> {

    /**
     * This is the caller's own list, read on every bind, so after changing it the caller must
     * notify the adapter.
     */
    private List<FollowNeedtoInfo> followNeedtoInfos;
    private Context context;
    private NeedTodoListenerV2 needTodoListenerV2;

    public FollowV2ParentAdapter(List<FollowNeedtoInfo> followNeedtoInfos, Context context) {
        this.followNeedtoInfos = followNeedtoInfos;
        this.context = context;
    }

    public void setNeedTodoListenerV2(NeedTodoListenerV2 needTodoListenerV2) {
        this.needTodoListenerV2 = needTodoListenerV2;
    }

    @NonNull
    @Override
    public FollowV2ParentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FollowV2ParentHolder(LayoutInflater.from(context).inflate(R.layout.item_follow_needtodo_home, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FollowV2ParentHolder holder, final int position) {
        FollowNeedtoInfo info = followNeedtoInfos.get(position);
        Glide.with(context).load(info.getImgUrl())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_need_to_do_blue).error(R.mipmap.ic_need_to_do_blue)
                        .transform(new GlideRoundTransform()))
                .into(holder.ivImg);
        holder.tvTitle.setText(info.getTitle());
        FollowNeedtodoItemInfo items = info.getFollowNeedtodoItemInfo();
        // True only when the wrapper and its data list exist and the list is not empty; a data
        // list of size 0 counts as no items.
        boolean hasItems = items != null && items.getData() != null && !items.getData().isEmpty();
        // The badge is hidden when there is no wrapper or the count is 0 or less; a count of 3
        // shows the text "3".
        holder.tvBadge.setVisibility(items != null && items.getBadgeNumber() > 0 ? View.VISIBLE : View.GONE);
        holder.tvBadge.setText(items == null ? "" : String.valueOf(items.getBadgeNumber()));
        // The retry text shows only when the info asks for it and there is nothing to list; with
        // isshowdefault true and empty data, it shows and the list is hidden.
        holder.tvDefault.setVisibility(info.isIsshowdefault() && !hasItems ? View.VISIBLE : View.GONE);
        holder.rvChild.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        // Load-more needs both items and a next page, so a category with no items cannot page from
        // here.
        holder.tvLoadMore.setVisibility(hasItems && info.isHasNext() ? View.VISIBLE : View.GONE);
        if (hasItems) {
            // A new child adapter holding the current data is set on every bind with items.
            // Without items, the old adapter is left in place but hidden.
            FollowV2ChildAdapter childAdapter = new FollowV2ChildAdapter(context, items.getData(), info.getStyleType(), info.getImgUrl());
            childAdapter.setFollowV2ChildClick(new FollowV2ChildAdapter.FollowV2ChildClick() {
                @Override
                public void Childclick(int index) {
                    // Reports the parent position captured at bind time together with the tapped
                    // child index.
                    needTodoListenerV2.ChildItemOnClick(position, index);
                }
            });
            holder.rvChild.setAdapter(childAdapter);
        }
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needTodoListenerV2.ParentSpreadOnClick(position);
            }
        });
        holder.tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needTodoListenerV2.LoadNext(position);
            }
        });
        holder.tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needTodoListenerV2.isClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return followNeedtoInfos != null ? followNeedtoInfos.size() : 0;
    }

    static class FollowV2ParentHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle, tvBadge, tvMore, tvLoadMore, tvDefault;
        RecyclerView rvChild;

        FollowV2ParentHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvBadge = itemView.findViewById(R.id.tvBadge);
            tvMore = itemView.findViewById(R.id.tvMore);
            tvLoadMore = itemView.findViewById(R.id.tvLoadMore);
            tvDefault = itemView.findViewById(R.id.tvDefault);
            rvChild = itemView.findViewById(R.id.rvChild);
            // Set once when the holder is made. With nested scrolling off, the outer list does the
            // scrolling and the child list scrolls with it.
            rvChild.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvChild.setNestedScrollingEnabled(false);
        }
    }

    /**
     * What the home tab does for a category: load its next page, open an item, open the category,
     * and reload every category.
     */
    public interface NeedTodoListenerV2 {
        /**
         * The position is the card's index in the adapter's list.
         */
        void LoadNext(int position);

        void ChildItemOnClick(int parentPosition, int childPosition);

        void ParentSpreadOnClick(int position);

        void isClick();
    }
}
