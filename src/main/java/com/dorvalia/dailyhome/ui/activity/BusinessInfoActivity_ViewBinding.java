/*
 * Binds BusinessInfoActivity's @BindView fields to their views and clears them again.
 * ButterKnife.bind(this) in that activity's onCreate uses this binding class.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvalia.dailyhome.R;

public class BusinessInfoActivity_ViewBinding implements Unbinder {
  private BusinessInfoActivity target;

  @UiThread
  public BusinessInfoActivity_ViewBinding(BusinessInfoActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run,
    // as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessInfoActivity_ViewBinding(BusinessInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has a different type, so a
    // layout without any one of these ids fails at bind time.
    target.TopAPPReturnImage = Utils.findRequiredViewAsType(source, R.id.TopAPPReturnImage, "field 'TopAPPReturnImage'", ImageView.class);
    target.businessInfoTitle = Utils.findRequiredViewAsType(source, R.id.business_info_title, "field 'businessInfoTitle'", TextView.class);
    target.businessInfoReleaseTime = Utils.findRequiredViewAsType(source, R.id.business_info_release_time, "field 'businessInfoReleaseTime'", TextView.class);
    target.businessInfoReleaseType = Utils.findRequiredViewAsType(source, R.id.business_info_release_type, "field 'businessInfoReleaseType'", TextView.class);
    target.businessInfoReleaseRange = Utils.findRequiredViewAsType(source, R.id.business_info_release_range, "field 'businessInfoReleaseRange'", TextView.class);
    target.businessInfoReleasePhone = Utils.findRequiredViewAsType(source, R.id.business_info_release_phone, "field 'businessInfoReleasePhone'", TextView.class);
    target.businessInfoReleasePhoneCall = Utils.findRequiredViewAsType(source, R.id.business_info_release_phone_call, "field 'businessInfoReleasePhoneCall'", ImageView.class);
    target.businessInfoReleaseAddress = Utils.findRequiredViewAsType(source, R.id.business_info_release_address, "field 'businessInfoReleaseAddress'", TextView.class);
    target.businessInfoContent = Utils.findRequiredViewAsType(source, R.id.business_info_content, "field 'businessInfoContent'", TextView.class);
    target.businessInfoImage = Utils.findRequiredViewAsType(source, R.id.business_info_image, "field 'businessInfoImage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessInfoActivity target = this.target;
    // A second unbind throws, because target is set to null here before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.TopAPPReturnImage = null;
    target.businessInfoTitle = null;
    target.businessInfoReleaseTime = null;
    target.businessInfoReleaseType = null;
    target.businessInfoReleaseRange = null;
    target.businessInfoReleasePhone = null;
    target.businessInfoReleasePhoneCall = null;
    target.businessInfoReleaseAddress = null;
    target.businessInfoContent = null;
    target.businessInfoImage = null;
  }
}
