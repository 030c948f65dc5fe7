/*
 * Shows received push messages (GCMMessage) in a list, one gcm_message_row each. getView inflates
 * a row only when there is no view to reuse and attaches a NotificationViewHolder as its tag.
 * bindView then fills the row with the long-format creation date, the location and the text.
 * Messages under a week old also get a relative "time ago" label, highlighted when under a day
 * old. Every row except the first gets a 10dp top padding.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.centralymca.R;
import com.weldaza.fma.model.GCMMessage;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class NotificationAdapter extends ArrayAdapter<GCMMessage> {

	private class NotificationViewHolder {
		TextView notificationDate;
		TextView notificationSince;
		TextView notificationLocation;
		TextView notificationMessage;
	}

	private Context context;
	private DateFormat dateFormat;
	/**
	 * 10dp converted to pixels for the current display; for example, a density of 2.0 gives 20
	 * pixels.
	 */
	private int topPadding;

	public NotificationAdapter(Context context, List<GCMMessage> notifications) {
		super(context, R.layout.gcm_message_row, notifications);
		this.context = context;
		this.dateFormat = android.text.format.DateFormat.getLongDateFormat(context);

		this.topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getContext().getResources().getDisplayMetrics());
	}

	private void initViewHolder(View view) {
		NotificationViewHolder viewHolder = new NotificationViewHolder();
		viewHolder.notificationDate = view.findViewById(R.id.notification_date);
		viewHolder.notificationSince = view.findViewById(R.id.notification_since);
		viewHolder.notificationLocation = view.findViewById(R.id.notification_location);
		viewHolder.notificationMessage = view.findViewById(R.id.notification_message);
		view.setTag(viewHolder);
	}

	protected void bindView(int position, View view, ViewGroup parent) {
		GCMMessage message = getItem(position);
		Resources resources = context.getResources();

		NotificationViewHolder viewHolder = (NotificationViewHolder) view.getTag();

		// Age in milliseconds measured against the current clock; it decides the "since" label
		// below.
		long elapsed = Calendar.getInstance().getTimeInMillis() - message.getDateCreated().getTime();
		// For example, an 8-day-old message hides the label, a 3-day-old one shows it in the
		// regular row colour, and a 5-hour-old one shows it in the highlight colour.
		if (elapsed >= DateUtils.WEEK_IN_MILLIS) {
			viewHolder.notificationSince.setVisibility(View.GONE);
		} else {
			viewHolder.notificationSince.setVisibility(View.VISIBLE);
			if (elapsed < DateUtils.DAY_IN_MILLIS) {
				viewHolder.notificationSince.setTextColor(ContextCompat.getColor(getContext(),
						R.color.notificationLabelTimeAgo));
			} else {
				viewHolder.notificationSince.setTextColor(ContextCompat.getColorStateList(getContext(),
						R.color.class_row_text));
			}
			// Minute resolution with abbreviated units; the same age source as elapsed keeps the
			// label consistent with the branch chosen.
			CharSequence since = DateUtils.getRelativeTimeSpanString(
					message.getDateCreated().getTime(),
					Calendar.getInstance().getTimeInMillis(),
					DateUtils.MINUTE_IN_MILLIS,
					DateUtils.FORMAT_ABBREV_RELATIVE
			);

			viewHolder.notificationSince.setText(since);
		}
		viewHolder.notificationDate.setText(dateFormat.format(message.getDateCreated()));
		viewHolder.notificationLocation.setText(message.getLocation());
		viewHolder.notificationMessage.setText(message.getText());

		// We need to do it here, because ViewHolder design pattern is used
		view.setPadding(0, position == 0 ? 0 : topPadding, 0, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gcm_message_row, parent, false);
			initViewHolder(convertView);
		}
		// Every row is rebound, whether it was freshly inflated or reused, so all its fields and
		// its padding are overwritten.
		bindView(position, convertView, parent);
		return convertView;
	}
}
