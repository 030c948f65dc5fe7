/*
 * Binds a next-visit card to a NextVisitViewModel by observing sixteen LiveData values and writing
 * them into the card's texts, images, buttons, progress indicators and status label. A LiveData
 * change, a new view model or invalidateAll each set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock, re-reads only the LiveData
 * whose bits are set, and updates only the views that depend on them. Three click listeners,
 * created once in the constructor, route through _internalCallbackOnClick to the view model's
 * next-visit, confirm and cancel handlers. The status label combines checkedIn, onWaitList and
 * waitListPosition, and a checked-in state takes precedence over the wait-list text and
 * visibility.
 */
package app.classdetail.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import adapters.ViewVisibilityAdapter;
import callback.OnClickListener;
import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.home.presentation.ClassStatusHolder;
import com.weldaza.fma.feature.home.presentation.ClassSummary;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.weldaza.fma.imaging.ImageViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mindbodyonline.pickaspot.ui.coil.CoilSvgKtxKt;

/**
 * Implements the click callback interface so the three OnClickListener instances can hand their
 * source id back to this binding, which then dispatches to the current view model.
 */
public class NextVisitBindingImpl extends NextVisitBinding implements OnClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are the two views that have ids but no binding expressions. The title and the
        // barrier get binding-array slots 12 and 13 so mapBindings can place them. Slots 0 to 11
        // hold the views that receive values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.next_visit_title, 12);
        sViewsWithIds.put(R.id.next_visit_actions_barrier, 13);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Root's first child, which receives the row click through mCallback1 (source id 1).
     */
    @NonNull
    private final RelativeLayout mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Built once in the constructor and final, so a new view model never requires new listeners.
     * Each one carries the source id that _internalCallbackOnClick switches on.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * mapBindings walks the inflated tree and fills a 14-slot array: 12 bound views plus the two
     * id-only views from sViewsWithIds.
     */
    public NextVisitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * The 16 passed to the superclass is the number of observable slots, matching localFieldId 0
     * to 15 in onFieldChange. The casts require the layout to place these view types at these
     * array slots.
     */
    private NextVisitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16
            , (Barrier) bindings[13]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (MaterialButton) bindings[8]
            , (CircularProgressIndicator) bindings[9]
            , (Button) bindings[10]
            , (CircularProgressIndicator) bindings[11]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[12]
            );
        // Clears the tags that mapBindings used to locate each bound view, now that the references
        // are held in fields.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nextVisitTime.setTag(null);
        this.nextVisitStaffName.setTag(null);
        this.confirmButton.setTag(null);
        this.confirmProgress.setTag(null);
        this.cancelButton.setTag(null);
        this.cancelProgress.setTag(null);
        this.nextVisitIcon.setTag(null);
        this.nextVisitLabel.setTag(null);
        this.nextVisitStaff.setTag(null);
        this.statusLabel.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Marks everything dirty so the first pass writes every view and attaches the click
        // listeners, which are set only under the invalidate bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20000 is the full-invalidate bit. Plain assignment replaces any pending bits,
                // which is harmless because every section mask in executeBindings includes
                // 0x20000, so every value is recomputed anyway.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending. That includes a LiveData bit, the view-model
            // bit 0x10000 or the invalidate bit 0x20000.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the same id setViewModel reports through notifyPropertyChanged. Any other id
        // returns false, telling the caller this binding has no such variable. A
        // non-NextVisitViewModel value for id 12 fails at the cast.
        if (12 == variableId) {
            setViewModel((NextVisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NextVisitViewModel ViewModel) {
        // Bit 0x10000 is in every section mask, so the next pass re-reads each LiveData from the
        // new view model. The updateLiveDataRegistration calls there move the observers off the
        // old view model's LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings.
        // Slot n sets bit 1 shifted left by n, for example slot 6 (status) sets 0x40. A true
        // result tells the base class that the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCancelLoading((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelConfirmButtonText((MediatorLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelConfirmButtonIcon((MediatorLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelClassSummary((LiveData<ClassSummary>) object, fieldId);
            case 4 :
                return onChangeViewModelIconUrl((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelConfirmLoading((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelStatus((LiveData<ClassStatusHolder.ClassStatus>) object, fieldId);
            case 7 :
                return onChangeViewModelWaitListPosition((LiveData<Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelStatusVisible((LiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelTimeText((LiveData<String>) object, fieldId);
            case 10 :
                return onChangeViewModelStaffVisible((LiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelDateText((LiveData<String>) object, fieldId);
            case 12 :
                return onChangeViewModelCancelVisible((LiveData<Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelCheckedIn((MediatorLiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelOnWaitList((LiveData<Boolean>) object, fieldId);
            case 15 :
                return onChangeViewModelIconVisible((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 maps to bit 0x1. Only fieldId 0 marks the slot dirty and returns true; any other
     * fieldId returns false and leaves the flags alone.
     */
    private boolean onChangeViewModelCancelLoading(LiveData<Boolean> ViewModelCancelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 recomputes only the confirm button's text, under mask 0x30002.
     */
    private boolean onChangeViewModelConfirmButtonText(MediatorLiveData<Integer> ViewModelConfirmButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 recomputes the confirm button icon and its drawable lookup.
     */
    private boolean onChangeViewModelConfirmButtonIcon(MediatorLiveData<Integer> ViewModelConfirmButtonIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 makes the next pass read the class summary once and redraw both the staff name and
     * the staff image from it.
     */
    private boolean onChangeViewModelClassSummary(LiveData<ClassSummary> ViewModelClassSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 only re-runs the icon URL call on nextVisitIcon. The icon's visibility is tracked
     * separately by bit 0x8000.
     */
    private boolean onChangeViewModelIconUrl(LiveData<String> ViewModelIconUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmLoading(LiveData<Boolean> ViewModelConfirmLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 recomputes the nextVisitLabel text from the status value.
     */
    private boolean onChangeViewModelStatus(LiveData<ClassStatusHolder.ClassStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 feeds only the wait-list position text, which is computed only when checkedIn is
     * false.
     */
    private boolean onChangeViewModelWaitListPosition(LiveData<Integer> ViewModelWaitListPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusVisible(LiveData<Boolean> ViewModelStatusVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 shares mask 0x30a00 with the date bit 0x800, because a single text view shows both
     * values.
     */
    private boolean onChangeViewModelTimeText(LiveData<String> ViewModelTimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStaffVisible(LiveData<Boolean> ViewModelStaffVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateText(LiveData<String> ViewModelDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 affects the cancel button's visibility and, through mask 0x31001, the cancel
     * progress indicator.
     */
    private boolean onChangeViewModelCancelVisible(LiveData<Boolean> ViewModelCancelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 is part of three masks (0x32000, 0x32080, 0x36000). One change therefore
     * re-evaluates the status label's colors, text and visibility.
     */
    private boolean onChangeViewModelCheckedIn(MediatorLiveData<Boolean> ViewModelCheckedIn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 appears only in mask 0x36000. It changes the status label's visibility, and only
     * when checkedIn is false.
     */
    private boolean onChangeViewModelOnWaitList(LiveData<Boolean> ViewModelOnWaitList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 re-applies only the nextVisitIcon visibility.
     */
    private boolean onChangeViewModelIconVisible(LiveData<Boolean> ViewModelIconVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being written sets fresh bits in mDirtyFlags and gets its own pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NextVisitViewModel viewModel = mViewModel;
        String viewModelTimeTextGetValue;
        int statusLabelTextColor;
        boolean cancelLoading;
        int confirmButtonTextRes;
        boolean timeTextIsNull;
        Boolean viewModelCancelVisibleGetValue;
        Boolean viewModelCancelLoadingGetValue;
        boolean confirmButtonIconSet;
        boolean cancelVisible;
        boolean checkedIn;
        String staffName;
        Boolean viewModelStaffVisibleGetValue;
        boolean confirmButtonTextEmpty;
        Integer viewModelConfirmButtonIconGetValue;
        String datePrefix;
        String staffImageUrl;
        Boolean viewModelConfirmLoadingGetValue;
        int statusLabelBackgroundColor;
        Boolean viewModelStatusVisibleGetValue;
        String cancelButtonText;
        String viewModelIconUrlGetValue;
        String statusText;
        LiveData<Boolean> viewModelCancelLoading;
        Boolean viewModelIconVisibleGetValue;

        // 0x3ffff covers the 16 LiveData bits, the view-model bit 0x10000 and the invalidate bit
        // 0x20000. Bits 0x40000 and above are set only on this local copy to record which branch a
        // value took, and later steps test some of them instead of re-reading the value.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            // Example: a cancelLoading change sets 0x1, and 0x1 & 0x30001 is non-zero, so this
            // block runs. A new view model (0x10000) or invalidateAll (0x20000) would also trigger
            // it.
            if ((dirtyFlags & 0x30001L) != 0) {
                if (viewModel != null) {
                    viewModelCancelLoading = viewModel.getCancelLoading();
                } else {
                    viewModelCancelLoading = null;
                }
                // Replaces whatever LiveData was registered in slot 0. This is how a new view
                // model's cancelLoading becomes the one that triggers onFieldChange(0). Passing
                // null here drops the previous observer.
                updateLiveDataRegistration(0, viewModelCancelLoading);
                if (viewModelCancelLoading != null) {
                    viewModelCancelLoadingGetValue = viewModelCancelLoading.getValue();
                } else {
                    viewModelCancelLoadingGetValue = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value shows the normal cancel label.
                cancelLoading = ViewDataBinding.safeUnbox(viewModelCancelLoadingGetValue);
                if (cancelLoading) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
                // The cancel button shows the empty_message resource while cancelling and the
                // cancel_button resource otherwise.
                cancelButtonText = cancelButton.getResources().getString(cancelLoading ? R.string.empty_message : R.string.cancel_button);
            } else {
                cancelLoading = false;
                cancelButtonText = null;
                viewModelCancelLoading = null;
                viewModelCancelLoadingGetValue = null;
            }
            if ((dirtyFlags & 0x30002L) != 0) {
                LiveData<Integer> viewModelConfirmButtonText;
                if (viewModel != null) {
                    viewModelConfirmButtonText = viewModel.getConfirmButtonText();
                } else {
                    viewModelConfirmButtonText = null;
                }
                updateLiveDataRegistration(1, viewModelConfirmButtonText);
                // A null Integer unboxes to 0. Example: a null value gives 0,
                // confirmButtonTextEmpty becomes true and bit 0x800000000 is set instead of
                // 0x400000000. getString is then never called with resource 0, and the button text
                // becomes "".
                confirmButtonTextRes = ViewDataBinding.safeUnbox(viewModelConfirmButtonText != null ? viewModelConfirmButtonText.getValue() : null);
                confirmButtonTextEmpty = confirmButtonTextRes == 0;
                if (confirmButtonTextEmpty) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            } else {
                confirmButtonTextRes = 0;
                confirmButtonTextEmpty = false;
            }
            if ((dirtyFlags & 0x30004L) != 0) {
                LiveData<Integer> viewModelConfirmButtonIcon;
                if (viewModel != null) {
                    viewModelConfirmButtonIcon = viewModel.getConfirmButtonIcon();
                } else {
                    viewModelConfirmButtonIcon = null;
                }
                updateLiveDataRegistration(2, viewModelConfirmButtonIcon);
                if (viewModelConfirmButtonIcon != null) {
                    viewModelConfirmButtonIconGetValue = viewModelConfirmButtonIcon.getValue();
                } else {
                    viewModelConfirmButtonIconGetValue = null;
                }
                // Only a non-null icon value sets 0x200000, which later gates the drawable lookup.
                // A null value leaves the confirm button with no icon.
                confirmButtonIconSet = viewModelConfirmButtonIconGetValue != null;
                if (confirmButtonIconSet) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            } else {
                viewModelConfirmButtonIconGetValue = null;
                confirmButtonIconSet = false;
            }
            if ((dirtyFlags & 0x30008L) != 0) {
                LiveData<ClassSummary> viewModelClassSummary;
                if (viewModel != null) {
                    viewModelClassSummary = viewModel.getClassSummary();
                } else {
                    viewModelClassSummary = null;
                }
                updateLiveDataRegistration(3, viewModelClassSummary);
                ClassSummary viewModelClassSummaryGetValue;
                if (viewModelClassSummary != null) {
                    viewModelClassSummaryGetValue = viewModelClassSummary.getValue();
                } else {
                    viewModelClassSummaryGetValue = null;
                }
                // A null summary clears both the staff name and the image URL, so both views are
                // reset together.
                if (viewModelClassSummaryGetValue != null) {
                    staffImageUrl = viewModelClassSummaryGetValue.getStaffImageUrl();
                    staffName = viewModelClassSummaryGetValue.getStaffName();
                } else {
                    staffName = null;
                    staffImageUrl = null;
                }
            } else {
                staffName = null;
                staffImageUrl = null;
            }
            if ((dirtyFlags & 0x30010L) != 0) {
                LiveData<String> viewModelIconUrl;
                if (viewModel != null) {
                    viewModelIconUrl = viewModel.getIconUrl();
                } else {
                    viewModelIconUrl = null;
                }
                updateLiveDataRegistration(4, viewModelIconUrl);
                if (viewModelIconUrl != null) {
                    viewModelIconUrlGetValue = viewModelIconUrl.getValue();
                } else {
                    viewModelIconUrlGetValue = null;
                }
            } else {
                viewModelIconUrlGetValue = null;
            }
            if ((dirtyFlags & 0x30020L) != 0) {
                LiveData<Boolean> viewModelConfirmLoading;
                if (viewModel != null) {
                    viewModelConfirmLoading = viewModel.getConfirmLoading();
                } else {
                    viewModelConfirmLoading = null;
                }
                updateLiveDataRegistration(5, viewModelConfirmLoading);
                if (viewModelConfirmLoading != null) {
                    viewModelConfirmLoadingGetValue = viewModelConfirmLoading.getValue();
                } else {
                    viewModelConfirmLoadingGetValue = null;
                }
            } else {
                viewModelConfirmLoadingGetValue = null;
            }
            if ((dirtyFlags & 0x30040L) != 0) {
                LiveData<ClassStatusHolder.ClassStatus> viewModelStatus;
                if (viewModel != null) {
                    viewModelStatus = viewModel.getStatus();
                } else {
                    viewModelStatus = null;
                }
                updateLiveDataRegistration(6, viewModelStatus);
                ClassStatusHolder viewModelStatusGetValue;
                if (viewModelStatus != null) {
                    viewModelStatusGetValue = viewModelStatus.getValue();
                } else {
                    viewModelStatusGetValue = null;
                }
                // The status label text is resolved with the root view's context. A null status
                // leaves nextVisitLabel with null text.
                if (viewModelStatusGetValue != null) {
                    statusText = viewModelStatusGetValue.getLabel(getRoot().getContext());
                } else {
                    statusText = null;
                }
            } else {
                statusText = null;
            }
            if ((dirtyFlags & 0x30100L) != 0) {
                LiveData<Boolean> viewModelStatusVisible;
                if (viewModel != null) {
                    viewModelStatusVisible = viewModel.getStatusVisible();
                } else {
                    viewModelStatusVisible = null;
                }
                updateLiveDataRegistration(8, viewModelStatusVisible);
                if (viewModelStatusVisible != null) {
                    viewModelStatusVisibleGetValue = viewModelStatusVisible.getValue();
                } else {
                    viewModelStatusVisibleGetValue = null;
                }
            } else {
                viewModelStatusVisibleGetValue = null;
            }
            // The date and time are read together because one text combines them. A change to
            // either bit re-registers both slots 9 and 11.
            if ((dirtyFlags & 0x30a00L) != 0) {
                LiveData<String> viewModelTimeText;
                LiveData<String> viewModelDateText;
                if (viewModel != null) {
                    viewModelTimeText = viewModel.getTimeText();
                    viewModelDateText = viewModel.getDateText();
                } else {
                    viewModelTimeText = null;
                    viewModelDateText = null;
                }
                updateLiveDataRegistration(9, viewModelTimeText);
                updateLiveDataRegistration(11, viewModelDateText);
                if (viewModelTimeText != null) {
                    viewModelTimeTextGetValue = viewModelTimeText.getValue();
                } else {
                    viewModelTimeTextGetValue = null;
                }
                String viewModelDateTextGetValue = viewModelDateText != null ? viewModelDateText.getValue() : null;
                timeTextIsNull = viewModelTimeTextGetValue == null;
                datePrefix = viewModelDateTextGetValue + " \u00b7 ";
                // Records whether the time was missing. Bit 0x80000000 marks a null time; the same
                // condition is re-tested where the final text is built.
                dirtyFlags |= timeTextIsNull ? 0x80000000L : 0x40000000L;
            } else {
                viewModelTimeTextGetValue = null;
                datePrefix = null;
                timeTextIsNull = false;
            }
            if ((dirtyFlags & 0x30400L) != 0) {
                LiveData<Boolean> viewModelStaffVisible;
                if (viewModel != null) {
                    viewModelStaffVisible = viewModel.getStaffVisible();
                } else {
                    viewModelStaffVisible = null;
                }
                updateLiveDataRegistration(10, viewModelStaffVisible);
                if (viewModelStaffVisible != null) {
                    viewModelStaffVisibleGetValue = viewModelStaffVisible.getValue();
                } else {
                    viewModelStaffVisibleGetValue = null;
                }
            } else {
                viewModelStaffVisibleGetValue = null;
            }
            // The mask includes 0x1 as well as 0x1000 because the cancel progress visibility
            // depends on both cancelVisible and cancelLoading.
            if ((dirtyFlags & 0x31001L) != 0) {
                LiveData<Boolean> viewModelCancelVisible;
                if (viewModel != null) {
                    viewModelCancelVisible = viewModel.getCancelVisible();
                } else {
                    viewModelCancelVisible = null;
                }
                updateLiveDataRegistration(12, viewModelCancelVisible);
                if (viewModelCancelVisible != null) {
                    viewModelCancelVisibleGetValue = viewModelCancelVisible.getValue();
                } else {
                    viewModelCancelVisibleGetValue = null;
                }
                cancelVisible = ViewDataBinding.safeUnbox(viewModelCancelVisibleGetValue);
                // Bit 0x800000, set only when the cancel button is visible, makes the step after
                // this block fetch the cancelling state even when bit 0x1 was not dirty.
                if (cancelVisible) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            } else {
                viewModelCancelVisibleGetValue = null;
                cancelVisible = false;
            }
            // 0x36080 is the union of the three checkedIn consumers: colors (0x32000), text
            // (0x32080, with waitListPosition) and visibility (0x36000, with onWaitList).
            if ((dirtyFlags & 0x36080L) != 0) {
                LiveData<Boolean> viewModelCheckedIn;
                if (viewModel != null) {
                    viewModelCheckedIn = viewModel.getCheckedIn();
                } else {
                    viewModelCheckedIn = null;
                }
                updateLiveDataRegistration(13, viewModelCheckedIn);
                // A null checkedIn unboxes to false and is treated as not checked in, which
                // selects the wait-list colors, text and visibility source.
                checkedIn = ViewDataBinding.safeUnbox(viewModelCheckedIn != null ? viewModelCheckedIn.getValue() : null);
                if ((dirtyFlags & 0x32000L) != 0) {
                    if (checkedIn) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x4000000L;
                    }
                }
                // Bit 0x10000000 marks "not checked in" for the text mask. Only then is the
                // wait-list position read and registered further down.
                if ((dirtyFlags & 0x32080L) != 0) {
                    if (checkedIn) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                // Bit 0x100000000 marks "not checked in" for the visibility mask. Only then is
                // onWaitList read further down.
                if ((dirtyFlags & 0x36000L) != 0) {
                    if (checkedIn) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // Checked in selects the booked background and label colors; otherwise the
                // waitlisted pair is used. Both are resolved against statusLabel.
                if ((dirtyFlags & 0x32000L) != 0) {
                    if (checkedIn) {
                        statusLabelBackgroundColor = getColorFromResource(statusLabel, R.color.scheduleBackgroundBooked);
                    } else {
                        statusLabelBackgroundColor = getColorFromResource(statusLabel, R.color.scheduleBackgroundWaitlisted);
                    }
                    statusLabelTextColor = getColorFromResource(statusLabel, checkedIn ? R.color.scheduleLabelBooked : R.color.scheduleLabelWaitlisted);
                } else {
                    statusLabelBackgroundColor = 0;
                    statusLabelTextColor = 0;
                }
            } else {
                checkedIn = false;
                statusLabelBackgroundColor = 0;
                statusLabelTextColor = 0;
            }
            if ((dirtyFlags & 0x38000L) != 0) {
                LiveData<Boolean> viewModelIconVisible;
                if (viewModel != null) {
                    viewModelIconVisible = viewModel.getIconVisible();
                } else {
                    viewModelIconVisible = null;
                }
                updateLiveDataRegistration(15, viewModelIconVisible);
                if (viewModelIconVisible != null) {
                    viewModelIconVisibleGetValue = viewModelIconVisible.getValue();
                } else {
                    viewModelIconVisibleGetValue = null;
                }
            } else {
                viewModelIconVisibleGetValue = null;
            }
        } else {
            // Nothing relevant is dirty, so every value gets a neutral default. All view writes
            // below are gated by masks that are also clear in this case, so these defaults are
            // never shown.
            viewModelIconVisibleGetValue = null;
            checkedIn = false;
            viewModelCancelVisibleGetValue = null;
            viewModelIconUrlGetValue = null;
            confirmButtonTextRes = 0;
            datePrefix = null;
            cancelVisible = false;
            viewModelConfirmLoadingGetValue = null;
            timeTextIsNull = false;
            cancelButtonText = null;
            staffName = null;
            statusText = null;
            viewModelConfirmButtonIconGetValue = null;
            confirmButtonIconSet = false;
            viewModelCancelLoading = null;
            viewModelStaffVisibleGetValue = null;
            statusLabelBackgroundColor = 0;
            viewModelStatusVisibleGetValue = null;
            viewModelTimeTextGetValue = null;
            confirmButtonTextEmpty = false;
            staffImageUrl = null;
            viewModelCancelLoadingGetValue = null;
            cancelLoading = false;
            statusLabelTextColor = 0;
        }
        // the cancel progress indicator also needs the cancelling state when the cancel button is shown
        if ((dirtyFlags & 0x800000L) != 0) {
            if (viewModel != null) {
                viewModelCancelLoading = viewModel.getCancelLoading();
            }
            updateLiveDataRegistration(0, viewModelCancelLoading);
            // When the first cancelLoading block did not run, viewModelCancelLoading was null and
            // is fetched just above. When the view model is null too, the fallback is the earlier
            // null value, which unboxes to false.
            cancelLoading = ViewDataBinding.safeUnbox(viewModelCancelLoading != null ? viewModelCancelLoading.getValue() : viewModelCancelLoadingGetValue);
            if ((dirtyFlags & 0x30001L) != 0) {
                if (cancelLoading) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
        }
        Drawable confirmButtonIconDrawable;
        // Resolves the icon drawable only when the icon value was non-null. That value is unboxed
        // to a resource id and loaded through the root view's context.
        if ((dirtyFlags & 0x200000L) != 0) {
            int confirmButtonIconRes = ViewDataBinding.safeUnbox(viewModelConfirmButtonIconGetValue);
            confirmButtonIconDrawable = getRoot().getContext().getDrawable(confirmButtonIconRes);
        } else {
            confirmButtonIconDrawable = null;
        }
        String confirmButtonTextValue;
        // Runs getString only for a non-zero resource id, as recorded by bit 0x400000000.
        if ((dirtyFlags & 0x400000000L) != 0) {
            confirmButtonTextValue = getRoot().getContext().getString(confirmButtonTextRes);
        } else {
            confirmButtonTextValue = null;
        }
        String statusLabelText;
        // Registers slot 7 and formats the class_wait_list_position string with the current
        // position. This runs only when checkedIn is false.
        if ((dirtyFlags & 0x10000000L) != 0) {
            LiveData<Integer> viewModelWaitListPosition;
            if (viewModel != null) {
                viewModelWaitListPosition = viewModel.getWaitListPosition();
            } else {
                viewModelWaitListPosition = null;
            }
            updateLiveDataRegistration(7, viewModelWaitListPosition);
            Integer viewModelWaitListPositionGetValue = viewModelWaitListPosition != null ? viewModelWaitListPosition.getValue() : null;
            statusLabelText = statusLabel.getResources().getString(R.string.class_wait_list_position, viewModelWaitListPositionGetValue);
        } else {
            statusLabelText = null;
        }
        // Example: a date value D and a time value T give "D · T". A null time gives "D · "
        // followed by the enrollment_time_tbd string.
        String dateAndTimeText = (dirtyFlags & 0x30a00L) != 0
                ? datePrefix + (timeTextIsNull ? this.nextVisitTime.getResources().getString(R.string.enrollment_time_tbd) : viewModelTimeTextGetValue)
                : null;
        boolean statusLabelVisible;
        // onWaitList is observed in slot 14 and read only when not checked in. A null value
        // unboxes to false, which hides the status label.
        if ((dirtyFlags & 0x100000000L) != 0) {
            LiveData<Boolean> viewModelOnWaitList;
            if (viewModel != null) {
                viewModelOnWaitList = viewModel.getOnWaitList();
            } else {
                viewModelOnWaitList = null;
            }
            updateLiveDataRegistration(14, viewModelOnWaitList);
            statusLabelVisible = ViewDataBinding.safeUnbox(viewModelOnWaitList != null ? viewModelOnWaitList.getValue() : null);
        } else {
            statusLabelVisible = false;
        }
        // The icon is applied only when its section is dirty, and it is null unless a drawable was
        // loaded at the step above.
        Drawable confirmButtonIcon = (dirtyFlags & 0x30004L) != 0 ? (confirmButtonIconSet ? confirmButtonIconDrawable : null) : null;
        // The cancel progress indicator shows only when the cancel button is visible and a cancel
        // is loading. Visible but not loading, or loading but hidden, both give false.
        boolean cancelProgressVisible = (dirtyFlags & 0x31001L) != 0 ? (cancelVisible ? cancelLoading : false) : false;
        // When checked in, the checked-in string overrides the wait-list text. When not checked in
        // under the same mask, the wait-list text built above stays.
        if ((dirtyFlags & 0x32080L) != 0) {
            if (checkedIn) {
                statusLabelText = statusLabel.getResources().getString(R.string.class_checked_in);
            }
        } else {
            statusLabelText = null;
        }
        // Checked in forces the label visible; otherwise the onWaitList value read above decides.
        if ((dirtyFlags & 0x36000L) != 0) {
            if (checkedIn) {
                statusLabelVisible = true;
            }
        } else {
            statusLabelVisible = false;
        }
        String confirmButtonText;
        if ((dirtyFlags & 0x30002L) != 0) {
            // Resource id 0 produces an empty string rather than a resource lookup.
            confirmButtonText = confirmButtonTextEmpty ? "" : confirmButtonTextValue;
        } else {
            confirmButtonText = null;
        }

        // Listeners are attached only under the invalidate bit. They read mViewModel at click
        // time, so swapping view models does not require re-attaching them.
        if ((dirtyFlags & 0x20000L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.confirmButton.setOnClickListener(mCallback2);
            this.cancelButton.setOnClickListener(mCallback3);
        }
        // Each view write below uses the same mask as the value it depends on, so views whose
        // inputs are not dirty keep their previous state.
        if ((dirtyFlags & 0x30a00L) != 0) {
            TextViewBindingAdapter.setText(this.nextVisitTime, dateAndTimeText);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            TextViewBindingAdapter.setText(this.nextVisitStaffName, staffName);
            ImageView nextVisitStaff = this.nextVisitStaff;
            // The staff image is loaded from the summary's URL, with the default staff picture
            // drawable passed alongside it. A null URL still goes through this call.
            ImageViewBindings.loadImage(nextVisitStaff, staffImageUrl, null, "circleCrop",
                    AppCompatResources.getDrawable(nextVisitStaff.getContext(), R.drawable.ic_staff_picture_default), 48);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, confirmButtonText);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            this.confirmButton.setIcon(confirmButtonIcon);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            // The confirm progress indicator's visibility follows the confirmLoading value
            // directly, including null.
            ViewVisibilityAdapter.setVisible(this.confirmProgress, viewModelConfirmLoadingGetValue);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelButtonText);
        }
        // The cancel button's visibility uses mask 0x31000, without 0x1, so a change only to
        // cancelLoading does not touch it.
        if ((dirtyFlags & 0x31000L) != 0) {
            ViewVisibilityAdapter.setVisible(this.cancelButton, viewModelCancelVisibleGetValue);
        }
        if ((dirtyFlags & 0x31001L) != 0) {
            ViewVisibilityAdapter.setVisible(this.cancelProgress, cancelProgressVisible);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            ViewVisibilityAdapter.setVisible(this.nextVisitIcon, viewModelIconVisibleGetValue);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            // Re-runs only when the icon URL slot, the view model or a full invalidate is dirty.
            CoilSvgKtxKt.b(this.nextVisitIcon, viewModelIconUrlGetValue, null);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            TextViewBindingAdapter.setText(this.nextVisitLabel, statusText);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            ViewVisibilityAdapter.setVisible(this.nextVisitLabel, viewModelStatusVisibleGetValue);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            ViewVisibilityAdapter.setVisible(this.nextVisitStaff, viewModelStaffVisibleGetValue);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            // API 21
            if (getBuildSdkInt() >= 21) {
                // The background tint is applied only on API 21 and above; on older builds only
                // the text color below changes.
                this.statusLabel.setBackgroundTintList(Converters.convertColorToColorStateList(statusLabelBackgroundColor));
            }
            this.statusLabel.setTextColor(statusLabelTextColor);
        }
        if ((dirtyFlags & 0x32080L) != 0) {
            TextViewBindingAdapter.setText(this.statusLabel, statusLabelText);
        }
        // Visibility is applied after the text and colors, all from the same checkedIn value of
        // this pass.
        if ((dirtyFlags & 0x36000L) != 0) {
            ViewVisibilityAdapter.setVisible(this.statusLabel, statusLabelVisible);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id each OnClickListener was built with in the constructor: 1 for the
        // row, 2 for confirm, 3 for cancel.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                NextVisitViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;

                // The view model is copied to a local first, so the null check and the call use
                // the same reference even if setViewModel runs in between. With no view model, the
                // click is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onNextVisitClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                NextVisitViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Confirm is forwarded to the view model. Any loading state it sets comes back
                    // through confirmLoading (slot 5), which toggles confirmProgress.
                    viewModel.onConfirmClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                NextVisitViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Cancel is forwarded to the view model. The result returns through
                    // cancelLoading (slot 0), which changes the cancel label and the cancel
                    // progress indicator.
                    viewModel.onCancelClicked();
                }
                break;
            }
        }
    }

}
