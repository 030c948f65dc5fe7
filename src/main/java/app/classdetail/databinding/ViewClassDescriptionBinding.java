/*
 * Shows a class's description text from a ClassDescriptionViewModel and hides the prerequisite
 * notes when their text is empty. setViewModel stores the model and then calls variableChanged;
 * bind reads the stored model and refreshes both views.
 */
package app.classdetail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weldaza.centralymca.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;

/** Binding of view_class_description: what the class is about, and what it asks of its members beforehand. */
public class ViewClassDescriptionBinding extends SimpleDataBinding {
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView prerequisiteNotes;
    @Nullable
    private ClassDescriptionViewModel viewModel;

    /**
     * The 1 passed to super matches the single observe slot, index 0, that bind uses.
     */
    public ViewClassDescriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        descriptionText = root.findViewById(R.id.description_text);
        prerequisiteNotes = root.findViewById(R.id.prerequisite_notes);
    }

    /**
     * The field is assigned before variableChanged is called, so any bind that follows reads the
     * new model.
     */
    public void setViewModel(@Nullable ClassDescriptionViewModel viewModel) {
        this.viewModel = viewModel;
        variableChanged();
    }

    @Override
    protected void bind() {
        // A null model sends null through observe instead of calling getDescription.
        descriptionText.setText(observe(0, viewModel == null ? null : viewModel.getDescription()));
        // Visibility follows the notes' current text: an empty string gives GONE, and any text at
        // all, even "x", gives VISIBLE.
        prerequisiteNotes.setVisibility(prerequisiteNotes.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }
}
