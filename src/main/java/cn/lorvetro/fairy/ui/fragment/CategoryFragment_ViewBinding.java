/*
 * Sets CategoryFragment's six view fields from the views with matching ids in the given source
 * view, and sets them back to null on unbind. Each findRequiredViewAsType call throws if the id is
 * missing or the view has another type, so the layout must contain all six. unbind works once; a
 * second call throws because the target reference is gone.
 */
package cn.lorvetro.fairy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.view.MyToolBar;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    // Kept so unbind knows which fragment's fields to clear.
    this.target = target;

    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.myToolBar, "field 'myToolBar'", MyToolBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.net_error_layout = Utils.findRequiredViewAsType(source, R.id.net_error_layout, "field 'net_error_layout'", RelativeLayout.class);
    target.set_net = Utils.findRequiredViewAsType(source, R.id.set_net, "field 'set_net'", TextView.class);
    target.net_refresh = Utils.findRequiredViewAsType(source, R.id.net_refresh, "field 'net_refresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.myToolBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.net_error_layout = null;
    target.set_net = null;
    target.net_refresh = null;
  }
}
