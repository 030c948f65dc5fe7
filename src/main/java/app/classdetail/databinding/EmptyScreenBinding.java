/*
 * Binds the empty-screen part. Setting a view model requests a rebind, and each rebind shows the
 * model's message resource, watched as LiveData, or a default message.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel;

/** Binding of empty_screen_layout: a screen's empty (error) state and its message; its host shows or hides it. */
public class EmptyScreenBinding extends SimpleDataBinding {
    @NonNull
    public final TextView message;
    @Nullable
    private EmptyScreenViewModel viewModel;

    public EmptyScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field: slot 0 watches the message LiveData.
        super(bindingComponent, root, 1);
        message = root.findViewById(R.id.empty_screen_message);
    }

    public void setViewModel(@Nullable EmptyScreenViewModel viewModel) {
        this.viewModel = viewModel;
        variableChanged();
    }

    @Override
    protected void bind() {
        // observe re-registers slot 0 on every bind, so a new model moves the watch to its own
        // LiveData; with no model it reads null.
        Integer text = observe(0, viewModel == null ? null : viewModel.getMessage());
        // A null message, for example before any model is set, falls back to
        // R.string.empty_message.
        message.setText(text == null ? R.string.empty_message : text);
    }
}
