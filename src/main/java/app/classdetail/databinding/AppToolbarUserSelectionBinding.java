/*
 * Binds the user-selection toolbar layout the way ViewDataBinding subclasses usually do.
 * mapBindings walks the root once and fills an array of views, and the constructor takes the
 * toolbar from that array. The binding has no variables, observes nothing and binds nothing on a
 * rebind.
 */
package app.classdetail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.centralymca.R;

/** What the data binding compiler would generate for res/layout/app_toolbar_user_selection.xml: its toolbar. */
public class AppToolbarUserSelectionBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar's slot in the bindings array: mapBindings stores the view with this id at
        // index 1.
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    @NonNull public final Toolbar toolbar;

    public AppToolbarUserSelectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 2 makes room for index 1, which the toolbar uses; mapBindings
        // returns the filled array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private AppToolbarUserSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        // Clears the root's plain tag; setRootTag then records this binding on the root, so
        // DataBindingUtil.getBinding can find it later.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // requestRebind schedules executeBindings, which does nothing here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
