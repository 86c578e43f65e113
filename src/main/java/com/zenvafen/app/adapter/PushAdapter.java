/*
 * Lists PushDataBase messages, showing a type colour and label, title, read mark, formatted time
 * and message body for each. Tapping a row sets mark 1 on every Realm record with that msgId. The
 * delete action sets mark 3 on them in Realm, then removes the item from the in-memory list and
 * closes the slide menu. Each row view is a SlideLayout, and the shared slideLayout field tracks
 * the one open menu so that dragging another row closes it.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.database.PushDataBase;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.SlideLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PushAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; deleting a row removes the element from this same list.
     */
    private ArrayList<PushDataBase> datas;
    public PushAdapter(Context context,ArrayList<PushDataBase> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    static class ViewHolder{
        RelativeLayout linearLayout;
        CircleRelativeLayout tyepimage;
        TextView typetextView;
        TextView titiletextView;
        TextView msgtextView;
        TextView timetextView;
        TextView marktextView;
        TextView deleteView;
        public ViewHolder(View rootView) {
            linearLayout = rootView.findViewById(R.id.push_item_layout);
            tyepimage = rootView.findViewById(R.id.tyepimage);
            typetextView = rootView.findViewById(R.id.typetext);
            titiletextView = rootView.findViewById(R.id.pushdata_title);
            msgtextView = rootView.findViewById(R.id.pushdata_msg);
            timetextView = rootView.findViewById(R.id.pushdata_time);
            marktextView = rootView.findViewById(R.id.pushdata_mark);
            deleteView = rootView.findViewById(R.id.delete_item);
        }
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view=LayoutInflater.from(context).inflate(R.layout.item_push,null);
            /** ViewHolder模式：对findViewById进行封装*/
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // One default Realm instance is captured by both click listeners, and each listener opens
        // and commits its own write transaction.
        final Realm realm = Realm.getDefaultInstance();
        // Mark 0 is coloured red and mark 1 grey, matching the labels getMark returns for those
        // values.
        if (datas.get(i).getMark()==0){
            holder.marktextView.setTextColor(context.getResources().getColor(R.color.red));
        }
        else if (datas.get(i).getMark()==1){
            holder.marktextView.setTextColor(context .getResources().getColor(R.color.gray));
        }
        holder.tyepimage.setColor(getTypeColor(datas.get(i).getMsgType()));
        holder.typetextView.setText(getType(datas.get(i).getMsgType()));
        holder.titiletextView.setText(datas.get(i).getTitle()+"：");
        holder.marktextView.setText(getMark(datas.get(i).getMark()));
        holder.timetextView.setText(changeLongtoString("yyyy-MM-dd HH:mm",datas.get(i).getTime()));
        holder.msgtextView.setText(datas.get(i).getMsg());
        final ViewHolder finalViewHolder = holder;
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        realm.beginTransaction();
                        // Every stored record with the tapped item's msgId is updated, so
                        // duplicate copies of one message are all marked read.
                        RealmResults<PushDataBase> pushDataBases= realm.where(PushDataBase.class).equalTo("msgId",datas.get(i).getMsgId()).findAll();
                        if (pushDataBases==null){
                            return;
                        }
                        for(PushDataBase pushDataBase:pushDataBases){
                            pushDataBase.setMark(1);
                        }
                        // Sets the same label getMark(1) returns, so the row reads as read before
                        // it is rebound.
                        finalViewHolder.marktextView.setText("已读");
                        notifyDataSetChanged();
                        realm.commitTransaction();
                    }
                });
        // The item object is captured rather than the index, so the delete handler removes exactly
        // this element through ArrayList.remove(Object) even if positions shift.
        final PushDataBase pushData = datas . get (i);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realm.beginTransaction();
                // Mark 3 records the deletion in Realm; getMark returns an empty label for it.
                RealmResults<PushDataBase> pushDataBases=realm.where(PushDataBase.class).equalTo("msgId",pushData.getMsgId()).findAll();
                for(PushDataBase pushDataBase:pushDataBases){
                    pushDataBase.setMark(3);
                }
                 realm.commitTransaction();
                datas.remove(pushData);
                // Relies on slideLayout having been set by onOpen when this row's menu was slid
                // open; the menu is closed before refreshing.
                slideLayout.closeMenu();
                 notifyDataSetChanged();
            }
        });
        // 设置该条目的滑动状态改变的监听
        ((SlideLayout) view).setOnStateChangeListener(new MyOnStateChangeListener());
        // The cast above requires item_push to have a SlideLayout as its root view, otherwise
        // getView throws ClassCastException.
        return view;
    }
    /**
     * Shared by all rows: onOpen records the open row, onMove closes it when a different row
     * starts moving, and onClose clears it only if the closing row is that same one.
     */
    public SlideLayout slideLayout = null;
    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {
        @Override
        public void onOpen(SlideLayout layout) {
            slideLayout = layout;
        }

        @Override
        public void onMove(SlideLayout layout) {
            if (slideLayout != null && slideLayout != layout) {
                slideLayout.closeMenu();
            }
        }

        @Override
        public void onClose(SlideLayout layout) {
            if (slideLayout == layout) {
                slideLayout = null;
            }
        }
    }
    /**
     * Types 2 and 7 share one colour, 3 to 6 each have their own, and any other value, for example
     * 9, falls back to Color.RED.
     */
    public int getTypeColor(int type){
        if (type==2 ||type==7){
            return context.getResources().getColor(R.color.lime);
        }
        else if (type==3){
            return context.getResources().getColor(R.color.daybreak);
        }
        else if (type==4){
            return context.getResources().getColor(R.color.sunup);
        }
        else if (type==5){
            return context.getResources().getColor(R.color.dusk);
        }
        else if (type==6){
            return context.getResources().getColor(R.color.aurora);
        }
        else
            return Color.RED;
    }
    /**
     * time is auto-unboxed, so null throws; formatting uses the device's default locale and time
     * zone.
     */
    public String changeLongtoString(String pattern, Long time){
        SimpleDateFormat format=new SimpleDateFormat(pattern);
        Date date=new Date(time);
        return format.format(date);
    }
    /**
     * Only marks 0 and 1 have labels; any other value, including the deleted mark 3, yields an
     * empty string.
     */
    public String getMark(int m){
        if (m==0)
            return "未读";
        if (m==1)
            return "已读";
        else return "";
    }
    /**
     * Uses the same type grouping as getTypeColor, so types 2 and 7 share one label and unknown
     * types get the final fallback label.
     */
    public String getType(int t){
        if(t==2||t==7){
            return "通知";
        }else if(t==3) {
            return "短消息";
        }else if(t==4){
            return "工资";
        }else if(t==5){
            return "保修";
        }else if(t==6){
            return "流程";
        }else{
            return "其他";
        }
    }
}
