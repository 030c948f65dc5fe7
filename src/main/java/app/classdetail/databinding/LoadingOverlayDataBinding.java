package app.classdetail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of loading_overlay_data: the progress shown over a screen while it loads; its host shows or hides it. */
public class LoadingOverlayDataBinding extends SimpleDataBinding {

    public LoadingOverlayDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void bind() {
    }
}
