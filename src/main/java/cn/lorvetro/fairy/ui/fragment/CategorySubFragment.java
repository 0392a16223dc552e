/*
 * Shows one category's books in a grid, loading further pages on demand. newInstance stores the
 * TitleBean in the arguments. initView reads it, requests page "0" with tag 4, and sets up the
 * six-column grid, adapter and load-more listener. Results return through showData keyed by tag:
 * tag 4 fills the first page, and tag 5 either appends a page and advances index or marks loading
 * complete with 2 when the page is empty. beanList mirrors what was handed to the adapter so that
 * item clicks can find their BookBean by position.
 */
package cn.lorvetro.fairy.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.adapter.HomeAdapter;
import cn.lorvetro.fairy.base.BaseFragment;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.bean.BaseBean;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.TitleBean;
import cn.lorvetro.fairy.presenter.CategoryPresenter;
import cn.lorvetro.fairy.presenter.iveiw.ICategoryView;
import cn.lorvetro.fairy.utils.IntentUtil;
import cn.lorvetro.fairy.utils.LogUtils;
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager;
import cn.lorvetro.fairy.view.RefreshRecycler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CategorySubFragment extends BaseFragment<CategoryPresenter>
        implements BaseRecyclerAdapter.OnItemClickListener,ICategoryView<BaseBean>, RefreshRecycler.RefreshListener {


    @BindView(R.id.recycle_view_week)
    RefreshRecycler recyclerView;
    /**
     * Items in the order they were handed to the adapter; onItemClick indexes it by adapter
     * position, so the two must stay in step.
     */
    private List<BookBean> beanList = new ArrayList<>();
    /**
     * Page counter: the last page loaded. It starts at 0 to match the "0" sent by the first
     * request; onLoadMore asks for the next one, and a page that has come moves it on, so the
     * first load-more asks for "1" and a failed page is asked for again.
     */
    private int index;
    /**
     * Stays null when the fragment has no arguments, in which case no request is made.
     */
    private TitleBean titleBean;
    HomeAdapter adapter;

    public static CategorySubFragment newInstance(TitleBean titleBean) {
        CategorySubFragment fragment = new CategorySubFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initView reads back.
        bundle.putSerializable("title_bean",titleBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initPresenter() {
        // Each page owns its own presenter, so only this page receives its results.
        mPresenter = new CategoryPresenter(mActivity,this);
    }

    @Override
    protected void initView() {
            // Without arguments, no first request is made and titleBean stays null.
            if (getArguments() != null){
                titleBean = (TitleBean) getArguments().getSerializable("title_bean");
                LogUtils.e("CategorySubFragment  titleBean=="+titleBean);
                // 4: first page load
                mPresenter.loadCategory(4,titleBean,"0");
            }
            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(mActivity, 6);
            adapter = new HomeAdapter(mActivity,true,this);
            // While this flag stays set, the tag 4 branch of showData appends through update
            // rather than replacing through updateWithClear.
            adapter.setNeedShowLoadMoreView(true);
            recyclerView.setAdapterAndLayoutManager(gridLayoutManager,adapter);
            // The recycler calls onLoadMore on this fragment when it wants the next page.
            recyclerView.setListener(this);
    }

    @Override
    public void showError(Throwable e) {
        recyclerView.setLoadingMore(false);
        // An error ends the loading-more state and reports completion with 1; an empty page uses 2
        // instead.
        recyclerView.setLoadingComplete(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_week;
    }

    @Override
    public void showTitles(@NotNull ArrayList<TitleBean> titleList) {

    }

    @Override
    public void showData(int tag, ArrayList<BookBean> beans) {
        // Tags other than 4 and 5 are ignored; an empty tag 4 list changes nothing.
        switch (tag){
            case 4 :
                if (!beans.isEmpty()){
                    if (adapter.isNeedShowLoadMoreView()){
                        adapter.update(beans);
                    }else {
                      // beanList is cleared together with updateWithClear so that click positions
                      // keep matching the adapter.
                      if (!beanList.isEmpty()){
                          beanList.clear();
                      }
                        adapter.updateWithClear(beans);
                    }
                   beanList.addAll(beans);
                }
                break;
            case 5:
                // Cleared before the result is checked, so both branches end the loading-more
                // state.
                recyclerView.setLoadingMore(false);
                if (!beans.isEmpty()){
                    // index advances only on a non-empty page, so an empty reply leaves it
                    // unchanged and marks the end instead.
                    index++;
                    adapter.update(beans);
                    beanList.addAll(beans);
                }else {
                    recyclerView.setLoadingComplete(2);
                }
                break;

        }
    }


    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Relies on beanList holding the same items, in the same order, as the adapter.
        IntentUtil.ToDetail(mActivity,beanList.get(position));
    }

    @Override
    public void onLoadMore() {
        // 5: next page load
        mPresenter.loadCategory(5,titleBean,String.valueOf(index + 1));
    }


}
