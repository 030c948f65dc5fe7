/*
 * Shows the staff member's name from a ClassStaffViewModel and forwards taps on the whole row to
 * it. The constructor installs one click listener on the root. Because the listener reads the
 * viewModel field at tap time, it follows whatever setViewModel stored last without being
 * installed again.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel;

/** Binding of view_class_staff: who leads the class (avatar and name); tapping it opens the staff member. */
public class ViewClassStaffBinding extends SimpleDataBinding {
    @NonNull
    public final View staffContainer;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final TextView staffName;
    @Nullable
    private ClassStaffViewModel viewModel;

    public ViewClassStaffBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // The root itself is the tappable container, so the whole row takes the click.
        staffContainer = root;
        // Found by R.id.staff_avatar; bind does not touch it.
        composeView = root.findViewById(R.id.staff_avatar);
        staffName = root.findViewById(R.id.staff_name);
        staffContainer.setOnClickListener(v -> {
            // A tap does nothing when no model is set or when isClickable returns false.
            if (viewModel != null && viewModel.isClickable()) viewModel.onStaffClicked();
        });
    }

    public void setViewModel(@Nullable ClassStaffViewModel viewModel) {
        this.viewModel = viewModel;
        variableChanged();
    }

    @Override
    protected void bind() {
        // Only the name is bound here; slot 0 is the one slot declared in the constructor.
        staffName.setText(observe(0, viewModel == null ? null : viewModel.getName()));
    }
}
