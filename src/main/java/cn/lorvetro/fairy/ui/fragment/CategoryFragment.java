/*
 * Shows the category screen: a tab strip tied to a pager that holds one CategorySubFragment per
 * category title. When the view is set up, the fragment shows the loading dialog and asks the
 * presenter for the titles. The presenter answers through showTitles or showError. showTitles
 * copies the titles into tabLayoutTitle and installs a fresh adapter, and showError reveals the
 * network error panel. From that panel, the refresh control asks for the titles again only when
 * NetworkUtils reports the connection as both connected and available, and the settings control
 * opens the system settings screen.
 */
package cn.lorvetro.fairy.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.BaseFragment;
import cn.lorvetro.fairy.bean.BaseBean;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.TitleBean;
import cn.lorvetro.fairy.presenter.CategoryPresenter;
import cn.lorvetro.fairy.presenter.iveiw.ICategoryView;
import cn.lorvetro.fairy.utils.NetworkUtils;
import cn.lorvetro.fairy.view.MyToolBar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CategoryFragment extends BaseFragment<CategoryPresenter> implements ICategoryView<BaseBean>, View.OnClickListener{

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.net_error_layout)
    RelativeLayout net_error_layout;
    @BindView(R.id.set_net)
    TextView set_net;
    @BindView(R.id.net_refresh)
    TextView net_refresh;
    @BindView(R.id.myToolBar)
    MyToolBar myToolBar;


    /**
     * Rebuilt on every showTitles call, so a successful refresh replaces all pages instead of
     * patching the old adapter.
     */
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Shared with ViewPagerAdapter, which reads it for page count, page contents and tab labels;
     * it must be filled before the adapter is attached.
     */
    List<TitleBean> tabLayoutTitle = new ArrayList<>();



    @Override
    protected void initPresenter() {
        // The fragment passes itself as the view, so presenter results come back into showTitles,
        // showData or showError.
        mPresenter = new CategoryPresenter(mActivity,this);
    }

    @Override
    protected void initView() {
        // The dialog stays up until showTitles or showError dismisses it.
        loadingDialog.show();
        myToolBar.setTitle2("分类");
        myToolBar.setBackVisible(false);
        mPresenter.loadCategoryTitle();
        net_refresh.setOnClickListener(this);
        set_net.setOnClickListener(this);

    }


    @Override
    public void showError(Throwable e) {
        // Dismiss only when showing, since an error can arrive after the dialog is already gone.
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // The panel stays visible until a later successful showTitles hides it.
        net_error_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void showTitles(@NotNull ArrayList<TitleBean> titleList) {
        // Clear then add, so the titles are replaced rather than appended; an empty titleList
        // leaves the pager with zero pages.
        if (tabLayoutTitle.size()>0){
            tabLayoutTitle.clear();
        }
        tabLayoutTitle.addAll(titleList);
        loadingDialog.dismiss();
        net_error_layout.setVisibility(View.GONE);
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Builds the tabs from the adapter's getCount and getPageTitle, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Left empty: this screen only consumes titles, and book lists are shown by the
     * CategorySubFragment pages through their own presenters.
     */
    @Override
    public void showData(int tag, ArrayList<BookBean> beans) {

    }

    /**
     * Each position indexes tabLayoutTitle directly, so position 2 is the page and tab label for
     * the third title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its TitleBean through the fragment arguments, so a page rebuilt
            // by the framework still knows its category.
            return CategorySubFragment.newInstance(tabLayoutTitle.get(position));
        }

        @Override
        public int getCount() {
            return tabLayoutTitle.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabLayoutTitle.get(position).getName();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.set_net:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;

            case R.id.net_refresh:
                // Both checks must pass before another title request is sent; otherwise only a
                // toast is shown.
                if (NetworkUtils.isConnected(mActivity)
                        && NetworkUtils.isAvailable(mActivity)) {
                    loadingDialog.show();
                    mPresenter.loadCategoryTitle();

                } else {
                    Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
