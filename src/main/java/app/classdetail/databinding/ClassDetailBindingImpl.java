/*
 * Binds the class detail screen's layout to a ClassDetailViewModel and a UserViewModel. It maps
 * the inflated views and nine nested bindings, observes the models' LiveData values, and writes
 * visibility, texts, an icon and the nested view models onto the views. Each setter and each
 * observed change sets one bit in mDirtyFlags under a lock and asks for a rebind. executeBindings
 * then takes and clears those bits and updates only the views whose masks intersect them, adding
 * derived bits to its local copy to choose which dependent sources to read, and finishes by
 * running the nested bindings. Clicks on the two action buttons come back through
 * _internalCallbackOnClick and are forwarded to the detail view model.
 */
package app.classdetail.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassLocationViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassUserViewModel;
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.google.android.material.button.MaterialButton;

import callback.OnClickListener;
import adapters.ViewVisibilityAdapter;

/**
 * Also acts as the click callback target for the two listeners it creates, so button presses reach
 * the view model that is current at click time, not the one present at construction.
 */
public class ClassDetailBindingImpl extends ClassDetailBinding implements OnClickListener.ClickCallback {

    /**
     * Tells mapBindings which slots of the 20-entry bindings array receive nested bindings instead
     * of plain views; filled once in the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression, each mapped to the bindings-array slot it
     * is stored in.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // The root in slot 0 holds the toolbar, loading overlay and empty screen in slots 9, 16
        // and 17; slot 2 holds header, spot reservation and user in 10 to 12; slot 3 holds staff,
        // location and description in 13 to 15.
        sIncludes.setIncludes(0, new String[]{"app_toolbar_data", "loading_overlay_data", "empty_screen_layout"},
                new int[]{9, 16, 17},
                new int[]{R.layout.app_toolbar_data, R.layout.loading_overlay_data, R.layout.empty_screen_layout});
        sIncludes.setIncludes(2, new String[]{"view_class_header", "view_class_spot_reservation", "view_class_user"},
                new int[]{10, 11, 12},
                new int[]{R.layout.view_class_header, R.layout.view_class_spot_reservation, R.layout.view_class_user});
        sIncludes.setIncludes(3, new String[]{"view_class_staff", "view_class_location", "view_class_description"},
                new int[]{13, 14, 15},
                new int[]{R.layout.view_class_staff, R.layout.view_class_location, R.layout.view_class_description});
        sViewsWithIds = new SparseIntArray();
        // Slots 18 and 19 follow the included layouts, so the array needs 20 entries in all,
        // indices 0 to 19, matching the size passed to mapBindings.
        sViewsWithIds.put(R.id.actions, 18);
        sViewsWithIds.put(R.id.snackbar_anchor, 19);
    }
    /**
     * Listener for the primary action button; the id 2 it is built with is the sourceId
     * _internalCallbackOnClick switches on.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Listener for the secondary action button, built with id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * ConstraintLayout from slot 2 that contains the header, spot-reservation and user includes;
     * kept only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView2;
    /**
     * Message text view from slot 4; shown when the actions row is hidden and filled from a string
     * resource id.
     */
    @NonNull
    private final TextView mboundView4;
    /**
     * Pending-change bits: each observed source and each setter owns one bit, and 0x10000000 means
     * rebind everything. The constructor's invalidateAll call replaces this all-ones starting
     * value with that single bit.
     */
    private long mDirtyFlags = -1L;

