package cn.lorvetro.fairy.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import butterknife.BindView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.base.BaseActivity
import cn.lorvetro.fairy.presenter.HomePresent

/**
 * @describe 启动页：2 秒后进入首页，点“跳过”立即进入
 */
class SplashActivity : BaseActivity<HomePresent>() {

    @BindView(R.id.skip_view)
    lateinit var skip_view: TextView

    private val handler = Handler(Looper.getMainLooper())
    private val toMainRunnable = Runnable { toMain() }
    // Skip can be tapped just as the delay ends, so MainActivity is opened only once.
    private var isOpened = false

    override fun setLayoutId(): Int = R.layout.activity_splash

    override fun initPresenter(intent: Intent?) {
        // 启动页不加载数据，不需要 presenter
    }

    override fun initView() {
        skip_view.setOnClickListener { toMain() }
        handler.postDelayed(toMainRunnable, 2000)
    }

    private fun toMain() {
        if (isOpened) return
        isOpened = true
        handler.removeCallbacks(toMainRunnable)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Leaving the splash (e.g. back) before the delay ends must not open MainActivity later.
        handler.removeCallbacks(toMainRunnable)
        super.onDestroy()
    }
}
