/*
 * Binds the performance-metrics line chart layout and exposes its title, subtitle, both axis
 * labels and chart as typed fields. A caller gets an instance from inflate, which builds the
 * layout detached from any parent, then sets the views through these fields.
 */
package app.classdetail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.performancemetrics.presentation.CustomLineChart;
import com.weldaza.fma.feature.performancemetrics.presentation.VerticalTextView;

public abstract class PerformanceMetricsLineChartBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final VerticalTextView yAxisLabel;

  @NonNull
  public final TextView xAxisLabel;

  @NonNull
  public final CustomLineChart chart;

  @NonNull
  public final TextView subtitleText;

  /**
   * The caller passes the view references already found in the layout, and each is stored once in
   * a final field.
   */
  protected PerformanceMetricsLineChartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, VerticalTextView yAxisLabel, TextView xAxisLabel,
      CustomLineChart chart, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.yAxisLabel = yAxisLabel;
    this.xAxisLabel = xAxisLabel;
    this.chart = chart;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static PerformanceMetricsLineChartBinding inflate(@NonNull LayoutInflater inflater) {
    // The default binding component is whatever DataBindingUtil currently holds.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PerformanceMetricsLineChartBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attach set to false, the returned root has no parent, so the caller
    // must add it to a container.
    return ((PerformanceMetricsLineChartBinding)inflateInternal(inflater, R.layout.view_performance_metrics_line_chart, null, false, component));
  }
}
