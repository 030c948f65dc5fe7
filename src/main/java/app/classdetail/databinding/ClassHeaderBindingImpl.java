/*
 * Binds a ClassHeaderViewModel's LiveData values to the text, colors, start icon and visibility of
 * the class header views. A dirty mask records what needs recomputing. Bits 0–15 each belong to
 * one observed LiveData, using the same index given to updateLiveDataRegistration and dispatched
 * by onFieldChange. Bit 16 marks a new view model and bit 17 is set by invalidateAll. Change
 * callbacks and setViewModel only set bits and request a rebind; executeBindings later takes and
 * clears the mask, recomputes only the values whose bits are set, and writes only to the views
 * those values feed.
 */
package app.classdetail.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;

import adapters.ViewVisibilityAdapter;

public class ClassHeaderBindingImpl extends ClassHeaderBindingBase  {

    /**
     * No included layouts, so mapBindings has nothing extra to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps two views that have no bound expressions to binding slots 11 and 12, so mapBindings
        // still finds them and the base class can expose them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.class_info_row, 11);
        sViewsWithIds.put(R.id.pills_layout, 12);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the constructor's
     * invalidateAll replaces the value with 0x20000.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ClassHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 13-slot array: slot 0 is the root, slots 1–10 are
        // the bound views and slots 11–12 are the id-only layouts listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ClassHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 is the number of observable slots, matching local field ids 0–15 handled by
        // onFieldChange. The order of the array entries must match the base constructor's
        // parameter order, or views would be bound to the wrong fields.
        super(bindingComponent, root, 16, (TextView) bindings[1], (ConstraintLayout) bindings[11], (TextView) bindings[4], (TextView) bindings[2],
                (TextView) bindings[6], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[3], (TextView) bindings[8],
                (TextView) bindings[7], (ConstraintLayout) bindings[12], (TextView) bindings[5]);
        // Clears the tags that mapBindings read to locate each bound view, leaving the tags free
        // once the views are held in fields.
        dateView.setTag(null);
        subtitleView.setTag(null);
        titleView.setTag(null);
        roomView.setTag(null);
        spotsView.setTag(null);
        statusView.setTag(null);
        timeView.setTag(null);
        enrollmentModeView.setTag(null);
        enrollmentModeLabel.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        roomSeparator.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // Forces the first executeBindings to compute and write every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: bit 17 is in every block's mask in executeBindings, so
            // everything is recomputed anyway and any earlier bits add nothing.
            mDirtyFlags = 0x20000L;
        }
        // Schedules executeBindings rather than running it now, so several invalidations before
        // the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only bits 0–17 ever reach this field; the branch bits set in executeBindings go into
            // its local copy, so this reports changes not yet bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel ViewModel) {
        // Bit 16 is part of every block's mask, so a new view model makes every block read its
        // LiveData again and move each registration to the new object.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // 12 is the same variable id that setVariable routes to this method.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The mask is taken and cleared under the lock, so a change that arrives while
            // bindings run sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Reads the field once so the whole pass uses the same view model even if setViewModel
        // runs meanwhile.
        ClassHeaderViewModel viewModel = mViewModel;
        boolean statusVisible = false;
        Boolean shouldShowRoomValue;
        boolean shouldShowRoomIsNull;
        int spotsBackgroundColor;
        Boolean hasDurationValue;
        boolean timeTextIsTbd;
        Boolean shouldShowStatusValue;
        String statusText;
        boolean enrollmentMode;
        String spotsText;
        String dateTextValue;
        int spotsTextColor;
        boolean shouldShowStatusIsNull;
        String subtitleValue;
        boolean hasDurationIsNull;
        String roomText;
        boolean showPillsIsNull;
        Boolean showPillsValue;
        String titleValue;
        int statusTextColor;
        int statusBackgroundColor;
        String timeTextValue;
        Boolean enrollmentModeValue;

        // 0x3ffff covers bits 0–17. If none are set, the else branch only zeroes the locals, and
        // no view is written because every write below is gated by a mask.
        if ((dirtyFlags & 0x3ffffL) != 0) {

                // Each block's mask is 0x30000 plus its own LiveData bit or bits. Example: a
                // change to areSpotsAvailable sets 0x1, and 0x1 & 0x30001 is nonzero, so only this
                // block runs, along with any other block whose bit is also set.
                if ((dirtyFlags & 0x30001L) != 0) {
                    LiveData<Boolean> viewModelAreSpotsAvailable = null;
                    if (viewModel != null) {
                        // read viewModel.areSpotsAvailable
                        viewModelAreSpotsAvailable = viewModel.getAreSpotsAvailable();
                    }
                    // Slot 0 ties this LiveData to case 0 of onFieldChange; passing the current
                    // object (or null without a view model) keeps the registration in step with
                    // the view model.
                    updateLiveDataRegistration(0, viewModelAreSpotsAvailable);

                    // safeUnbox turns null into false, so a missing view model or an unset value
                    // selects the not-available colors.
                    boolean spotAvailable = ViewDataBinding.safeUnbox(viewModelAreSpotsAvailable != null ? viewModelAreSpotsAvailable.getValue() : null);
                    // Bits above 17 record which branch each condition took; they live only in the
                    // local copy, and only 0x20000000 is read again, at the icon step.
                    if ((dirtyFlags & 0x30001L) != 0) {
                        if (spotAvailable) {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x2000000000L;
                        }
                        else {
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x1000000000L;
                        }
                    }

                    // read viewModelAreSpotsAvailable ? @color/availableSpotColor : @color/notAvailableSpotColor
                    spotsBackgroundColor = ViewDataBinding.getColorFromResource(spotsView,
                            spotAvailable ? R.color.availableSpotColor : R.color.notAvailableSpotColor);

                    // read viewModelAreSpotsAvailable ? @color/availableSpotTextColor : @color/notAvailableSpotTextColor
                    spotsTextColor = ViewDataBinding.getColorFromResource(spotsView,
                            spotAvailable ? R.color.availableSpotTextColor : R.color.notAvailableSpotTextColor);
                } else {
                    // These zeros are never applied: the color writes to spotsView use the same
                    // 0x30001 mask, so they are skipped whenever this branch runs.
                    spotsBackgroundColor = 0;
                    spotsTextColor = 0;
                }


                if ((dirtyFlags & 0x30002L) != 0) {
                    LiveData<Boolean> viewModelShouldShowBookedStatus = null;
                    if (viewModel != null) {
                        // read viewModel.shouldShowBookedStatus
                        viewModelShouldShowBookedStatus = viewModel.getShouldShowBookedStatus();
                    }
                    updateLiveDataRegistration(1, viewModelShouldShowBookedStatus);

                    // A null value unboxes to false, which picks the waitlisted label and
                    // background colors.
                    boolean enrolled = ViewDataBinding.safeUnbox(viewModelShouldShowBookedStatus != null ? viewModelShouldShowBookedStatus.getValue() : null);
                    if ((dirtyFlags & 0x30002L) != 0) {
                        if (enrolled) {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                        }
                        else {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                        }
                    }

                    // read viewModelShouldShowBookedStatus ? @color/scheduleLabelBooked : @color/scheduleLabelWaitlisted
                    statusTextColor = ViewDataBinding.getColorFromResource(statusView,
                            enrolled ? R.color.scheduleLabelBooked : R.color.scheduleLabelWaitlisted);

                    // read viewModelShouldShowBookedStatus ? @color/scheduleBackgroundBooked : @color/scheduleBackgroundWaitlisted
                    statusBackgroundColor = ViewDataBinding.getColorFromResource(statusView,
                            enrolled ? R.color.scheduleBackgroundBooked : R.color.scheduleBackgroundWaitlisted);
                } else {
                    statusBackgroundColor = 0;
                    // Placeholder values; the statusView color writes are gated by the same
                    // 0x30002 mask.
                    statusTextColor = 0;
                }


                // 0x30804 joins bit 2 (status text) and bit 11 (waitlist position), so a change to
                // either one reformats the status text.
                if ((dirtyFlags & 0x30804L) != 0) {
                    LiveData<Integer> viewModelStatusText = null;
                    LiveData<Integer> viewModelWaitlistPosition = null;
                    if (viewModel != null) {
                        // read viewModel.getStatusText()
                        viewModelStatusText = viewModel.getStatusText();
                        // read viewModel.waitlistPosition
                        viewModelWaitlistPosition = viewModel.getWaitlistPosition();
                    }
                    updateLiveDataRegistration(2, viewModelStatusText);
                    // Both LiveData objects are registered in this block, so each keeps its own
                    // slot and either one can trigger a rebind.
                    updateLiveDataRegistration(11, viewModelWaitlistPosition);

                    // The status LiveData holds a string resource id, not text. With no id the
                    // text is null; a null waitlist position is still passed as the format
                    // argument.
                    Integer statusTextRes = viewModelStatusText != null ? viewModelStatusText.getValue() : null;
                    Integer waitlistPosition = viewModelWaitlistPosition != null ? viewModelWaitlistPosition.getValue() : null;

                    // the status text is a string resource formatted with the waitlist position
                    statusText = statusTextRes != null ? getRoot().getContext().getString(statusTextRes, waitlistPosition) : null;
                } else {
                    statusText = null;
                }


                // Drives the enrollment mode icon and the visibility of the mode view and its
                // label.
                if ((dirtyFlags & 0x30008L) != 0) {
                    LiveData<Boolean> viewModelShouldShowLivestream = null;
                    if (viewModel != null) {
                        // read viewModel.shouldShowLivestream
                        viewModelShouldShowLivestream = viewModel.getShouldShowLivestream();
                    }
                    updateLiveDataRegistration(3, viewModelShouldShowLivestream);

                    if (viewModelShouldShowLivestream != null) {
                        // read viewModel.shouldShowLivestream.getValue()
                        enrollmentModeValue = viewModelShouldShowLivestream.getValue();
                    } else {
                        enrollmentModeValue = null;
                    }

                    // Null unboxes to false, which means no icon is loaded and the start drawable
                    // is cleared.
                    enrollmentMode = ViewDataBinding.safeUnbox(enrollmentModeValue);
                    if ((dirtyFlags & 0x30008L) != 0) {
                        if (enrollmentMode) {
                            // 0x20000000 is the one branch bit read later: it decides at the icon
                            // step whether to load the livestream drawable.
                            dirtyFlags |= 0x20000000L;
                        }
                        else {
                            dirtyFlags |= 0x10000000L;
                        }
                    }
                } else {
                    enrollmentMode = false;
                    enrollmentModeValue = null;
                }


                if ((dirtyFlags & 0x30010L) != 0) {
                    LiveData<Boolean> viewModelShouldShowStatus = null;
                    if (viewModel != null) {
                        // read viewModel.shouldShowStatus
                        viewModelShouldShowStatus = viewModel.getShouldShowStatus();
                    }
                    updateLiveDataRegistration(4, viewModelShouldShowStatus);

                    if (viewModelShouldShowStatus != null) {
                        // read viewModel.shouldShowStatus.getValue()
                        shouldShowStatusValue = viewModelShouldShowStatus.getValue();
                    } else {
                        shouldShowStatusValue = null;
                    }

                    // Null is tracked separately so the visibility step can fall back to false
                    // without unboxing a null Boolean.
                    shouldShowStatusIsNull = shouldShowStatusValue == null;
                    if ((dirtyFlags & 0x30010L) != 0) {
                        if (shouldShowStatusIsNull) {
                            dirtyFlags |= 0x800000000L;
                        }
                        else {
                            dirtyFlags |= 0x400000000L;
                        }
                    }
                } else {
                    shouldShowStatusValue = null;
                    shouldShowStatusIsNull = false;
                }


                if ((dirtyFlags & 0x30020L) != 0) {
                    LiveData<Boolean> viewModelShouldShowRoom = null;
                    if (viewModel != null) {
                        // read viewModel.shouldShowRoom
                        viewModelShouldShowRoom = viewModel.getShouldShowRoom();
                    }
                    updateLiveDataRegistration(5, viewModelShouldShowRoom);

                    if (viewModelShouldShowRoom != null) {
                        // read viewModel.shouldShowRoom.getValue()
                        shouldShowRoomValue = viewModelShouldShowRoom.getValue();
                    } else {
                        shouldShowRoomValue = null;
                    }

                    // Same null tracking as the status value: a null room flag later hides the
                    // room view and its separator.
                    shouldShowRoomIsNull = shouldShowRoomValue == null;
                    if ((dirtyFlags & 0x30020L) != 0) {
                        if (shouldShowRoomIsNull) {
                            dirtyFlags |= 0x200000L;
                        }
                        else {
                            dirtyFlags |= 0x100000L;
                        }
                    }
                } else {
                    shouldShowRoomValue = null;
                    shouldShowRoomIsNull = false;
                }


                if ((dirtyFlags & 0x30040L) != 0) {
                    LiveData<String> viewModelRoom = null;
                    if (viewModel != null) {
                        // read viewModel.room
                        viewModelRoom = viewModel.getRoom();
                    }
                    updateLiveDataRegistration(6, viewModelRoom);

                    // The room name is passed as the format argument even when it is null.
                    String roomName = viewModelRoom != null ? viewModelRoom.getValue() : null;

                    // read @string/class_room
                    roomText = roomView.getResources().getString(R.string.class_room, roomName);
                } else {
                    roomText = null;
                }


                // The duration string fills the subtitle view; whether that view shows is decided
                // by shouldShowDuration.
                if ((dirtyFlags & 0x30080L) != 0) {
                    LiveData<String> viewModelDuration = null;
                    if (viewModel != null) {
                        // read viewModel.duration
                        viewModelDuration = viewModel.getDuration();
                    }
                    updateLiveDataRegistration(7, viewModelDuration);

                    if (viewModelDuration != null) {
                        // read viewModel.duration.getValue()
                        subtitleValue = viewModelDuration.getValue();
                    } else {
                        subtitleValue = null;
                    }
                } else {
                    subtitleValue = null;
                }

                // 0x30500 joins bit 8 (capacity) and bit 10 (spots), since both feed one formatted
                // string.
                if ((dirtyFlags & 0x30500L) != 0) {
                    LiveData<Integer> viewModelCapacity = null;
                    LiveData<Integer> viewModelSpots = null;
                    if (viewModel != null) {
                        // read viewModel.capacity
                        viewModelCapacity = viewModel.getCapacity();
                        // read viewModel.spots
                        viewModelSpots = viewModel.getSpots();
                    }
                    updateLiveDataRegistration(8, viewModelCapacity);
                    updateLiveDataRegistration(10, viewModelSpots);

                    // Available spots are passed first and capacity second. Example: spots 3 and
                    // capacity 20 format with arguments (3, 20).
                    Integer spotCount = viewModelCapacity != null ? viewModelCapacity.getValue() : null;
                    Integer availableSpotCount = viewModelSpots != null ? viewModelSpots.getValue() : null;

                    // read @string/class_spots_available_out_of
                    spotsText = spotsView.getResources().getString(R.string.class_spots_available_out_of,
                            availableSpotCount, spotCount);
                } else {
                    spotsText = null;
                }


                if ((dirtyFlags & 0x30200L) != 0) {
                    LiveData<String> viewModelDate = null;
                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    updateLiveDataRegistration(9, viewModelDate);

                    if (viewModelDate != null) {
                        // read viewModel.date.getValue()
                        dateTextValue = viewModelDate.getValue();
                    } else {
                        dateTextValue = null;
                    }
                } else {
                    dateTextValue = null;
                }


                // Only visibility comes from this value; the subtitle text comes from the duration
                // block.
                if ((dirtyFlags & 0x31000L) != 0) {
                    LiveData<Boolean> viewModelShouldShowDuration = null;
                    if (viewModel != null) {
                        // read viewModel.shouldShowDuration
                        viewModelShouldShowDuration = viewModel.getShouldShowDuration();
                    }
                    updateLiveDataRegistration(12, viewModelShouldShowDuration);

                    if (viewModelShouldShowDuration != null) {
                        // read viewModel.shouldShowDuration.getValue()
                        hasDurationValue = viewModelShouldShowDuration.getValue();
                    } else {
                        hasDurationValue = null;
                    }

                    // A null flag is kept apart so the visibility step does not unbox null.
                    hasDurationIsNull = hasDurationValue == null;
                    if ((dirtyFlags & 0x31000L) != 0) {
                        if (hasDurationIsNull) {
                            dirtyFlags |= 0x8000000L;
                        }
                        else {
                            dirtyFlags |= 0x4000000L;
                        }
                    }
                } else {
                    hasDurationIsNull = false;
                    hasDurationValue = null;
                }


                if ((dirtyFlags & 0x32000L) != 0) {
                    LiveData<String> viewModelTime = null;
                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelTime = viewModel.getTime();
                    }
                    updateLiveDataRegistration(13, viewModelTime);

                    if (viewModelTime != null) {
                        // read viewModel.time.getValue()
                        timeTextValue = viewModelTime.getValue();
                    } else {
                        timeTextValue = null;
                    }

                    // Calling equals on the literal is null-safe: a null time gives false and is
                    // written as null. The match is exact and case-sensitive.
                    timeTextIsTbd = "TBD".equals(timeTextValue);
                    if ((dirtyFlags & 0x32000L) != 0) {
                        if (timeTextIsTbd) {
                            dirtyFlags |= 0x2000000L;
                        }
                        else {
                            dirtyFlags |= 0x1000000L;
                        }
                    }
                } else {
                    timeTextIsTbd = false;
                    timeTextValue = null;
                }


                // Controls only the spots view's visibility; its text and colors come from other
                // blocks.
                if ((dirtyFlags & 0x34000L) != 0) {
                    LiveData<Boolean> viewModelShouldShowSpotsPill = null;
                    if (viewModel != null) {
                        // read viewModel.shouldShowSpotsPill
                        viewModelShouldShowSpotsPill = viewModel.getShouldShowSpotsPill();
                    }
                    updateLiveDataRegistration(14, viewModelShouldShowSpotsPill);

                    if (viewModelShouldShowSpotsPill != null) {
                        // read viewModel.shouldShowSpotsPill.getValue()
                        showPillsValue = viewModelShouldShowSpotsPill.getValue();
                    } else {
                        showPillsValue = null;
                    }

                    // A null flag is kept apart so the visibility step does not unbox null.
                    showPillsIsNull = showPillsValue == null;
                    if ((dirtyFlags & 0x34000L) != 0) {
                        if (showPillsIsNull) {
                            dirtyFlags |= 0x80000000L;
                        }
                        else {
                            dirtyFlags |= 0x40000000L;
                        }
                    }
                } else {
                    showPillsIsNull = false;
                    showPillsValue = null;
                }


                // The name fills the title view.
                if ((dirtyFlags & 0x38000L) != 0) {
                    LiveData<String> viewModelName = null;
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    updateLiveDataRegistration(15, viewModelName);

                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        titleValue = viewModelName.getValue();
                    } else {
                        titleValue = null;
                    }
                } else {
                    titleValue = null;
                }

        } else {
            // Nothing was dirty, so these defaults only satisfy definite assignment; no setter
            // below runs, since each is gated by a mask that is zero here.
            hasDurationIsNull = false;
            showPillsIsNull = false;
            spotsTextColor = 0;
            statusBackgroundColor = 0;
            statusTextColor = 0;
            shouldShowStatusIsNull = false;
            enrollmentMode = false;
            shouldShowRoomIsNull = false;
            spotsBackgroundColor = 0;
            timeTextIsTbd = false;
            titleValue = null;
            showPillsValue = null;
            roomText = null;
            spotsText = null;
            subtitleValue = null;
            dateTextValue = null;
            shouldShowStatusValue = null;
            shouldShowRoomValue = null;
            hasDurationValue = null;
            timeTextValue = null;
            statusText = null;
            enrollmentModeValue = null;
        }

        Drawable enrollmentModeIcon;
        // Set only when the livestream block ran and found true, so the drawable is loaded only
        // when it will be shown.
        if ((dirtyFlags & 0x20000000L) != 0) {
            int enrollmentModeIconRes = viewModel != null ? viewModel.getLivestreamIcon() : 0;
            enrollmentModeIcon = getRoot().getContext().getDrawable(enrollmentModeIconRes);
        } else {
            enrollmentModeIcon = null;
        }

        // The room flag controls two views, the room text and its separator, so its mask is kept
        // for reuse at the write step.
        long shouldShowRoomFlags = dirtyFlags & 0x30020L;
        boolean roomVisible;
        // Without a dirty flag or with a null value, the room is treated as hidden.
        if (shouldShowRoomFlags != 0 && !shouldShowRoomIsNull) {
            roomVisible = shouldShowRoomValue;
        } else {
            roomVisible = false;
        }

        long timeTextFlags = dirtyFlags & 0x32000L;
        // A "TBD" time is swapped for the string resource before writing; any other value,
        // including null, is written as is.
        if (timeTextFlags != 0) {
            // "TBD" is replaced by the localized text
            if (timeTextIsTbd) {
                timeTextValue = timeView.getResources().getString(R.string.enrollment_time_tbd);
            }
        } else {
            // Not dirty, so the value is cleared but never written, because the write uses the
            // same mask.
            timeTextValue = null;
        }

        long hasDurationFlags = dirtyFlags & 0x31000L;
        // The null check comes before booleanValue, so a null flag gives false instead of
        // throwing.
        boolean subtitleVisible = hasDurationFlags != 0 && !hasDurationIsNull ? hasDurationValue.booleanValue() : false;
        long showPillsFlags = dirtyFlags & 0x34000L;
        boolean spotsVisible = showPillsFlags != 0 && !showPillsIsNull ? showPillsValue.booleanValue() : false;
        long shouldShowStatusFlags = dirtyFlags & 0x30010L;
        // statusVisible starts as false, so a null or unchanged status flag leaves it false.
        if (shouldShowStatusFlags != 0 && !shouldShowStatusIsNull) {
            statusVisible = shouldShowStatusValue;
        }
        long enrollmentModeFlags = dirtyFlags & 0x30008L;
        boolean enrollmentModeChanged = enrollmentModeFlags != 0;
        // Gives the icon only when livestream is true; false or null passes null, which clears any
        // earlier start drawable.
        Drawable enrollmentModeDrawable = enrollmentModeChanged ? (enrollmentMode ? enrollmentModeIcon : null) : null;

        // Each write below uses the same mask as the computation that produced its value, so no
        // view gets a placeholder.
        if ((dirtyFlags & 0x30200L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateTextValue);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleValue);
        }
        if (hasDurationFlags != 0) {
            ViewVisibilityAdapter.setVisible(this.subtitleView, subtitleVisible);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleValue);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            TextViewBindingAdapter.setText(this.roomView, roomText);
        }
        if (shouldShowRoomFlags != 0) {
            ViewVisibilityAdapter.setVisible(this.roomView, roomVisible);
            ViewVisibilityAdapter.setVisible(this.roomSeparator, roomVisible);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            // setBackgroundTintList needs API 21; older builds get only the text color.
            if (getBuildSdkInt() >= 21) {
                this.spotsView.setBackgroundTintList(Converters.convertColorToColorStateList(spotsBackgroundColor));
            }
            this.spotsView.setTextColor(spotsTextColor);
        }
        if ((dirtyFlags & 0x30500L) != 0) {
            TextViewBindingAdapter.setText(this.spotsView, spotsText);
        }
        if (showPillsFlags != 0) {
            ViewVisibilityAdapter.setVisible(this.spotsView, spotsVisible);
        }
        // Booked or waitlisted colors apply even while the status view is hidden, so they are
        // correct when it is shown again.
        if ((dirtyFlags & 0x30002L) != 0) {
            if (getBuildSdkInt() >= 21) {
                this.statusView.setBackgroundTintList(Converters.convertColorToColorStateList(statusBackgroundColor));
            }
            this.statusView.setTextColor(statusTextColor);
        }
        if ((dirtyFlags & 0x30804L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, statusText);
        }
        if (shouldShowStatusFlags != 0) {
            ViewVisibilityAdapter.setVisible(this.statusView, statusVisible);
        }
        if (timeTextFlags != 0) {
            TextViewBindingAdapter.setText(this.timeView, timeTextValue);
        }
        // The icon and both views' visibility change together, each following the same livestream
        // value.
        if (enrollmentModeChanged) {
            TextViewBindingAdapter.setDrawableStart(this.enrollmentModeView, enrollmentModeDrawable);
            ViewVisibilityAdapter.setVisible(this.enrollmentModeView, enrollmentModeValue);
            ViewVisibilityAdapter.setVisible(this.enrollmentModeLabel, enrollmentModeValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot from executeBindings; slot i goes to a handler
        // that sets bit 1<<i. Returning true makes the base class schedule a rebind, and unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAreSpotsAvailable((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShouldShowBookedStatus((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelStatusText((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelShouldShowLivestream((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelShouldShowStatus((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelShouldShowRoom((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelRoom((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelDuration((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelCapacity((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelDate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelSpots((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelWaitlistPosition((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelShouldShowDuration((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelTime((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelShouldShowSpotsPill((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeViewModelName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData change notifications arrive with field id 0; any other id is ignored, so nothing is
     * marked dirty and no rebind follows.
     */
    private boolean onChangeViewModelAreSpotsAvailable(MediatorLiveData<Boolean> ViewModelAreSpotsAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowBookedStatus(MediatorLiveData<Boolean> ViewModelShouldShowBookedStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(MediatorLiveData<Integer> ViewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowLivestream(LiveData<Boolean> ViewModelShouldShowLivestream, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowStatus(MediatorLiveData<Boolean> ViewModelShouldShowStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowRoom(MediatorLiveData<Boolean> ViewModelShouldShowRoom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoom(LiveData<String> ViewModelRoom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDuration(LiveData<String> ViewModelDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCapacity(LiveData<Integer> ViewModelCapacity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(LiveData<String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSpots(LiveData<Integer> ViewModelSpots, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 shares the status text block's mask 0x30804, so a new waitlist position reformats
     * the status text.
     */
    private boolean onChangeViewModelWaitlistPosition(MediatorLiveData<Integer> ViewModelWaitlistPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowDuration(LiveData<Boolean> ViewModelShouldShowDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTime(LiveData<String> ViewModelTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowSpotsPill(MediatorLiveData<Boolean> ViewModelShouldShowSpotsPill, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(LiveData<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the only variable id this binding accepts; any other id returns false so the
        // caller knows it was not applied.
        if (12 == variableId) {
            setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
