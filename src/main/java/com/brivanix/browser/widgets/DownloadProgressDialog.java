package com.brivanix.browser.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivanix.browser.R;

/**
 * Shows the download progress (0-100) of the update package with a cancel button, which calls
 * the listener. Not cancelable by Back or an outside touch, so the download is only stopped
 * through the listener.
 */
public class DownloadProgressDialog extends DialogFragment {

    public interface DownloadCancelListener {
        void onDownloadCancel();
    }

    private final DownloadCancelListener cancelListener;
    private ProgressBar progressBar;
    private TextView progressText;

    public DownloadProgressDialog(DownloadCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        // Set in the constructor, so even the first show is not cancelable; only the negative
        // button ends the dialog.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_download_progress, null);
        progressBar = view.findViewById(R.id.downloadProgressBar);
        progressText = view.findViewById(R.id.downloadProgressText);
        return new AlertDialog.Builder(requireContext())
                .setTitle("正在下载")
                .setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after a button click, so the listener only
                        // has to stop the download.
                        cancelListener.onDownloadCancel();
                    }
                })
                .create();
    }

    // The views exist once the dialog is created; updates that come earlier are dropped.
    public void updateProgress(int progress) {
        // ProgressBar clamps values outside its range itself, so no check is needed here.
        if (progressBar != null) progressBar.setProgress(progress);
    }

    public void updateProgressText(String text) {
        // The caller passes the bare number: "42" shows as "42%".
        if (progressText != null) progressText.setText(text + "%");
    }
}
