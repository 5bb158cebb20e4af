// Stand-in for PictureSelector's bundled RxPermissions: asks through Android's permission API
// and gives the answers as RxJava 2 observables, once the caller subscribes.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    // 可在 Activity 的字段初始化时构造：这里只记下 Activity，订阅时才去申请
    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * 全部授予时发出 true，否则 false
     */
    public Observable<Boolean> request(String... permissions) {
        // An empty permission list is not checked here: requestEach completes at once, and this
        // emits true. RxPermissions instead throws IllegalArgumentException when no permission is
        // given.
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> list) {
                for (Permission permission : list) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /**
     * 每个权限发出一个 Permission，然后结束
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> ask = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(permission, true, false));
                    } else if (Build.VERSION.SDK_INT < 23) {
                        emitter.onNext(new Permission(permission, false, false));
                    } else {
                        ask.add(permission);
                    }
                }
                if (ask.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                fragment().request(ask.toArray(new String[ask.size()]), new RxPermissionsFragment.Callback() {
                    @Override
                    public void onResult(int[] grantResults) {
                        for (int i = 0; i < ask.size(); i++) {
                            String permission = ask.get(i);
                            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            emitter.onNext(new Permission(permission, granted,
                                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
