/*
 * Feeds a ListView of contacts that are already ordered by their sort letters. getView shows each
 * row's name and mobile number, and shows the letter header only on the first row of that letter,
 * found through getPositionForSection. updateListView swaps in another list, such as a filtered
 * one, and redraws. The list is used as given, not copied.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.SortModel;

import java.util.List;

/**
 * Phone contacts sorted by initial letter; the first row of each letter shows the letter above it.
 */
public class SortAdapter extends BaseAdapter {

    private Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows another list, such as the rows left after filtering.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first row whose letter is the given character, or -1.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so it relies on the list being grouped by letter. For
        // letters A, A, B it returns 0 for 'A' and 2 for 'B'. Every row's sortLetters must be
        // non-empty, since charAt(0) throws otherwise.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_phone_linkman, null);
        }
        SortModel sortModel = list.get(position);
        TextView tvLetter = convertView.findViewById(R.id.tvLetter);
        tvLetter.setText(sortModel.getSortLetters());
        // With the same A, A, B list, row 1 finds section 'A' at 0, so its header is GONE, while
        // rows 0 and 2 show theirs. Visibility is set on every call because convertView may be a
        // recycled row.
        tvLetter.setVisibility(position == getPositionForSection(sortModel.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tvLinkManName)).setText(sortModel.getName());
        ((TextView) convertView.findViewById(R.id.tvMobile)).setText(sortModel.getMobile());
        return convertView;
    }
}
