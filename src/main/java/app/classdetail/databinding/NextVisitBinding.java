/*
 * Declares the binding of the next-visit card: public fields for its title, time, label, staff,
 * status and icon views, and for the confirm and cancel buttons, each with a progress indicator.
 * It also holds the NextVisitViewModel that a concrete subclass binds into those views.
 * setViewModel is abstract; getViewModel returns mViewModel.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;

/** What the data binding compiler would generate for res/layout/next_visit.xml: its views and variable. */
public abstract class NextVisitBinding extends ViewDataBinding {
    @NonNull public final Barrier nextVisitActionsBarrier;
    @NonNull public final TextView statusLabel;
    @NonNull public final TextView nextVisitStaffName;
    /**
     * Each action button has its own progress indicator next to it (confirmProgress,
     * cancelProgress), so the two actions can show progress separately.
     */
    @NonNull public final MaterialButton confirmButton;
    @NonNull public final CircularProgressIndicator confirmProgress;
    @NonNull public final Button cancelButton;
    @NonNull public final CircularProgressIndicator cancelProgress;
    @NonNull public final ImageView nextVisitIcon;
    @NonNull public final TextView nextVisitLabel;
    @NonNull public final ImageView nextVisitStaff;
    @NonNull public final TextView nextVisitTime;
    @NonNull public final TextView nextVisitTitle;

    /**
     * Annotated Bindable, so the binding can report changes to this property by its Bindable id.
     */
    @Bindable
    protected NextVisitViewModel mViewModel;

    /**
     * Starting at -1L sets all 64 bits, so a subclass that reads these flags treats every
     * expression as dirty until it clears them.
     */
    protected long mDirtyFlags = -1L;

    /**
     * The view arguments must come in this order; each is stored unchanged in the field of the
     * same name, and localFieldCount goes to ViewDataBinding.
     */
    protected NextVisitBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Barrier nextVisitActionsBarrier, TextView statusLabel, TextView nextVisitStaffName,
            MaterialButton confirmButton, CircularProgressIndicator confirmProgress, Button cancelButton,
            CircularProgressIndicator cancelProgress, ImageView nextVisitIcon, TextView nextVisitLabel,
            ImageView nextVisitStaff, TextView nextVisitTime, TextView nextVisitTitle) {
        super(bindingComponent, root, localFieldCount);
        this.nextVisitActionsBarrier = nextVisitActionsBarrier;
        this.statusLabel = statusLabel;
        this.nextVisitStaffName = nextVisitStaffName;
        this.confirmButton = confirmButton;
        this.confirmProgress = confirmProgress;
        this.cancelButton = cancelButton;
        this.cancelProgress = cancelProgress;
        this.nextVisitIcon = nextVisitIcon;
        this.nextVisitLabel = nextVisitLabel;
        this.nextVisitStaff = nextVisitStaff;
        this.nextVisitTime = nextVisitTime;
        this.nextVisitTitle = nextVisitTitle;
    }

    /**
     * Implemented by the concrete binding; the getter below only reads the stored field.
     */
    public abstract void setViewModel(@Nullable NextVisitViewModel viewModel);

    @Nullable
    public NextVisitViewModel getViewModel() {
        return mViewModel;
    }
}
