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

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.class_info_row, 11);
        sViewsWithIds.put(R.id.pills_layout, 12);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ClassHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ClassHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16, (TextView) bindings[1], (ConstraintLayout) bindings[11], (TextView) bindings[4], (TextView) bindings[2],
                (TextView) bindings[6], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[3], (TextView) bindings[8],
                (TextView) bindings[7], (ConstraintLayout) bindings[12], (TextView) bindings[5]);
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
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ClassHeaderViewModel viewModel = mViewModel;
        boolean statusVisible = false;
        Boolean waitlistedValue;
        boolean waitlistedIsNull;
        int spotsBackgroundColor;
        Boolean hasDurationValue;
        boolean timeTextIsTbd;
        Boolean openValue;
        String statusText;
        boolean enrollmentMode;
        String spotsText;
        String dateTextValue;
        int spotsTextColor;
        boolean openIsNull;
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

        if ((dirtyFlags & 0x3ffffL) != 0) {

                if ((dirtyFlags & 0x30001L) != 0) {
                    LiveData<Boolean> viewModelSpotAvailable = null;
                    if (viewModel != null) {
                        // read viewModel.spotAvailable()
                        viewModelSpotAvailable = viewModel.getAreSpotsAvailable();
                    }
                    updateLiveDataRegistration(0, viewModelSpotAvailable);

                    boolean spotAvailable = ViewDataBinding.safeUnbox(viewModelSpotAvailable != null ? viewModelSpotAvailable.getValue() : null);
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

                    // read viewModelSpotAvailable ? @color/availableSpotColor : @color/notAvailableSpotColor
                    spotsBackgroundColor = ViewDataBinding.getColorFromResource(spotsView,
                            spotAvailable ? R.color.availableSpotColor : R.color.notAvailableSpotColor);

                    // read viewModelSpotAvailable ? @color/availableSpotTextColor : @color/notAvailableSpotTextColor
                    spotsTextColor = ViewDataBinding.getColorFromResource(spotsView,
                            spotAvailable ? R.color.availableSpotTextColor : R.color.notAvailableSpotTextColor);
                } else {
                    spotsBackgroundColor = 0;
                    spotsTextColor = 0;
                }


                if ((dirtyFlags & 0x30002L) != 0) {
                    LiveData<Boolean> viewModelEnrolled = null;
                    if (viewModel != null) {
                        // read viewModel.enrolled()
                        viewModelEnrolled = viewModel.getShouldShowBookedStatus();
                    }
                    updateLiveDataRegistration(1, viewModelEnrolled);

                    boolean enrolled = ViewDataBinding.safeUnbox(viewModelEnrolled != null ? viewModelEnrolled.getValue() : null);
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

                    // read viewModelEnrolled ? @color/scheduleLabelBooked : @color/scheduleLabelWaitlisted
                    statusTextColor = ViewDataBinding.getColorFromResource(statusView,
                            enrolled ? R.color.scheduleLabelBooked : R.color.scheduleLabelWaitlisted);

                    // read viewModelEnrolled ? @color/scheduleBackgroundBooked : @color/scheduleBackgroundWaitlisted
                    statusBackgroundColor = ViewDataBinding.getColorFromResource(statusView,
                            enrolled ? R.color.scheduleBackgroundBooked : R.color.scheduleBackgroundWaitlisted);
                } else {
                    statusBackgroundColor = 0;
                    statusTextColor = 0;
                }


                if ((dirtyFlags & 0x30804L) != 0) {
                    LiveData<Integer> viewModelStatusText = null;
                    LiveData<Integer> viewModelLimit = null;
                    if (viewModel != null) {
                        // read viewModel.getStatusText()
                        viewModelStatusText = viewModel.getStatusText();
                        // read viewModel.limit()
                        viewModelLimit = viewModel.getWaitlistPosition();
                    }
                    updateLiveDataRegistration(2, viewModelStatusText);
                    updateLiveDataRegistration(11, viewModelLimit);

                    Integer statusTextRes = viewModelStatusText != null ? viewModelStatusText.getValue() : null;
                    Integer limit = viewModelLimit != null ? viewModelLimit.getValue() : null;

                    // the status text is a string resource formatted with the limit
                    statusText = statusTextRes != null ? getRoot().getContext().getString(statusTextRes, limit) : null;
                } else {
                    statusText = null;
                }


                if ((dirtyFlags & 0x30008L) != 0) {
                    LiveData<Boolean> viewModelEnrollmentMode = null;
                    if (viewModel != null) {
                        // read viewModel.enrollmentMode()
                        viewModelEnrollmentMode = viewModel.getShouldShowLivestream();
                    }
                    updateLiveDataRegistration(3, viewModelEnrollmentMode);

                    if (viewModelEnrollmentMode != null) {
                        // read viewModel.enrollmentMode().getValue()
                        enrollmentModeValue = viewModelEnrollmentMode.getValue();
                    } else {
                        enrollmentModeValue = null;
                    }

                    enrollmentMode = ViewDataBinding.safeUnbox(enrollmentModeValue);
                    if ((dirtyFlags & 0x30008L) != 0) {
                        if (enrollmentMode) {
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
                    LiveData<Boolean> viewModelOpen = null;
                    if (viewModel != null) {
                        // read viewModel.open()
                        viewModelOpen = viewModel.getShouldShowStatus();
                    }
                    updateLiveDataRegistration(4, viewModelOpen);

                    if (viewModelOpen != null) {
                        // read viewModel.open().getValue()
                        openValue = viewModelOpen.getValue();
                    } else {
                        openValue = null;
                    }

                    openIsNull = openValue == null;
                    if ((dirtyFlags & 0x30010L) != 0) {
                        if (openIsNull) {
                            dirtyFlags |= 0x800000000L;
                        }
                        else {
                            dirtyFlags |= 0x400000000L;
                        }
                    }
                } else {
                    openValue = null;
                    openIsNull = false;
                }


                if ((dirtyFlags & 0x30020L) != 0) {
                    LiveData<Boolean> viewModelWaitlisted = null;
                    if (viewModel != null) {
                        // read viewModel.waitlisted()
                        viewModelWaitlisted = viewModel.getShouldShowRoom();
                    }
                    updateLiveDataRegistration(5, viewModelWaitlisted);

                    if (viewModelWaitlisted != null) {
                        // read viewModel.waitlisted().getValue()
                        waitlistedValue = viewModelWaitlisted.getValue();
                    } else {
                        waitlistedValue = null;
                    }

                    waitlistedIsNull = waitlistedValue == null;
                    if ((dirtyFlags & 0x30020L) != 0) {
                        if (waitlistedIsNull) {
                            dirtyFlags |= 0x200000L;
                        }
                        else {
                            dirtyFlags |= 0x100000L;
                        }
                    }
                } else {
                    waitlistedValue = null;
                    waitlistedIsNull = false;
                }


                if ((dirtyFlags & 0x30040L) != 0) {
                    LiveData<String> viewModelRoomName = null;
                    if (viewModel != null) {
                        // read viewModel.getRoomName()
                        viewModelRoomName = viewModel.getRoom();
                    }
                    updateLiveDataRegistration(6, viewModelRoomName);

                    String roomName = viewModelRoomName != null ? viewModelRoomName.getValue() : null;

                    // read @string/class_room
                    roomText = roomView.getResources().getString(R.string.class_room, roomName);
                } else {
                    roomText = null;
                }


                if ((dirtyFlags & 0x30080L) != 0) {
                    LiveData<String> viewModelSubtitle = null;
                    if (viewModel != null) {
                        // read viewModel.subtitle()
                        viewModelSubtitle = viewModel.getDuration();
                    }
                    updateLiveDataRegistration(7, viewModelSubtitle);

                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle().getValue()
                        subtitleValue = viewModelSubtitle.getValue();
                    } else {
                        subtitleValue = null;
                    }
                } else {
                    subtitleValue = null;
                }

                if ((dirtyFlags & 0x30500L) != 0) {
                    LiveData<Integer> viewModelSpotCount = null;
                    LiveData<Integer> viewModelAvailableSpotCount = null;
                    if (viewModel != null) {
                        // read viewModel.getSpotCount()
                        viewModelSpotCount = viewModel.getCapacity();
                        // read viewModel.getAvailableSpotCount()
                        viewModelAvailableSpotCount = viewModel.getSpots();
                    }
                    updateLiveDataRegistration(8, viewModelSpotCount);
                    updateLiveDataRegistration(10, viewModelAvailableSpotCount);

                    Integer spotCount = viewModelSpotCount != null ? viewModelSpotCount.getValue() : null;
                    Integer availableSpotCount = viewModelAvailableSpotCount != null ? viewModelAvailableSpotCount.getValue() : null;

                    // read @string/class_spots_available_out_of
                    spotsText = spotsView.getResources().getString(R.string.class_spots_available_out_of,
                            availableSpotCount, spotCount);
                } else {
                    spotsText = null;
                }


                if ((dirtyFlags & 0x30200L) != 0) {
                    LiveData<String> viewModelDateText = null;
                    if (viewModel != null) {
                        // read viewModel.dateText()
                        viewModelDateText = viewModel.getDate();
                    }
                    updateLiveDataRegistration(9, viewModelDateText);

                    if (viewModelDateText != null) {
                        // read viewModel.dateText().getValue()
                        dateTextValue = viewModelDateText.getValue();
                    } else {
                        dateTextValue = null;
                    }
                } else {
                    dateTextValue = null;
                }


                if ((dirtyFlags & 0x31000L) != 0) {
                    LiveData<Boolean> viewModelHasDuration = null;
                    if (viewModel != null) {
                        // read viewModel.hasDuration()
                        viewModelHasDuration = viewModel.getShouldShowDuration();
                    }
                    updateLiveDataRegistration(12, viewModelHasDuration);

                    if (viewModelHasDuration != null) {
                        // read viewModel.hasDuration().getValue()
                        hasDurationValue = viewModelHasDuration.getValue();
                    } else {
                        hasDurationValue = null;
                    }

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
                    LiveData<String> viewModelTimeText = null;
                    if (viewModel != null) {
                        // read viewModel.getTimeText()
                        viewModelTimeText = viewModel.getTime();
                    }
                    updateLiveDataRegistration(13, viewModelTimeText);

                    if (viewModelTimeText != null) {
                        // read viewModel.getTimeText().getValue()
                        timeTextValue = viewModelTimeText.getValue();
                    } else {
                        timeTextValue = null;
                    }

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


                if ((dirtyFlags & 0x34000L) != 0) {
                    LiveData<Boolean> viewModelShowPills = null;
                    if (viewModel != null) {
                        // read viewModel.showPills()
                        viewModelShowPills = viewModel.getShouldShowSpotsPill();
                    }
                    updateLiveDataRegistration(14, viewModelShowPills);

                    if (viewModelShowPills != null) {
                        // read viewModel.showPills().getValue()
                        showPillsValue = viewModelShowPills.getValue();
                    } else {
                        showPillsValue = null;
                    }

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


                if ((dirtyFlags & 0x38000L) != 0) {
                    LiveData<String> viewModelTitle = null;
                    if (viewModel != null) {
                        // read viewModel.title()
                        viewModelTitle = viewModel.getName();
                    }
                    updateLiveDataRegistration(15, viewModelTitle);

                    if (viewModelTitle != null) {
                        // read viewModel.title().getValue()
                        titleValue = viewModelTitle.getValue();
                    } else {
                        titleValue = null;
                    }
                } else {
                    titleValue = null;
                }

        } else {
            hasDurationIsNull = false;
            showPillsIsNull = false;
            spotsTextColor = 0;
            statusBackgroundColor = 0;
            statusTextColor = 0;
            openIsNull = false;
            enrollmentMode = false;
            waitlistedIsNull = false;
            spotsBackgroundColor = 0;
            timeTextIsTbd = false;
            titleValue = null;
            showPillsValue = null;
            roomText = null;
            spotsText = null;
            subtitleValue = null;
            dateTextValue = null;
            openValue = null;
            waitlistedValue = null;
            hasDurationValue = null;
            timeTextValue = null;
            statusText = null;
            enrollmentModeValue = null;
        }

        Drawable enrollmentModeIcon;
        if ((dirtyFlags & 0x20000000L) != 0) {
            int enrollmentModeIconRes = viewModel != null ? viewModel.getLivestreamIcon() : 0;
            enrollmentModeIcon = getRoot().getContext().getDrawable(enrollmentModeIconRes);
        } else {
            enrollmentModeIcon = null;
        }

        long waitlistedFlags = dirtyFlags & 0x30020L;
        boolean roomVisible;
        if (waitlistedFlags != 0 && !waitlistedIsNull) {
            roomVisible = waitlistedValue;
        } else {
            roomVisible = false;
        }

        long timeTextFlags = dirtyFlags & 0x32000L;
        if (timeTextFlags != 0) {
            // "TBD" is replaced by the localized text
            if (timeTextIsTbd) {
                timeTextValue = timeView.getResources().getString(R.string.enrollment_time_tbd);
            }
        } else {
            timeTextValue = null;
        }

        long hasDurationFlags = dirtyFlags & 0x31000L;
        boolean subtitleVisible = hasDurationFlags != 0 && !hasDurationIsNull ? hasDurationValue.booleanValue() : false;
        long showPillsFlags = dirtyFlags & 0x34000L;
        boolean spotsVisible = showPillsFlags != 0 && !showPillsIsNull ? showPillsValue.booleanValue() : false;
        long openFlags = dirtyFlags & 0x30010L;
        if (openFlags != 0 && !openIsNull) {
            statusVisible = openValue;
        }
        long enrollmentModeFlags = dirtyFlags & 0x30008L;
        boolean enrollmentModeChanged = enrollmentModeFlags != 0;
        Drawable enrollmentModeDrawable = enrollmentModeChanged ? (enrollmentMode ? enrollmentModeIcon : null) : null;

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
        if (waitlistedFlags != 0) {
            ViewVisibilityAdapter.setVisible(this.roomView, roomVisible);
            ViewVisibilityAdapter.setVisible(this.roomSeparator, roomVisible);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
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
        if ((dirtyFlags & 0x30002L) != 0) {
            if (getBuildSdkInt() >= 21) {
                this.statusView.setBackgroundTintList(Converters.convertColorToColorStateList(statusBackgroundColor));
            }
            this.statusView.setTextColor(statusTextColor);
        }
        if ((dirtyFlags & 0x30804L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, statusText);
        }
        if (openFlags != 0) {
            ViewVisibilityAdapter.setVisible(this.statusView, statusVisible);
        }
        if (timeTextFlags != 0) {
            TextViewBindingAdapter.setText(this.timeView, timeTextValue);
        }
        if (enrollmentModeChanged) {
            TextViewBindingAdapter.setDrawableStart(this.enrollmentModeView, enrollmentModeDrawable);
            ViewVisibilityAdapter.setVisible(this.enrollmentModeView, enrollmentModeValue);
            ViewVisibilityAdapter.setVisible(this.enrollmentModeLabel, enrollmentModeValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSpotAvailable((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEnrolled((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelStatusText((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelEnrollmentMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelOpen((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelWaitlisted((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelRoomName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelSpotCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelDateText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelAvailableSpotCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelLimit((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelHasDuration((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelTimeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelShowPills((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSpotAvailable(MediatorLiveData<Boolean> ViewModelSpotAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnrolled(MediatorLiveData<Boolean> ViewModelEnrolled, int fieldId) {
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
    private boolean onChangeViewModelEnrollmentMode(LiveData<Boolean> ViewModelEnrollmentMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOpen(MediatorLiveData<Boolean> ViewModelOpen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWaitlisted(MediatorLiveData<Boolean> ViewModelWaitlisted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoomName(LiveData<String> ViewModelRoomName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(LiveData<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSpotCount(LiveData<Integer> ViewModelSpotCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateText(LiveData<String> ViewModelDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvailableSpotCount(LiveData<Integer> ViewModelAvailableSpotCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLimit(MediatorLiveData<Integer> ViewModelLimit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasDuration(LiveData<Boolean> ViewModelHasDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeText(LiveData<String> ViewModelTimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPills(MediatorLiveData<Boolean> ViewModelShowPills, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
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
        if (12 == variableId) {
            setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
