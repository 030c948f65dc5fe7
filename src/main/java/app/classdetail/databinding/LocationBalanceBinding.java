/*
 * Wraps an inflated location-balance row, a LinearLayout with two TextViews, and gives typed
 * access to its balance and location-name views. Instances come only from bind(), because the
 * constructor is private.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.centralymca.R;

public final class LocationBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView locationName;

  private LocationBalanceBinding(@NonNull LinearLayout rootView, @NonNull TextView balance,
      @NonNull TextView locationName) {
    this.rootView = rootView;
    this.balance = balance;
    this.locationName = locationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationBalanceBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump out while id still holds the resource being
    // searched for, so the exception below names that exact view. When both views are found the
    // method returns before reaching it.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LocationBalanceBinding((LinearLayout) rootView, balance, locationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
