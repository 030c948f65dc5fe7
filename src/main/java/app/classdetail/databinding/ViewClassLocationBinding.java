/*
 * Shows a class's location name and address from a ClassLocationViewModel. setViewModel stores the
 * model and calls variableChanged, and bind then writes each view from its own observe slot.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassLocationViewModel;

/** Binding of view_class_location: where the class takes place. */
public class ViewClassLocationBinding extends SimpleDataBinding {
    @NonNull
    public final TextView locationName;
    @NonNull
    public final TextView locationAddress;
    @Nullable
    private ClassLocationViewModel viewModel;

    public ViewClassLocationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots because bind observes two values: slot 0 for the name and slot 1 for the
        // address.
        super(bindingComponent, root, 2);
        locationName = root.findViewById(R.id.location_name);
        locationAddress = root.findViewById(R.id.location_address);
    }

    public void setViewModel(@Nullable ClassLocationViewModel viewModel) {
        this.viewModel = viewModel;
        variableChanged();
    }

    @Override
    protected void bind() {
        // With no model, both slots receive null and neither getter is called. Keep each value on
        // its own index so one does not replace the other.
        locationName.setText(observe(0, viewModel == null ? null : viewModel.getName()));
        locationAddress.setText(observe(1, viewModel == null ? null : viewModel.getAddress()));
    }
}
