/*
 * Binds the line chart part. Its title, axis labels, chart and subtitle are found by id and passed
 * to the superclass constructor, and because the part has no variables, every binding hook does
 * nothing.
 */
package app.classdetail.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.weldaza.centralymca.R;

/** Binding of view_performance_metrics_line_chart: its views, no variables. */
public class PerformanceMetricsLineChartBindingImpl extends PerformanceMetricsLineChartBinding {
    public PerformanceMetricsLineChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent component, View root) {
        super(component, root, 0, root.findViewById(R.id.titleText), root.findViewById(R.id.yAxisLabel),
            root.findViewById(R.id.xAxisLabel), root.findViewById(R.id.chart), root.findViewById(R.id.subtitleText));
        // Tags the root with this binding so DataBindingUtil.getBinding can return it.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {}

    @Override
    public boolean hasPendingBindings() { return false; }

    /**
     * Returns false because no variable id is accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {}
}
