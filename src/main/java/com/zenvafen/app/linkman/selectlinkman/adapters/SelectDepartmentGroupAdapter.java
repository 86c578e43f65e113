/*
 * Lists departments by name for picking a department group, with one row per entry of the list
 * given to the constructor. getView binds the name and forwards a tap on the whole row, with its
 * position and department, to the DepartmentGroupInterface set on the adapter. The list is used as
 * given, so its owner changes it and then refreshes the adapter.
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

public class SelectDepartmentGroupAdapter extends BaseAdapter {

    private Context context;
    private List<DeptInfo> deepdeptInfos;

    public SelectDepartmentGroupAdapter(Context context, List<DeptInfo> deepdeptInfos) {
        this.context = context;
        this.deepdeptInfos = deepdeptInfos;
    }

    @Override
    public int getCount() {
        // Same as the list size; an empty list gives 0.
        if(deepdeptInfos.size()>0){
            return deepdeptInfos.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null without calling get, and a null entry also gives null instead
        // of a department.
        if(deepdeptInfos.size()>0&& deepdeptInfos.get(position)!=null){
            return deepdeptInfos.get(position);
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
            // Inflated without a parent, so the row root's layout attributes are not resolved
            // against the list.
            convertView = View.inflate(context, R.layout.item_linkman_selectdepartment,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty or null name clears the text, so recycled rows don't keep an old name.
        if(!TextUtils.isEmpty(deepdeptInfos.get(position).getDeptName())){
            viewHolder.tvDeptName.setText(deepdeptInfos.get(position).getDeptName());
        }else{
            viewHolder.tvDeptName.setText("");
        }

        // The department is read from the list again at tap time, so it reflects the list's
        // contents then, not at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departmentGroupInterface.DepartmentGroupClick(position, deepdeptInfos.get(position));
            }
        });

        return convertView;
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    private DepartmentGroupInterface departmentGroupInterface;

    public DepartmentGroupInterface getDepartmentGroupInterface() {
        return departmentGroupInterface;
    }

    public void setDepartmentGroupInterface(DepartmentGroupInterface departmentGroupInterface) {
        this.departmentGroupInterface = departmentGroupInterface;
    }

    public interface DepartmentGroupInterface{
        void DepartmentGroupClick(int i, DeptInfo deptInfo);
    }

    class ViewHolder{
        TextView tvDeptName;
        public ViewHolder(View view){
            tvDeptName = view.findViewById(R.id.tvDeptName);

        }
    }
}
