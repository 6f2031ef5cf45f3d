/*
 * Runs one of two update dialog actions on the UpdateManager, chosen by taskId: 0 confirms and any
 * other value dismisses. Confirm installs a downloaded APK, or only closes the dialog while a
 * download is under way, or else starts a fresh download of the release; dismiss records the
 * release as ignored and cancels an unfinished download. Both do nothing while host.verifying is
 * set, and the value returned is UnitObject.INSTANCE.
 */
package app.lobby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class UpdateInstallTask implements ValueProvider {
    public final UpdateManager host;
    public final int taskId;

    public UpdateInstallTask(UpdateManager host, int taskId) {
        this.taskId = taskId;
        this.host = host;
    }

    @Override
    public Object getValue() {
        UpdateManager host;
        Activity activity;
        Release info;
        UnitObject unit = UnitObject.INSTANCE;
        switch (this.taskId) {
            case 0:
                host = this.host;
                if (!host.verifying) {
                    if (host.readyToInstall) {
                        // Install also needs release info, an existing APK file, enabled set and
                        // window focus; if any is missing, nothing happens.
                        if (host.updateInfo != null && host.readyToInstall
                                && host.apkFile(host.updateInfo).isFile() && host.enabled
                                && host.isWindowFocused()) {
                            // Returns early only when both canShowUi and isNetworkAllowed are
                            // false; either one being true is enough to go on.
                            if (!((Boolean) host.canShowUi.getValue()).booleanValue()
                                    && !((Boolean) host.isNetworkAllowed.getValue()).booleanValue()) {
                                return unit;
                            }

                            activity = host.activity;
                            // Without permission to install unknown apps, opens the system setting
                            // for this package instead and sets hasPendingUpdate; if that activity
                            // cannot start, the failure is captured through toFailure, the flag is
                            // reset and a toast is shown.
                            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                                host.hasPendingUpdate = true;
                                Object result = UnitObject.INSTANCE;

                                try {
                                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())));
                                } catch (Throwable e) {
                                    result = CommonUtils2.toFailure(e);
                                }

                                if (Result.exceptionOf(result) != null) {
                                    host.hasPendingUpdate = false;
                                    host.showToast("请在系统设置中允许锦鲤安装更新");
                                }
                                return unit;
                            }

                            try {
                                // The authority is the package name plus ".updates" and must match
                                // a FileProvider declared for that authority; flag 1 is
                                // FLAG_GRANT_READ_URI_PERMISSION, letting the installer read the
                                // content URI. The dialog is dismissed only after startActivity
                                // succeeds.
                                Uri uri = FileProvider.getUriForFile(
                                        activity,
                                        activity.getPackageName() + ".updates",
                                        host.apkFile(host.updateInfo)
                                );
                                activity.startActivity(new Intent("android.intent.action.VIEW")
                                        .setDataAndType(uri, "application/vnd.android.package-archive")
                                        .addFlags(1));
                                Dialog updateDialog = host.dialog;
                                if (updateDialog != null) {
                                    updateDialog.dismiss();
                                }
                            } catch(Exception e) {
                                host.showToast("无法打开安装窗口，请稍后重试");
                            }
                        }

                    } else if (host.downloadId != -1L) {
                        Dialog updateDialog;
                        if ((updateDialog = host.dialog) != null) {
                            updateDialog.dismiss();
                        }
                    } else if (host.updateInfo != null) {
                        info = host.updateInfo;
                        try {
                            // Unmounted external storage throws IllegalArgumentException here,
                            // which the catch below turns into a toast, like any other failure in
                            // this block.
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // Collects, then deletes, each file in the updates folder whose name
                            // does not end with this release's sha256 plus ".apk", so only the
                            // current release's APK is kept; a null listing skips the cleanup.
                            host.getUpdatesDir().mkdirs();
                            File[] listing = host.getUpdatesDir().listFiles();
                            if (listing != null) {
                                boolean stale;
                                ArrayList arrayList = new ArrayList();
                                int length = listing.length;
                                int index = 0;
                                while (index < length) {
                                    File file = listing[index];
                                    String name = file.getName();
                                    GameUtils.checkNotNullExpression(name, "getName(...)");
                                    if (!StringUtils2.endsWith(name, info.sha256 + ".apk", false)) {
                                        stale = true;
                                    } else {
                                        stale = false;
                                    }
                                    if (stale) {
                                        arrayList.add(file);
                                    }
                                    index++;
                                }
                                Iterator it = arrayList.iterator();
                                while (it.hasNext()) {
                                    ((File) it.next()).delete();
                                }
                            }

                            // The -2 placeholder id and the release JSON are saved before
                            // startDownload runs; then progress is reset, the download started,
                            // the dialog views refreshed and progress polled, in that order.
                            host.downloadId = -2L;
                            host.prefs.edit().putLong("downloadId", host.downloadId).putString("release", info.json).apply();
                            host.readyToInstall = false;
                            host.bytesSoFar = 0L;
                            host.downloadStatus = 1;
                            host.startDownload();
                            host.updateDialogViews();
                            host.queryDownloadProgress();
                        } catch (Exception e) {
                            host.showToast("无法开始下载，请检查可用空间后重试");

                        }
                    }
                }
                return unit;
            default:
                host = this.host;
                if (!host.verifying) {
                    info = host.updateInfo;
                    if (info != null) {
                        // ignoredVersion is set whenever release info exists, whether or not a
                        // download is cancelled below.
                        host.ignoredVersion = info.id;
                    }
                    // Only an unfinished download is torn down; a downloaded APK waiting to be
                    // installed is kept.
                    if (host.downloadId != -1L && !host.readyToInstall) {
                        DownloadSession session = host.downloadJob;
                        if (session != null) {
                            session.cancel();
                        }
                        host.downloadJob = null;
                        // Only positive ids reach DownloadManager.remove, so the -2 placeholder is
                        // never passed to it.
                        if (host.downloadId > 0L) {
                            host.downloadManager.remove(new long[]{host.downloadId});
                        }
                        host.downloadId = -1L;
                        host.clearDownloadState();

                    }
                    Dialog updateDialog = host.dialog;
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                }
                return unit;
        }
    }
}
