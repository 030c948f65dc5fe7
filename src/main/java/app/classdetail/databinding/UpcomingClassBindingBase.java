/*
 * Holds the views of one upcoming-class row and its view model, for a subclass that does the
 * binding. The constructor receives each view already found and keeps it in a final field. The
 * view model lives in mViewModel, which only the subclass's setViewModel fills and getViewModel
 * reads back.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel;

/** What the data binding compiler would generate for res/layout/upcoming_class.xml: its views and variable. */
public abstract class UpcomingClassBindingBase extends ViewDataBinding {
    @NonNull public final View divider;
    @NonNull public final TextView scheduleClassSpotDetails;
    @NonNull public final ImageView scheduleClassSpotWaitlistedIcon;
    @NonNull public final TextView scheduleClassSubtitle;
    @NonNull public final ImageView scheduleClassTypeIcon;
    @NonNull public final TextView scheduleSpotStatusIndicator;
    @NonNull public final Barrier upcomingClassSpotReservationBarrier;
    @NonNull public final TextView upcomingClassSpotWaitlistLabel;

    @Bindable
    protected UpcomingClassViewModel mViewModel;

    protected UpcomingClassBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            View divider, TextView scheduleClassSpotDetails, ImageView scheduleClassSpotWaitlistedIcon,
            TextView scheduleClassSubtitle, ImageView scheduleClassTypeIcon, TextView scheduleSpotStatusIndicator,
            Barrier upcomingClassSpotReservationBarrier, TextView upcomingClassSpotWaitlistLabel) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.scheduleClassSpotDetails = scheduleClassSpotDetails;
        this.scheduleClassSpotWaitlistedIcon = scheduleClassSpotWaitlistedIcon;
        this.scheduleClassSubtitle = scheduleClassSubtitle;
        this.scheduleClassTypeIcon = scheduleClassTypeIcon;
        this.scheduleSpotStatusIndicator = scheduleSpotStatusIndicator;
        this.upcomingClassSpotReservationBarrier = upcomingClassSpotReservationBarrier;
        this.upcomingClassSpotWaitlistLabel = upcomingClassSpotWaitlistLabel;
    }

    /**
     * Left to the subclass, which must store the model in mViewModel for getViewModel to return
     * it.
     */
    public abstract void setViewModel(@Nullable UpcomingClassViewModel viewModel);

    /**
     * Returns null before any setViewModel call, or after one made with null.
     */
    @Nullable
    public UpcomingClassViewModel getViewModel() {
        return mViewModel;
    }
}
