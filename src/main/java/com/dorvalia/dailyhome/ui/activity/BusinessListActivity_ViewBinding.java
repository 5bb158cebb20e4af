/*
 * Binds two views of a business list screen to fields of the activity and clears them again.
 * Either constructor finds each view by id under the given root, which by default is the window's
 * decor view, and casts it to the field's type, failing if a view is missing. unbind() sets both
 * fields to null and may be called only once.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;

public class BusinessListActivity_ViewBinding implements Unbinder {
  private BusinessListActivity target;

  @UiThread
  public BusinessListActivity_ViewBinding(BusinessListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessListActivity_ViewBinding(BusinessListActivity target, View source) {
    this.target = target;

    target.TopAPPReturnImage = Utils.findRequiredViewAsType(source, R.id.TopAPPReturnImage, "field 'TopAPPReturnImage'", ImageView.class);
    target.RecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'RecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessListActivity target = this.target;
    // A second unbind() finds target already null and throws, so each binding instance can be
    // cleared once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TopAPPReturnImage = null;
    target.RecyclerView = null;
  }
}
