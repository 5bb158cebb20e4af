/*
 * Base for the app's activities: onCreate locks the screen to portrait, drops the title bar, sets
 * up the system bar through BarUtils, stores this activity as context and tag, and registers it
 * with BaseAppManager, while finish() unregisters it. Subclasses reuse its toast helpers, a
 * non-cancelable loading dialog held in one field, and the go, goAndFinish and goForResult family.
 * Each of those funnels into _goActivity with a bundle, a request code and a finish flag.
 * ReturnImage hooks a back arrow in the subclass layout to finish().
 */
package com.dorvalia.dailyhome.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.utils.BarUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used as the context for the toast helpers; it is null
     * until then.
     */
    protected Context mContent = null;
    private Dialog progressDialog;
    /**
     * Request code meaning a plain startActivity; _goActivity only uses startActivityForResult for
     * codes above it, so 0 or higher.
     */
    public static final int NON_CODE = -1;
    /**
     * Static, so one value is shared by every subclass; each onCreate overwrites it with its own
     * simple class name.
     */
    protected static String TAG = null;
    private Class<?> clazz;
    public Context content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // 不显示程序的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BarUtils.initSystemBar(this);
        clazz = this.getClass();
        this.content = this;
        mContent = this;
        TAG = getClass().getSimpleName();
        // Paired with removeActivity in finish(); the activity stays in the manager between these
        // two calls.
        BaseAppManager.getInstance().addActivity(this);
    }

    // 短时间显示Toast消息
    public void showShortToast(String msg) {
        ToastUtils.showToast(mContent, msg);
    }

    // 提示网路异常的Toast
    public void showNoNetWorkToast() {
        ToastUtils.showNoNetWorkToast(mContent);
    }

    //加载
    public void showLoadingDia() {
        // Each call closes the stored dialog before building a new one, so cancel() always reaches
        // the only one left.
        cancel();
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.loadingdialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
        progressDialog.show();
    }

    //取消加载.
    public void cancel() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    //界面跳转
    protected void go(Class<? extends AppCompatActivity> clazz) {
        _goActivity(clazz, null, NON_CODE, false);
    }

    //界面跳转带上要传递的值
    protected void go(Class<? extends Activity> clazz, Bundle bundle) {
        _goActivity(clazz, bundle, NON_CODE, false);
    }

    //界面跳转之后关闭自己
    protected void goAndFinish(Class<? extends Activity> clazz) {
        _goActivity(clazz, null, NON_CODE, true);
    }

    //界面跳转带上要传递的值,同时关闭自己
    protected void goAndFinish(Class<? extends Activity> clazz, Bundle bundle) {
        _goActivity(clazz, bundle, NON_CODE, true);
    }

    //用requestCode启动一个Activity,要获取该Activity中的数据，请用此方法启动
    protected void goForResult(Class<? extends Activity> clazz, int requestCode) {
        _goActivity(clazz, null, requestCode, false);
    }

    //用requestCode启动一个Activity,要获取该Activity中的数据，请用此方法启动.带上要传递的值
    protected void goForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        _goActivity(clazz, bundle, requestCode, false);
    }

    //用requestCode启动一个Activity,要获取该Activity中的数据，请用此方法启动，同时关闭自己
    protected void goForResultAndFinish(Class<? extends Activity> clazz, int requestCode) {
        _goActivity(clazz, null, requestCode, true);
    }

    //用requestCode启动一个Activity,要获取该Activity中的数据，请用此方法启动.带上要传递的值同时关闭自己
    protected void goForResultAndFinish(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        _goActivity(clazz, bundle, requestCode, true);
    }

    @Override
    public void finish() {
        super.finish();
        // Removal happens only through this override, so goAndFinish, goForResultAndFinish and the
        // ReturnImage click all unregister the activity.
        BaseAppManager.getInstance().removeActivity(this);
    }

    private void _goActivity(Class<? extends Activity> clazz, Bundle bundle, int requestCode, boolean finish) {
        if (clazz == null)
            throw new IllegalArgumentException("you must pass a target activity where to go.");
        Intent intent = new Intent(this, clazz);
        if (bundle != null)
            intent.putExtras(bundle);

        // For example goForResult(X, 0) reaches startActivityForResult with 0, while go(X) passes
        // NON_CODE (-1) and reaches startActivity.
        if (requestCode > NON_CODE)
            startActivityForResult(intent, requestCode);
        else
            startActivity(intent);

        // The target is started first and this activity is closed only afterwards, so the launch
        // still comes from a live activity.
        if (finish)
            finish();
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * Needs a view with id TopAPPReturnImage in the current content view; otherwise findViewById
     * returns null and setOnClickListener throws NullPointerException.
     */
    public void ReturnImage() {
        ImageView imageView = (ImageView) findViewById(R.id.TopAPPReturnImage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
