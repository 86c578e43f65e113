/*
 * Shows one row per search category with its title and a selection marker, and reports taps back
 * through the ParentClick callback. The adapter changes no selection state itself: the owner flips
 * isIsselect on the items and rebinds so the marker moves.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.FollowNeedTodoSearchInfo;

import java.util.List;

public class FollowSearchV2ParentAdapter extends RecyclerView.Adapter<FollowSearchV2ParentAdapter.FollowSearchV2ParentHolder> {

    private Context context;
    private List<FollowNeedTodoSearchInfo> followNeedTodoSearchInfos;

    public void setParentClick(ParentClick parentClick) {
        this.parentClick = parentClick;
    }

    /**
     * Callback for row taps; the click listener calls it without a null check, so it must be set
     * through setParentClick before any row can be tapped.
     */
    private ParentClick parentClick;

    public FollowSearchV2ParentAdapter(Context context, List<FollowNeedTodoSearchInfo> followNeedTodoSearchInfos) {
        this.context = context;
        this.followNeedTodoSearchInfos = followNeedTodoSearchInfos;
    }

    @NonNull
    @Override
    public FollowSearchV2ParentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_search_type, viewGroup, false);
        return new FollowSearchV2ParentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowSearchV2ParentHolder holder, int i) {
        holder.tv_type.setText(followNeedTodoSearchInfos.get(i).getTitle());
        // The marker view shows only when the item's flag is set; both branches set visibility, so
        // a reused holder always shows the right state.
        if (followNeedTodoSearchInfos.get(i).isIsselect()) {
            holder.tv_view.setVisibility(View.VISIBLE);
        } else {
            holder.tv_view.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, replacing the previous one, and passes the
        // position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentClick.ParentOnClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return followNeedTodoSearchInfos != null ? followNeedTodoSearchInfos.size() : 0;
    }

    class FollowSearchV2ParentHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        View tv_view;

        FollowSearchV2ParentHolder(@NonNull View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_view = itemView.findViewById(R.id.tv_view);
        }
    }

    public interface ParentClick {
        void ParentOnClick(int index);
    }
}
