/*
 * Binds a caller-owned list of mail recipients to list rows, inflating each row once and reusing
 * it through a ViewHolder stored in the row's tag. For each position, getView reads the recipient
 * and sets the name, a short badge taken from the end of the name, and a reading-status label.
 * When the adapter is built with isCanLook set, it also shows the status label and the relative
 * read time. getCount and getItem read the list directly, so it must not be null.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailStatusBackInfo;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.text.ParseException;
import java.util.List;
import java.util.Random;

public class RecipientsMailStatusAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Fixed at construction and applied on every bind: when false, both the status label and the
	 * read time are hidden.
	 */
	private boolean isCanLook;
	// 收件人
	List<MailStatusBackInfo.Recipients> recipients;

	public RecipientsMailStatusAdapter(List<MailStatusBackInfo.Recipients> recipients, Context context,
			boolean isCanLook) {
		this.recipients = recipients;
		this.context  = context;
		this.isCanLook = isCanLook;
	}
	
	@Override
	public int getCount() {
		return recipients.size();
	}

	@Override
	public Object getItem(int position) {
		return recipients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// ==收件人==
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_recipients,
							null);
			holder = new ViewHolder(convertView);

			// The random badge colour is picked only when a row is first inflated, so a reused row
			// keeps its colour even when it shows a different recipient.
			Random rand = new Random();
			int r = rand.nextInt(256);
			int g = rand.nextInt(256);
			int b = rand.nextInt(256);

			holder.iconLayout.setColor(Color.rgb(r, g, b));

			convertView.setTag(holder);// 给View添加一个格外的数据
		} else {
			holder = (ViewHolder) convertView.getTag();// 把缓存好的变量设置上
		}
		
		// Visibility is set again on every bind because a reused row still carries the state of
		// the recipient it showed before.
		if(isCanLook){
			holder.recipients_read_text.setVisibility(View.VISIBLE);
		}else{
			holder.recipients_read_text.setVisibility(View.GONE);
		}
		
		// 阅读状态分三种，已阅，未阅，转派
		if("1".equals(recipients.get(position).getFlagBack())&&
				"0".equals(recipients.get(position).getFlagRead())){
			
			// A returned flag of "1" wins only while the read flag is "0". Otherwise a read flag
			// of "0" shows the unread label in red. Any other read flag, including null, shows the
			// read label.
			holder.recipients_read_text.setText(context.getResources().getString(R.string.isBack));
				
		}else if ("0".equals(recipients.get(position).getFlagRead())) {
			holder.recipients_read_text.setText(context.getResources().getString(R.string.noRead));
		    holder.recipients_read_text.setTextColor(Color.RED);
		}else{
			holder.recipients_read_text.setText(context.getResources().getString(R.string.isRead));
		}

		if (!TextUtils.isEmpty(recipients.get(position).getUserName())) {
			holder.recipients_name.setText(recipients.get(position).getUserName());
			// The badge holds the last two characters, so "abcd" becomes "cd". Names of one or two
			// characters are shown whole.
			if (recipients.get(position).getUserName().length() > 2) {
				holder.recipients_title.setText(recipients.get(position).getUserName()
						.substring(recipients.get(position).getUserName().length() - 2));
			} else {
				holder.recipients_title.setText(recipients.get(position).getUserName());
			}
		}

		// The timestamp text is turned into a date with stampToLongDate and then into an interval
		// string. A ParseException is only printed, so one bad value does not stop the row from
		// binding.
		if (isCanLook&&!TextUtils.isEmpty(recipients.get(position).getReadTime())) {
			holder.readTime.setVisibility(View.VISIBLE);
			try {
				holder.readTime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(recipients.get(position).getReadTime())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			holder.readTime.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Holds the five child views, looked up once per inflated row so later binds skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView recipients_name;
		TextView recipients_title;
		TextView recipients_read_text;
		TextView readTime;
		CircleRelativeLayout iconLayout;

		public ViewHolder(View view) {

				recipients_name = view.findViewById(R.id.recipients_name);

				recipients_title = view.findViewById(R.id.recipients_title);

				recipients_read_text = view.findViewById(R.id.recipients_read_text);

				readTime = view.findViewById(R.id.readTime);

				iconLayout = view.findViewById(R.id.iconLayout2);
		}

	}

}
