/*
 * Shows a list of departments, one name per row, and reports a tapped row's DeptInfo to the
 * listener given through setDepartmentClickInterface. Rows are reused by keeping a ViewHolder in
 * each view's tag. The list passed to the constructor is held as is, so later changes to it show
 * up after the adapter is refreshed.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;

import java.util.List;

public class DepartmentListAdapter extends BaseAdapter {

    private Context context;
    private List<DeptInfo> deptInfos;
    /**
     * Must be set before any row can be tapped, because the row click calls it without a null
     * check.
     */
    private DepartmentClickInterface departmentClickInterface;

    public DepartmentListAdapter(Context context, List<DeptInfo> deptInfos) {
        this.context = context;
        this.deptInfos = deptInfos;
    }
    @Override
    public int getCount() {

        // The list must not be null here. An empty list gives zero rows.
        if (deptInfos.size() > 0) {
            return deptInfos.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (deptInfos.size() > 0) {
            return deptInfos.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_linkman_department, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click reports the department bound at this position. A reused
        // view gets a new listener each time it is bound.
        final DeptInfo deptInfo = deptInfos.get(position);

        // A missing name shows empty text, which also clears any name left in a reused row.
        if (!TextUtils.isEmpty(deptInfo.getDeptName())) {
            holder.tvLinkManName.setText(deptInfo.getDeptName());

        }else {
            holder.tvLinkManName.setText("");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                departmentClickInterface.DepartmentClick(deptInfo);
            }
        });
        return convertView;
    }

    public interface DepartmentClickInterface {
        void DepartmentClick(DeptInfo deptInfo);
    }
    class ViewHolder {
        TextView tvLinkManName;
        public ViewHolder(View view) {
            tvLinkManName = view.findViewById(R.id.tvLinkManName);
        }

    }

    public DepartmentClickInterface getDepartmentClickInterface() {
        return departmentClickInterface;
    }

    public void setDepartmentClickInterface(DepartmentClickInterface departmentClickInterface) {
        this.departmentClickInterface = departmentClickInterface;
    }
}
