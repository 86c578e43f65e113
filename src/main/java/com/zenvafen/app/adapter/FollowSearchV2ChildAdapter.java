/*
 * Binds search-result rows in one of three display modes, chosen once per adapter by the type
 * passed to the constructor. Every row gets its title in tv1. Type 1 shows HTML-stripped content,
 * the subject and a relative time. Type 2 hides those views and puts the relative time in tv5.
 * Type 3 hides content and subject, puts the raw content in tv5 and the time in tv4. The holder
 * looks up its five text views once, so binding only sets text and visibility.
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
import com.zenvafen.app.data.FollowNeedTodoSearchBackDataInfo;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.Regex;

import java.text.ParseException;
import java.util.List;

public class FollowSearchV2ChildAdapter extends RecyclerView.Adapter<FollowSearchV2ChildAdapter.FollowSearchV2ChildHolder> {
    private Context context;
    private List<FollowNeedTodoSearchBackDataInfo.DataBean> data;
    /**
     * Display mode read in onBindViewHolder; a value other than 1, 2 or 3 matches no case, so the
     * row gets only its title.
     */
    private int type;

    public FollowSearchV2ChildAdapter(Context context, List<FollowNeedTodoSearchBackDataInfo.DataBean> dataBeans, int type) {
        this.context = context;
        this.data = dataBeans;
        this.type = type;
    }

    @NonNull
    @Override
    public FollowSearchV2ChildAdapter.FollowSearchV2ChildHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_search_1, viewGroup, false);
        return new FollowSearchV2ChildAdapter.FollowSearchV2ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowSearchV2ChildAdapter.FollowSearchV2ChildHolder holder, int position) {
        holder.tv1.setText(data.get(position).getTitle());
        switch (type) {
            case 1:
                // A null content or subject empties its view, so a recycled row keeps no earlier text.
                if (data.get(position).getContent() != null) {
                    // In this mode content may carry HTML markup, so tags are removed before
                    // display, while type 3 shows content as it is.
                    String s = Regex.delHTMLTag(data.get(position).getContent());
                    holder.tv2.setText(s);
                } else {
                    holder.tv2.setText("");
                }
                if (data.get(position).getSubject() != null) {
                    holder.tv3.setText(data.get(position).getSubject());
                } else {
                    holder.tv3.setText("");
                }
                try {
                    // The numeric time is turned into a string, formatted by stampToLongDate and
                    // then rendered by getInterval as a relative interval; a ParseException is
                    // only printed, so tv4 keeps whatever text it had.
                    holder.tv4.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(data.get(position).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Visibility is changed only in this case and in case 3, and never set back to
                // VISIBLE; because type is fixed for the adapter's life, every holder takes the
                // same branch.
                holder.tv2.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.GONE);
                holder.tv4.setVisibility(View.GONE);
                holder.tv5.setVisibility(View.VISIBLE);
                try {
                    holder.tv5.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(data.get(position).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                holder.tv2.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.GONE);
                holder.tv5.setVisibility(View.VISIBLE);
                if (data.get(position).getContent() != null) {
                    holder.tv5.setText(data.get(position).getContent());
                } else {
                    holder.tv5.setText("");
                }
                try {
                    holder.tv4.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(data.get(position).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called with it.
        return data != null ? data.size() : 0;
    }


    class FollowSearchV2ChildHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2, tv3, tv4, tv5;

        FollowSearchV2ChildHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_1_1);
            // Fake bold is set once when the holder is created, so it stays across rebinds.
            tv1.getPaint().setFakeBoldText(true);
            tv2 = itemView.findViewById(R.id.tv_1_2);
            tv3 = itemView.findViewById(R.id.tv_1_3);
            tv4 = itemView.findViewById(R.id.tv_1_4);
            tv5 = itemView.findViewById(R.id.tv_1_5);
        }
    }
}
