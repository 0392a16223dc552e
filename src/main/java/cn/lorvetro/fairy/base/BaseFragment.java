/*
 * Fragment counterpart of BaseActivity. Subclasses give a layout id, build their presenter and set
 * up views, while this class binds views and creates a loading dialog on the host Activity.
 * Because onCreateView can run several times for one fragment, onDestroyView undoes per-view work:
 * it drops any EventBus registration, dismisses the dialog and clears the presenter's disposables.
 */
package cn.lorvetro.fairy.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 基类。mActivity 在 onAttach 里赋值；onCreateView 依次 inflate、ButterKnife.bind、
 * 创建 loadingDialog、initPresenter()、initView()。
 */
public abstract class BaseFragment<P> extends Fragment {

    /**
     * Used as the dialog's context; it is valid only between onAttach and detach.
     */
    protected Activity mActivity;
    /**
     * Null until initPresenter runs (setUserVisibleHint can come earlier).
     */
    protected P mPresenter;
    protected Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // 加载圈
        loadingDialog = new Dialog(mActivity, R.style.BottomDialog);
        // Uses mActivity, so this depends on onAttach having run before onCreateView.
        loadingDialog.setContentView(new ProgressBar(mActivity));
        // initPresenter runs on every onCreateView, so a fragment that is re-created builds a
        // fresh presenter each time.
        initPresenter();
        initView();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        // FragmentTabHost detaches and re-attaches its tabs, which runs onCreateView (and so any
        // register in initPresenter/initView) again; a second register would throw.
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering here pairs with a register made in initPresenter or initView. The next
            // onCreateView can then register again without a duplicate-registration error.
            EventBus.getDefault().unregister(this);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Clears the presenter built for this view, before the next onCreateView replaces it.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).getDisposable().clear();
        }
        super.onDestroyView();
    }
}
