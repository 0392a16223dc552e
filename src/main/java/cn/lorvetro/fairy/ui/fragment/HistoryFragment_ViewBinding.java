/*
 * Sets HistoryFragment's recycler and empty-view fields from the views with matching ids in the
 * source view, and nulls them on unbind; a missing or mistyped view makes the constructor throw.
 */
package cn.lorvetro.fairy.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;

public final class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.history_recycler, "field 'recycler'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference makes a repeated unbind throw rather than quietly succeed.
    this.target = null;

    target.recycler = null;
    target.emptyView = null;
  }
}
