/*
 * Backs a RecyclerView of Lelink receivers. updateDatas copies a list into the adapter's own list
 * and redraws. onBindViewHolder labels each row with the receiver's name and IP, and marks the row
 * selected when AssetsUtil.isContains matches it against selectInfo. A row tap goes to the
 * listener with its position and receiver. The adapter stores the selection but never changes it
 * itself; only setSelectInfo does.
 */
package com.zenvafen.app.lelink.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zenvafen.app.R;
import com.zenvafen.app.lelink.OnItemClickListener;
import com.zenvafen.app.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of casting receivers; the selected one is highlighted.
 */
public class BrowseAdapter extends RecyclerView.Adapter<BrowseAdapter.ItemHolder> {

    private final Context context;
    /**
     * The adapter owns this list and refills it in place on each update, so the caller's list can
     * change later without changing what is shown.
     */
    private final List<LelinkServiceInfo> datas = new ArrayList<>();
    private LelinkServiceInfo selectInfo;
    private OnItemClickListener onItemClickListener;

    public BrowseAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Only stores the value. Rows already on screen keep their old highlight until they are bound
     * again, for example by the next updateDatas.
     */
    public void setSelectInfo(LelinkServiceInfo info) {
        selectInfo = info;
    }

    public LelinkServiceInfo getSelectInfo() {
        return selectInfo;
    }

    /**
     * A null list empties the adapter rather than failing: updateDatas(null) leaves getItemCount()
     * at 0.
     */
    public void updateDatas(List<LelinkServiceInfo> infos) {
        datas.clear();
        if (infos != null) {
            datas.addAll(infos);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_browse_apply, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final LelinkServiceInfo info = datas.get(position);
        holder.name.setText(info.getName() + "  " + info.getIp());
        // The selected state is set on every bind, so a recycled row never keeps the highlight of
        // the receiver it showed before.
        holder.itemView.setSelected(AssetsUtil.isContains(selectInfo, info));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_browse_name);
        }
    }
}
