/*
 * Binds SubActivity's recyclerView to the RefreshRecycler with id recycle_view_week and myToolBar
 * to the MyToolBar with id my_toolbar. It uses the activity's decor view unless a view is given.
 * unbind nulls both fields and throws if the bindings were already cleared.
 */
package cn.lorvetro.fairy.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.view.MyToolBar;
import cn.lorvetro.fairy.view.RefreshRecycler;

public final class SubActivity_ViewBinding implements Unbinder {
  private SubActivity target;

  @UiThread
  public SubActivity_ViewBinding(SubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubActivity_ViewBinding(SubActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_week, "field 'recyclerView'", RefreshRecycler.class);
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolBar'", MyToolBar.class);
  }

  @Override
  public void unbind() {
    SubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.myToolBar = null;
  }
}
