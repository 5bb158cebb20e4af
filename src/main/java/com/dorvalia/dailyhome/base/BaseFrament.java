/*
 * Fragment base that shows and hides a non-cancelable "加载中" loading dialog built on the host
 * activity, like the one in BaseActivity.
 */
package com.dorvalia.dailyhome.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;

/**
 * Fragment基类
 */
public class BaseFrament extends Fragment {
    /**
     * Replaced on each showLoading call, after the previous one is dismissed.
     */
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载加载框
     */
    public void showLoading() {
        cancel();
        // getActivity() supplies the dialog's context, so call this only while the fragment is
        // attached.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.loadingdialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
        progressDialog.show();
    }

    /**
     * 取消加载框
     */
    public void cancel() {
        if (progressDialog != null) {
            // Uses dismiss() where BaseActivity uses cancel(); the reference is kept, so later
            // calls dismiss the same dialog again.
            progressDialog.dismiss();
        }
    }
}
