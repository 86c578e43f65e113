/*
 * Draws a department path as a row of names, each followed by ">". The last entry is the current
 * department: it is grey and cannot be clicked. Every earlier entry is drawn in the app's main
 * colour, and a tap reports its index and DeptInfo to TitleClickInterface. A null list shows no
 * entries.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;

import java.util.List;

public class TitleNaviAdapter extends BaseAdapter {
    private Context context;
    /**
     * Ordered from the first level to the current department, which is the last entry.
     */
    private List<DeptInfo> deptInfos;

    public TitleNaviAdapter(Context context, List<DeptInfo> deptInfos) {
        this.context = context;
        this.deptInfos = deptInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        if (deptInfos!=null){
            return deptInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (deptInfos!=null){
            return deptInfos.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View rootView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (rootView==null){
            rootView=View.inflate(context, R.layout.item_linkman_name,null);
            holder=new ViewHolder(rootView);
            rootView.setTag(holder);
        }else {
            holder= (ViewHolder) rootView.getTag();
        }

        // Every entry gets ">", the last one too. For the list [A, B, C] the rows read "A>", "B>"
        // and "C>", and only A and B can be clicked.
        holder.tvTitleName.setText(deptInfos.get(i).getDeptName()+">");

        // The last entry is the current department, so it is greyed out and gets no click
        // listener. Both branches set colour and listener, since a recycled row carries the
        // previous entry's.
        if (i==deptInfos.size()-1){
            holder.tvTitleName.setTextColor(context.getResources().getColor(R.color.gray));
            rootView.setOnClickListener(null);
        }else {
            holder.tvTitleName.setTextColor(context.getResources().getColor(R.color.app_main_color));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is looked up in the list at tap time. Tapping B in [A, B, C] calls
                    // TitleClick(1, B). The listener must be set before the path is shown.
                    titleClickInterface.TitleClick(i ,deptInfos.get(i));
                }
            });
        }

        return rootView;
    }

    /**
     * Caches the row's text view in the row's tag.
     */
    class ViewHolder{
        TextView tvTitleName;

        public ViewHolder(View rootView){
            tvTitleName= rootView.findViewById(R.id.tvTitleName);
        }
    }

    /**
     * Receives taps on entries other than the last.
     */
    private TitleClickInterface titleClickInterface;

    public TitleClickInterface getTitleClickInterface() {
        return titleClickInterface;
    }

    public void setTitleClickInterface(TitleClickInterface titleClickInterface) {
        this.titleClickInterface = titleClickInterface;
    }

    public interface TitleClickInterface{
        void TitleClick(int i, DeptInfo deptInfo);
    }
}
