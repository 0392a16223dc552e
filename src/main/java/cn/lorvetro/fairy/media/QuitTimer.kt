/*
 * Counts down to stopping playback, reporting the time left once a second and quitting the play
 * service at zero. init must run first, since start and stop use the late-initialised handler and
 * callback.
 */
package cn.lorvetro.fairy.media

import android.os.Handler
import android.os.SystemClock
import cn.lorvetro.fairy.service.PlayService

/**
 * 定时停止播放：每秒回报剩余毫秒数，到时退出播放服务
 */
object QuitTimer {
    private lateinit var playService: PlayService
    private lateinit var handler: Handler
    private lateinit var callback: EventCallback<Number>

    // 倒计时结束的时刻（SystemClock.elapsedRealtime）
    private var endTime: Long = 0

    private val quitRunnable = object : Runnable {
        override fun run() {
            // Uses time since boot, so changing the wall clock does not shorten or lengthen the
            // countdown.
            val remain = endTime - SystemClock.elapsedRealtime()
            if (remain > 0) {
                callback.onEvent(remain)
                handler.postDelayed(this, 1000)
            } else {
                callback.onEvent(0)
                playService.quit()
            }
        }
    }

    fun init(playService: PlayService, handler: Handler, callback: EventCallback<Number>) {
        this.playService = playService
        this.handler = handler
        this.callback = callback
    }

    /**
     * 开始倒计时，先取消正在进行的倒计时
     */
    fun start(millis: Long) {
        handler.removeCallbacks(quitRunnable)
        endTime = SystemClock.elapsedRealtime() + millis
        // Runs once right away: start(600000) reports about 600000 now, then about 599000 a second
        // later; a zero or negative value quits immediately.
        quitRunnable.run()
    }

    /**
     * 取消倒计时
     */
    fun stop() {
        handler.removeCallbacks(quitRunnable)
        callback.onEvent(0)
    }
}
