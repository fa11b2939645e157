/*
 * Builds an alert dialog that shows a given summary text under a fixed title, with a negative and
 * a positive button whose clicks are forwarded to an optional UpdateListener as cancel and
 * confirm.
 */
package com.brivanix.browser.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the new version's summary with cancel and update buttons. The listener is set after
 * show(), so the buttons read it when they are clicked.
 */
public class UpdateDialog extends DialogFragment {

    /**
     * Receives one of the two callbacks for each button click; neither is called when no listener
     * has been set.
     */
    public interface UpdateListener {
        void onUpdateCancel();

        void onUpdateConfirm();
    }

    private final String summary;
    /**
     * Null until setUpdateListener runs; while it is null, both buttons only close the dialog.
     */
    private UpdateListener updateListener;

    public UpdateDialog(String summary) {
        this.summary = summary;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The summary from the constructor becomes the message, while the title and button labels
        // are fixed.
        return new AlertDialog.Builder(requireContext())
                .setTitle("发现新版本")
                .setMessage(summary)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateListener != null) updateListener.onUpdateCancel();
                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateListener != null) updateListener.onUpdateConfirm();
                    }
                })
                .create();
    }
}
