/*
 * Shows a full-screen player over the keyguard, with clock, date, cover art, book title and
 * chapter, and play, previous and next buttons that send command strings to PlayService. initView
 * wires the listeners, registers a receiver that reruns getDate and an EventBus subscription, sets
 * PlayService.hasJump and asks the service for the current detail bean. onDestroy undoes these
 * steps. Play state and book info arrive as ListenEvent on the main thread. Sliding the drag view
 * right finishes the activity, and the back key does nothing.
 */
package cn.lorvetro.fairy.ui.activity

import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.base.BaseActivity
import cn.lorvetro.fairy.bean.eventbusbean.ListenEvent
import cn.lorvetro.fairy.media.PlayServiceManager
import cn.lorvetro.fairy.presenter.HomePresent
import cn.lorvetro.fairy.service.PlayService
import cn.lorvetro.fairy.service.Time
import cn.lorvetro.fairy.utils.lg
import cn.lorvetro.fairy.utils.registerEventBus
import cn.lorvetro.fairy.utils.registerTimeListener
import cn.lorvetro.fairy.utils.timeReceiverBroadcast
import cn.lorvetro.fairy.utils.unRegisterEventBus
import cn.lorvetro.fairy.view.SlideRightViewDragHelper
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_lock_screen.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LockScreenActivity : BaseActivity<HomePresent>(), View.OnClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_lock_screen
    }

    override fun initPresenter(intent: Intent?) {
        // These flags let the window show above the keyguard and cover the status and navigation
        // bars. On O_MR1 and later, setShowWhenLocked is also called because the flag form is
        // deprecated there.
        window?.apply {
            addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
            addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                setShowWhenLocked(true)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // This assignment replaces the hide-navigation value set just before it rather than
            // adding to it, so on KITKAT and later only this combined set applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }


    /**
     * Assigned in initView and unregistered in onDestroy, so initView must have run before the
     * activity is destroyed.
     */
    private lateinit var timeReceiver: BroadcastReceiver

    override fun initView() {
        lock_screen_drag.setOnReleasedListener(object : SlideRightViewDragHelper.OnReleasedListener {
            override fun onReleased() {
                this@LockScreenActivity.lg("lockScreenDrag finish")
                finish()
            }
        })
        // The starting state comes straight from PlayServiceManager. Later changes come through
        // isListening.
        lock_screen_play.isSelected = PlayServiceManager.isPlaying()
        lock_screen_play.setOnClickListener(this)
        lock_screen_pre.setOnClickListener(this)
        lock_screen_next.setOnClickListener(this)

        // Called once now so the clock has text before the receiver first fires.
        getDate()
        timeReceiver = timeReceiverBroadcast { getDate() }
        registerTimeListener(timeReceiver)
        registerEventBus(this)
        // Reuses the static bitmap from PlayActivity when one exists. Otherwise the layout's own
        // background stays.
        PlayActivity.bitmapImage?.let {
            lock_screen_cover.background = BitmapDrawable(it)
        }
        // Stays true for as long as this screen lives and is reset in onDestroy.
        PlayService.hasJump = true
        PlayService.startCommand(this, "fairy.ACTION_GET_DETAIL_BEAN")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lock_screen_play -> {
                lock_screen_play.isSelected = PlayServiceManager.isPlaying()
                PlayService.startCommand(this, "fairy.ACTION_MEDIA_PLAY_PAUSE")
            }
            R.id.lock_screen_pre -> PlayService.startCommand(this, "fairy.MEDIA_PRE")
            R.id.lock_screen_next -> PlayService.startCommand(this, "fairy.ACTION_MEDIA_NEXT")
        }
    }

    /**
     * Hours are not zero-padded, minutes and days are, and MONTH is zero-based, hence the +1. For
     * example, 9:05 on Tuesday 7 March gives "9:05", "3月07日" and "星期二".
     */
    private fun getDate() {
        val calendar = Calendar.getInstance()
        val time = Time()
        time.hours =
            (calendar.get(Calendar.HOUR_OF_DAY)).toString() + ':' + (if (calendar.get(Calendar.MINUTE) < 10) "0" else "") + calendar.get(
                Calendar.MINUTE
            ).toString()
        time.dates =
            (calendar.get(Calendar.MONTH) + 1).toString() + '月' + (if (calendar.get(Calendar.DAY_OF_MONTH) < 10) "0" else "") + calendar.get(
                Calendar.DAY_OF_MONTH
            ).toString() + '日'

        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> time.today = "星期日"
            Calendar.MONDAY -> time.today = "星期一"
            Calendar.TUESDAY -> time.today = "星期二"
            Calendar.WEDNESDAY -> time.today = "星期三"
            Calendar.THURSDAY -> time.today = "星期四"
            Calendar.FRIDAY -> time.today = "星期五"
            Calendar.SATURDAY -> time.today = "星期六"
        }
        lg("getDate==$time")
        lock_screen_time_tv.text = time.hours
        lock_screen_date_tv.text = time.dates
        lock_screen_week_tv.text = time.today
    }

    /**
     * Status 0 and 3 clear the play button, 2 sets it, and any other value leaves it as it was. A
     * null detailBookBean keeps the current title and chapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isListening(listenEvent: ListenEvent) {
        when (listenEvent.status) {
            0 -> //停止
                lock_screen_play.isSelected = false
            2 -> //播放
                lock_screen_play.isSelected = true
            3 -> //暂停
                lock_screen_play.isSelected = false
        }
        listenEvent.detailBookBean?.let {
            lock_screen_title_tv.text = it.bookName
            lock_screen_chapter_tv.text = it.name
        }

    }

    /**
     * Runs on every focus change, gaining or losing. Each call sets a fresh frame drawable and
     * starts it again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        anim(lock_screen_unlock_iv)
    }

    private fun anim(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.unlock_frame)
        val frameAnimation = imageView.background as AnimationDrawable
        frameAnimation.start()
    }

    /**
     * Reverses each registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayService.hasJump = false
        unregisterReceiver(timeReceiver)
        unRegisterEventBus(this)
    }

    /**
     * Leaving out the super call keeps the back key from closing the screen, so only the slide
     * gesture dismisses it.
     */
    override fun onBackPressed() {
        //不执行父类点击事件
    }

}
