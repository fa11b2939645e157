package com.brivanix.browser.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A spinner with a hint text over the Activity while a request runs. Back or an outside touch
 * cancels it and reports the cancel to the listener (set after show(), read at cancel time).
 */
public class LoadingOverlay {

    public interface LoadingCancelListener {
        void onLoadingCancel();
    }

    private final ProgressDialog dialog;
    private LoadingCancelListener cancelListener;

    public LoadingOverlay(Context context) {
        dialog = new ProgressDialog(context);
        // Back and an outside touch both cancel, and a cancel runs the listener below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The listener may never be set, or be set only after show(), so it is checked and
                // read at cancel time.
                if (cancelListener != null) cancelListener.onLoadingCancel();
            }
        });
    }

    public void setHintText(String hintText) {
        dialog.setMessage(hintText);
    }

    public void setCancelListener(LoadingCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dismisses the overlay; a dismiss is not a cancel, so the listener is not called.
     */
    public void hide() {
        dialog.dismiss();
    }
}
