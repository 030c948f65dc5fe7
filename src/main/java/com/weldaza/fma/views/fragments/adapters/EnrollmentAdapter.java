/*
 * Lists a client's enrollments (ClassSchedule items) in a RecyclerView, one enrollment_row each,
 * with no empty-state message. The constructor reads the time zone id once from AppSettingsHolder,
 * and onBindViewHolder uses it to format each time range. Each row shows the class name, trainer,
 * date range, time or TBD, and days of week, and is disabled when its schedule is not available.
 * The trainer view's visibility is fixed when each holder is created, from the gym settings the
 * application's data manager holds at that moment.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.centralymca.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.Staff;
import com.weldaza.fma.util.StringUtils;

import java.util.List;

import datetime.DateTimeFormatUtils;
import settings.AppSettingsHolder;

public class EnrollmentAdapter extends BaseRecyclerAdapter<ClassSchedule> {

	/**
	 * Read only in the constructor, so a later change to the app's time zone affects only a new
	 * adapter.
	 */
	private final String timeZoneId;

	public EnrollmentAdapter(Context context, List<ClassSchedule> enrollments) {
		// Null is passed where ClassListAdapter passes a header-label function.
		super(context, enrollments, null);

		AppSettingsHolder settingsHolder = AppSettingsHolder.getInstance(context);
		timeZoneId = settingsHolder.getTimeZoneId();
	}

	@Override
	protected int getItemLayoutId(int type) {
		return R.layout.enrollment_row;
	}

	@Override
	public boolean isItemEnabled(int position) {
		ClassSchedule schedule = getItem(position);
		// Also used by onBindViewHolder to enable or disable the row view.
		return schedule.isAvailable();
	}

	@Override
	protected CharSequence getEmptyMessage() {
		return null;
	}

	public class EnrollmentViewHolder extends BaseViewHolder {
		TextView enrollmentName;
		TextView enrollmentTrainer;
		TextView enrollmentDateRange;
		TextView enrollmentTime;
		TextView enrollmentDaysOfWeek;
		View enrollmentRow;
		View enrollmentRowDivider;

		public EnrollmentViewHolder(View itemView) {
			super(itemView);
			enrollmentName = itemView.findViewById(R.id.enrollment_name);
			enrollmentTrainer = itemView.findViewById(R.id.enrollment_trainer);
			enrollmentDateRange = itemView.findViewById(R.id.enrollment_date_range);
			enrollmentTime = itemView.findViewById(R.id.enrollment_time);
			enrollmentDaysOfWeek = itemView.findViewById(R.id.enrollment_days_of_week);
			enrollmentRow = itemView.findViewById(R.id.class_row);
			enrollmentRowDivider = itemView.findViewById(R.id.enrollment_row_divider);

			// Read per holder at creation, so recycled holders keep the visibility they were
			// created with.
			GymSettings gymSettings = Application.getInstance().getDataManager().getGymSettings();
			boolean instructorNameAvailable = gymSettings != null && Boolean.TRUE.equals(gymSettings.getInstructorNameAvailable());
			enrollmentTrainer.setVisibility(instructorNameAvailable ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected EnrollmentViewHolder createViewHolder(int itemViewType, View view) {
		return new EnrollmentViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(int position, RecyclerView.ViewHolder holder, int itemViewType) {

		final ClassSchedule currentItem = getItem(position);
		EnrollmentViewHolder enrollmentViewHolder = (EnrollmentViewHolder) holder;

		enrollmentViewHolder.enrollmentRow.setEnabled(isItemEnabled(position));

		//Set text view contents
		ClassDescription classDescription = currentItem.getClassDescription();
		// With no class description the name is cleared to null.
		enrollmentViewHolder.enrollmentName.setText(classDescription != null ? currentItem.getClassDescription().getName() : null);

		//Set date range
		enrollmentViewHolder.enrollmentDateRange.setText(DateTimeFormatUtils.formatDateRange(currentItem.getStartDate(),
				currentItem.getEndDate()));

		//Set time range
		if (currentItem.isTbd()) {
			// A TBD schedule shows the TBD string in place of a formatted time range.
			enrollmentViewHolder.enrollmentTime.setText(getContext().getString(R.string.enrollment_time_tbd));
		} else {
			enrollmentViewHolder.enrollmentTime.setText(DateTimeFormatUtils.formatTimeRange(
					currentItem.getStartDateTime(), currentItem.getEndTime(), timeZoneId
			));
		}

		Staff staff = currentItem.getStaff();
		// HTML markup is stripped from the staff name, and a null staff leaves the trainer text
		// empty.
		String staffName = staff != null ? Html.fromHtml(staff.getName()).toString() : null;
		enrollmentViewHolder.enrollmentTrainer.setText(staffName);

		//Set Days of Week
		String[] days = currentItem.getDaysOfWeekString().keySet().toArray(new String[0]);
		// Day labels come from the map's keys, in its keySet order, joined with " - ".
		enrollmentViewHolder.enrollmentDaysOfWeek.setText(StringUtils.join(days, " - "));

		//Set Full Days of Week Content Description
		String[] fullDays = currentItem.getFullDaysOfWeekString().keySet().toArray(new String[0]);
		// Screen readers get the full day names joined with "-" in place of the short labels
		// shown.
		enrollmentViewHolder.enrollmentDaysOfWeek.setContentDescription(StringUtils.join(fullDays, "-"));

		//Remove the divider if it is the last enrollment
		boolean dividerVisible = position != (getItemCount() - 1);
		// For example, with 5 enrollments only position 4 hides its divider.
		enrollmentViewHolder.enrollmentRowDivider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
	}
}
