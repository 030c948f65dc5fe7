/*
 * Holds the checkbox and two text views of one quick-picker list item, created from a new or
 * existing view. inflate builds the item without attaching it, adds it to the parent only when
 * asked, then passes it to bind. bind looks up each required child by id in a fixed order and
 * throws on the first one that is missing, naming its resource.
 */
package app.classdetail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.centralymca.R;

public final class QuickPickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox pickerStar;

  @NonNull
  public final TextView pickerSubtitle;

  @NonNull
  public final TextView pickerTitle;

  private QuickPickerItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox pickerStar,
      @NonNull TextView pickerSubtitle, @NonNull TextView pickerTitle) {
    this.rootView = rootView;
    this.pickerStar = pickerStar;
    this.pickerSubtitle = pickerSubtitle;
    this.pickerTitle = pickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses the parent for layout parameters, while adding
    // the view is left to the flag below.
    View root = inflater.inflate(R.layout.dialog_quick_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickPickerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still holding the view id that failed, which the error
    // message below reports.
    missingId: {
      id = R.id.pickerStar;
      CheckBox pickerStar = ViewBindings.findChildViewById(rootView, id);
      if (pickerStar == null) {
        break missingId;
      }

      id = R.id.pickerSubtitle;
      TextView pickerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerSubtitle == null) {
        break missingId;
      }

      id = R.id.pickerTitle;
      TextView pickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top-level view must be one.
      return new QuickPickerItemBinding((LinearLayout) rootView, pickerStar, pickerSubtitle,
          pickerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
