/*
 * Holds direct references to the splash page views, whose root is a RelativeLayout that also
 * serves as the container field. inflate builds the layout without attaching it, adds it to the
 * parent only on request, then bind looks up the watermark image and throws if the layout lacks
 * it.
 */
package app.classdetail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.centralymca.R;

public final class SplashPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView watermark;

  private SplashPageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull ImageView watermark) {
    this.rootView = rootView;
    this.container = container;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets bind receive the layout root rather than the parent;
    // attaching happens afterwards through addView. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_splash_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashPageBinding bind(@NonNull View rootView) {
    // The root itself is the container, so container and getRoot return the same view.
    RelativeLayout container = (RelativeLayout) rootView;

    ImageView watermark = ViewBindings.findChildViewById(rootView, R.id.watermark);
    // A missing watermark throws a NullPointerException naming the resource, instead of leaving a
    // null field.
    if (watermark == null) {
      String missingId = rootView.getResources().getResourceName(R.id.watermark);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SplashPageBinding((RelativeLayout) rootView, container, watermark);
  }
}
