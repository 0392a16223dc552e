/*
 * Shows the about screen: it sets the toolbar title and colour and a fixed version label, and
 * opens the app info screen once the icon has been tapped five times.
 */
package cn.lorvetro.fairy.ui.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.base.BaseActivity
import cn.lorvetro.fairy.presenter.HomePresent
import cn.lorvetro.fairy.utils.IntentUtil
import cn.lorvetro.fairy.view.MyToolBar
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * @describe 关于我们界面
 */
class AboutUsActivity : BaseActivity<HomePresent>(){
    override fun setLayoutId(): Int = R.layout.activity_about_us

    override fun initPresenter(intent: Intent) {
    }

    override fun initView() {
        myToolBar.setTitle2("关于儿歌大全")
        myToolBar.setBackgroundColor(resources.getColor(R.color.indicatorColor))
        val appVersion:TextView = findViewById(R.id.appVersion)
        appVersion.text = "1.0"
        val iv_appIcon:ImageView = findViewById(R.id.iv_appIcon)
        iv_appIcon.setOnClickListener {
            // Counts is never reset, so only the fifth tap opens app info; the sixth and later
            // taps move past 5 and do nothing more.
            Counts++
            if(Counts==5){
                IntentUtil.ToAppInfo(this)
            }
        }
    }
    // Icon tap counter. It starts at 0 for each new activity instance, so recreating the screen
    // restarts the count.
    var Counts:Int = 0
}
