/*
 * Sets CollectionFragment's recycler, empty-shelf layout and add-button fields from the views with
 * those ids in the source view, and nulls them on unbind. Each lookup throws if its id is missing
 * or the view has another type.
 */
package cn.lorvetro.fairy.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;

public final class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.collection_recycler, "field 'recycler'", RecyclerView.class);
    target.bookShelfEmpty = Utils.findRequiredViewAsType(source, R.id.rl_bookshelf_empty, "field 'bookShelfEmpty'", RelativeLayout.class);
    target.toAddComic = Utils.findRequiredViewAsType(source, R.id.btnToAdd, "field 'toAddComic'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a second unbind fails at the check above instead of
    // running twice.
    this.target = null;

    target.recycler = null;
    target.bookShelfEmpty = null;
    target.toAddComic = null;
  }
}
