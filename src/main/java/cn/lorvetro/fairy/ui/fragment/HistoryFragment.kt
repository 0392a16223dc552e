/*
 * Lists all books from CollectionPresenter.queryAllBook in a vertical list, with an empty view
 * when there are none. Results come back through the same showCollected callback that
 * CollectionFragment uses. The list is reloaded in initView, whenever the recycler gains focus,
 * and whenever the fragment becomes visible. Errors are ignored, so the previous list stays on
 * screen.
 */
package cn.lorvetro.fairy.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import butterknife.BindView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.HistoryAdapter
import cn.lorvetro.fairy.base.BaseFragment
import cn.lorvetro.fairy.presenter.CollectionPresenter
import cn.lorvetro.fairy.presenter.ICollectionView
import cn.lorvetro.fairy.utils.lg

class HistoryFragment : BaseFragment<CollectionPresenter>(),ICollectionView {
    override fun getLayoutId(): Int {
        return  R.layout.fragment_history
    }

    @BindView(R.id.history_recycler)
    lateinit var  recycler:RecyclerView

    @BindView(R.id.rl_empty_view)
    lateinit var  emptyView:RelativeLayout

    lateinit var historyAdapter: HistoryAdapter


    override fun initPresenter() {
        mPresenter = CollectionPresenter(mActivity,this);
    }


    override fun initView() {

        historyAdapter = HistoryAdapter(mActivity)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        recycler.adapter = historyAdapter
        // Losing focus does nothing. Each time focus is gained, a new query starts.
        recycler.setOnFocusChangeListener { v, hasFocus ->
            lg("HistoryFragment recycler hasFocus==" + hasFocus)
            if(hasFocus) mPresenter.queryAllBook()
        }
        mPresenter.queryAllBook()
    }

    override fun showError(e: Throwable?) {
    }
    override fun showCollected(data:List<Any>) {
        // An empty result shows the empty view and clears the adapter's earlier items.
        if(data.isEmpty()){
            emptyView.visibility =View.VISIBLE
            historyAdapter.clear()
        }else{
            emptyView.visibility =View.GONE

            historyAdapter.updateWithClear(data)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // mPresenter is checked because this can be called before initPresenter has run.
        if (isVisibleToUser && mPresenter!=null) {
            mPresenter.queryAllBook()
        }
    }


}
