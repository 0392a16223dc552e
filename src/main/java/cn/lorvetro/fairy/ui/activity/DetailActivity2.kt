/*
 * Shows one book's details and its chapter catalog page by page, and lets the user start playback
 * or collect the book. initPresenter reads the BookBean from the intent and builds the presenter,
 * and initView then asks for the first page with state 4. Pull-to-refresh also uses state 4, and
 * load-more uses state 5 with the next page number. Both requests end in showDetailResult, which
 * fills catalogAdapter and bookBeanList in the same order, or in showError. onResume copies the
 * stored copy of the book from helper into bookBean and into the read and collect buttons, and
 * chapter clicks save the book with every loaded chapter before opening the player.
 */
package cn.lorvetro.fairy.ui.activity

import android.content.Intent
import android.os.Build
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.lorvetro.fairy.FairyApplication
import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.CatalogAdapter
import cn.lorvetro.fairy.base.BaseActivity
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter
import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.DetailBookBean
import cn.lorvetro.fairy.media.PlayServiceManager
import cn.lorvetro.fairy.presenter.DetailPresent
import cn.lorvetro.fairy.presenter.iveiw.IDetailView
import cn.lorvetro.fairy.utils.IntentUtil
import cn.lorvetro.fairy.utils.LogUtils
import cn.lorvetro.fairy.view.GlideImageLoader
import cn.lorvetro.fairy.view.RefreshRecycler
import kotlinx.android.synthetic.main.activity_detail2.*

/**
 * 书籍详情页面
 */
class DetailActivity2 : BaseActivity<DetailPresent>(), IDetailView<DetailBookBean>, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, RefreshRecycler.RefreshListener, SwipeRefreshLayout.OnRefreshListener {
    // Holds the same rows as catalogAdapter: cleared and refilled on state 4, appended to on state
    // 5, and saved whole to helper together with the book.
    var bookBeanList = ArrayList<DetailBookBean>()
    private lateinit var catalogAdapter: CatalogAdapter
    // Last page loaded, starting at 0 for the first page and reset to 0 by refresh.
    private var index: Int = 0
    private lateinit var bookBean: BookBean
    // The stored copy of this book, read in onResume; null means the book has not been saved yet,
    // so collecting saves the whole book instead of updating it.
    private  var existBookBean: BookBean?=null
    // True while the description is expanded; only fixArrow changes it.
    var unwind = false
    override fun initPresenter(intent: Intent) {
        // The cast throws if the "book" extra is missing or of another type, and every later
        // method reads bookBean.
        bookBean = intent.getSerializableExtra("book") as BookBean
        mPresenter = DetailPresent(this, this)
    }

    override fun initView() {
        //获取详情
        mPresenter.loadDetailResult(4, bookBean.id.toString())
        loadingDialog.show()//显示加载圈
        loadingDialog.setCanceledOnTouchOutside(false)

        detail_swipeRefresh.setOnRefreshListener(this)


        detail_title.text = bookBean.name
        detail_author.text = bookBean.author

        GlideImageLoader.setImage(this, bookBean.coverSquare, image_bg)
        GlideImageLoader.setImage(this, bookBean.cover, image_pic)

        if (TextUtils.isEmpty(bookBean.description)) {
            ll_desc.visibility = View.GONE
        } else {
            detail_desc.text = bookBean.description
        }

        if (Build.VERSION.SDK_INT < 23) {
            image_foreground.visibility = View.VISIBLE
        }
        //简介是否大于2行
        FairyApplication.handler.postDelayed({
            if (detail_desc.lineCount < 3) {
                iv_arrow.visibility = View.GONE
                tv_arrow.visibility = View.GONE
            } else {
                iv_arrow.visibility = View.VISIBLE
                tv_arrow.visibility = View.VISIBLE
                detail_desc.maxLines = 2
            }
        }, 100)

        tv_arrow.setOnClickListener(this)
        iv_arrow.setOnClickListener(this)
        detail_desc.setOnClickListener(this)
        detail_read.setOnClickListener(this)
        detail_collection.setOnClickListener(this)

        catalogAdapter = CatalogAdapter(this)
        catalogAdapter.isNeedShowLoadMoreView = true
        catalogAdapter.onItemClickListener = this
        refreshRecyclerView.setAdapterAndLayoutManager(LinearLayoutManager(this), catalogAdapter)
        refreshRecyclerView.setListener(this@DetailActivity2)

        //返回按钮
        image_back.setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        LogUtils.e("DetailActivity onRefresh")
        // Resetting to page 0 makes the next load-more ask for page 1 again.
        index = 0
        mPresenter.loadDetailResult(4, bookBean.id.toString())
    }

