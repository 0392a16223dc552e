/*
 * Shows a grid of books for the TitleBean passed in the launching intent under "book_bean", with
 * its name as the toolbar title. initView reads titleBean and mPresenter, so it depends on
 * initPresenter having set both first. CategoryPresenter sends results back through showData,
 * which fills the adapter and keeps beanList in the same order. onItemClick relies on that order
 * to turn a tapped position into a BookBean. showTitles, showError and onLoadMore do nothing.
 */
package cn.lorvetro.fairy.ui.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.HomeAdapter
import cn.lorvetro.fairy.base.BaseActivity
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter
import cn.lorvetro.fairy.bean.BaseBean
import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.TitleBean
import cn.lorvetro.fairy.presenter.CategoryPresenter
import cn.lorvetro.fairy.presenter.iveiw.ICategoryView
import cn.lorvetro.fairy.utils.IntentUtil
import cn.lorvetro.fairy.view.MyToolBar
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager
import cn.lorvetro.fairy.view.RefreshRecycler

class SubActivity : BaseActivity<CategoryPresenter>(), ICategoryView<BaseBean>, BaseRecyclerAdapter.OnItemClickListener, RefreshRecycler.RefreshListener {

    @BindView(R.id.recycle_view_week)
    lateinit var  recyclerView :RefreshRecycler

    lateinit var  adapter :HomeAdapter

    lateinit var titleBean :TitleBean
    private val beanList:ArrayList<BookBean> = ArrayList()

    override fun showTitles(titleList: ArrayList<TitleBean>) {



    }

    override fun showError(e: Throwable?) {

    }

    @BindView(R.id.my_toolbar)
    lateinit var myToolBar:MyToolBar


    override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
        // The position indexes beanList, so it must stay in step with the adapter's rows, as
        // showData arranges.
        IntentUtil.ToDetail(this,beanList.get(position))
    }
    override fun setLayoutId(): Int {
        return R.layout.fragment_week

    }

    override fun initPresenter(intent: Intent?) {

        mPresenter = CategoryPresenter(this,this)
        // The non-null cast throws if the extra is absent, because a null value cannot be cast to
        // TitleBean.
        titleBean = intent?.getSerializableExtra("book_bean") as TitleBean
    }

    override fun initView() {
        myToolBar.title2=titleBean.name
        myToolBar.visibility=View.VISIBLE
        val manager = NoScrollGridLayoutManager(this, 6)

        adapter = HomeAdapter(this, false, this)
        recyclerView.setAdapterAndLayoutManager(manager, adapter)
        recyclerView.setListener(this)
        // The results arrive in showData.
        mPresenter!!.loadCategory(4,titleBean,"0")
    }


    /**
     * An empty list changes nothing, so rows already shown stay. When the adapter shows a
     * load-more view, the books are appended. Otherwise both the adapter and beanList are cleared
     * before the books are added. For example, 10 rows plus 5 new books give 15 rows in append
     * mode, or 5 in replace mode.
     */
    override fun showData(state: Int, books: ArrayList<BookBean>) {
        if(!books.isEmpty()){

            if(adapter.isNeedShowLoadMoreView){
                adapter.update(books);
            }else{
                if(!beanList.isEmpty()){
                    beanList.clear()
                }
                adapter.updateWithClear(books);
            }

            // Both branches end here, so beanList holds the same books in the same order as the
            // adapter.
            beanList.addAll(books)
        }

    }

    override fun onLoadMore() {


    }
}
