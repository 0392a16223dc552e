/*
 * A bottom-styled dialog that confirms removing a book, with a checkbox whose state goes to the
 * confirm listener. Views are bound by ButterKnife in onCreate, so the checkbox exists only once
 * the dialog is created. Confirm reports mCheckBox.isChecked() and then dismisses; cancel only
 * dismisses. setConfirmListener returns the dialog for chaining and must be called before confirm
 * is tapped.
 */
package cn.lorvetro.fairy.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lorvetro.fairy.R;

public class RemoveBookDialog extends Dialog {

    private Activity context;

    public RemoveBookDialog(Activity context) {
        super(context,R.style.BottomDialog);
        this.context = context;
    }

    /**
     * Left non-private because the binding class assigns it directly during ButterKnife.bind.
     */
    @BindView(R.id.checkbox_dialog_remove)
    CheckBox mCheckBox;
    private ConfirmListener confirmListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_remove_book);
        initView();
    }

    public void initView() {
        ButterKnife.bind(this);
    }


    public RemoveBookDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @OnClick(R.id.messageDialog_confirm)
    public void onConfirmClick() {
        confirmListener.onConfirm(mCheckBox.isChecked());
        dismiss();
    }

    @OnClick(R.id.messageDialog_cancle)
    public void onCancelClick() {
        dismiss();
    }


    public interface ConfirmListener {
        void onConfirm(boolean isRemove);
    }
}
