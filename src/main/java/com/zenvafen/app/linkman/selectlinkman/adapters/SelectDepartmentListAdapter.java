/*
 * Shows departments as a tappable list for choosing one, with a row for each entry of the list
 * passed in. Each row displays the department name. A tap hands the row's position and the
 * department captured at bind time to the SelectDepartmentInterface set on the adapter. It uses
 * the same row layout as the department group adapter and binds it the same way.
 */
package com.zenvafen.app.linkman.selectlinkman.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;

import java.util.List;

public class SelectDepartmentListAdapter extends BaseAdapter {

    private Context context;
    private List<DeptInfo> deptInfos;

    public SelectDepartmentListAdapter(Context context, List<DeptInfo> deptInfos) {
        this.context = context;
        this.deptInfos = deptInfos;
    }

    @Override
    public int getCount() {
        // Same as the list size; an empty list gives 0.
        if(deptInfos.size()>0){
            return deptInfos.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null without calling get, and a null entry also gives null.
        if(deptInfos.size()>0&& deptInfos.get(position)!=null){
            return deptInfos.get(position);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(context,R.layout.item_linkman_selectdepartment,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured once per bind so the tap reports the department the row displays, even if the
        // list changes before the tap.
        final DeptInfo deptInfo = deptInfos.get(position);
        // An empty or null name clears the text so a recycled row doesn't show the last
        // department.
        if(!TextUtils.isEmpty(deptInfo.getDeptName())){
            viewHolder.tvDeptName.setText(deptInfo.getDeptName());
        }else{
            viewHolder.tvDeptName.setText("");
        }

        // Reattached on each bind because rows are recycled. The listener must be set beforehand,
        // since it is called directly.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDepartmentInterface.SelectDepartmentClick(position, deptInfo);
            }
        });

        return convertView;
    }


    /**
     * Receives row taps with the position and the department captured at bind time.
     */
    private SelectDepartmentInterface selectDepartmentInterface;

    public SelectDepartmentInterface getSelectDepartmentInterface() {
        return selectDepartmentInterface;
    }

    public void setSelectDepartmentInterface(SelectDepartmentInterface selectDepartmentInterface) {
        this.selectDepartmentInterface = selectDepartmentInterface;
    }

    public interface SelectDepartmentInterface{
        void SelectDepartmentClick(int position, DeptInfo deptInfo);
    }



    class ViewHolder{
        TextView tvDeptName;

        public ViewHolder(View view){
            tvDeptName = view.findViewById(R.id.tvDeptName);
        }

    }
}
