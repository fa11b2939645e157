package com.brivanix.browser.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Registered by the detail pages for DownloadManager.ACTION_DOWNLOAD_COMPLETE when a download
 * starts; tells the user that a download has finished (the file is in the Downloads folder).
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so every completion broadcast this receiver gets shows the same
        // toast.
        Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
    }
}
