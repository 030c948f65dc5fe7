/*
 * Backs an expandable list with one group per ClassData and one child per entry in that class's
 * merged messages. Group rows show the class's full date and short time, its description name, and
 * a status icon: a red ban when there are any merged messages, a green check when there are none.
 * Child rows show each message, replaced by a string resource when AddClientsToClassesResponse
 * maps it to one. Both kinds of view are reused through convertView, and group views keep a
 * GroupViewHolder in their tag.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.centralymca.R;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassDescription;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClassMessageAdapter extends BaseExpandableListAdapter {
	private static class GroupViewHolder {
		ImageView stateIcon;
		TextView classDate;
		TextView className;
	}

	private final Context context;
	private final ArrayList<ClassData> classes;
	/**
	 * Both formats use the default locale: a short time and a full date, joined with " - " in
	 * group rows.
	 */
	private final DateFormat timeFormat;
	private final DateFormat dateFormat;

	public ClassMessageAdapter(Context context, ArrayList<ClassData> classes) {
		timeFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
		dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL);
		this.classes = classes;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Expects getMergedMessages to be non-null for any group the list asks children of;
		// getChildrenCount reads the same list.
		return classes.get(groupPosition).getMergedMessages().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Equal messages give equal ids, which is acceptable because hasStableIds returns false.
		return getChild(groupPosition, childPosition).hashCode();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.class_message_row_child, parent, false);
		}
		String message = getChild(groupPosition, childPosition).toString();
		// R.string.empty_message signals that there is no mapping, so the raw message text is
		// shown instead.
		int messageId = AddClientsToClassesResponse.convertMessageToStringResource(message);
		// The child layout's root view is itself the TextView.
		TextView childItem = (TextView) convertView;

		if (messageId != R.string.empty_message) {
			childItem.setText(messageId);
		} else {
			childItem.setText(message);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return classes.get(groupPosition).getMergedMessages().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return classes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is narrowed to int by intValue and then widened back to long.
		return classes.get(groupPosition).getId().intValue();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			GroupViewHolder viewHolder = new GroupViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.class_message_row, parent, false);
			viewHolder.stateIcon = convertView.findViewById(R.id.stateIcon);
			viewHolder.className = convertView.findViewById(R.id.className);
			viewHolder.classDate = convertView.findViewById(R.id.classDate);
			convertView.setTag(viewHolder);
		}
		GroupViewHolder viewHolder = (GroupViewHolder) convertView.getTag();
		ClassData classData = classes.get(groupPosition);

		Date classDate = classData.getStartDateTime();
		// Yields the full date, " - ", then the short time, all from the same Date.
		if (classDate != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(dateFormat.format(classDate));
			sb.append(" - ");
			sb.append(timeFormat.format(classDate));
			viewHolder.classDate.setText(sb.toString());
		}
		else {
			// Clear the date if previous view contained a real date
			viewHolder.classDate.setText("");
		}

		ClassDescription description = classData.getClassDescription();
		// Set to an empty string when there is no description, so a recycled view does not keep
		// the previous class's name.
		viewHolder.className.setText(description != null ? description.getName() : "");

		// A null list and an empty list both count as success and get the green check.
		if (classData.getMergedMessages() != null && classData.getMergedMessages().size() > 0) {
			viewHolder.stateIcon.setImageTintList(ColorStateList.valueOf(ContextCompat
					.getColor(context, R.color.cancelAction)));
			viewHolder.stateIcon.setImageResource(R.drawable.ic_ban);
		} else {
			viewHolder.stateIcon.setImageTintList(ColorStateList.valueOf(ContextCompat
					.getColor(context, R.color.successAction)));
			viewHolder.stateIcon.setImageResource(R.drawable.ic_check_mark);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
