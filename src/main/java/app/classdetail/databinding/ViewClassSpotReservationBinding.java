/*
 * Shows the reserved spot number from a ClassReservationViewModel in a single text view.
 * setViewModel stores the model and calls variableChanged, and bind then copies the number into
 * the view.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel;

/** Binding of view_class_spot_reservation: the spot reserved in a pick-a-spot class. */
public class ViewClassSpotReservationBinding extends SimpleDataBinding {
    @NonNull
    public final TextView spotNumber;
    @Nullable
    private ClassReservationViewModel viewModel;

    public ViewClassSpotReservationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, matching the single observe(0, ...) call in bind.
        super(bindingComponent, root, 1);
        spotNumber = root.findViewById(R.id.spot_number);
    }

    public void setViewModel(@Nullable ClassReservationViewModel viewModel) {
        this.viewModel = viewModel;
        variableChanged();
    }

    @Override
    protected void bind() {
        // A null model passes null to observe, so getSpotNumber is only read when a model is set.
        spotNumber.setText(observe(0, viewModel == null ? null : viewModel.getSpotNumber()));
    }
}
