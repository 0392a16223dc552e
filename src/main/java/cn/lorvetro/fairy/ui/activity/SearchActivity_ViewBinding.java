/*
 * Fills SearchActivity's view fields from a view tree and clears them again. The one-argument
 * constructor uses the activity's window decor view as the tree. The two-argument constructor
 * looks up each id with Utils.findRequiredViewAsType, which fails with the quoted field name if a
 * view is missing or has another type. Every field set in the constructor is nulled in unbind, so
 * a new @BindView field in the activity needs a line in both places.
 */
package cn.lorvetro.fairy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.view.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'mTag'", TagGroup.class);
    // Field names need not match ids: iv_search sets ib_search and, further down, ib_lt_back sets
    // back.
    target.ib_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ib_search'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.et_searchcontent, "field 'searchView'", EditText.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rlHistory, "field 'rlHistory'", RelativeLayout.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", TextView.class);
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lvSearchHistory, "field 'lvSearchHistory'", RecyclerView.class);
    target.search_result = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'search_result'", RecyclerView.class);
    target.layoutHotWord = Utils.findRequiredViewAsType(source, R.id.layoutHotWord, "field 'layoutHotWord'", RelativeLayout.class);
    target.search_no_result = Utils.findRequiredViewAsType(source, R.id.search_no_result, "field 'search_no_result'", LinearLayout.class);
    target.sl_search_result = Utils.findRequiredViewAsType(source, R.id.sl_search_result, "field 'sl_search_result'", ScrollView.class);
    target.search_result_chapter = Utils.findRequiredViewAsType(source, R.id.search_result_chapter, "field 'search_result_chapter'", RecyclerView.class);
    target.tvSearchBook = Utils.findRequiredViewAsType(source, R.id.search_book, "field 'tvSearchBook'", TextView.class);
    target.tvSearchChapter = Utils.findRequiredViewAsType(source, R.id.search_chapter, "field 'tvSearchChapter'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.ib_lt_back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so the null check catches any
    // repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag = null;
    target.ib_search = null;
    target.searchView = null;
    target.iv_del = null;
    target.rlHistory = null;
    target.tvClear = null;
    target.lvSearchHistory = null;
    target.search_result = null;
    target.layoutHotWord = null;
    target.search_no_result = null;
    target.sl_search_result = null;
    target.search_result_chapter = null;
    target.tvSearchBook = null;
    target.tvSearchChapter = null;
    target.back = null;
  }
}
