/*
 * Sets HomeFragment's thirteen view fields by looking up each id in the source view. The fields
 * cover the list, search bar, progress area and image, menu icon, scroll container, four entry
 * layouts, and the network error panel with its two controls. No listeners are attached here.
 * unbind nulls the same thirteen fields and throws if called a second time.
 */
package cn.lorvetro.fairy.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;

public final class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // Kept so unbind can clear the same fragment's fields.
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not of the
    // requested class.
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'homeRecyclerView'", RecyclerView.class);
    // Field and id names differ here: searchBar is bound to rl_content, so trace fields to the
    // layout by the id given in each call.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'searchBar'", RelativeLayout.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.homeMenu = Utils.findRequiredViewAsType(source, R.id.home_menu, "field 'homeMenu'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.iv_progressBar, "field 'progressBar'", ImageView.class);
    // The view with this id must be a NestedScrollView, or the cast check throws.
    target.refreshScrollView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshScrollView'", NestedScrollView.class);
    target.morning = Utils.findRequiredViewAsType(source, R.id.ll_morning, "field 'morning'", LinearLayout.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'three'", LinearLayout.class);
    target.sleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'sleep'", LinearLayout.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'category'", LinearLayout.class);
    // These three ids are the same ones CategoryFragment's error panel binds, so both layouts use
    // the same id names.
    target.net_error = Utils.findRequiredViewAsType(source, R.id.net_error_layout, "field 'net_error'", RelativeLayout.class);
    target.netRefresh = Utils.findRequiredViewAsType(source, R.id.net_refresh, "field 'netRefresh'", TextView.class);
    target.setNet = Utils.findRequiredViewAsType(source, R.id.set_net, "field 'setNet'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind reaches the exception
    // above.
    this.target = null;

    target.homeRecyclerView = null;
    target.searchBar = null;
    target.rlProgress = null;
    target.homeMenu = null;
    target.progressBar = null;
    target.refreshScrollView = null;
    target.morning = null;
    target.three = null;
    target.sleep = null;
    target.category = null;
    target.net_error = null;
    target.netRefresh = null;
    target.setNet = null;
  }
}
