/*
 * Gives the class detail's toolbar part a binding of its own. It finds the Toolbar by id once,
 * when it is constructed, and binds no data, so it has no variables and observes no fields.
 */
package app.classdetail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.weldaza.centralymca.R;

/** Binding of app_toolbar_data: a screen's toolbar. */
public class AppToolbarDataBinding extends SimpleDataBinding {
    @NonNull
    public final Toolbar toolbar;

    public AppToolbarDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
    }

    /**
     * Nothing to bind: SimpleDataBinding calls this on each rebind, and it changes no view.
     */
    @Override
    protected void bind() {
    }
}
