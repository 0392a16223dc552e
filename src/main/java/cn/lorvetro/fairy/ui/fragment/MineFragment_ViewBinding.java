package cn.lorvetro.fairy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Held so unbind can detach the click listener from this row.
   */
  private View collectView;

  private View historyView;

  private View downloadView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each of the three clickable rows in turn.
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_bookshelf, "field 'viewPager'", ViewPager.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownload'", TextView.class);
    target.mHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mHistory'", TextView.class);
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mCollect'", TextView.class);
    target.mBottomCollect = Utils.findRequiredViewAsType(source, R.id.iv_bottom_collect, "field 'mBottomCollect'", ImageView.class);
    target.mBottomHistory = Utils.findRequiredViewAsType(source, R.id.iv_bottom_history, "field 'mBottomHistory'", ImageView.class);
    target.mBottomDownload = Utils.findRequiredViewAsType(source, R.id.iv_bottom_download, "field 'mBottomDownload'", ImageView.class);
    // Only a plain View is needed for a click target, so the untyped lookup is used; the
    // description string appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_collect, "method 'ToCollect'");
    collectView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap runs ToCollect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ToCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history, "method 'ToHistory'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ToHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'ToDownload'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ToDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail at the check above.
    this.target = null;

    target.viewPager = null;
    target.mDownload = null;
    target.mHistory = null;
    target.mCollect = null;
    target.mBottomCollect = null;
    target.mBottomHistory = null;
    target.mBottomDownload = null;

    // Listeners are removed before the views are dropped, so the rows no longer call into the
    // unbound fragment.
    collectView.setOnClickListener(null);
    collectView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
