package cn.lorvetro.fairy.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.base.BaseFragment
import cn.lorvetro.fairy.bean.eventbusbean.CollectionFragmentShowEvent
import cn.lorvetro.fairy.presenter.CollectionPresenter

import org.greenrobot.eventbus.EventBus

/**
 * @describe 我的：收藏 / 历史 两页，标题下的指示条跟随当前页
 */
class MineFragment : BaseFragment<CollectionPresenter>() {

    @BindView(R.id.vp_bookshelf)
    lateinit var viewPager: ViewPager
    @BindView(R.id.tv_download)
    lateinit var mDownload: TextView
    @BindView(R.id.tv_history)
    lateinit var mHistory: TextView
    @BindView(R.id.tv_collect)
    lateinit var mCollect: TextView
    @BindView(R.id.iv_bottom_collect)
    lateinit var mBottomCollect: ImageView
    @BindView(R.id.iv_bottom_history)
    lateinit var mBottomHistory: ImageView
    @BindView(R.id.iv_bottom_download)
    lateinit var mBottomDownload: ImageView

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initPresenter() {
        // 本页只切换两个子页面，数据由 CollectionFragment / HistoryFragment 各自加载
    }

    override fun initView() {
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) CollectionFragment() else HistoryFragment()
            }

            override fun getCount(): Int = 2
        }
        // A swipe moves the indicator too, not only a tap on the titles.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndicator(position)
            }
        })
        showIndicator(viewPager.currentItem)
    }

    fun ToCollect() {
        viewPager.currentItem = 0
        showIndicator(0)
        // 通知 CollectionFragment 刷新收藏列表
        EventBus.getDefault().post(CollectionFragmentShowEvent(true))
    }

    fun ToHistory() {
        viewPager.currentItem = 1
        showIndicator(1)
    }

    fun ToDownload() {
        // No download feature exists in the app, so this entry does nothing.
    }

    /**
     * Page 0 is 收藏 and page 1 is 历史; only the current page's bar is shown.
     */
    private fun showIndicator(position: Int) {
        mBottomCollect.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        mBottomHistory.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
    }
}