    /**
     * 加载
     */
    override fun onLoadMore() {
        LogUtils.e("DetailActivity onLoadMore 加载第 ${index + 1} 页")
        // State 5 asks for the page after index; its results are appended, and only then does
        // index move on, so a failed page is asked for again.
        mPresenter.loadDetailResult(5, bookBean.id.toString(), (index + 1).toString())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this page, so the resume label and the collected state follow
        // what was last saved for this book.
        existBookBean = helper.queryBook(bookBean.id)
        if (existBookBean != null) {
            bookBean.currentChapter = existBookBean!!.currentChapter
            // currentChapter is used as an index into chaptersTitles, so a value outside that list
            // throws here.
            detail_read.text = "续听 ${existBookBean!!.chaptersTitles[existBookBean!!.currentChapter]}"
            detail_collection.isChecked = existBookBean!!.isCollected
            if (detail_collection.isChecked) {
                detail_collection.text = "已收藏"
            } else {
                detail_collection.text = "收藏"
            }
        }

        // Marks the playing chapter in the list; both names are null when nothing is playing.
        catalogAdapter.setCurrentChapter(PlayServiceManager.getCurrentDetailBean()?.name, PlayServiceManager.getListenerBookBean()?.name)

        refreshRecyclerView.scrollToPosition(PlayServiceManager.getCurrentIndex())
    }

    override fun showDetailResult(state: Int, books: ArrayList<DetailBookBean>) {
        loadingDialog.dismiss()
        when (state) {
            4 -> {
                detail_swipeRefresh.isRefreshing = false
                // An empty first page gives the list code 0 and leaves bookBeanList and the
                // adapter as they were.
                if (!books.isEmpty()) {
                    catalogAdapter.updateWithClear(books)

                    if (!bookBeanList.isEmpty()) {
                        bookBeanList.clear()
                    }
                    bookBeanList.addAll(books)

                    //最后一页
                    if (books.size < 10) {
                        refreshRecyclerView.setLoadingComplete(3)
                    }
                } else {
                    refreshRecyclerView.setLoadingComplete(0)
                }
            }
            5 -> {
                refreshRecyclerView.setLoadingMore(false)
                if (!books.isEmpty()) {
                    // Only a non-empty page moves index; an empty page passes code 2 to the list
                    // and leaves index unchanged.
                    index++
                    catalogAdapter.update(books)
                    bookBeanList.addAll(books)
                } else {
                    refreshRecyclerView.setLoadingComplete(2)
                }
            }
        }
    }

    /**
     * 点击列表章节
     */
    override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
        // The adapter and bookBeanList are filled in the same order, so the clicked position is
        // also the chapter number that gets saved.
        bookBean.currentChapter = position
        saveChapterToDB()
    }


    private fun saveChapterToDB() {
        // Only chapters that have been paged in so far are saved with the book.
        helper.saveBookBeanList(bookBean, bookBeanList)
        //跳转播放页面
        IntentUtil.ToPlayActivity(this, bookBean)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_detail2
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The text, the arrow icon and its label all toggle the same expanded state.
            iv_arrow.id, tv_arrow.id, detail_desc.id -> fixArrow()
            detail_read.id -> saveChapterToDB()
            detail_collection.id -> {
                // The checked state is flipped here by hand, and the label and bookBean follow it.
                detail_collection.isChecked = !detail_collection.isChecked
                if (detail_collection.isChecked) {
                    bookBean.isCollected = true
                    detail_collection.text="已收藏"
                    toast("已收藏")

                }else{
                    detail_collection.text="收藏"
                    bookBean.isCollected = false
                    toast("取消收藏")

                }
                // With no stored copy, the book is saved with its chapters and its collected flag;
                // otherwise only the collected flag of the stored copy is updated.
                if(existBookBean==null){
                    helper.saveBookBeanList(bookBean, bookBeanList)
                }else{
                    existBookBean!!.isCollected=detail_collection.isChecked
                    helper.updateBook(existBookBean!!)
                }

            }
        }
    }

    override fun showError(e: Throwable?) {
        // Resets every loading indicator, whichever request failed, and passes code 1 to the list.
        loadingDialog.dismiss()
        detail_swipeRefresh.isRefreshing = false
        refreshRecyclerView.setLoadingMore(false)
        refreshRecyclerView.setLoadingComplete(1)
        toast("网络异常")
    }

    private fun fixArrow() {
        if (!unwind) {
            tv_arrow.text = "收起"
            // 200 lines serves as the limit for the expanded description; collapsing goes back to
            // 2 lines.
            detail_desc.maxLines = 200
            iv_arrow.setImageResource(R.mipmap.ic_arrow_up)
            unwind = true
        } else {
            tv_arrow.text = "展开"
            detail_desc.maxLines = 2
            iv_arrow.setImageResource(R.mipmap.ic_arrow_down)
            unwind = false
        }
    }


}
