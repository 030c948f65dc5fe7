/*
 * Shows a schedule of classes in a RecyclerView, one class_row per class. It hands the base
 * adapter a function that labels each class by its formatted start date. getItemViewType turns
 * each class's status, end time and the gym's mobile sign-up setting into a status code.
 * onBindViewHolder passes that code to bindClassRow, which uses it to enable the row and pick its
 * status badge. The shared gymSettings, which setGymSettings can replace, decides whether
 * duration, instructor and spots are shown. setStaffFilter stores a staff list that filterByStaff
 * uses to keep only matching classes, then runs the Filter to refresh the list.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.centralymca.R;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.util.StringUtils;
import com.mindbodyonline.domain.BookabilityStatus;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import datetime.DateFormats;
import datetime.DateTimeFormatUtils;
import datetime.TimeRangeFormatter;
import datetime.TimeZoneFormatter;
import textutils.StringChecks;

public class ClassListAdapter extends BaseRecyclerAdapter<ClassTypeObject> {

	/**
	 * When true, a class with a substitute shows the substitute string in red in place of the
	 * staff's full name.
	 */
	private final boolean showSubstitutes;
	private Filter filter;
	/**
	 * May be null; bindClassRow and getItemViewType then treat every optional gym feature as off.
	 */
	private GymSettings gymSettings;
	/**
	 * Null or empty means no staff filtering; only setStaffFilter assigns it.
	 */
	private List<Staff> staffList;

	public ClassListAdapter(Context context, List<ClassTypeObject> classes, GymSettings gymSettings, boolean showSubstitutes) {
		// The label is the start date in header format, or an empty string when the start date is
		// null or the formatter returns null.
		super(context, R.layout.collapsible_header_row, android.R.id.text1, classes, item -> {
			String headerText = "";
			if (item.getStartDateTime() != null) {
				String startDateTime = DateTimeFormatUtils.formatDate(item.getStartDateTime(), DateFormats.headerDateFormat());
				if (startDateTime != null) {
					headerText = startDateTime;
				}
			}
			return headerText;
		});
		this.gymSettings = gymSettings;
		this.showSubstitutes = showSubstitutes;
	}

	@Override
	protected int getItemLayoutId(int itemViewType) {
		return R.layout.class_row;
	}

	private class ClassViewHolder extends BaseViewHolder {
		TextView classHour;
		TextView classAmPm;
		TextView classTimeZone;
		TextView classDuration;
		TextView className;
		TextView classInstructor;
		TextView spotsAvailable;
		TextView userStatus;
		View classRow;
		View classRowDivider;
		ImageView livestreamIcon;
		ColorStateList instructorColors;

		public ClassViewHolder(View itemView) {
			super(itemView);
			classHour = itemView.findViewById(R.id.class_hour);
			classAmPm = itemView.findViewById(R.id.class_ampm);
			classTimeZone = itemView.findViewById(R.id.class_time_zone);
			livestreamIcon = itemView.findViewById(R.id.livestream_icon);
			classDuration = itemView.findViewById(R.id.class_duration);
			className = itemView.findViewById(R.id.class_name);
			classInstructor = itemView.findViewById(R.id.class_instructor);
			// Captures the layout's default instructor colours so bindClassRow can restore them on
			// a recycled holder that an earlier substitute row turned red.
			instructorColors = classInstructor.getTextColors();
			spotsAvailable = itemView.findViewById(R.id.class_spots_available);
			userStatus = itemView.findViewById(R.id.user_status);
			classRow = itemView.findViewById(R.id.class_row);
			classRowDivider = itemView.findViewById(R.id.class_row_divider);
		}
	}

	/**
	 * Type is the status code from getItemViewType, and dividerVisible is worked out by
	 * onBindViewHolder.
	 */
	public void bindClassRow(final ClassViewHolder holder, ClassTypeObject currentItem,
							 int type, boolean dividerVisible) {

		// Ended or otherwise unavailable classes, and those getItemViewType marked with 11, get a
		// disabled row.
		holder.classRow.setEnabled(type != BookabilityStatus.UNAVAILABLE && type != 11);

		boolean timeHasAmPm = false;
		String formattedTime = DateTimeFormatUtils.formatTime(currentItem.getStartDateTime(),
				DateFormats.timeFormat()
				, false);
		if (formattedTime != null) {
			// Some time formatters put a narrow no-break space before the AM/PM marker, so it is
			// turned into a normal space first; for example "9:30 AM" splits into "9:30" and "AM".
			String[] timeParts = formattedTime.replaceAll("\\u202F", " ").split(" ");

			// Detection is a case-insensitive substring test, so 24-hour output such as "17:30"
			// has no marker and goes whole into classHour.
			timeHasAmPm = (formattedTime.toLowerCase(Locale.ROOT).contains("am") || formattedTime.toLowerCase(Locale.ROOT).contains("pm"));
			// A TBD class replaces the time with the TBD string and hides the AM/PM view, whatever
			// the formatter returned.
			if (currentItem.isClassTimeTBD()) {
				timeHasAmPm = false;
				formattedTime = getContext().getString(R.string.enrollment_time_tbd);
			}

			holder.classHour.setText(timeHasAmPm ? timeParts[0] : formattedTime);
			holder.classAmPm.setText(timeHasAmPm ? timeParts[1] : "");
			holder.classAmPm.setVisibility(timeHasAmPm ? View.VISIBLE : View.GONE);
		}

		final String timeZoneShortName = TimeZoneFormatter.getShortName(currentItem.getStartDateTime());
		// The zone badge is hidden for TBD classes and when no short zone name is available.
		holder.classTimeZone.setVisibility(!currentItem.isClassTimeTBD() && timeZoneShortName != null ? View.VISIBLE : View.GONE);
		holder.classTimeZone.setText(timeZoneShortName);

		// Duration is counted in whole minutes: a 9:00 to 9:45 class gives 45 and is shown, while
		// equal start and end times give 0 and hide it. The gym setting must also be explicitly
		// TRUE.
		boolean classDurationAvailable = gymSettings != null && Boolean.TRUE.equals(gymSettings.getClassDurationAvailable());
		final long duration = ChronoUnit.MINUTES.between(currentItem.getStartDateTime(),
				currentItem.getEndDateTime());

		holder.classDuration.setVisibility(classDurationAvailable && duration > 0 ? View.VISIBLE : View.GONE);
		holder.classDuration.setText(TimeRangeFormatter.formatDuration(currentItem.getStartDateTime(),
				currentItem.getEndDateTime(), Locale.getDefault()));

		holder.livestreamIcon.setVisibility(currentItem.isMindbodyLivestream() ? View.VISIBLE : View.GONE);

		String className = currentItem.getName();

		// Class names may hold HTML entities or markup, so they are rendered rather than shown
		// raw.
		holder.className.setText(HtmlCompat.fromHtml(className, HtmlCompat.FROM_HTML_MODE_LEGACY));


		// Collects up to two parts: a cancelled or full status (cancelled wins), then the staff
		// name when the gym shows instructors.
		List<String> instructorLine = new ArrayList<>();
		// If class is full or cancelled set the coach field to be the class full status text else display the coach name.
		// If gym doesn't display coach name, the coach field is hidden, but we can use the field to display the status.
		if (currentItem.isCancelled()) {
			instructorLine.add(getContext().getString(R.string.class_cancelled));
		} else if (currentItem.isFull()) {
			instructorLine.add(getContext().getString(R.string.class_full));
		}

		// Reset first so that only the substitute branch below leaves the text red.
		holder.classInstructor.setTextColor(holder.instructorColors);
		Staff classStaff = currentItem.getStaff();
		if (gymSettings != null && Boolean.TRUE.equals(gymSettings.getInstructorNameAvailable()) && classStaff != null) {
			final String staffName;
			// A substitute uses the staff's short name inside the substitute format string;
			// otherwise the full name is used with its HTML markup stripped.
			if (currentItem.getSubstitute() && showSubstitutes) {
				staffName = getContext().getString(R.string.staff_substitute,
						HtmlCompat.fromHtml(classStaff.getName(),
								HtmlCompat.FROM_HTML_MODE_LEGACY));
				holder.classInstructor.setTextColor(ContextCompat.getColor(getContext(), R.color.substituteRed));
			} else {
				staffName = HtmlCompat.fromHtml(classStaff.getFullName(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
			}
			instructorLine.add(staffName);
		}

		String fullInstructorLine = null;
		// Two parts are joined with " | ", for example the full string followed by the staff name.
		// One part is shown as it is, and no parts leave null, which hides the view.
		if (instructorLine.size() > 1) {
			fullInstructorLine = StringUtils.join(instructorLine.toArray(new String[instructorLine.size()]), " | ");
		} else if (instructorLine.size() == 1) {
			fullInstructorLine = instructorLine.get(0);
		}
		holder.classInstructor.setText(fullInstructorLine);
		holder.classInstructor.setVisibility(StringChecks.isEmpty(fullInstructorLine) ? View.GONE : View.VISIBLE);

		// True here means the spots label is hidden: either the gym's space setting is explicitly
		// FALSE or capacity is 0. Since && binds before ||, a null gymSettings falls through to
		// the capacity check alone.
		boolean classFull = gymSettings != null && Boolean.FALSE.equals(gymSettings.getSpaceInClassAvailable()) || currentItem.getCapacity() == 0;
		if (!classFull) {
			// For example, capacity 20 with 17 registered gives 3, which picks the plural form for
			// 3. A waitlistable class shows the waitlist string instead.
			final int spotsRemaining = currentItem.getCapacity() - currentItem.getNumberRegistered();
			String spotsAvailableText = currentItem.isWaitlistable()
					? getContext().getString(R.string.class_spots_available_waitlist)
					: getContext().getResources().getQuantityString(R.plurals.class_spots_available,
					spotsRemaining, spotsRemaining);
			holder.spotsAvailable.setText(spotsAvailableText);
		}
		holder.spotsAvailable.setVisibility(classFull ? View.GONE : View.VISIBLE);

		String userStatusString = "";
		// The booked colours are the default, so only WAITLISTED changes them. Types with no case
		// get empty text, which hides the badge.
		int backgroundId = R.color.scheduleBackgroundBooked;
		int color = R.color.scheduleLabelBooked;

		// BOOKED, 12 and LATE_CANCELABLE share the booked text. WAITLISTED shows the class's
		// waitlist position, and 16 shows the checked-in string.
		switch (type) {
			case BookabilityStatus.BOOKED:
			case 12:
			case BookabilityStatus.LATE_CANCELABLE:
				userStatusString = getContext().getString(R.string.booked_text);
				break;
			case BookabilityStatus.WAITLISTED:
				userStatusString = getContext().getString(R.string.class_wait_list_position, currentItem.getWaitlistPosition());
				backgroundId = R.color.scheduleBackgroundWaitlisted;
				color = R.color.scheduleLabelWaitlisted;
				break;
			case 16:
				userStatusString = getContext().getString(R.string.class_checked_in);
				break;
			default:
				break;
		}

		holder.userStatus.setText(userStatusString);
		holder.userStatus.setBackgroundTintList(ColorStateList.valueOf(
				getContext().getColor(backgroundId)));
		holder.userStatus.setTextColor(getContext().getColor(color));

		holder.userStatus.setVisibility(StringChecks.isEmpty(userStatusString) ? View.GONE : View.VISIBLE);

		holder.classRowDivider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected ClassViewHolder createViewHolder(int itemViewType, View view) {
		return new ClassViewHolder(view);
	}

	@Override
	protected CharSequence getEmptyMessage() {
		return getContext().getString(R.string.no_classes);
	}

	/**
	 * Expects a non-null list, because isEmpty is called on it. filter("") runs the filtering on
	 * the Filter's worker thread and refreshes through publishResults. An empty list also notifies
	 * right away.
	 */
	public void setStaffFilter(List<Staff> staffList) {
		this.staffList = staffList;
		getFilter().filter("");
		if (staffList.isEmpty()) {
			notifyDataSetChanged();
		}
	}

	@Override
	public Filter getFilter() {
		// Created once and reused. The constraint is ignored because the rows depend only on
		// staffList.
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// The returned FilterResults is empty because publishResults only calls
					// notifyDataSetChanged and reads nothing from it.
					applyFilter();
					return new FilterResults();
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	/**
	 * This determines the type of view to be displayed in each row according to the status of
	 * the enrollment
	 *
	 * @param position the row position
	 * @return the view type of the row
	 */
	@Override
	public int getItemViewType(int position) {
		// Header and empty rows keep the base adapter's type, and only class rows get a status
		// code.
		int viewType = super.getItemViewType(position);
		if (viewType == HEADER_VIEW_TYPE || viewType == EMPTY_VIEW_TYPE) {
			return viewType;
		}
		ClassTypeObject classTypeObject = getItem(position);
		if (classTypeObject == null) {
			// Type 0 marks a missing item, and findFirstAvailablePosition skips it.
			return 0;
		}

		// Mobile sign-up counts as allowed only when the setting is present and true.
		boolean mobileSignUp = gymSettings != null && gymSettings.getAllowMobileSignUp() != null && gymSettings.getAllowMobileSignUp();
		int enrollmentViewStatus = classTypeObject.getStatus().getId();

		if (classTypeObject.hasClassEnded()) {
			enrollmentViewStatus = BookabilityStatus.UNAVAILABLE;
		}
		if (classTypeObject.isBooked() || classTypeObject.getStatus().getId() == 4) {
			if (classTypeObject.hasClassEnded()) {
				enrollmentViewStatus = BookabilityStatus.UNAVAILABLE;
			}
		}

		// Later checks overwrite earlier ones. Without mobile sign-up, an available class that is
		// not full and not waitlisted becomes 11 even if it was marked UNAVAILABLE above.
		if (!mobileSignUp && classTypeObject.isAvailable() &&
				!classTypeObject.isFull() && !classTypeObject.onTheWaitlist()) {
			enrollmentViewStatus = 11;
		}
		// Runs last. For example, status 4 with waitlist id 7 becomes WAITLISTED, while status 4
		// with waitlist id 0 stays 4.
		if (enrollmentViewStatus == 4) {
			if (classTypeObject.getWaitlistID() > 0) {
				enrollmentViewStatus = BookabilityStatus.WAITLISTED;
			}
		}
		return enrollmentViewStatus;
	}

	@Override
	protected void onBindViewHolder(int position, RecyclerView.ViewHolder holder, final int itemViewType) {
		final ClassTypeObject currentItem = getItem(position);
		ClassViewHolder classViewHolder = (ClassViewHolder) holder;

		// Hide the divider if the next row is a header or this is the last row
		boolean dividerVisible = (getItemViewType(position + 1) != HEADER_VIEW_TYPE && position != getItemCount() - 1);
		bindClassRow(classViewHolder, currentItem, itemViewType, dividerVisible);
	}

	@Override
	protected ArrayList<ClassTypeObject> filterByStaff(ArrayList<ClassTypeObject> source) {
		// When filtering, a class with no staff is dropped. When not filtering, every class is
		// kept.
		boolean isStaffFiltering = staffList != null && staffList.size() > 0;
		ArrayList<ClassTypeObject> filteredList = new ArrayList<ClassTypeObject>();
		for (ClassTypeObject classTypeObject : source) {
			Staff staff;
			boolean isStaffIn = !isStaffFiltering;
			if (isStaffFiltering && (staff = classTypeObject.getStaff()) != null) {
				for (Staff staffSort : staffList) {
					if (staff.getId() == staffSort.getId()) {
						isStaffIn = true;
						break;
					}
				}
			}
			if (isStaffIn) {
				filteredList.add(classTypeObject);
			}
		}
		return filteredList;
	}

	/**
	 * Scans rows in order and returns the first non-header, non-zero row whose class is available.
	 * If there is none, it returns getItemCount(), one past the last position.
	 */
	public int findFirstAvailablePosition() {
		for (int i = 0; i < getItemCount(); i++) {
			int itemViewType = getItemViewType(i);
			if (itemViewType != HEADER_VIEW_TYPE && itemViewType != 0) {
				ClassTypeObject classTypeObject = getItem(i);
				if (classTypeObject.isAvailable()) {
					return i;
				}
			}
		}
		return getItemCount();
	}

    /**
     * Does not notify the adapter, so rows already bound change only when they are bound again.
     */
    public void setGymSettings(GymSettings gymSettings) {
		this.gymSettings = gymSettings;
    }
}
