package com.brivanix.browser.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A titled list of single-choice items with one preselected. Tapping an item hands the dialog
 * and the item's index to the listener, which is set after show() and read at click time; the
 * listener dismisses the dialog.
 */
public class SingleChoiceDialog extends DialogFragment {

    public interface ChoiceListener {
        void onChoiceSelected(DialogInterface dialogInterface, int selected);
    }

    private final String title;
    private final String[] items;
    private final int checked;
    private ChoiceListener choiceListener;

    /**
     * checked is the preselected index; -1 preselects no item. items is kept as given, not copied.
     */
    public SingleChoiceDialog(String title, String[] items, int checked) {
        this.title = title;
        this.items = items;
        this.checked = checked;
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index into items. A single-choice list does not
                        // dismiss on a tap, so with no listener the dialog stays open.
                        if (choiceListener != null) choiceListener.onChoiceSelected(dialog, which);
                    }
                })
                .create();
    }
}
