/*
 * Base class for the app's screens. Subclasses supply a layout id, build their presenter from the
 * launching Intent and set up their views. This class wires the bound views, the shared DaoHelper
 * and a loading dialog around those hooks. On destroy it dismisses the dialog and, when the
 * presenter is a BasePresenter, clears that presenter's disposables.
 */
package cn.lorvetro.fairy.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.lorvetro.fairy.FairyApplication;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.db.DaoHelper;
import cn.lorvetro.fairy.presenter.BasePresenter;

/**
 * Activity 基类。onCreate 的顺序：setContentView → ButterKnife.bind → helper 和 loadingDialog →
 * initPresenter(getIntent()) → initView()，所以 initView 里 mPresenter、helper、loadingDialog 都可用。
 */
public abstract class BaseActivity<P> extends AppCompatActivity {

    /**
     * Stays null unless initPresenter sets it. It is typed P so a screen may use any presenter
     * class, and onDestroy clears it only when it is a BasePresenter.
     */
    protected P mPresenter;
    protected DaoHelper helper;
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        // Throws a NullPointerException if FairyApplication.onCreate has not run, because
        // getInstance() is still null then.
        helper = FairyApplication.getInstance().getHelper();
        // 加载圈
        loadingDialog = new Dialog(this, R.style.BottomDialog);
        loadingDialog.setContentView(new ProgressBar(this));
        // Runs after helper and loadingDialog are set, so a subclass's initPresenter may use both.
        initPresenter(getIntent());
        initView();
    }

    protected abstract int setLayoutId();

    protected abstract void initPresenter(Intent intent);

    protected abstract void initView();

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void gone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    protected void visible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes would outlive its window, so it is
        // dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Some screens never set a presenter (AboutUsActivity, LockScreenActivity).
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).getDisposable().clear();
        }
        // Called last, after this class's own cleanup.
        super.onDestroy();
    }
}
