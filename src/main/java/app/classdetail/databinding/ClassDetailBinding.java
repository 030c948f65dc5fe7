/*
 * Declares the class detail screen's binding: one public field per view or per included part's
 * binding, the two view models a subclass binds, and a factory that inflates the layout. The
 * setters are abstract, and the getters return the protected fields. DataBindingUtil picks the
 * concrete class for R.layout.class_detail through the registered mappers.
 */
package app.classdetail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

/** Binding of class_detail (the class detail screen): its views, its parts' bindings and its view models (BR 11, 12). */
public abstract class ClassDetailBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout actions;
    /**
     * The included toolbar part, held as its own binding rather than as a bare view.
     */
    @NonNull
    public final AppToolbarDataBinding appToolbar;
    @NonNull
    public final ConstraintLayout actionsLayout;
    @NonNull
    public final Space actionsSpace;
    /**
     * The view class parts (description, header, location, spot reservation, staff, user) each
     * have their own binding for their section of the screen.
     */
    @NonNull
    public final ViewClassDescriptionBinding viewClassDescription;
    @NonNull
    public final LinearLayout itemsLayout;
    @NonNull
    public final ConstraintLayout mainLayout;
    /**
     * Typed as the abstract header binding, which carries the header's own view model.
     */
    @NonNull
    public final ClassHeaderBindingBase viewClassHeader;
    @NonNull
    public final ViewClassLocationBinding viewClassLocation;
    @NonNull
    public final ViewClassSpotReservationBinding viewClassSpotReservation;
    @NonNull
    public final ViewClassStaffBinding viewClassStaff;
    @NonNull
    public final ViewClassUserBinding viewClassUser;
    /**
     * The empty and loading parts are bindings that do not show or hide themselves; the host
     * decides when each one is visible.
     */
    @NonNull
    public final EmptyScreenBinding emptyScreenLayout;
    @NonNull
    public final LoadingOverlayDataBinding loadingOverlay;
    @NonNull
    public final MaterialButton primaryAction;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final Button secondaryAction;
    @NonNull
    public final View snackbarAnchor;

    /**
     * Returned by getUserViewModel; only a subclass writes it, since the setter is abstract.
     */
    @Nullable
    protected UserViewModel mUserViewModel;
    @Nullable
    protected ClassDetailViewModel mClassDetailViewModel;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its listener slots for observed fields
     * from it; each view argument is stored unchanged in the field of the same name, so a subclass
     * must pass them in this order.
     */
    protected ClassDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 FrameLayout actions, AppToolbarDataBinding appToolbar, ConstraintLayout actionsLayout,
                                 Space actionsSpace, ViewClassDescriptionBinding viewClassDescription,
                                 LinearLayout itemsLayout, ConstraintLayout mainLayout, ClassHeaderBindingBase viewClassHeader,
                                 ViewClassLocationBinding viewClassLocation,
                                 ViewClassSpotReservationBinding viewClassSpotReservation,
                                 ViewClassStaffBinding viewClassStaff, ViewClassUserBinding viewClassUser,
                                 EmptyScreenBinding emptyScreenLayout, LoadingOverlayDataBinding loadingOverlay,
                                 MaterialButton primaryAction, ScrollView scrollView, Button secondaryAction,
                                 View snackbarAnchor) {
        super(bindingComponent, root, localFieldCount);
        this.actions = actions;
        this.appToolbar = appToolbar;
        this.actionsLayout = actionsLayout;
        this.actionsSpace = actionsSpace;
        this.viewClassDescription = viewClassDescription;
        this.itemsLayout = itemsLayout;
        this.mainLayout = mainLayout;
        this.viewClassHeader = viewClassHeader;
        this.viewClassLocation = viewClassLocation;
        this.viewClassSpotReservation = viewClassSpotReservation;
        this.viewClassStaff = viewClassStaff;
        this.viewClassUser = viewClassUser;
        this.emptyScreenLayout = emptyScreenLayout;
        this.loadingOverlay = loadingOverlay;
        this.primaryAction = primaryAction;
        this.scrollView = scrollView;
        this.secondaryAction = secondaryAction;
        this.snackbarAnchor = snackbarAnchor;
    }

    /**
     * The concrete binding implements this. getUserViewModel only returns mUserViewModel, so it
     * shows a model only after a setter has stored one.
     */
    public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

    @Nullable
    public UserViewModel getUserViewModel() {
        return mUserViewModel;
    }

    /**
     * Same pattern as the user model: the subclass implements the setter, and the getter below
     * reads mClassDetailViewModel.
     */
    public abstract void setClassDetailViewModel(@Nullable ClassDetailViewModel classDetailViewModel);

    @Nullable
    public ClassDetailViewModel getClassDetailViewModel() {
        return mClassDetailViewModel;
    }

    /**
     * Uses the default binding component; with a null parent and attachToRoot false, the root is
     * returned unattached, and the caller adds it to its own container.
     */
    @NonNull
    public static ClassDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.class_detail, null, false, DataBindingUtil.getDefaultComponent());
    }
}
