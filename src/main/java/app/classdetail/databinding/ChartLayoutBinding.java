package app.classdetail.databinding;

import android.view.View;
import android.widget.Button;

import com.weldaza.centralymca.R;

/** View binding of the metrics screen's toolbar: the RPM and BPM graph switches. */
public final class ChartLayoutBinding {
    public final Button rpmButton;
    public final Button bpmButton;

    private ChartLayoutBinding(View root) {
        rpmButton = root.findViewById(R.id.rpmButton);
        bpmButton = root.findViewById(R.id.bpmButton);
    }

    public static ChartLayoutBinding bind(View view) { return new ChartLayoutBinding(view); }
}
