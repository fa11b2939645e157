/*
 * Builds the settings screen as a fixed list of seven entries, where the clicked position opens a
 * sub-settings screen, a web page in OtherDetailActivity, or an update check. The update path runs
 * in this order: checkUpdate fetches a JSON version record into versionInfo, showUpdateDialog
 * offers it, confirming calls requestPermission, and that calls downloadApk. downloadApk saves
 * update.apk under the app's external downloads directory, checks its signature with
 * isSignedAsThisApp, and only then passes it to installApk. Sub-screens opened for a result set
 * settingsChanged, and leaving by the back button or the back key reports result code 2 when that
 * flag is set.
 */
package com.brivanix.browser.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.settings.SettingListAdapter;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.bean.VersionInfoBean;
import com.brivanix.browser.cache.StatusBarUtil;
import com.brivanix.browser.widgets.DownloadProgressDialog;
import com.brivanix.browser.widgets.LoadingOverlay;
import com.brivanix.browser.widgets.UpdateDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.settingText)
    TextView settingText;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Set only in onActivityResult, when request 1 or 2 comes back with result code 2. It is read
     * by backListener and onBackPressed.
     */
    private boolean settingsChanged;
    private LoadingOverlay loadingDialog;
    private UpdateDialog updateDialog;
    /**
     * Null until checkUpdate parses a response. downloadApk reads the download URL from it, so a
     * download can only follow a successful check.
     */
    private VersionInfoBean versionInfo;
    /**
     * Assigned this in onCreate, and the methods and callbacks below depend on it. Because it is
     * the activity itself, tag(context) and tag(this) mark requests with the same tag.
     */
    private Context context;
    private AlertDialog permissionDialog;
    private DownloadProgressDialog downloadDialog;

    private void installApk(File file) {
        Intent apkIntent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context,"com.brivanix.browser.fileProvider",file);
        }else{
            apkUri = Uri.fromFile(file);
        }
        apkIntent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(apkIntent);
    }

    /**
     * Returns true only when the archive parses, carries signatures, declares this app's package
     * name, and has a signature set equal to the installed app's set. Comparing HashSets ignores
     * order and duplicates. Any missing data or failed lookup gives false.
     */
    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(this, OtherDetailActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Needs versionInfo to be non-null. The callbacks run in this order: onStart swaps the update
     * dialog for a progress dialog, then downloadProgress updates it, then onSuccess verifies the
     * file and installs it, or onError reports the failure.
     */
    private void downloadApk(String dirPath,String fileName) {
        // tagged with the context so the cancel button can stop the download
        Request<File,? extends Request> request = OkGo.<File>get(versionInfo.getDownload_url()).tag(context);
        request.execute(new FileCallback(dirPath,fileName) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                long totalSize = progress.totalSize;
                long currentSize = progress.currentSize;
                Log.i("appLog", "downloadProgress:currentSize: " + currentSize + " totalSize: " + totalSize);
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Percent is rounded through a Locale.US format so the decimal point parses back
                // with Double.valueOf on any device locale; e.g. 512/2048 -> "25.00" -> 25. An
                // unknown or zero totalSize counts as 0 %.
                int calc = Double.valueOf(df.format(totalSize > 0 ? (float) currentSize / (float) totalSize * 100 : 0)).intValue();
                Log.i("appLog", "calc: " + calc);
                downloadDialog.updateProgress(calc);
                downloadDialog.updateProgressText(String.valueOf(calc));
            }

            @Override
            public void onSuccess(Response<File> response) {
                // Dismissed before verification, so the dialog closes whether the APK installs or
                // is rejected.
                downloadDialog.dismiss();
                // Rebuilt from the same directory and name handed to FileCallback, which is where
                // the file was written.
                File apkFile = new File(dirPath, fileName);
                // An APK that fails the signature check is deleted and never installed.
                if (!isSignedAsThisApp(apkFile)) {
                    apkFile.delete();
                    Toast.makeText(context,"安装包校验失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                installApk(apkFile);
            }

            @Override
            public  void onStart(Request<File, ? extends Request> request){
                super.onStart(request);
                updateDialog.dismiss();
                // Cancelling by the context tag also stops any pending update check, because both
                // requests carry the activity as their tag. The progress display is then reset to
                // 0.
                downloadDialog = new DownloadProgressDialog(new DownloadProgressDialog.DownloadCancelListener() {
                    @Override
                    public void onDownloadCancel() {
                        OkGo.getInstance().cancelTag(context);
                        downloadDialog.updateProgress(0);
                        downloadDialog.updateProgressText("0");
                    }
                });
                downloadDialog.show(getSupportFragmentManager(),"downloadDialog");
            }

            @Override
            public void onError(Response<File> response){
                super.onError(response);
                downloadDialog.dismiss();
                Toast.makeText(context,"请求下载失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The body must be a JSON object whose "data" object holds string fields version, summary and
     * download_url. A missing key throws JSONException, which is only printed, so neither a dialog
     * nor a toast appears.
     */
    private void checkUpdate() {
        OkGo.<String>get("http://www.browser-app.example/app_version.json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Hidden before parsing, so the overlay disappears even when the body
                            // is not valid JSON.
                            loadingDialog.hide();
                            JSONObject object  = new JSONObject(response.body());
                            JSONObject data = object.getJSONObject("data");
                            String version = data.getString("version");
                            String summary = data.getString("summary");
                            String downloadUrl = data.getString("download_url");

                            // Kept in the field so that showUpdateDialog and, later, downloadApk
                            // can use it.
                            versionInfo = new VersionInfoBean(version, summary, downloadUrl);

                            // A dialog appears only when StatusBarUtil does not report the
                            // installed version as latest; otherwise a toast says no update is
                            // needed.
                            if(!StatusBarUtil.isLatestVersion(context, version)) {
                                showUpdateDialog();
                            }else{
                                Toast.makeText(context,"已经是最新版本！",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("AppLog", "onSuccess: " + response.body());
                    }

                    @Override
                    public void onError(Response<String> response){
                        super.onError(response);
                        // On a network error the overlay is hidden and a failure toast is shown.
                        loadingDialog.hide();
                        Toast.makeText(context,"检查更新失败！",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Does nothing when versionInfo is null. Confirming does not dismiss this dialog; the
     * download's onStart dismisses it instead.
     */
    private void showUpdateDialog() {
        if (versionInfo != null) {
            updateDialog = new UpdateDialog(versionInfo.getSummary());
            updateDialog.show(getSupportFragmentManager(), "updateDialog");
            updateDialog.setUpdateListener(new UpdateDialog.UpdateListener() {
                @Override
                public void onUpdateCancel() {
                    updateDialog.dismiss();
                }

                @Override
                public void onUpdateConfirm() {
                    requestPermission();
                }
            });
        }
    }

    /**
     * The overlay is created before checkUpdate so the callbacks can hide it. Its cancel listener
     * stops every request tagged with this activity.
     */
    private void showCheckingUpdate() {
        loadingDialog = new LoadingOverlay(this);
        loadingDialog.setHintText("正在获取更新信息");
        loadingDialog.show();
        checkUpdate();
        loadingDialog.setCancelListener(new LoadingOverlay.LoadingCancelListener() {
            @Override
            public void onLoadingCancel() {
                cancelRequests();
            }
        });
    }

    private void cancelRequests() {
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick(R.id.back)
    public void backListener(View view) {
        if (settingsChanged) {
            setResult(2);
        }
        finish();
    }

    private void openPrivacyAndSecurity() {
        Intent intent = new Intent(this, PrivacyAndSecurity.class);
        // Request code 2 is matched in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void openClearData() {
        Intent intent = new Intent(this, ClearDataActivity.class);
        startActivity(intent);
    }

    private void openAdvancedSettings() {
        Intent intent = new Intent(this, AdvancedSettingActivity.class);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @AfterPermissionGranted(666)
    private void requestPermission() {
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "需要该权限才可以下载哦！", 666, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloads != null && downloads.exists()) {
                downloadApk(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),"update.apk");
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * List positions map to the switch cases by index. Reordering or inserting entries in
     * settingArray requires changing the cases to match.
     */
    public void setupList() {
        String[] settingArray = {"高级设置", "清除数据", "隐私和安全", "服务协议", "隐私政策", "意见反馈", "版本更新"};
        SettingListAdapter settingListAdapter = new SettingListAdapter(this, settingArray, nightMode);
        listView.setAdapter(settingListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        openAdvancedSettings();
                        break;
                    case 1:
                        openClearData();
                        break;
                    case 2:
                        openPrivacyAndSecurity();
                        break;
                    case 3:
                        openUrl("http://www.browser-app.example/contract.html");
                        break;
                    case 4:
                        openUrl("http://www.browser-app.example/privacy.html");
                        break;
                    case 5:
                        openUrl("http://www.browser-app.example/feedback.html");
                        break;
                    case 6:
                        showCheckingUpdate();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 2 from a sub-settings screen means something was changed
        if ((requestCode == 1 || requestCode == 2) && (resultCode == 2)) {
            settingsChanged = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    /**
     * Both branches build the same dialog and differ only in the message. The button closes the
     * dialog and opens the system details page for this package, where the storage permission can
     * be turned on. somePermissionDenied is true while the user can still be asked again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        boolean denied = EasyPermissions.somePermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (denied) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setTitle("权限请求")
                    .setMessage("点击允许才有权限下载哦")
                    .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1);
                        }
                    })
                    .create();
        } else { //勾选不再提示并且拒绝授权
            permissionDialog = new AlertDialog.Builder(this)
                    .setTitle("权限请求")
                    .setMessage("您之前拒绝了权限，需要手动打开权限->权限管理->读写手机存储->方可下载哦！")
                    .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1);
                        }
                    })
                    .create();
        }
        // Tapping outside does not close the dialog; only the button or the back key does.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (settingsChanged) {
            setResult(2);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int nightTextColor = getResources().getColor(R.color.appNightTextColor);
        // nightMode comes from BaseActivity. In day mode the title is plain black.
        settingText.setTextColor(nightMode ? nightTextColor : Color.BLACK);
        // Called after context is set, because the item handlers and the adapter rely on the
        // activity being ready.
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the update check and any running download, since both are tagged with this
        // activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions. It then calls onPermissionsGranted or
        // onPermissionsDenied, and re-runs requestPermission on a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
