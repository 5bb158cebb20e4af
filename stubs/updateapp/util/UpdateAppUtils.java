// Stand-in for the UpdateAppUtils library: when the server's version code is newer than the
// app's own, offers the update in a dialog and hands the download link to Android.
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public class UpdateAppUtils {

    private final Activity activity;
    private int serverVersionCode;
    private String serverVersionName = "";
    private String apkPath;
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    /**
     * 安装包由系统（浏览器/下载器）下载安装，不经本应用的 FileProvider，所以这里不起作用
     */
    public UpdateAppUtils needFitAndroidN(boolean needFitAndroidN) {
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * 服务器版本号大于本应用 versionCode 时弹出更新对话框；强制更新时不能取消
     */
    public void update() {
        int localVersionCode;
        try {
            localVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (serverVersionCode <= localVersionCode) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("版本 " + serverVersionName)
                .setPositiveButton("立即更新", null)
                .setCancelable(!isForce);
        if (!isForce) {
            builder.setNegativeButton("取消", null);
        }
        final AlertDialog dialog = builder.show();
        // 强制更新时点了更新也不关闭对话框
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
                if (!isForce) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Only hands apkPath to Android as an ACTION_VIEW link, so any download is left to whichever
     * app opens it, whereas the UpdateAppUtils library can download the package itself inside the
     * app.
     */
    private void download() {
        if (TextUtils.isEmpty(apkPath)) {
            Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
        }
    }
}
