/*
 * Main screen with three tabs and a side drawer whose entries open a stop-timer dialog, an about
 * page and an exit dialog. initView starts and binds the play service before building the tabs,
 * and onDestroy unbinds it. A chosen timer option is turned into milliseconds and passed to
 * QuitTimer, whose own countdown later quits playback. Back closes the drawer before offering to
 * exit.
 */
package cn.lorvetro.fairy.ui.activity

import android.content.Intent
import android.support.v4.app.FragmentTabHost
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.TimeCloseAdapter
import cn.lorvetro.fairy.base.BaseActivity
import cn.lorvetro.fairy.media.PlayServiceManager
import cn.lorvetro.fairy.media.QuitTimer
import cn.lorvetro.fairy.presenter.HomePresent
import cn.lorvetro.fairy.ui.fragment.CategoryFragment
import cn.lorvetro.fairy.ui.fragment.HomeFragment
import cn.lorvetro.fairy.ui.fragment.MineFragment
import cn.lorvetro.fairy.view.ExitDialog
import cn.lorvetro.fairy.view.TimingDialog

/**
 * @describe 主界面：首页 / 分类 / 我的 三个 tab，加侧边抽屉（定时停止、关于我们、退出）
 */
class MainActivity : BaseActivity<HomePresent>() {

    private lateinit var mFragmentTabHost: FragmentTabHost
    private lateinit var drawerLayout: DrawerLayout

    // Built once; setItems appends, so the items are given only here.
    private val timingDialog: TimingDialog by lazy {
        // Built lazily on the first tap and kept; later taps show the same instance with its five
        // items.
        TimingDialog(this, TimeCloseAdapter.OnItemClickListener { _, _, item -> onTimingChosen(item) }).apply {
            setItems(arrayOf("不开启", "10分钟", "20分钟", "30分钟", "60分钟"))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initPresenter(intent: Intent?) {
        // 主界面本身不加载数据，各 tab 的 fragment 有自己的 presenter
    }

    override fun initView() {
        // 开启并绑定播放服务
        PlayServiceManager.init(this)

        drawerLayout = findViewById(R.id.drawer_layout)
        mFragmentTabHost = findViewById(android.R.id.tabhost)
        // setup must come before any addTab; the content id names the container that shows the
        // current tab's fragment.
        mFragmentTabHost.setup(this, supportFragmentManager, R.id.realtabcontent)
        // Tab 0 is home and tab 1 category; HomeFragment and CollectionFragment switch by index.
        addTab("home", "首页", HomeFragment::class.java)
        // The order of these calls sets each tab's index, so reordering them changes which tab an
        // index selects.
        addTab("category", "分类", CategoryFragment::class.java)
        addTab("mine", "我的", MineFragment::class.java)

        findViewById<View>(R.id.drawer_timing).setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            timingDialog.show()
        }
        findViewById<View>(R.id.drawer_about).setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
        findViewById<View>(R.id.drawer_exit).setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            ExitDialog(this).show()
        }
    }

    private fun addTab(tag: String, title: String, clss: Class<*>) {
        // No arguments bundle is passed, so each tab's fragment is created with null arguments.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(tag).setIndicator(title), clss, null)
    }

    /**
     * "不开启" stops the timer; "N分钟" starts it for N minutes.
     */
    private fun onTimingChosen(item: String) {
        // Example: "30分钟" loses its suffix to become "30", which parses to 30 and gives 1800000
        // ms; "不开启" has no such suffix, stays as text and parses to null.
        val minutes = item.removeSuffix("分钟").toLongOrNull()
        // Dismissed in both branches before the timer changes.
        timingDialog.dismiss()
        if (minutes == null) {
            QuitTimer.stop()
            toast("已取消定时停止")
        } else {
            QuitTimer.start(minutes * 60_000L)
            toast("${minutes}分钟后停止播放")
        }
    }

    /**
     * Exposes the tab host; reading it before initView has set it throws
     * UninitializedPropertyAccessException.
     */
    fun getmFragmentTabHost(): FragmentTabHost {
        return mFragmentTabHost
    }

    fun toggleDrawerLayout() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /**
     * Back closes an open drawer first; otherwise it asks before leaving.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            ExitDialog(this).show()
        }
    }

    /**
     * singleTop: the notification reopens this instance, so the new intent replaces the old one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without this, getIntent would keep returning the intent that first created the activity.
        setIntent(intent)
    }

    override fun onDestroy() {
        // Unbinds before the base teardown, so the service connection ends together with this
        // activity.
        PlayServiceManager.unbind(this)
        super.onDestroy()
    }
}
