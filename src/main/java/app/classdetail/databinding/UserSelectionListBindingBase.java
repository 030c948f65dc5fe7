/*
 * Keeps the three views of the user-selection list screen: a nested toolbar binding, the list, and
 * the swipe-to-refresh container. A subclass passes them to the constructor already inflated;
 * there is no bound variable here, only views.
 */
package app.classdetail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** What the data binding compiler would generate for res/layout/user_selection_list.xml: its views. */
public abstract class UserSelectionListBindingBase extends ViewDataBinding {
    /**
     * A binding object rather than a view; DataBinderMapperImpl maps its
     * app_toolbar_user_selection layout on its own.
     */
    @NonNull public final AppToolbarUserSelectionBinding toolbar;
    @NonNull public final RecyclerView list;
    @NonNull public final SwipeRefreshLayout swipeContainer;

    protected UserSelectionListBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AppToolbarUserSelectionBinding toolbar, RecyclerView list, SwipeRefreshLayout swipeContainer) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.list = list;
        this.swipeContainer = swipeContainer;
    }
}
