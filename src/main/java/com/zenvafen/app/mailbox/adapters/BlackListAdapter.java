/*
 * Shows black-list entries as list rows, each with a checkbox icon, a black circle holding the
 * start of the real name, and the full name. The owner passes in the list and sets a
 * SelectBlackManInterface. isEditBlackList switches edit mode, which shows the checkbox icons and
 * lets row clicks reach that listener. A click only reports the wanted new selection state. The
 * adapter never changes an item's selected flag itself, so the listener's owner must update the
 * item and refresh the list before the icon changes.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.BlackListInfo;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

public class BlackListAdapter extends BaseAdapter{

	/**
	 * Edit mode is read both when a row is bound and when it is clicked, so a click follows the
	 * mode in force at click time.
	 */
	private boolean isEdit = false;
	private Context context;
	private List<BlackListInfo> linkManInfos;
	private SelectBlackManInterface selectBlackManInterface;

	public BlackListAdapter(Context context, List<BlackListInfo> linkManInfos) {
		this.context = context;
		this.linkManInfos = linkManInfos;
	}

	/**
	 * Rebinds all visible rows at once, so the checkbox icons appear or vanish without waiting for
	 * another data change.
	 */
	public void isEditBlackList(boolean isEdit){
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(linkManInfos.size() > 0) {
			return linkManInfos.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(linkManInfos.size() > 0) {
			return linkManInfos.get(position);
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
		final ViewHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_select_linkman, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(isEdit) {
			holder.ivSelect.setVisibility(View.VISIBLE);
		} else {
			holder.ivSelect.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind because a recycled view may have served another
		// position. Outside edit mode a click does nothing. In edit mode the listener gets the
		// item, its position and the opposite of its current flag, e.g. true for an unselected
		// row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEdit) {
					if(linkManInfos.get(position).isSelected()) {
						selectBlackManInterface.BlackManClick(linkManInfos.get(position), position, false);
					} else {
						selectBlackManInterface.BlackManClick(linkManInfos.get(position), position, true);
					}
				}
			}
		});

		// Set on every bind, as a recycled view may still show another row's icon.
		if(linkManInfos.get(position).isSelected()) {
			holder.ivSelect.setBackgroundResource(R.mipmap.ic_checked_black);
		} else {
			holder.ivSelect.setBackgroundResource(R.mipmap.ic_unchecked_gray);
		}
		
		holder.LinkIconLayout.setColor(context.getResources().getColor(R.color.black));
		
		// Empty or null names clear both texts, so a recycled row shows nothing of its last entry.
		// Names longer than two characters show their first two in the circle, e.g. "Alexander"
		// gives "Al"; shorter names are shown whole.
		if (!TextUtils.isEmpty(linkManInfos.get(position).getRealName())) {
			holder.tvLinkManName.setText(linkManInfos.get(position).getRealName());
			if (linkManInfos.get(position).getRealName().length() > 2) {
				holder.tvLinkTitle.setText(linkManInfos.get(position).getRealName().substring(0, 2));
			} else {
				holder.tvLinkTitle.setText(linkManInfos.get(position).getRealName());
			}
		} else {
			holder.tvLinkManName.setText("");
			holder.tvLinkTitle.setText("");
		}
		
		return convertView;
	}

	public SelectBlackManInterface getSelectBlackManInterface() {
		return selectBlackManInterface;
	}

	public void setSelectBlackManInterface(SelectBlackManInterface selectBlackManInterface) {
		this.selectBlackManInterface = selectBlackManInterface;
	}

	class ViewHolder {
		ImageView ivSelect;
		CircleRelativeLayout LinkIconLayout;
		TextView tvLinkTitle;
		TextView tvLinkManName;

		public ViewHolder(View view) {
			ivSelect = view.findViewById(R.id.ivSelect);
			LinkIconLayout = view.findViewById(R.id.LinkIconLayout);
			tvLinkTitle = view.findViewById(R.id.tvLinkTitle);
			tvLinkManName = view.findViewById(R.id.tvLinkManName);
		}
	}

	public interface SelectBlackManInterface {
		void BlackManClick(BlackListInfo blackListInfo, int position, boolean isSelected);
	}
}
