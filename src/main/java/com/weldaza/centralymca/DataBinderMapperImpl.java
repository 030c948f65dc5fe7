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

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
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
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        switch (tag == null ? "" : tag) {
            case "layout/next_visit_0": return R.layout.next_visit;
            case "layout/upcoming_class_0": return R.layout.upcoming_class;
            case "layout/user_selection_list_0": return R.layout.user_selection_list;
            case "layout/app_toolbar_user_selection_0": return R.layout.app_toolbar_user_selection;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case BR._all: return "_all";
            case BR.userViewModel: return "userViewModel";
            case BR.viewModel: return "viewModel";
            default: return null;
        }
    }
}
