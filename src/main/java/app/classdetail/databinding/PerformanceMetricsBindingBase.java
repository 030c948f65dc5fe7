/*
 * Declares the binding for one visit's performance metrics screen. It holds frames for the
 * summary, bar chart and line chart, the empty and loading parts, the RPM/BPM toolbar binding, and
 * the view model a subclass binds. inflate passes R.layout.performance_metrics to DataBindingUtil
 * and returns it as a PerformanceMetricsBinding.
 */
package app.classdetail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel;

/** Binding of performance_metrics (one visit's performance metrics): its parts and its view model (BR 12). */
public abstract class PerformanceMetricsBindingBase extends ViewDataBinding {
    public final FrameLayout barChartLayout;
    public final EmptyScreenBinding emptyScreenLayout;
    public final FrameLayout lineChartLayout;
    public final LoadingOverlayBinding loadingOverlay;
    public final ChartLayoutBinding metricsToolbar;
    public final FrameLayout summaryLayout;
    /**
     * Null until a subclass stores a model.
     */
    @Nullable
    protected PerformanceMetricsViewModel mViewModel;

    protected PerformanceMetricsBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout barChartLayout,
            EmptyScreenBinding emptyScreenLayout, FrameLayout lineChartLayout, LoadingOverlayBinding loadingOverlay,
            ChartLayoutBinding metricsToolbar, FrameLayout summaryLayout) {
        // bindingComponent is typed Object here and passed on to ViewDataBinding as it is.
        super(bindingComponent, root, localFieldCount);
        this.barChartLayout = barChartLayout;
        this.emptyScreenLayout = emptyScreenLayout;
        this.lineChartLayout = lineChartLayout;
        this.loadingOverlay = loadingOverlay;
        this.metricsToolbar = metricsToolbar;
        this.summaryLayout = summaryLayout;
    }

    /**
     * With a parent and attachToRoot true, the root is added to that parent; with a null parent,
     * nothing is attached.
     */
    public static PerformanceMetricsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.performance_metrics, root, attachToRoot);
    }
}
