/*
 * Connects a RemoveBookDialog to its views. The constructor looks up the checkbox and the two
 * buttons by id, stores the checkbox in the dialog's field, and routes button clicks to
 * onConfirmClick and onCancelClick. unbind reverses this once by clearing the field and the click
 * listeners; a second call throws IllegalStateException.
 */
package cn.lorvetro.fairy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorvetro.fairy.R;

public class RemoveBookDialog_ViewBinding implements Unbinder {
  private RemoveBookDialog target;

  /**
   * The buttons are kept so that unbind can detach their listeners.
   */
  private View confirmView;

  private View cancelView;

  @UiThread
  public RemoveBookDialog_ViewBinding(RemoveBookDialog target) {
    // Searches the dialog window's decor view, so it must run after the dialog's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveBookDialog_ViewBinding(final RemoveBookDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field or method name when the id is missing from
    // the layout.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_dialog_remove, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.messageDialog_confirm, "method 'onConfirmClick'");
    confirmView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a fast double tap
    // calls onConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.messageDialog_cancle, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveBookDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other fields makes any later unbind fail the check above.
    this.target = null;

    target.mCheckBox = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