    /**
     * Locates the views and nested bindings in the inflated root using the include and id tables
     * above, then hands the filled array to the private constructor.
     */
    public ClassDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ClassDetailBindingImpl(DataBindingComponent bindingComponent,
                                   View root, Object[] bindings) {
        // 26 is the number of observable slots, matching cases 0 to 25 in onFieldChange. The casts
        // follow the slot layout of the static block, so a layout change must change both
        // together.
        super(bindingComponent, root, 26
                , (FrameLayout) bindings[18]
                , (AppToolbarDataBinding) bindings[9]
                , (ConstraintLayout) bindings[5]
                , (Space) bindings[7]
                , (ViewClassDescriptionBinding) bindings[15]
                , (LinearLayout) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (ClassHeaderBindingBase) bindings[10]
                , (ViewClassLocationBinding) bindings[14]
                , (ViewClassSpotReservationBinding) bindings[11]
                , (ViewClassStaffBinding) bindings[13]
                , (ViewClassUserBinding) bindings[12]
                , (EmptyScreenBinding) bindings[17]
                , (LoadingOverlayDataBinding) bindings[16]
                , (MaterialButton) bindings[8]
                , (ScrollView) bindings[1]
                , (Button) bindings[6]
                , (View) bindings[19]
        );
        // Each nested binding is registered as contained so it belongs to this parent binding;
        // plain views have their layout tags cleared once they have been mapped.
        setContainedBinding(this.appToolbar);
        this.actionsLayout.setTag(null);
        this.actionsSpace.setTag(null);
        setContainedBinding(this.viewClassDescription);
        this.itemsLayout.setTag(null);
        this.mainLayout.setTag(null);
        setContainedBinding(this.viewClassHeader);
        setContainedBinding(this.viewClassLocation);
        setContainedBinding(this.viewClassSpotReservation);
        setContainedBinding(this.viewClassStaff);
        setContainedBinding(this.viewClassUser);
        setContainedBinding(this.emptyScreenLayout);
        setContainedBinding(this.loadingOverlay);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.primaryAction.setTag(null);
        this.scrollView.setTag(null);
        this.secondaryAction.setTag(null);
        // Associates this binding with the root view so it can be found again from that view.
        setRootTag(root);
        // The number given to each listener returns as sourceId in _internalCallbackOnClick: 2
        // drives the primary action, 1 the secondary action.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings pass fills every view and attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appToolbar.hasPendingBindings()) {
            return true;
        }
        if (viewClassHeader.hasPendingBindings()) {
            return true;
        }
        if (viewClassSpotReservation.hasPendingBindings()) {
            return true;
        }
        if (viewClassUser.hasPendingBindings()) {
            return true;
        }
        if (viewClassStaff.hasPendingBindings()) {
            return true;
        }
        if (viewClassLocation.hasPendingBindings()) {
            return true;
        }
        if (viewClassDescription.hasPendingBindings()) {
            return true;
        }
        if (loadingOverlay.hasPendingBindings()) {
            return true;
        }
        if (emptyScreenLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10000000L;
        }
        appToolbar.invalidateAll();
        viewClassHeader.invalidateAll();
        viewClassSpotReservation.invalidateAll();
        viewClassUser.invalidateAll();
        viewClassStaff.invalidateAll();
        viewClassLocation.invalidateAll();
        viewClassDescription.invalidateAll();
        loadingOverlay.invalidateAll();
        emptyScreenLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object viewModel) {
        boolean variableSet = true;
        if (11 == variableId) {
            setUserViewModel((UserViewModel) viewModel);
        } else if (12 == variableId) {
            setClassDetailViewModel((ClassDetailViewModel) viewModel);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4000000L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setClassDetailViewModel(@Nullable ClassDetailViewModel ClassDetailViewModel) {
        this.mClassDetailViewModel = ClassDetailViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8000000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.appToolbar.setLifecycleOwner(lifecycleOwner);
        this.viewClassHeader.setLifecycleOwner(lifecycleOwner);
        this.viewClassSpotReservation.setLifecycleOwner(lifecycleOwner);
        this.viewClassUser.setLifecycleOwner(lifecycleOwner);
        this.viewClassStaff.setLifecycleOwner(lifecycleOwner);
        this.viewClassLocation.setLifecycleOwner(lifecycleOwner);
        this.viewClassDescription.setLifecycleOwner(lifecycleOwner);
        this.loadingOverlay.setLifecycleOwner(lifecycleOwner);
        this.emptyScreenLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeClassDetailViewModelMessageText((MediatorLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeClassDetailViewModelShouldShowStaff((MediatorLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeClassDetailViewModelPrimaryActionIcon((MediatorLiveData<Integer>) object, fieldId);
            case 3:
                return onChangeViewClassStaff((ViewClassStaffBinding) object, fieldId);
            case 4:
                return onChangeClassDetailViewModelShouldShowEmptyScreen((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeViewClassHeader((ClassHeaderBindingBase) object, fieldId);
            case 6:
                return onChangeClassDetailViewModelShouldShowLocation((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeClassDetailViewModelShouldShowActions((MediatorLiveData<Boolean>) object, fieldId);
            case 8:
                return onChangeEmptyScreenLayout((EmptyScreenBinding) object, fieldId);
            case 9:
                return onChangeViewClassLocation((ViewClassLocationBinding) object, fieldId);
            case 10:
                return onChangeViewClassUser((ViewClassUserBinding) object, fieldId);
            case 11:
                return onChangeClassDetailViewModelIsLoading((LiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeClassDetailViewModelUseCustomPrimaryLabel((MediatorLiveData<Boolean>) object, fieldId);
            case 13:
                return onChangeClassDetailViewModelShouldShowSpotReservation((MediatorLiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeClassDetailViewModelCustomPrimaryLabel((LiveData<String>) object, fieldId);
            case 15:
                return onChangeUserViewModelIsVisible((LiveData<Boolean>) object, fieldId);
            case 16:
                return onChangeViewClassSpotReservation((ViewClassSpotReservationBinding) object, fieldId);
            case 17:
                return onChangeClassDetailViewModelIsInitialized((MediatorLiveData<Boolean>) object, fieldId);
            case 18:
                return onChangeClassDetailViewModelSecondaryActionText((MediatorLiveData<Integer>) object, fieldId);
            case 19:
                return onChangeViewClassDescription((ViewClassDescriptionBinding) object, fieldId);
            case 20:
                return onChangeAppToolbar((AppToolbarDataBinding) object, fieldId);
            case 21:
                return onChangeClassDetailViewModelShouldShowDescription((LiveData<Boolean>) object, fieldId);
            case 22:
                return onChangeClassDetailViewModelShouldShowPrimaryAction((MediatorLiveData<Boolean>) object, fieldId);
            case 23:
                return onChangeClassDetailViewModelShouldShowSecondaryAction((MediatorLiveData<Boolean>) object, fieldId);
            case 24:
                return onChangeClassDetailViewModelPrimaryActionText((MediatorLiveData<Integer>) object, fieldId);
            case 25:
                return onChangeLoadingOverlay((LoadingOverlayDataBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Like every handler below, reacts only to fieldId 0, sets its own single bit under the lock
     * and returns true; any other fieldId returns false and leaves the flags unchanged. Bit 0x1
     * feeds mask 0x18000001, which re-reads the message text.
     */
    private boolean onChangeClassDetailViewModelMessageText(MediatorLiveData<Integer> ClassDetailViewModelMessageText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 feeds mask 0x18000002, which re-reads the staff section's visibility.
     */
    private boolean onChangeClassDetailViewModelShouldShowStaff(MediatorLiveData<Boolean> ClassDetailViewModelShouldShowStaff, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 feeds mask 0x18000004, which re-reads the icon id and then decides whether a
     * drawable is loaded.
     */
    private boolean onChangeClassDetailViewModelPrimaryActionIcon(MediatorLiveData<Integer> ClassDetailViewModelPrimaryActionIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewClassStaff(ViewClassStaffBinding ViewClassStaff, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 feeds two masks: 0x18000010 for the empty screen's visibility and 0x18020010 for
     * the scroll view, which hides while the empty screen is requested.
     */
    private boolean onChangeClassDetailViewModelShouldShowEmptyScreen(MutableLiveData<Boolean> ClassDetailViewModelShouldShowEmptyScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewClassHeader(ClassHeaderBindingBase ViewClassHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 feeds mask 0x18000040 for the location section's visibility.
     */
    private boolean onChangeClassDetailViewModelShouldShowLocation(MutableLiveData<Boolean> ClassDetailViewModelShouldShowLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 feeds mask 0x18000080, which sets both the actions row and the message text view,
     * one the inverse of the other.
     */
    private boolean onChangeClassDetailViewModelShouldShowActions(MediatorLiveData<Boolean> ClassDetailViewModelShouldShowActions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmptyScreenLayout(EmptyScreenBinding EmptyScreenLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewClassLocation(ViewClassLocationBinding ViewClassLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewClassUser(ViewClassUserBinding ViewClassUser, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 feeds mask 0x18000800 for the loading overlay's visibility.
     */
    private boolean onChangeClassDetailViewModelIsLoading(LiveData<Boolean> ClassDetailViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 is part of mask 0x19005000, which re-decides whether the primary button shows the
     * custom label or the resource text.
     */
    private boolean onChangeClassDetailViewModelUseCustomPrimaryLabel(MediatorLiveData<Boolean> ClassDetailViewModelUseCustomPrimaryLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 feeds mask 0x18002000 for the spot-reservation section's visibility.
     */
    private boolean onChangeClassDetailViewModelShouldShowSpotReservation(MediatorLiveData<Boolean> ClassDetailViewModelShouldShowSpotReservation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000 is also in mask 0x19005000, so a new custom label recomputes the primary button
     * text.
     */
    private boolean onChangeClassDetailViewModelCustomPrimaryLabel(LiveData<String> ClassDetailViewModelCustomPrimaryLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000 belongs to the user view model and feeds mask 0x14008000 for the user section's
     * visibility.
     */
    private boolean onChangeUserViewModelIsVisible(LiveData<Boolean> UserViewModelIsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewClassSpotReservation(ViewClassSpotReservationBinding ViewClassSpotReservation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20000 feeds mask 0x18020010, which decides whether the scroll view may show at all.
     */
    private boolean onChangeClassDetailViewModelIsInitialized(MediatorLiveData<Boolean> ClassDetailViewModelIsInitialized, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40000 feeds mask 0x18040000, which resolves and sets the secondary button text.
     */
    private boolean onChangeClassDetailViewModelSecondaryActionText(MediatorLiveData<Integer> ClassDetailViewModelSecondaryActionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewClassDescription(ViewClassDescriptionBinding ViewClassDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAppToolbar(AppToolbarDataBinding AppToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200000 feeds mask 0x18200000 for the description section's visibility.
     */
    private boolean onChangeClassDetailViewModelShouldShowDescription(LiveData<Boolean> ClassDetailViewModelShouldShowDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400000 feeds mask 0x18400000 for the primary button's visibility and mask 0x18c00000
     * for the spacer between the buttons.
     */
    private boolean onChangeClassDetailViewModelShouldShowPrimaryAction(MediatorLiveData<Boolean> ClassDetailViewModelShouldShowPrimaryAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800000 feeds mask 0x18800000 for the secondary button's visibility and mask 0x18c00000
     * for the spacer.
     */
    private boolean onChangeClassDetailViewModelShouldShowSecondaryAction(MediatorLiveData<Boolean> ClassDetailViewModelShouldShowSecondaryAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000000 is in mask 0x19005000, so a new primary text resource recomputes the primary
     * button text.
     */
    private boolean onChangeClassDetailViewModelPrimaryActionText(MediatorLiveData<Integer> ClassDetailViewModelPrimaryActionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingOverlay(LoadingOverlayDataBinding LoadingOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits together under the lock means a change arriving mid-pass
        // sets a fresh bit and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Reading the fields once keeps a setter called during the pass from mixing two models in
        // one update.
        UserViewModel userViewModel = mUserViewModel;
        ClassDetailViewModel classDetailViewModel = mClassDetailViewModel;
        Boolean showUser;
        // Mask 0x14008000 joins full rebind, a new user model and a change of its isVisible value.
        // Registering slot 15 with the current source moves the observer onto the model now set; a
        // null source drops the observation and leaves showUser null.
        if ((dirtyFlags & 0x14008000L) != 0L) {
            LiveData<Boolean> showUserData;
            if (userViewModel != null) {
                showUserData = userViewModel.isVisible();
            } else {
                showUserData = null;
            }
            updateLiveDataRegistration(15, showUserData);
            if (showUserData != null) {
                showUser = showUserData.getValue();
            } else {
                showUser = null;
            }
        } else {
            showUser = null;
        }
        boolean showMessage;
        boolean useCustomPrimaryLabel;
        boolean isInitialized;
        ClassUserViewModel classUserViewModel;
        boolean hasPrimaryIcon;
        ClassHeaderViewModel headerViewModel;
        LiveData<Boolean> showEmptyScreenData;
        Boolean isLoading;
        int messageText;
        boolean secondaryActionShown;
        Boolean showActions;
        String secondaryActionText;
        ClassStaffViewModel staffViewModel;
        Integer primaryIconRes;
        Boolean showDescription;
        Boolean showSecondaryAction;
        ClassLocationViewModel locationViewModel;
        ClassDescriptionViewModel descriptionViewModel;
        ClassReservationViewModel pickASpotViewModel;
        Boolean showStaff;
        EmptyScreenViewModel emptyScreenViewModel;
        Boolean showSpotReservation;
        Boolean showLocation;
        Boolean showEmptyScreen;
        LiveData<Boolean> showPrimaryActionData;
        Boolean showPrimaryAction;
        // 0x19e678d7 is the union of the full-rebind bit, the detail-model bit and every bit fed
        // by detail LiveData. When none is set the else branch fills defaults that never reach a
        // view, because each later write using them is guarded by a smaller mask inside this one.
        if ((0x19e678d7L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x18000001L) != 0L) {
                LiveData<Integer> messageTextData;
                if (classDetailViewModel != null) {
                    messageTextData = classDetailViewModel.getMessageText();
                } else {
                    messageTextData = null;
                }
                updateLiveDataRegistration(0, messageTextData);
                // safeUnbox turns a missing value into 0, so the int always holds a definite
                // number.
                messageText = ViewDataBinding.safeUnbox(messageTextData != null ? messageTextData.getValue() : null);
            } else {
                messageText = 0;
            }
            if ((dirtyFlags & 0x18000002L) != 0L) {
                LiveData<Boolean> showStaffData;
                if (classDetailViewModel != null) {
                    showStaffData = classDetailViewModel.getShouldShowStaff();
                } else {
                    showStaffData = null;
                }
                updateLiveDataRegistration(1, showStaffData);
                if (showStaffData != null) {
                    showStaff = showStaffData.getValue();
                } else {
                    showStaff = null;
                }
            } else {
                showStaff = null;
            }
            // After the icon id is read, one of two derived bits records the outcome: 0x100000000
            // when an id is present, 0x80000000 when it is null. Only the first is tested later,
            // to load the drawable.
            long primaryIconFlags = dirtyFlags & 0x18000004L;
            if (primaryIconFlags != 0L) {
                LiveData<Integer> primaryIconData;
                if (classDetailViewModel != null) {
                    primaryIconData = classDetailViewModel.getPrimaryActionIcon();
                } else {
                    primaryIconData = null;
                }
                updateLiveDataRegistration(2, primaryIconData);
                if (primaryIconData != null) {
                    primaryIconRes = primaryIconData.getValue();
                } else {
                    primaryIconRes = null;
                }
                hasPrimaryIcon = primaryIconRes != null;
                if (primaryIconFlags != 0L) {
                    if (hasPrimaryIcon) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
            } else {
                primaryIconRes = null;
                hasPrimaryIcon = false;
            }
            // showEmptyScreenData is kept in the outer scope so the scroll-view step further down
            // can fall back on it when no model is set.
            if ((dirtyFlags & 0x18000010L) != 0L) {
                if (classDetailViewModel != null) {
                    showEmptyScreenData = classDetailViewModel.getShouldShowEmptyScreen();
                } else {
                    showEmptyScreenData = null;
                }
                updateLiveDataRegistration(4, showEmptyScreenData);
                if (showEmptyScreenData != null) {
                    showEmptyScreen = showEmptyScreenData.getValue();
                } else {
                    showEmptyScreen = null;
                }
            } else {
                showEmptyScreenData = null;
                showEmptyScreen = null;
            }
            // These nested view models come from plain getters that are not observed, so they are
            // fetched only when the detail model is replaced or everything is invalidated; a null
            // model hands null to every include.
            if ((dirtyFlags & 0x18000000L) != 0L && classDetailViewModel != null) {
                emptyScreenViewModel = classDetailViewModel.getEmptyScreenViewModel();
                pickASpotViewModel = classDetailViewModel.getPickASpotViewModel();
                headerViewModel = classDetailViewModel.getHeaderViewModel();
                descriptionViewModel = classDetailViewModel.getDescriptionViewModel();
                staffViewModel = classDetailViewModel.getStaffViewModel();
                classUserViewModel = classDetailViewModel.getUserViewModel();
                locationViewModel = classDetailViewModel.getLocationViewModel();
            } else {
                emptyScreenViewModel = null;
                pickASpotViewModel = null;
                headerViewModel = null;
                descriptionViewModel = null;
                staffViewModel = null;
                classUserViewModel = null;
                locationViewModel = null;
            }
            if ((dirtyFlags & 0x18000040L) != 0L) {
                LiveData<Boolean> showLocationData;
                if (classDetailViewModel != null) {
                    showLocationData = classDetailViewModel.getShouldShowLocation();
                } else {
                    showLocationData = null;
                }
                updateLiveDataRegistration(6, showLocationData);
                if (showLocationData != null) {
                    showLocation = showLocationData.getValue();
                } else {
                    showLocation = null;
                }
            } else {
                showLocation = null;
            }
            // Reading showActions also yields showMessage as its inverse. Example:
            // shouldShowActions false, or null since safeUnbox makes it false, gives showMessage
            // true, so the message text replaces the actions row.
            if ((dirtyFlags & 0x18000080L) != 0L) {
                LiveData<Boolean> showActionsData;
                if (classDetailViewModel != null) {
                    showActionsData = classDetailViewModel.getShouldShowActions();
                } else {
                    showActionsData = null;
                }
                updateLiveDataRegistration(7, showActionsData);
                if (showActionsData != null) {
                    showActions = showActionsData.getValue();
                } else {
                    showActions = null;
                }
                showMessage = !ViewDataBinding.safeUnbox(showActions);
            } else {
                showActions = null;
                showMessage = false;
            }
            if ((dirtyFlags & 0x18000800L) != 0L) {
                LiveData<Boolean> isLoadingData;
                if (classDetailViewModel != null) {
                    isLoadingData = classDetailViewModel.getIsLoading();
                } else {
                    isLoadingData = null;
                }
                updateLiveDataRegistration(11, isLoadingData);
                if (isLoadingData != null) {
                    isLoading = isLoadingData.getValue();
                } else {
                    isLoading = null;
                }
            } else {
                isLoading = null;
            }
            // Mask 0x19005000 covers a new model, full rebind, the primary text resource, the
            // custom label and the use-custom flag. The flag picks the source read later: true
            // sets 0x1000000000 so only the custom label is read, false sets 0x800000000 so only
            // the resource text is read.
            long primaryTextFlags = dirtyFlags & 0x19005000L;
            if (primaryTextFlags != 0L) {
                LiveData<Boolean> useCustomPrimaryLabelData;
                if (classDetailViewModel != null) {
                    useCustomPrimaryLabelData = classDetailViewModel.getUseCustomPrimaryLabel();
                } else {
                    useCustomPrimaryLabelData = null;
                }
                updateLiveDataRegistration(12, useCustomPrimaryLabelData);
                useCustomPrimaryLabel = ViewDataBinding.safeUnbox(useCustomPrimaryLabelData != null ? useCustomPrimaryLabelData.getValue() : null);
                if (primaryTextFlags != 0L) {
                    if (useCustomPrimaryLabel) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            } else {
                useCustomPrimaryLabel = false;
            }
            if ((dirtyFlags & 0x18002000L) != 0L) {
                LiveData<Boolean> showSpotReservationData;
                if (classDetailViewModel != null) {
                    showSpotReservationData = classDetailViewModel.getShouldShowSpotReservation();
                } else {
                    showSpotReservationData = null;
                }
                updateLiveDataRegistration(13, showSpotReservationData);
                if (showSpotReservationData != null) {
                    showSpotReservation = showSpotReservationData.getValue();
                } else {
                    showSpotReservation = null;
                }
            } else {
                showSpotReservation = null;
            }
            // The scroll view depends on isInitialized and the empty-screen flag. True adds
            // 0x400000000, which makes the pass consult the empty-screen value below; false adds
            // 0x200000000, which nothing tests, so the content stays hidden.
            long scrollViewFlags = dirtyFlags & 0x18020010L;
            if (scrollViewFlags != 0L) {
                LiveData<Boolean> isInitializedData;
                if (classDetailViewModel != null) {
                    isInitializedData = classDetailViewModel.getIsInitialized();
                } else {
                    isInitializedData = null;
                }
                updateLiveDataRegistration(17, isInitializedData);
                isInitialized = ViewDataBinding.safeUnbox(isInitializedData != null ? isInitializedData.getValue() : null);
                if (scrollViewFlags != 0L) {
                    if (isInitialized) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
            } else {
                isInitialized = false;
            }
            if ((dirtyFlags & 0x18040000L) != 0L) {
                LiveData<Integer> secondaryActionTextData;
                if (classDetailViewModel != null) {
                    secondaryActionTextData = classDetailViewModel.getSecondaryActionText();
                } else {
                    secondaryActionTextData = null;
                }
                updateLiveDataRegistration(18, secondaryActionTextData);
                // The LiveData holds a string resource id; it is resolved through the root view's
                // context into the secondary button's text.
                int secondaryActionTextRes = ViewDataBinding.safeUnbox(secondaryActionTextData != null ? secondaryActionTextData.getValue() : null);
                secondaryActionText = getRoot().getContext().getString(secondaryActionTextRes);
            } else {
                secondaryActionText = null;
            }
            if ((dirtyFlags & 0x18200000L) != 0L) {
                LiveData<Boolean> showDescriptionData;
                if (classDetailViewModel != null) {
                    showDescriptionData = classDetailViewModel.getShouldShowDescription();
                } else {
                    showDescriptionData = null;
                }
                updateLiveDataRegistration(21, showDescriptionData);
                if (showDescriptionData != null) {
                    showDescription = showDescriptionData.getValue();
                } else {
                    showDescription = null;
                }
            } else {
                showDescription = null;
            }
            // showPrimaryActionData stays in the outer scope so the spacer step can read it again
            // once the secondary action is known to be shown.
            if ((dirtyFlags & 0x18400000L) != 0L) {
                if (classDetailViewModel != null) {
                    showPrimaryActionData = classDetailViewModel.getShouldShowPrimaryAction();
                } else {
                    showPrimaryActionData = null;
                }
                updateLiveDataRegistration(22, showPrimaryActionData);
                if (showPrimaryActionData != null) {
                    showPrimaryAction = showPrimaryActionData.getValue();
                } else {
                    showPrimaryAction = null;
                }
            } else {
                showPrimaryAction = null;
                showPrimaryActionData = null;
            }
            // Mask 0x18c00000 covers both action visibility flags. When the secondary action is
            // shown, 0x40000000 is added so the primary action's visibility is read again below
            // for the spacer.
            long secondaryFlags = dirtyFlags & 0x18c00000L;
            if (secondaryFlags != 0L) {
                LiveData<Boolean> showSecondaryActionData;
                if (classDetailViewModel != null) {
                    showSecondaryActionData = classDetailViewModel.getShouldShowSecondaryAction();
                } else {
                    showSecondaryActionData = null;
                }
                updateLiveDataRegistration(23, showSecondaryActionData);
                if (showSecondaryActionData != null) {
                    showSecondaryAction = showSecondaryActionData.getValue();
                } else {
                    showSecondaryAction = null;
                }
                secondaryActionShown = ViewDataBinding.safeUnbox(showSecondaryAction);
                if (secondaryFlags != 0L) {
                    if (secondaryActionShown) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            } else {
                showSecondaryAction = null;
                secondaryActionShown = false;
            }
        } else {
            staffViewModel = null;
            locationViewModel = null;
            showActions = null;
            showDescription = null;
            descriptionViewModel = null;
            classUserViewModel = null;
            emptyScreenViewModel = null;
            secondaryActionShown = false;
            showSpotReservation = null;
            pickASpotViewModel = null;
            showLocation = null;
            headerViewModel = null;
            showPrimaryAction = null;
            showPrimaryActionData = null;
            showEmptyScreenData = null;
            showEmptyScreen = null;
            primaryIconRes = null;
            hasPrimaryIcon = false;
            showSecondaryAction = null;
            secondaryActionText = null;
            messageText = 0;
            showMessage = false;
            useCustomPrimaryLabel = false;
            isLoading = null;
            isInitialized = false;
            showStaff = null;
        }
        Drawable primaryIcon;
        // Loads the drawable only when an icon resource id was present; without that bit
        // primaryIcon stays null.
        if ((dirtyFlags & 0x100000000L) != 0L) {
            int primaryIconResId = ViewDataBinding.safeUnbox(primaryIconRes);
            primaryIcon = getRoot().getContext().getDrawable(primaryIconResId);
        } else {
            primaryIcon = null;
        }
        boolean showContent;
        // Entered only when isInitialized was true. The empty-screen source is taken from the
        // model again, or from the value read above when the model is null, and slot 4 is
        // registered again. Example: empty screen false or null gives showContent true.
        if ((dirtyFlags & 0x400000000L) != 0L) {
            LiveData<Boolean> emptyScreenData = classDetailViewModel != null ? classDetailViewModel.getShouldShowEmptyScreen() : showEmptyScreenData;
            updateLiveDataRegistration(4, emptyScreenData);
            if (emptyScreenData != null) {
                showEmptyScreen = emptyScreenData.getValue();
            }
            showContent = !ViewDataBinding.safeUnbox(showEmptyScreen);
        } else {
            showContent = false;
        }
        String customPrimaryLabel;
        // Only when the custom label is in use is its LiveData read and observed under slot 14;
        // otherwise customPrimaryLabel stays null.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            LiveData<String> customPrimaryLabelData;
            if (classDetailViewModel != null) {
                customPrimaryLabelData = classDetailViewModel.getCustomPrimaryLabel();
            } else {
                customPrimaryLabelData = null;
            }
            updateLiveDataRegistration(14, customPrimaryLabelData);
            if (customPrimaryLabelData != null) {
                customPrimaryLabel = customPrimaryLabelData.getValue();
            } else {
                customPrimaryLabel = null;
            }
        } else {
            customPrimaryLabel = null;
        }
        boolean primaryActionShown;
        // Reached only when the secondary action is shown; reads whether the primary action is
        // shown too, keeping the earlier source and value when the model is null.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            if (classDetailViewModel != null) {
                showPrimaryActionData = classDetailViewModel.getShouldShowPrimaryAction();
            }
            updateLiveDataRegistration(22, showPrimaryActionData);
            if (showPrimaryActionData != null) {
                showPrimaryAction = showPrimaryActionData.getValue();
            }
            primaryActionShown = ViewDataBinding.safeUnbox(showPrimaryAction);
        } else {
            primaryActionShown = false;
        }
        String primaryActionText;
        // Only when the custom label is not in use is the primary text resource read, observed
        // under slot 24 and resolved to a string.
        if ((dirtyFlags & 0x800000000L) != 0L) {
            LiveData<Integer> primaryActionTextData;
            if (classDetailViewModel != null) {
                primaryActionTextData = classDetailViewModel.getPrimaryActionText();
            } else {
                primaryActionTextData = null;
            }
            updateLiveDataRegistration(24, primaryActionTextData);
            int primaryActionTextRes = ViewDataBinding.safeUnbox(primaryActionTextData != null ? primaryActionTextData.getValue() : null);
            primaryActionText = getRoot().getContext().getString(primaryActionTextRes);
        } else {
            primaryActionText = null;
        }
        // The spacer between the buttons is only visible when both actions are shown.
        long secondaryFlags = dirtyFlags & 0x18c00000L;
        int actionsSpaceVisibility;
        // Example: both actions shown gives VISIBLE; secondary hidden forces primaryActionShown
        // false and gives GONE even when the primary button is visible. With no action bit set the
        // spacer is not written, so the VISIBLE default never reaches it.
        if (secondaryFlags != 0L) {
            if (!secondaryActionShown) {
                primaryActionShown = false;
            }
            if (secondaryFlags != 0L) {
                dirtyFlags |= primaryActionShown ? 0x4000000000L : 0x2000000000L;
            }
            if (!primaryActionShown) {
                actionsSpaceVisibility = View.GONE;
            } else {
                actionsSpaceVisibility = View.VISIBLE;
            }
        } else {
            actionsSpaceVisibility = View.VISIBLE;
        }
        long primaryIconFlags = dirtyFlags & 0x18000004L;
        Drawable primaryActionIcon;
        // When the icon source changed, a missing icon id yields null, which removes any icon set
        // on the button earlier.
        if (primaryIconFlags != 0L) {
            primaryActionIcon = hasPrimaryIcon ? primaryIcon : null;
        } else {
            primaryActionIcon = null;
        }
        // The scroll view shows once initialized and while the empty screen is hidden.
        long scrollViewFlags = dirtyFlags & 0x18020010L;
        // Example: isInitialized false hides the scroll view whatever the empty-screen value, and
        // when the scroll-view mask is clear showContent is never written.
        if (scrollViewFlags == 0L || !isInitialized) {
            showContent = false;
        }
        long primaryTextFlags = dirtyFlags & 0x19005000L;
        String primaryText;
        // Exactly one of the two text sources was read above, chosen by the same flag, so this
        // picks that value and the other variable is simply null.
        if (primaryTextFlags != 0L) {
            primaryText = useCustomPrimaryLabel ? customPrimaryLabel : primaryActionText;
        } else {
            primaryText = null;
        }
        // From here on each view write is guarded by the same mask that produced its value, so
        // views whose sources did not change are left untouched.
        if ((dirtyFlags & 0x18000080L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.actionsLayout, showActions);
            ViewVisibilityAdapter.setVisible(this.mboundView4, showMessage);
        }
        if ((dirtyFlags & 0x18c00000L) != 0L) {
            this.actionsSpace.setVisibility(actionsSpaceVisibility);
        }
        if ((dirtyFlags & 0x18200000L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.viewClassDescription.getRoot(), showDescription);
        }
        // Nested view models are handed over before executeBindingsOn runs at the end, so each
        // include binds its new model in this same pass.
        if ((dirtyFlags & 0x18000000L) != 0L) {
            this.viewClassDescription.setViewModel(descriptionViewModel);
            this.viewClassHeader.setViewModel(headerViewModel);
            this.viewClassLocation.setViewModel(locationViewModel);
            this.viewClassSpotReservation.setViewModel(pickASpotViewModel);
            this.viewClassStaff.setViewModel(staffViewModel);
            // The user include receives two models: the class-specific one from the detail model
            // here, and the separate user view model further down.
            this.viewClassUser.setClassUserViewModel(classUserViewModel);
            this.emptyScreenLayout.setViewModel(emptyScreenViewModel);
        }
        if ((dirtyFlags & 0x18000040L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.viewClassLocation.getRoot(), showLocation);
        }
        if ((dirtyFlags & 0x18002000L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.viewClassSpotReservation.getRoot(), showSpotReservation);
        }
        if ((dirtyFlags & 0x18000002L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.viewClassStaff.getRoot(), showStaff);
        }
        // User-section visibility follows the user view model's isVisible value, not the detail
        // model, so it uses the 0x14008000 mask read at the start.
        if ((dirtyFlags & 0x14008000L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.viewClassUser.getRoot(), showUser);
        }
        if ((dirtyFlags & 0x14000000L) != 0L) {
            // Only a full rebind or a new user model passes the user view model on; changes inside
            // it are left to the include's own binding.
            this.viewClassUser.setUserViewModel(userViewModel);
        }
        if ((dirtyFlags & 0x18000010L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.emptyScreenLayout.getRoot(), showEmptyScreen);
        }
        if ((dirtyFlags & 0x18000800L) != 0L) {
            ViewVisibilityAdapter.setVisible(this.loadingOverlay.getRoot(), isLoading);
        }
        if ((dirtyFlags & 0x18000001L) != 0L) {
            // setText with an int treats messageText as a string resource id.
            this.mboundView4.setText(messageText);
        }
        // Listeners are attached only on a full rebind, which the constructor triggers through
        // invalidateAll; they then stay on the buttons and forward to whichever detail model is
        // set when clicked.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            this.primaryAction.setOnClickListener(mCallback2);
            this.secondaryAction.setOnClickListener(mCallback1);
        }
        if (primaryTextFlags != 0L) {
            // Receives either the custom label or the resolved resource text, as chosen above.
            TextViewBindingAdapter.setText(this.primaryAction, primaryText);
        }
        if (primaryIconFlags != 0L) {
            this.primaryAction.setIcon(primaryActionIcon);
        }
        if ((dirtyFlags & 0x18400000L) != 0L) {
            // Primary visibility follows only its own flag, while the spacer above also needs the
            // secondary action shown.
            ViewVisibilityAdapter.setVisible(this.primaryAction, showPrimaryAction);
        }
        if (scrollViewFlags != 0L) {
            // Shows content only when initialized and the empty screen is not requested, as worked
            // out above.
            ViewVisibilityAdapter.setVisible(this.scrollView, showContent);
        }
        if ((dirtyFlags & 0x18040000L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryAction, secondaryActionText);
        }
        if ((dirtyFlags & 0x18800000L) != 0L) {
            // Secondary visibility uses mask 0x18800000, which leaves out the primary action's
            // bit, so changes to the primary flag do not touch this button.
            ViewVisibilityAdapter.setVisible(this.secondaryAction, showSecondaryAction);
        }
        // Nested bindings run after this binding has written their view models, in the same order
        // used by hasPendingBindings and invalidateAll.
        ViewDataBinding.executeBindingsOn(this.appToolbar);
        ViewDataBinding.executeBindingsOn(this.viewClassHeader);
        ViewDataBinding.executeBindingsOn(this.viewClassSpotReservation);
        ViewDataBinding.executeBindingsOn(this.viewClassUser);
        ViewDataBinding.executeBindingsOn(this.viewClassStaff);
        ViewDataBinding.executeBindingsOn(this.viewClassLocation);
        ViewDataBinding.executeBindingsOn(this.viewClassDescription);
        ViewDataBinding.executeBindingsOn(this.loadingOverlay);
        ViewDataBinding.executeBindingsOn(this.emptyScreenLayout);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ClassDetailViewModel classDetailViewModel = mClassDetailViewModel;
        boolean hasViewModel = classDetailViewModel != null;
        if (hasViewModel) {
            switch (sourceId) {
                case 2: {
                    classDetailViewModel.handlePrimaryAction();
                    break;
                }
                case 1: {
                    classDetailViewModel.secondaryAction();
                    break;
                }
            }
        }
    }
}
