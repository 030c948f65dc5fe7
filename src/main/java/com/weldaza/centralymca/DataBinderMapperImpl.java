/*
 * Maps layout ids and layout tags to binding classes and back, for the data binding library.
 * getDataBinder builds a binding only when the layout id and the root view's tag both name the
 * same layout. getLayoutId turns a tag into its layout id, and convertBrIdToString names the
 * variable ids in BR. The sixteen branches of getDataBinder and the sixteen cases of getLayoutId
 * list the same layouts, so a new layout must be added to both.
 */
package com.weldaza.centralymca;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.classdetail.databinding.AppToolbarUserSelectionBinding;
import app.classdetail.databinding.NextVisitBindingImpl;
import app.classdetail.databinding.UpcomingClassBinding;
import app.classdetail.databinding.UserSelectionListBinding;

/** What the data binding compiler would generate: the app's data-binding layouts and their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Each branch pairs a layout id with a tag of the form "layout/<name>_0". A view with id
     * upcoming_class and tag "layout/upcoming_class_0" gets an UpcomingClassBinding; the same id
     * with any other tag falls through to null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // An untagged root throws instead of returning null, so it can be told apart from a
        // mismatch between layout and tag.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each pair of id and tag is unique, so the order of these checks does not change the
        // result.
        if (layoutId == R.layout.next_visit && "layout/next_visit_0".equals(tag)) {
            return new NextVisitBindingImpl(component, view);
        }
        if (layoutId == R.layout.upcoming_class && "layout/upcoming_class_0".equals(tag)) {
            return new UpcomingClassBinding(component, view);
        }
        if (layoutId == R.layout.user_selection_list && "layout/user_selection_list_0".equals(tag)) {
            return new UserSelectionListBinding(component, view);
        }
        if (layoutId == R.layout.app_toolbar_user_selection && "layout/app_toolbar_user_selection_0".equals(tag)) {
            return new AppToolbarUserSelectionBinding(component, view);
        }
        if (layoutId == R.layout.class_detail && "layout/class_detail_0".equals(tag)) {
            return new app.classdetail.databinding.ClassDetailBindingImpl(component, view);
        }
        if (layoutId == R.layout.view_class_header && "layout/view_class_header_0".equals(tag)) {
            return new app.classdetail.databinding.ClassHeaderBindingImpl(component, view);
        }
        if (layoutId == R.layout.app_toolbar_data && "layout/app_toolbar_data_0".equals(tag)) {
            return new app.classdetail.databinding.AppToolbarDataBinding(component, view);
        }
        if (layoutId == R.layout.loading_overlay_data && "layout/loading_overlay_data_0".equals(tag)) {
            return new app.classdetail.databinding.LoadingOverlayDataBinding(component, view);
        }
        if (layoutId == R.layout.performance_metrics && "layout/performance_metrics_0".equals(tag)) {
            return new app.classdetail.databinding.PerformanceMetricsBinding(component, view);
        }
        if (layoutId == R.layout.view_performance_metrics_line_chart && "layout/view_performance_metrics_line_chart_0".equals(tag)) {
            return new app.classdetail.databinding.PerformanceMetricsLineChartBindingImpl(component, view);
        }
        if (layoutId == R.layout.empty_screen_layout && "layout/empty_screen_layout_0".equals(tag)) {
            return new app.classdetail.databinding.EmptyScreenBinding(component, view);
        }
        if (layoutId == R.layout.view_class_spot_reservation && "layout/view_class_spot_reservation_0".equals(tag)) {
            return new app.classdetail.databinding.ViewClassSpotReservationBinding(component, view);
        }
        if (layoutId == R.layout.view_class_user && "layout/view_class_user_0".equals(tag)) {
            return new app.classdetail.databinding.ViewClassUserBinding(component, view);
        }
        if (layoutId == R.layout.view_class_staff && "layout/view_class_staff_0".equals(tag)) {
            return new app.classdetail.databinding.ViewClassStaffBinding(component, view);
        }
        if (layoutId == R.layout.view_class_location && "layout/view_class_location_0".equals(tag)) {
            return new app.classdetail.databinding.ViewClassLocationBinding(component, view);
        }
        if (layoutId == R.layout.view_class_description && "layout/view_class_description_0".equals(tag)) {
            return new app.classdetail.databinding.ViewClassDescriptionBinding(component, view);
        }
        // Reached for a layout id not listed above, or for a tag that belongs to another layout.
        return null;
    }

    /**
     * Always null: none of the listed layouts is bound here from several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag becomes the empty string because switching on a null String throws
        // NullPointerException; the empty string then falls to the default.
        switch (tag == null ? "" : tag) {
            case "layout/next_visit_0": return R.layout.next_visit;
            case "layout/upcoming_class_0": return R.layout.upcoming_class;
            case "layout/user_selection_list_0": return R.layout.user_selection_list;
            case "layout/app_toolbar_user_selection_0": return R.layout.app_toolbar_user_selection;
            case "layout/class_detail_0": return R.layout.class_detail;
            case "layout/view_class_header_0": return R.layout.view_class_header;
            case "layout/app_toolbar_data_0": return R.layout.app_toolbar_data;
            case "layout/loading_overlay_data_0": return R.layout.loading_overlay_data;
            case "layout/performance_metrics_0": return R.layout.performance_metrics;
            case "layout/view_performance_metrics_line_chart_0": return R.layout.view_performance_metrics_line_chart;
            case "layout/empty_screen_layout_0": return R.layout.empty_screen_layout;
            case "layout/view_class_spot_reservation_0": return R.layout.view_class_spot_reservation;
            case "layout/view_class_user_0": return R.layout.view_class_user;
            case "layout/view_class_staff_0": return R.layout.view_class_staff;
            case "layout/view_class_location_0": return R.layout.view_class_location;
            case "layout/view_class_description_0": return R.layout.view_class_description;
            // 0 means the tag names no known layout.
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Turns BR ids into their names: 0 gives "_all", 11 gives "userViewModel" and 12 gives
        // "viewModel".
        switch (id) {
            case BR._all: return "_all";
            case BR.userViewModel: return "userViewModel";
            case BR.viewModel: return "viewModel";
            // Any other id has no name here and returns null.
            default: return null;
        }
    }
}
