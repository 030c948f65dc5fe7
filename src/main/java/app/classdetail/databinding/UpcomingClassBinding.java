/*
 * Binds one upcoming-class row to an UpcomingClassViewModel, copying eleven LiveData values into
 * text, visibility and color properties of its views and passing row clicks to the view model. A
 * change never touches views directly: a LiveData update arriving through onFieldChange, a new
 * view model from setViewModel, or invalidateAll only sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock. It then re-reads and
 * re-observes only the LiveData whose bits are set and updates only the views those bits feed. The
 * waitlist label's text, colors and visibility all branch on isEnabled.
 */
package app.classdetail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import adapters.ViewVisibilityAdapter;
import callback.OnClickListener;
import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.home.presentation.ClassStatusHolder;
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel;
import com.mindbodyonline.pickaspot.ui.coil.CoilSvgKtxKt;

public class UpcomingClassBinding extends UpcomingClassBindingBase implements OnClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so nothing is passed for them to mapBindings.
        sIncludes = null;
        // Views that have an id but no bound expression get fixed slots 8 and 9 in the bindings
        // array, which the constructor reads back as the divider and the barrier.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.upcoming_class_spot_reservation_barrier, 8);
        sViewsWithIds.put(R.id.divider, 9);
    }
    // bits 0x1-0x400 mark the view model's LiveData fields, 0x800 the view model itself, 0x1000 a full rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Receives the row click listener during a full rebind.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks root and fills a 10-slot array: the layout's bound views go into slots 0
     * to 7, and the two id-only views go into slots 8 and 9.
     */
    public UpcomingClassBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private UpcomingClassBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of local observable fields and matches the LiveData ids 0 to 10 used by
        // onFieldChange and updateLiveDataRegistration. Each cast must agree with the slot its
        // view was mapped to.
        super(bindingComponent, root, 11
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings used the views' tags to locate them, so each tag is reset to null once the
        // view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scheduleClassSpotDetails.setTag(null);
        this.scheduleClassSpotWaitlistedIcon.setTag(null);
        this.scheduleClassSubtitle.setTag(null);
        this.scheduleClassTypeIcon.setTag(null);
        this.scheduleSpotStatusIndicator.setTag(null);
        this.upcomingClassSpotWaitlistLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Only the full-rebind bit is set at the start, so the first executeBindings pass reads
        // every value and sets every view, even before any view model exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x1000 is part of every mask in executeBindings, so
                // this bit alone makes every section run and any finer bits are redundant.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change bit is still waiting for executeBindings, which is what clears
        // them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the same id that setViewModel reports through notifyPropertyChanged. Any other id
        // returns false, so the caller can tell that the variable does not belong to this layout.
        if (12 == variableId) {
            setViewModel((UpcomingClassViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UpcomingClassViewModel ViewModel) {
        // 0x800 appears in every mask, so the next pass re-reads each LiveData from the new model
        // and moves each observer registration over to it. With a null model every LiveData reads
        // as null and its registration is dropped.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Observers of this binding's properties hear about the new view model before the rebind
        // is requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration for that LiveData, so case n
        // maps to dirty bit 1 << n; for example, case 3 maps to 0x8 and case 10 to 0x400.
        // Returning true asks the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStartTime((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelClassStatus((androidx.lifecycle.LiveData<ClassStatusHolder.ClassStatus>) object, fieldId);
            case 3 :
                return onChangeViewModelWaitListPosition((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelInstructor((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelLocation((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelIsWaitlisted((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelIsWaitListVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelIsCancelable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below marks its bit only for fieldId 0, the whole-value change a LiveData
     * reports. Any other field id leaves the flags untouched and returns false, so no rebind
     * follows.
     */
    private boolean onChangeViewModelStartTime(androidx.lifecycle.LiveData<java.lang.String> ViewModelStartTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelClassStatus(androidx.lifecycle.LiveData<ClassStatusHolder.ClassStatus> ViewModelClassStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWaitListPosition(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWaitListPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInstructor(androidx.lifecycle.LiveData<java.lang.String> ViewModelInstructor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.lifecycle.LiveData<java.lang.String> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsWaitlisted(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsWaitlisted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsWaitListVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsWaitListVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCancelable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsCancelable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being set lands in mDirtyFlags again and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so every section in this pass works against the same
        // instance even if setViewModel runs meanwhile.
        UpcomingClassViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsLoadingGetValue;
        java.lang.String viewModelSubtitleGetValue;
        java.lang.Boolean viewModelIsWaitlistedGetValue;
        boolean viewModelIsEnabledBoolean;
        java.lang.String viewModelClassStatusText;
        boolean viewModelInstructorIsNull;
        java.lang.String viewModelStartTimeGetValue;
        java.lang.String viewModelInstructorGetValue;
        java.lang.String viewModelLocationWithSeparator;
        java.lang.Boolean viewModelIsCancelableGetValue;
        int waitlistLabelBackgroundColor;
        int waitlistLabelTextColor;

        // 0x1fff covers the eleven LiveData bits plus 0x800 and 0x1000; with none of them set,
        // every local takes its empty default. Each section below tests its own bit together with
        // 0x1800, so a new view model or a full rebind runs all of them.
        if ((dirtyFlags & 0x1fffL) != 0) {

                if ((dirtyFlags & 0x1801L) != 0) {
                        LiveData<java.lang.String> viewModelStartTime = null;
                        if (viewModel != null) {
                            // read viewModel.startTime
                            viewModelStartTime = viewModel.getStartTime();
                        }
                        // Registering on every read keeps the observer on whichever LiveData the
                        // current model returns. Local id 0 sends its updates back through
                        // onFieldChange case 0, and a null LiveData drops the old registration.
                        updateLiveDataRegistration(0, viewModelStartTime);

                        if (viewModelStartTime != null) {
                            viewModelStartTimeGetValue = viewModelStartTime.getValue();
                        }
                        else {
                            viewModelStartTimeGetValue = null;
                        }
                }
                else {
                        viewModelStartTimeGetValue = null;
                }
                // 0x1a0a also reads isEnabled when waitListPosition (0x8) or isWaitListVisible
                // (0x200) changes. The label's text and visibility consult those two values only
                // when isEnabled is false.
                if ((dirtyFlags & 0x1a0aL) != 0) {
                        LiveData<java.lang.Boolean> viewModelIsEnabled = null;
                        if (viewModel != null) {
                            // read viewModel.isEnabled
                            viewModelIsEnabled = viewModel.isEnabled();
                        }
                        updateLiveDataRegistration(1, viewModelIsEnabled);

                        // safeUnbox turns a missing LiveData or a null value into false, so an
                        // unset isEnabled takes the waitlisted branch.
                        viewModelIsEnabledBoolean = ViewDataBinding.safeUnbox(viewModelIsEnabled != null ? viewModelIsEnabled.getValue() : null);
                    // The tests below record the branch that isEnabled chose as extra bits above
                    // 0x1fff, in the local copy only. 0x20000 (not enabled, visibility inputs
                    // changed) and 0x80000 (not enabled, text inputs changed) later decide whether
                    // isWaitListVisible and waitListPosition are read at all.
                    if((dirtyFlags & 0x1802L) != 0) {
                        if(viewModelIsEnabledBoolean) {
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x200000L;
                        }
                    }
                    if((dirtyFlags & 0x1a02L) != 0) {
                        if(viewModelIsEnabledBoolean) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                    // Example: with isEnabled false and only waitListPosition changed, dirtyFlags
                    // is 0x8. 0x1a0a and 0x180a match but 0x1a02 does not, so only 0x80000 is
                    // added. The position text is rebuilt, and the label's visibility and colors
                    // are left as they were.
                    if((dirtyFlags & 0x180aL) != 0) {
                        if(viewModelIsEnabledBoolean) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                        // Colors are computed only when isEnabled itself, the model or everything
                        // changed: booked colors when enabled, waitlisted colors otherwise. The
                        // zeros in the other branches are never applied, because the setter below
                        // uses the same 0x1802 test.
                        if((dirtyFlags & 0x1802L) != 0) {
                            waitlistLabelBackgroundColor = getColorFromResource(upcomingClassSpotWaitlistLabel,
                                    viewModelIsEnabledBoolean ? R.color.scheduleBackgroundBooked : R.color.scheduleBackgroundWaitlisted);
                            waitlistLabelTextColor = getColorFromResource(upcomingClassSpotWaitlistLabel,
                                    viewModelIsEnabledBoolean ? R.color.scheduleLabelBooked : R.color.scheduleLabelWaitlisted);
                        }
                        else {
                            waitlistLabelBackgroundColor = 0;
                            waitlistLabelTextColor = 0;
                        }
                }
                else {
                        // The false default is never read: every later use of
                        // viewModelIsEnabledBoolean sits behind a mask whose bits all lie within
                        // 0x1a0a.
                        waitlistLabelBackgroundColor = 0;
                        viewModelIsEnabledBoolean = false;
                        waitlistLabelTextColor = 0;
                }
                if ((dirtyFlags & 0x1804L) != 0) {
                        LiveData<ClassStatusHolder.ClassStatus> viewModelClassStatus = null;
                        if (viewModel != null) {
                            // read viewModel.classStatus
                            viewModelClassStatus = viewModel.getClassStatus();
                        }
                        updateLiveDataRegistration(2, viewModelClassStatus);

                        ClassStatusHolder viewModelClassStatusGetValue = null;
                        if (viewModelClassStatus != null) {
                            viewModelClassStatusGetValue = viewModelClassStatus.getValue();
                        }

                        // The status text needs a Context, taken from the root view. A missing
                        // LiveData or a null value gives null text.
                        if (viewModelClassStatusGetValue != null) {
                            viewModelClassStatusText = viewModelClassStatusGetValue.getDisplayText(getRoot().getContext());
                        }
                        else {
                            viewModelClassStatusText = null;
                        }
                }
                else {
                        viewModelClassStatusText = null;
                }
                if ((dirtyFlags & 0x1810L) != 0) {
                        LiveData<java.lang.Boolean> viewModelIsLoading = null;
                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelIsLoading = viewModel.isLoading();
                        }
                        updateLiveDataRegistration(4, viewModelIsLoading);

                        if (viewModelIsLoading != null) {
                            viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                        }
                        else {
                            viewModelIsLoadingGetValue = null;
                        }
                }
                else {
                        viewModelIsLoadingGetValue = null;
                }
                // 0x1860 groups instructor and location in one section because both feed the
                // single spot-details text.
                if ((dirtyFlags & 0x1860L) != 0) {
                        LiveData<java.lang.String> viewModelInstructor = null;
                        LiveData<java.lang.String> viewModelLocation = null;
                        if (viewModel != null) {
                            // read viewModel.instructor
                            viewModelInstructor = viewModel.getInstructor();
                            // read viewModel.location
                            viewModelLocation = viewModel.getLocation();
                        }
                        updateLiveDataRegistration(5, viewModelInstructor);
                        updateLiveDataRegistration(6, viewModelLocation);

                        if (viewModelInstructor != null) {
                            viewModelInstructorGetValue = viewModelInstructor.getValue();
                        }
                        else {
                            viewModelInstructorGetValue = null;
                        }
                        java.lang.String viewModelLocationGetValue = viewModelLocation != null ? viewModelLocation.getValue() : null;

                        // Only null counts as a missing instructor; an empty string is shown as it
                        // is.
                        viewModelInstructorIsNull = (viewModelInstructorGetValue) == (null);
                        // The separator goes after the location, so the instructor text or the TBD
                        // text can be appended in one step below.
                        viewModelLocationWithSeparator = ((viewModelLocationGetValue) + (" · "));
                    if((dirtyFlags & 0x1860L) != 0) {
                        if(viewModelInstructorIsNull) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                }
                else {
                        viewModelLocationWithSeparator = null;
                        viewModelInstructorGetValue = null;
                        viewModelInstructorIsNull = false;
                }
                // isWaitlisted drives only the waitlisted icon's visibility and is independent of
                // the label logic that hangs on isEnabled.
                if ((dirtyFlags & 0x1880L) != 0) {
                        LiveData<java.lang.Boolean> viewModelIsWaitlisted = null;
                        if (viewModel != null) {
                            // read viewModel.isWaitlisted
                            viewModelIsWaitlisted = viewModel.isWaitlisted();
                        }
                        updateLiveDataRegistration(7, viewModelIsWaitlisted);

                        if (viewModelIsWaitlisted != null) {
                            viewModelIsWaitlistedGetValue = viewModelIsWaitlisted.getValue();
                        }
                        else {
                            viewModelIsWaitlistedGetValue = null;
                        }
                }
                else {
                        viewModelIsWaitlistedGetValue = null;
                }
                if ((dirtyFlags & 0x1900L) != 0) {
                        LiveData<java.lang.String> viewModelSubtitle = null;
                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelSubtitle = viewModel.getSubtitle();
                        }
                        updateLiveDataRegistration(8, viewModelSubtitle);

                        if (viewModelSubtitle != null) {
                            viewModelSubtitleGetValue = viewModelSubtitle.getValue();
                        }
                        else {
                            viewModelSubtitleGetValue = null;
                        }
                }
                else {
                        viewModelSubtitleGetValue = null;
                }
                if ((dirtyFlags & 0x1c00L) != 0) {
                        LiveData<java.lang.Boolean> viewModelIsCancelable = null;
                        if (viewModel != null) {
                            // read viewModel.isCancelable
                            viewModelIsCancelable = viewModel.isCancelable();
                        }
                        updateLiveDataRegistration(10, viewModelIsCancelable);

                        if (viewModelIsCancelable != null) {
                            viewModelIsCancelableGetValue = viewModelIsCancelable.getValue();
                        }
                        else {
                            viewModelIsCancelableGetValue = null;
                        }
                }
                else {
                        viewModelIsCancelableGetValue = null;
                }
        }
        else {
                viewModelIsCancelableGetValue = null;
                viewModelLocationWithSeparator = null;
                viewModelInstructorGetValue = null;
                viewModelStartTimeGetValue = null;
                viewModelInstructorIsNull = false;
                viewModelClassStatusText = null;
                waitlistLabelBackgroundColor = 0;
                viewModelIsEnabledBoolean = false;
                viewModelIsWaitlistedGetValue = null;
                viewModelSubtitleGetValue = null;
                waitlistLabelTextColor = 0;
                viewModelIsLoadingGetValue = null;
        }
        // "location · instructor", or the TBD text when there is no instructor
        java.lang.String scheduleClassSpotDetailsText = (dirtyFlags & 0x1860L) != 0
                ? viewModelLocationWithSeparator + (viewModelInstructorIsNull ? getRoot().getContext().getString(R.string.enrollment_time_tbd) : viewModelInstructorGetValue)
                : null;
        // The label text is built in two steps: first the waitlist-position text when 0x80000 was
        // set, then the booked text in its place when isEnabled is true.
        java.lang.String waitlistLabelText;
        if ((dirtyFlags & 0x80000L) != 0) {
                LiveData<java.lang.Integer> viewModelWaitListPosition = null;
                if (viewModel != null) {
                    // read viewModel.waitListPosition
                    viewModelWaitListPosition = viewModel.getWaitListPosition();
                }
                updateLiveDataRegistration(3, viewModelWaitListPosition);

                java.lang.Integer viewModelWaitListPositionGetValue = viewModelWaitListPosition != null ? viewModelWaitListPosition.getValue() : null;
                // Formats the class_wait_list_position string with the position as its argument,
                // using the label's own resources.
                waitlistLabelText = upcomingClassSpotWaitlistLabel.getResources().getString(R.string.class_wait_list_position, viewModelWaitListPositionGetValue);
        }
        else {
                waitlistLabelText = null;
        }
        boolean waitlistLabelVisible;
        // 0x20000 is set only while isEnabled is false, so isWaitListVisible is read and
        // re-observed only then. When the row is enabled, that registration is left as it was.
        if ((dirtyFlags & 0x20000L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsWaitListVisible = null;
                if (viewModel != null) {
                    // read viewModel.isWaitListVisible
                    viewModelIsWaitListVisible = viewModel.isWaitListVisible();
                }
                updateLiveDataRegistration(9, viewModelIsWaitListVisible);

                waitlistLabelVisible = ViewDataBinding.safeUnbox(viewModelIsWaitListVisible != null ? viewModelIsWaitListVisible.getValue() : null);
        }
        else {
                waitlistLabelVisible = false;
        }
        // An enabled row always shows the label; otherwise the value read from isWaitListVisible
        // stands. If none of these bits is set, the visibility setter below is skipped, so this
        // false is never applied.
        if ((dirtyFlags & 0x1a02L) != 0) {
                if (viewModelIsEnabledBoolean) {
                    waitlistLabelVisible = true;
                }
        }
        else {
                waitlistLabelVisible = false;
        }
        // Example: with isEnabled true and dirtyFlags 0x2, 0x80000 is not set. The text starts as
        // null and becomes booked_text here.
        if ((dirtyFlags & 0x180aL) != 0) {
                if (viewModelIsEnabledBoolean) {
                    waitlistLabelText = upcomingClassSpotWaitlistLabel.getResources().getString(R.string.booked_text);
                }
        }
        else {
                waitlistLabelText = null;
        }
        // The listener never changes, so it is attached only on a full rebind; setting a new view
        // model does not attach it again.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1860L) != 0) {
            // Example: location "Studio A" and instructor "Coach" give "Studio A · Coach". With a
            // null instructor the text is "Studio A · " followed by the enrollment_time_tbd
            // string.
            TextViewBindingAdapter.setText(this.scheduleClassSpotDetails, scheduleClassSpotDetailsText);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            ViewVisibilityAdapter.setVisible(this.scheduleClassSpotWaitlistedIcon, viewModelIsWaitlistedGetValue);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            TextViewBindingAdapter.setText(this.scheduleClassSubtitle, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // The visibility of this icon view follows isCancelable, while the call below also
            // passes the same view the startTime value.
            ViewVisibilityAdapter.setVisible(this.scheduleClassTypeIcon, viewModelIsCancelableGetValue);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            CoilSvgKtxKt.b(this.scheduleClassTypeIcon, viewModelStartTimeGetValue, null);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            TextViewBindingAdapter.setText(this.scheduleSpotStatusIndicator, viewModelClassStatusText);
        }
        // scheduleSpotStatusIndicator takes its text from classStatus and its visibility from
        // isLoading, and each is updated only when its own bit is set.
        if ((dirtyFlags & 0x1810L) != 0) {
            ViewVisibilityAdapter.setVisible(this.scheduleSpotStatusIndicator, viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // setBackgroundTintList exists only from API 21. Older devices keep their existing
            // tint and only get the text color.
            if (getBuildSdkInt() >= 21) {
                this.upcomingClassSpotWaitlistLabel.setBackgroundTintList(Converters.convertColorToColorStateList(waitlistLabelBackgroundColor));
            }
            this.upcomingClassSpotWaitlistLabel.setTextColor(waitlistLabelTextColor);
        }
        // 0x180a matches every source that chose the text. A changed waitListPosition while
        // enabled therefore still rewrites the label, this time with booked_text.
        if ((dirtyFlags & 0x180aL) != 0) {
            TextViewBindingAdapter.setText(this.upcomingClassSpotWaitlistLabel, waitlistLabelText);
        }
        if ((dirtyFlags & 0x1a02L) != 0) {
            ViewVisibilityAdapter.setVisible(this.upcomingClassSpotWaitlistLabel, waitlistLabelVisible);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        // mViewModel is copied once, so the null check and the call see the same instance, and a
        // click with no view model does nothing. sourceId is not consulted because this binding
        // creates only one click listener.
        UpcomingClassViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onUpcomingClassClick();
        }
    }
}
