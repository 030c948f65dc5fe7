// Stand-in for the maker's dialog library (com.mindbodyonline.android.views): a Material-styled dialog
// fragment with a title, a message and positive / negative buttons, built with chained setters.
package com.mindbodyonline.android.views.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class MaterialDialog<T extends MaterialDialog> extends DialogFragment {

    /** A button of the dialog was clicked. */
    public interface ButtonClickListener<T extends MaterialDialog> {
        void onButtonClick(T dialog, View v);
    }

    private int titleRes;
    private int messageRes;
    private CharSequence messageText;
    private int positiveTextRes = android.R.string.ok;
    private int negativeTextRes;
    private String dialogTag;
    private ButtonClickListener<T> positiveListener;
    private ButtonClickListener<T> negativeListener;

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return self();
    }

    public T setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return self();
    }

    public T setMessageText(CharSequence messageText) {
        this.messageText = messageText;
        return self();
    }

    public T setPositiveTextRes(@StringRes int positiveTextRes) {
        this.positiveTextRes = positiveTextRes;
        return self();
    }

    public T setNegativeTextRes(@StringRes int negativeTextRes) {
        this.negativeTextRes = negativeTextRes;
        return self();
    }

    public T setCancelableDialog(boolean cancelable) {
        setCancelable(cancelable);
        return self();
    }

    public T setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
        return self();
    }

    public T setPositiveListener(ButtonClickListener<T> listener) {
        this.positiveListener = listener;
        return self();
    }

    public T setNegativeListener(ButtonClickListener<T> listener) {
        this.negativeListener = listener;
        return self();
    }

    /** Shows the dialog under its tag, unless it is already shown. */
    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded()) {
            show(fragmentManager, dialogTag);
        }
    }

    /** The dialog's own content between message and buttons; none by default. */
    protected View createContentView() {
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (titleRes != 0) builder.setTitle(titleRes);
        if (messageText != null) builder.setMessage(messageText);
        else if (messageRes != 0) builder.setMessage(messageRes);
        View content = createContentView();
        if (content != null) builder.setView(content);
        builder.setPositiveButton(positiveTextRes, null);
        if (negativeTextRes != 0) builder.setNegativeButton(negativeTextRes, null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(shown -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (positiveListener != null) positiveListener.onButtonClick(self(), v);
                else dismiss();
            });
            if (negativeTextRes != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (negativeListener != null) negativeListener.onButtonClick(self(), v);
                    else dismiss();
                });
            }
        });
        return dialog;
    }
}
