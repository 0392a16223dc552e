/*
 * Shows the user's collected books in a grid, with an empty-shelf view and a button that switches
 * MainActivity's tab host to its first tab. A collection query can start from initView, from the
 * fragment becoming visible, or from a CollectionFragmentShowEvent on EventBus. Results come back
 * through showCollected, and failures come back through showError. The fragment registers with
 * EventBus in initView and unregisters in onDestroy. A long press asks for confirmation before it
 * removes a book from both the adapter and the presenter.
 */
package cn.lorvetro.fairy.ui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import butterknife.BindView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.CollectionAdapter
import cn.lorvetro.fairy.base.BaseFragment
import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.eventbusbean.CollectionFragmentShowEvent
import cn.lorvetro.fairy.presenter.CollectionPresenter
import cn.lorvetro.fairy.presenter.ICollectionView
import cn.lorvetro.fairy.ui.activity.MainActivity
import cn.lorvetro.fairy.utils.LogUtils
import cn.lorvetro.fairy.utils.lg
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager
import cn.lorvetro.fairy.view.RemoveBookDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionFragment : BaseFragment<CollectionPresenter>(),ICollectionView,CollectionAdapter.OnItemLongClick {
    override fun getLayoutId(): Int {
       return  R.layout.fragment_collection
    }

    @BindView(R.id.collection_recycler)
    lateinit var  recycler:RecyclerView

    @BindView(R.id.btnToAdd)
    lateinit var  toAddComic:LinearLayout

    @BindView(R.id.rl_bookshelf_empty)
    lateinit var  bookShelfEmpty:RelativeLayout

    lateinit var collectionAdapter: CollectionAdapter
    lateinit var layoutManager: NoScrollGridLayoutManager

    override fun initPresenter() {
        mPresenter = CollectionPresenter(mActivity,this);
    }


    override fun initView() {
        lg("CollectionFragment initView")

        collectionAdapter = CollectionAdapter(mActivity)
        collectionAdapter.setOnItemLongClick(this)
        layoutManager = NoScrollGridLayoutManager(mActivity,6)
        recycler.layoutManager = layoutManager
        recycler.adapter = collectionAdapter
        // The cast assumes the hosting activity is MainActivity, and a different host makes it
        // throw.
        toAddComic.setOnClickListener {
           (mActivity as MainActivity).getmFragmentTabHost().setCurrentTab(0)
        }
        EventBus.getDefault().register(this)
        // This marks a query as pending, so refreshData does not start a second one. showCollected
        // or showError clears the flag.
        isRefresh = true
        mPresenter.queryCollection()
    }

    override fun showError(e: Throwable?) {
        isRefresh = false
    }
    override fun showCollected(data:List<Any>) {
        isRefresh = false
        lg("CollectionFragment showCollected==" + data.size)

        // On an empty result the empty view is shown and the adapter's items are cleared.
        if(data.isEmpty()){
            bookShelfEmpty.visibility =View.VISIBLE
            collectionAdapter.clear()
        }else{
            bookShelfEmpty.visibility =View.GONE

            collectionAdapter.updateWithClear(data)
        }
    }

    override fun onLongClick(position: Int, bookBean: BookBean) {

        // Nothing is removed unless the dialog is confirmed. The adapter row is deleted first, so
        // the grid changes without waiting for the presenter. The position is the one captured
        // when the long press happened.
        RemoveBookDialog(mActivity).setConfirmListener { _ ->
            collectionAdapter.delete(position)
            mPresenter.removeCollection(bookBean)

        }
        .show()
    }

    /**
     * The null check is there because this callback can run before initPresenter has set
     * mPresenter. This path does not set isRefresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lg("CollectionFragment setUserVisibleHint==" + isVisibleToUser)

        if (isVisibleToUser && mPresenter!=null) {
            mPresenter.queryCollection()
        }
    }
    /**
     * This flag is true while a query from initView is still waiting for showCollected or
     * showError.
     */
    var isRefresh = false

    /**
     * Runs on the main thread. It starts a query only for events with isShow set, and only when no
     * query is marked pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event :CollectionFragmentShowEvent){
        if(event.isShow && !isRefresh ){
            LogUtils.e("CollectionFragment refreshData")
            mPresenter.queryCollection()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

}
