/*
 * Declares the class detail header's binding: public fields for its title, subtitle, date, time,
 * room, spots, status and enrollment text views, and for the info row and pills layouts. A
 * concrete subclass binds the header's view model into them. The setter is abstract; getViewModel
 * returns mViewModel, which only a subclass writes.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;

/** Binding of view_class_header (the class detail's header): its views and its view model (BR 12). */
public abstract class ClassHeaderBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout classInfoRow;
    @NonNull
    public final TextView roomView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView spotsView;
    @NonNull
    public final TextView enrollmentModeLabel;
    @NonNull
    public final TextView enrollmentModeView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final ConstraintLayout pillsLayout;
    @NonNull
    public final TextView roomSeparator;

    /**
     * Null until a subclass stores a model; getViewModel returns it as it is.
     */
    @Nullable
    protected ClassHeaderViewModel mViewModel;

    /**
     * The views arrive in a fixed order that a subclass must match; each is stored unchanged in
     * the field of the same name, and localFieldCount goes to ViewDataBinding.
     */
    protected ClassHeaderBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     TextView titleView, ConstraintLayout classInfoRow, TextView roomView, TextView dateView,
                                     TextView spotsView, TextView enrollmentModeLabel, TextView enrollmentModeView,
                                     TextView timeView, TextView subtitleView, TextView statusView,
                                     ConstraintLayout pillsLayout, TextView roomSeparator) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.classInfoRow = classInfoRow;
        this.roomView = roomView;
        this.dateView = dateView;
        this.spotsView = spotsView;
        this.enrollmentModeLabel = enrollmentModeLabel;
        this.enrollmentModeView = enrollmentModeView;
        this.timeView = timeView;
        this.subtitleView = subtitleView;
        this.statusView = statusView;
        this.pillsLayout = pillsLayout;
        this.roomSeparator = roomSeparator;
    }

    /**
     * Implemented by the concrete binding, which decides how a new model reaches the views.
     */
    public abstract void setViewModel(@Nullable ClassHeaderViewModel viewModel);

    @Nullable
    public ClassHeaderViewModel getViewModel() {
        return mViewModel;
    }
}
