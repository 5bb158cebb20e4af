// Part of the RxPermissions stand-in: a view-less fragment that asks Android for permissions and
// receives the answers, since the activity does not pass onRequestPermissionsResult on.
package com.luck.picture.lib.permissions;

import android.app.Fragment;
import android.os.Bundle;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(int[] grantResults);
    }

    private final SparseArray<Callback> mPending = new SparseArray<>();
    private int mNextCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    void request(String[] permissions, Callback callback) {
        int code = mNextCode++;
        mPending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = mPending.get(requestCode);
        mPending.remove(requestCode);
        if (callback != null) {
            callback.onResult(grantResults);
        }
    }
}
