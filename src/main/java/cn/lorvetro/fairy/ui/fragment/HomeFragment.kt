/*
 * Shows the home screen: a six-column grid of books loaded through HomePresent, plus shortcut
 * tiles, a search bar, a last-played bar and a network error panel. initPresenter creates the
 * presenter and registers with EventBus, then initView wires the grid, click handlers and progress
 * animation before asking for the first load. Loaded books arrive in showHomeResult and failures
 * in showError. homeResultList keeps a copy of the shown books so onItemClick can turn an adapter
 * position back into a BookBean. ListenEvent posts start or stop the animated progress icon.
 */
package cn.lorvetro.fairy.ui.fragment

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.provider.Settings
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.HomeAdapter
import cn.lorvetro.fairy.base.BaseFragment
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter
import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.BookInfoBean
import cn.lorvetro.fairy.bean.TitleBean
import cn.lorvetro.fairy.bean.eventbusbean.ListenEvent
import cn.lorvetro.fairy.presenter.HomePresent
import cn.lorvetro.fairy.presenter.iveiw.IHomeView
import cn.lorvetro.fairy.ui.activity.MainActivity
import cn.lorvetro.fairy.utils.IntentUtil
import cn.lorvetro.fairy.utils.NetworkUtils
import cn.lorvetro.fairy.utils.SPUtil
import cn.lorvetro.fairy.utils.lg
import cn.lorvetro.fairy.utils.toast
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment<HomePresent>(), IHomeView<BookInfoBean>, BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initPresenter() {
        mPresenter = HomePresent(mActivity, this)
        // Registering here lets changeAnim receive ListenEvent posts on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // The grid has six columns, and scrolling is turned off on the grid itself.
        val manager = NoScrollGridLayoutManager(mActivity, 6)
        manager.setScrollEnabled(false)
        homeRecyclerView.layoutManager = manager
        adapter = HomeAdapter(mActivity, false)
        adapter.onItemClickListener = this
        // changeAnim reads the lateinit anim, so this must run before any ListenEvent is handled,
        // or the access throws.
        anim(progressBar)
        homeRecyclerView.adapter = adapter
        searchBar.setOnClickListener(this)
        homeMenu.setOnClickListener(this)
        rlProgress.setOnClickListener(this)
        morning.setOnClickListener(this)
        sleep.setOnClickListener(this)
        netRefresh.setOnClickListener(this)
        setNet.setOnClickListener(this)
        three.setOnClickListener(this)
        category.setOnClickListener(this)
        // The dialog stays up until showHomeResult dismisses it, or showError does if it is still
        // showing.
        loadingDialog.show()
        mPresenter.loadHomeResult()
    }

    /**
     * Holds the same books, in the same order, as the adapter, so a click position from the
     * adapter indexes straight into it.
     */
    private val homeResultList: ArrayList<BookBean> = ArrayList()
    override fun showHomeResult(books: ArrayList<BookBean>) {
        lg(this, "HomeFragment showHomeResult==" + books.size)
        net_error.visibility = View.GONE
        loadingDialog.dismiss()
        adapter.updateWithClear(books)
        if (homeResultList.isNotEmpty()) {
            homeResultList.clear()
        }
        // The list is replaced, not appended to, so positions stay aligned with the adapter after
        // a reload from netRefresh.
        homeResultList.addAll(books)
    }

    lateinit var adapter: HomeAdapter

    override fun onClick(v: View?) {
        // Only the three shortcut branches fill this in, each with a display name and a fixed id
        // string passed to ToMenuActivity.
        val titleBean = TitleBean()
        when (v?.id) {
            rlProgress.id -> {
                // The last played book is read back from SPUtil under "last_play"; with no stored
                // value it is null and only a toast is shown.
                val book: BookBean? = SPUtil.getInstance().getObject("last_play", BookBean::class.java)
                if (book != null) {
                    IntentUtil.ToPlayActivity(mActivity, book)
                } else {
                    toast(mActivity, "没有播放记录")
                }
            }
            // This branch and the category branch cast the host to MainActivity, so they throw
            // ClassCastException if the fragment sits in any other activity.
            homeMenu.id -> {
                (mActivity as MainActivity).toggleDrawerLayout()
            }
            searchBar.id -> {
                IntentUtil.ToSearch(mActivity)
            }
            morning.id -> {
                titleBean.name = "叫早"
                titleBean.id = "101"
                IntentUtil.ToMenuActivity(mActivity, titleBean)
            }
            sleep.id -> {
                titleBean.name = "哄睡"
                titleBean.id = "102"
                IntentUtil.ToMenuActivity(mActivity, titleBean)
            }
            three.id -> {
                titleBean.name = "3岁+"
                titleBean.id = "103"
                IntentUtil.ToMenuActivity(mActivity, titleBean)
            }
            // Switches the host's tab host to tab index 1 instead of starting a new activity.
            category.id -> {
                (mActivity as MainActivity).getmFragmentTabHost().currentTab = 1
            }
            netRefresh.id -> {
                // A retry needs both checks to pass; otherwise only a toast appears and the error
                // panel stays visible.
                if (NetworkUtils.isConnected(mActivity) && NetworkUtils.isAvailable(mActivity)) {
                    loadingDialog.show()
                    mPresenter.loadHomeResult()
                } else {
                    toast(mActivity, "网络异常")
                }
            }
            setNet.id -> {
                // Opens the system settings screen so the user can fix the connection, then return
                // and tap refresh.
                val intent = Intent(Settings.ACTION_SETTINGS)
                startActivity(intent)
            }
        }
    }

    override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
        lg(this, "HomeFragment onItemClick==" + position)
        // The position must be a valid index into homeResultList, which showHomeResult fills
        // alongside the adapter.
        IntentUtil.ToDetail(mActivity, homeResultList[position])
    }

    override fun showError(e: Throwable) {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        // The error panel is shown over whatever the grid last held; the next successful
        // showHomeResult hides it again.
        net_error.visibility = View.VISIBLE
    }

    /**
     * These lateinit views are injected by ButterKnife from their R.id values and must be bound
     * before initView uses them.
     */
    @BindView(R.id.recycle_view)
    lateinit var homeRecyclerView: RecyclerView
    @BindView(R.id.rl_content)
    lateinit var searchBar: RelativeLayout
    @BindView(R.id.home_menu)
    lateinit var homeMenu: ImageView //菜单
    @BindView(R.id.ll_morning)
    lateinit var morning: LinearLayout//叫早
    @BindView(R.id.ll_sleep)
    lateinit var sleep: LinearLayout//哄睡
    @BindView(R.id.ll_three)
    lateinit var three: LinearLayout//3岁+
    @BindView(R.id.ll_category)
    lateinit var category: LinearLayout//分类

    @BindView(R.id.net_error_layout)
    lateinit var net_error: RelativeLayout
    @BindView(R.id.net_refresh)
    lateinit var netRefresh: TextView
    @BindView(R.id.set_net)
    lateinit var setNet: TextView

    @BindView(R.id.rl_progress)
    lateinit var rlProgress: RelativeLayout //进度条
    @BindView(R.id.iv_progressBar)
    lateinit var progressBar: ImageView
    @BindView(R.id.refresh_view)
    lateinit var refreshScrollView: NestedScrollView

    lateinit var anim: AnimationDrawable
    private fun anim(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.progress_bar_drawable)
        // The cast only succeeds if progress_bar_drawable is a frame animation, so the background
        // must be set first.
        anim = imageView.background as AnimationDrawable
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeAnim(event: ListenEvent) {
        // Status 2 starts the frames, 0 and 3 stop them, and any other value, such as 1, leaves
        // the animation as it is.
        when (event.status) {
            0 -> anim.stop()
            2 -> anim.start()
            3 -> anim.stop()
        }
    }
}
