/*
 * Shows whom a booking is for, as a string resource chosen by a ClassUserViewModel. Two variables
 * can be set, and each setter calls variableChanged; bind takes its text from the class user
 * model.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassUserViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

/** Binding of view_class_user: whom the member books for, and how the booking stands. */
public class ViewClassUserBinding extends SimpleDataBinding {
    @NonNull
    public final TextView userText;
    @Nullable
    private ClassUserViewModel classUserViewModel;
    @Nullable
    private UserViewModel userViewModel;

    public ViewClassUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        userText = root.findViewById(R.id.class_user_text);
    }

    public void setClassUserViewModel(@Nullable ClassUserViewModel classUserViewModel) {
        this.classUserViewModel = classUserViewModel;
        variableChanged();
    }

    public void setUserViewModel(@Nullable UserViewModel userViewModel) {
        this.userViewModel = userViewModel;
        variableChanged();
    }

    @Override
    protected void bind() {
        // observe yields the resource id as an Integer. It is null when no model is set or when
        // getUserTextId returns null.
        Integer text = observe(0, classUserViewModel == null ? null : classUserViewModel.getUserTextId());
        // Null falls back to R.string.empty_message. Otherwise the Integer is unboxed and
        // setText(int) looks up that string, so the id must name a string resource.
        userText.setText(text == null ? R.string.empty_message : text);
    }
}
