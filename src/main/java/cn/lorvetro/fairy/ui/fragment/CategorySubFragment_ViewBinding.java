/*
 * Attaches the fragment's list view from a layout and detaches it again. The constructor looks the
 * view up by id and type. unbind nulls both the field and its own target, so a second unbind
 * throws.
 */
package cn.lorvetro.fairy.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.view.RefreshRecycler;

/**
 * Binds the category page's list.
 */
public final class CategorySubFragment_ViewBinding implements Unbinder {
  private CategorySubFragment target;

  @UiThread
  public CategorySubFragment_ViewBinding(CategorySubFragment target, View source) {
    this.target = target;

    // A missing view, or one of another type, throws at this point.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_week, "field 'recyclerView'", RefreshRecycler.class);
  }

  @Override
  public void unbind() {
    CategorySubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
