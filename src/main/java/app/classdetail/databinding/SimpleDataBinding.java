package app.classdetail.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

/**
 * Base of the class detail's hand-written included bindings: each rebinds all its views whenever a variable
 * or an observed LiveData changes ({@link #bind()}); {@link #observe} reads a LiveData and keeps watching it.
 */
public abstract class SimpleDataBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected SimpleDataBinding(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    /** A variable changed: bind again. */
    protected void variableChanged() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bind();
    }

    protected abstract void bind();

    /** The value of [data] (null without it), watched as the binding's field [localFieldId]. */
    @Nullable
    protected <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data == null ? null : data.getValue();
    }
}
