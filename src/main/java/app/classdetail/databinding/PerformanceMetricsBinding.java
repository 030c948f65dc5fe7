/*
 * Binds the performance metrics screen to a PerformanceMetricsViewModel and passes that model's
 * empty-screen view model into an included empty-screen binding. The constructor maps the root's
 * seven views, hands them to the base class and marks everything dirty. setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, and pushes values only when the view-model or
 * full-invalidation bits are set. The included layout is kept in step for invalidation, pending
 * checks, lifecycle owner and binding execution.
 */
package app.classdetail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel;
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel;

public class PerformanceMetricsBinding extends PerformanceMetricsBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots in total; slot 0, the root, includes empty_screen_layout, whose view
        // lands in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"empty_screen_layout"},
            new int[] {3},
            new int[] {R.layout.empty_screen_layout});
        // Maps view ids to their slot in the bindings array that the private constructor reads: 1
        // toolbar, 2 loading overlay, 4 summary, 5 bar chart, 6 line chart.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.metricsToolbar, 1);
        sViewsWithIds.put(R.id.loadingOverlay, 2);
        sViewsWithIds.put(R.id.summaryLayout, 4);
        sViewsWithIds.put(R.id.barChartLayout, 5);
        sViewsWithIds.put(R.id.lineChartLayout, 6);
    }
    /**
     * Dirty bits: 0x1 when the included empty-screen binding reports a change, 0x2 when the view
     * model is set, 0x4 for a full invalidation. The constructor's invalidateAll replaces the
     * starting -1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PerformanceMetricsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PerformanceMetricsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the included empty-screen binding is field
        // 0 in onFieldChange. The toolbar and loading overlay slots are wrapped only when
        // non-null.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (EmptyScreenBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (bindings[2] != null) ? new LoadingOverlayBinding((android.view.View) bindings[2]) : null
            , (bindings[1] != null) ? ChartLayoutBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.FrameLayout) bindings[4]
            );
        setContainedBinding(this.emptyScreenLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to push the current view model even if setViewModel is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x4 already makes
                // executeBindings refresh everything.
                mDirtyFlags = 0x4L;
        }
        emptyScreenLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so a clean outer binding can still
        // report true.
        if (emptyScreenLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the only variable id accepted; any other id returns false so the caller knows the
        // variable was ignored.
        if (12 == variableId) {
            setViewModel((PerformanceMetricsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PerformanceMetricsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyScreenLayout((EmptyScreenBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyScreenLayout(EmptyScreenBinding EmptyScreenLayout, int fieldId) {
        // Only field id 0 from the included binding marks this binding dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared inside the lock, so changes arriving during execution
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmptyScreenViewModel viewModelEmptyScreenViewModel = null;
        PerformanceMetricsViewModel viewModel = mViewModel;

        // 0x6 covers the view-model and full-invalidation bits. Flags of only 0x1 give 0x1 & 0x6 =
        // 0, so the model is not read. A null view model sends null to the empty-screen layout.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emptyScreenViewModel
                    viewModelEmptyScreenViewModel = viewModel.getEmptyScreenViewModel();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.emptyScreenLayout.setViewModel(viewModelEmptyScreenViewModel);
        }
        // Runs the included layout's own pending bindings on every pass, after its view model may
        // have changed.
        executeBindingsOn(emptyScreenLayout);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.emptyScreenLayout.setLifecycleOwner(lifecycleOwner);
    }
}
