/*
 * Plays audiobook chapters through one reused MediaPlayer, for a playlist of one book's chapters
 * loaded from the database. playBook, playChapter and playPosition (via next, pre and completion)
 * all lead to play(), which resets the player, prepares it asynchronously and lets the prepared
 * callback call start(). start() resumes at the chapter's saved lastPosition and posts a 500 ms
 * task that reports the position and saves it. mPlayState gates start, pause, stop and playPause.
 * start and pause push each change to listeners, the notification, the media session and an event.
 * When the screen turns off during playback, a receiver opens the lock screen activity.
 */
package cn.lorvetro.fairy.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.DetailBookBean
import cn.lorvetro.fairy.bean.eventbusbean.ListenEvent
import cn.lorvetro.fairy.db.DaoHelper
import cn.lorvetro.fairy.media.AudioFocusManager
import cn.lorvetro.fairy.media.EventCallback
import cn.lorvetro.fairy.media.MediaSessionManager
import cn.lorvetro.fairy.media.OnPlayerEventListener
import cn.lorvetro.fairy.media.PlayServiceManager
import cn.lorvetro.fairy.media.QuitTimer
import cn.lorvetro.fairy.notification.Notifier
import cn.lorvetro.fairy.ui.activity.LockScreenActivity
import cn.lorvetro.fairy.utils.jumpActivity
import cn.lorvetro.fairy.utils.lg
import cn.lorvetro.fairy.utils.logE
import cn.lorvetro.fairy.utils.postEvent
import cn.lorvetro.fairy.utils.toast
import cn.lorvetro.fairy.utils.LogUtils
import cn.lorvetro.fairy.utils.NetworkUtils
import cn.lorvetro.fairy.utils.SPUtil
import cn.lorvetro.radio.play.NoisyAudioStreamReceiver
import io.reactivex.disposables.CompositeDisposable
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 播放核心服务
 */
class PlayService : Service() {

    /**
     * Created in onCreate and returned by onBind.
     */
    private lateinit var myBinder: MyPlayServiceBinder
    private var mAudioFocusManager: AudioFocusManager? = null
    /**
     * Registered in onCreate and unregistered in onDestroy, together with the screen receiver.
     */
    private val mNoisyReceiver = NoisyAudioStreamReceiver() // 监听耳机拔出的广播

    private lateinit var mPlayer: MediaPlayer                    // 音频播放器
    private val mNoisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY) // 监听耳机拔出的广播过滤器
    /**
     * Built on the looper of the thread that constructs the service. It is only handed to
     * QuitTimer; progress updates use handler instead.
     */
    private val mHandler = Handler()

    /**
     * play() sets 1, start() sets 2, pause() sets 3 and stop() sets 0. The is* checks and
     * playPause branch on this value alone.
     */
    private var mPlayState = 0                               // 当前播放状态：空闲0,缓冲1,播放2,暂停3

    /**
     * Iteration works on a snapshot, so a listener may remove itself inside a callback without
     * breaking the loop.
     */
    private val mListenerList = CopyOnWriteArrayList<OnPlayerEventListener>()    // 监听器列表

    private lateinit var helper: DaoHelper                          // 数据库操作对象

    private val disposable = CompositeDisposable()
    private lateinit var receiver: BroadcastReceiver

    /**
     * Set by playBook and also written to preferences under "last_play" by playBook and play().
     */
    private var currentBookBean: BookBean? = null             // 当前播放的书本

    /**
     * Set by play() before preparing. start() dereferences it with !!, and it can only be reached
     * in state 1 or 3, which play() makes possible.
     */
    private var currentDetailBookBean: DetailBookBean? = null
    private lateinit var handler: Handler
    /**
     * Refilled from the database by playBook and playPosition. currentIndex and the shuffle pick
     * both index into it.
     */
    private var list: ArrayList<DetailBookBean> = arrayListOf() //播放列表
    private var mPlayMode: Int = 0                          //播放模式顺序播放0,单曲1,乱序2

    /**
     * 当前播放的下标
     */
    private var currentIndex: Int = 0
    /**
     * Shuffle may pick the index that is already playing.
     */
    private val random = Random()
    /**
     * Compared in playBook to tell whether the requested book differs from the last one played.
     */
    private var currentBookId: Long = 0


    /**
     * 更新进度任务
     */
    private val updateProgressTask = object : Runnable {

        override fun run() {
            if (isPlaying()) {
                // 获取当前播放进度
                currentDetailBookBean?.let {
                    // 回调当前进度给监听器
                    for (mListener in mListenerList) {
                        // Position and duration come straight from the player, in milliseconds.
                        mListener.onCurrentPosition(it.name, mPlayer.currentPosition, mPlayer.duration)
                    }
                    // Written to the database on every tick, so a later start() resumes within
                    // about half a second of where playback was.
                    it.lastPosition = mPlayer.currentPosition.toLong()
                    saveCurrentPosition(it)

                }
            }
            // Keeps rescheduling itself every 500 ms on the main looper until pause() or onDestroy()
            // removes it; while the state is not 2, each tick reports and saves nothing.
            handler.postDelayed(this, 500)
        }
    }

    /**
     * Writes the whole chapter row. It is called by the progress task and the completion listener.
     */
    private fun saveCurrentPosition(currentDetailBookBean: DetailBookBean) {
        helper.updateDetailBook(currentDetailBookBean)
    }


    companion object {
        /**
         * 启动服务
         *
         * @param context
         * @param action
         */
        @JvmStatic
        fun startCommand(context: Context, action: String) {
            // Maps the action strings to PlayServiceManager calls. Any other string does nothing.
            when (action) {
                "fairy.ACTION_MEDIA_NEXT" -> {
                    LogUtils.e(" Service startCommand next")
                    PlayServiceManager.next(context)
                }
                "fairy.MEDIA_PRE" -> {
                    LogUtils.e(" Service startCommand pre")
                    PlayServiceManager.pre(context)
                }
                "fairy.ACTION_MEDIA_PLAY_PAUSE" -> {
                    LogUtils.e(" Service startCommand pauseContinue")
                    PlayServiceManager.pauseContinue()
                }
                "fairy.ACTION_MEDIA_STOP" -> {
                    LogUtils.e(" Service startCommand stop")
                    PlayServiceManager.stop()
                }
                "fairy.ACTION_GET_DETAIL_BEAN" -> {
                    PlayServiceManager.sendDetailBean()
                }
            }
        }


        /**
         * Shared by all instances through the companion. Once the receiver sets it, the lock
         * screen is not opened again until something sets it back to false.
         */
        var hasJump = false
    }


    /**
     * handler must exist before any start(), and the player before any play(). Both are created
     * here, before the service can be bound.
     */
    override fun onCreate() {
        super.onCreate()
        logE("PlayService onCreate=" + this.javaClass.simpleName)
        myBinder = MyPlayServiceBinder(this)
        //初始化AudioFocus
        mAudioFocusManager = AudioFocusManager(this)

        // The media session is used only on API 21 and above, and every session call in this class
        // has the same guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //初始化MediaSession
            MediaSessionManager.get().init(this)
        }

        // Created once and reused for every chapter through reset(). It is released only in
        // onDestroy.
        mPlayer = MediaPlayer()


        registerReceiver(mNoisyReceiver, mNoisyFilter)

        //数据库
        helper = DaoHelper(this)

        handler = Handler(Looper.getMainLooper())

        //notifier
        Notifier.get().init(this)

        // Forwards each timer value to every listener as a Long.
        QuitTimer.init(this, mHandler, object : EventCallback<Number> {
            override fun onEvent(t: Number) {
                for (mListener in mListenerList) {
                    mListener.onTimer(t.toLong())
                }
            }
        })

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                this@PlayService.lg("LockService onReceive ==" + intent?.action)
                // 如果当前是关屏前播放状态，则需要进行屏蔽原有锁屏，跳转自定义锁屏
                if (!hasJump && intent?.action == Intent.ACTION_SCREEN_OFF && PlayServiceManager.isPlaying()) {
                    hasJump = true
                    this@PlayService.lg(" jumpActivity LockScreenActivity Success")
                    jumpActivity(this@PlayService, LockScreenActivity::class.java)
                }
            }

        }

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        registerReceiver(receiver, filter)

        // The player's looping flag is not set here. play() applies it from this value when the
        // next chapter starts.
        mPlayMode = SPUtil.getInstance().getPlayMode()

    }

    override fun onBind(intent: Intent): IBinder? {
        return myBinder
    }

    /**
     * 播放本地或网络书籍
     *
     * @param bookBean
     */
    fun playBook(bookBean: BookBean, context: Context?, listener: OnPlayerEventListener) {
        // Checked first, so an offline call changes no playlist, index or book state.
        if (!NetworkUtils.isAvailable(this)) {
            toast(application, "网络异常")
            return
        }

        lg("currentBookId==" + currentBookId + ",id=" + bookBean.id)
        lg("currentIndex==" + currentIndex + ",currentChapter=" + bookBean.currentChapter)
        //如果是不同的书籍,则下标从头开始
        if (bookBean.id != currentBookId) {
            currentIndex = 0
        }

        // Replaced wholesale with the requested book's chapters.
        list.clear()
        list.addAll(helper.queryBookBeanList(bookBean.id))

        // If no chapter has this name, find yields null and play() returns silently, but the book
        // fields below are still updated.
        if (bookBean.currentChapterName != null) {
            play(list.find { bean ->
                bean.name == bookBean.currentChapterName
            }, context)
        } else {
            // For the same book and the same chapter as last time, nothing new plays and the
            // current chapter keeps going. For example, book 5 at index 3 requested again at
            // chapter 3 plays nothing, while a new book at chapter 0 passes the inner test.
            if (currentIndex != bookBean.currentChapter) {  //保证播放不是重复的同一章节
                //有记录就播放对应记录的章节
                play(list[bookBean.currentChapter], context)
            } else {
                if (currentIndex == 0 && bookBean.currentChapter == 0 && bookBean.id != currentBookId) {
                    //播放新书籍的第一章
                    play(list[bookBean.currentChapter], context)
                }
            }
        }


        // A listener already in the list is not added again, so it gets each callback once.
        mListenerList.addIfAbsent(listener)

        // These are updated only after play(), so play() still sees the previous book and index.
        currentBookBean = bookBean
        currentBookId = bookBean.id
        currentIndex = bookBean.currentChapter

        // Stores the current time in milliseconds before the row is saved.
        bookBean.recentRead = System.currentTimeMillis()
        //更新数据库
        helper.updateBook(bookBean)

        SPUtil.getInstance().putObject("last_play", currentBookBean)
    }


    /**
     * Neither the list nor currentIndex changes, so next/pre afterwards step from the previous
     * index.
     */
    fun playChapter(detailBookBean: DetailBookBean, context: Context?, listener: OnPlayerEventListener) {
        mListenerList.addIfAbsent(listener)
        play(detailBookBean, context)
    }


    /**
     * 播放音乐
     *
     * @param detailBookBean
     */
    private fun play(detailBookBean: DetailBookBean?, context: Context?) {
        // A null chapter, such as an unmatched name in playBook, is ignored without a message.
        if (detailBookBean == null) {
            return
        } else {
            if (!NetworkUtils.isAvailable(this)) {
                toast(application, "网络异常")
                return
            }
        }
        // Set before preparing, so the callbacks and start() act on this chapter.
        currentDetailBookBean = detailBookBean

        lg("currentIndex==" + currentIndex + ",currentDetailBookBean=" + currentDetailBookBean)
        // reset() returns the player to the idle state, and setDataSource is only valid there.
        // This applies whether the player was playing, paused or buffering. reset() also clears
        // looping, so single mode (1) is set again for each chapter.
        mPlayer.reset()
        mPlayer.isLooping = mPlayMode == 1
        // 设置播放音频资源
        mPlayer.setDataSource(detailBookBean.resource)
        // 缓冲
        mPlayer.prepareAsync()
        // 开始缓冲状态
        mPlayState = 1
        // 缓冲监听
        mPlayer.setOnBufferingUpdateListener { mp, percent ->
            lg("setOnBufferingUpdateListener percent=$percent")
            // 循环遍历使其监听
            for (mListener in mListenerList) {
                // Forwards the buffering percentage as the player reports it.
                mListener.onBufferingUpdate(percent)
            }
        }
        // 播放结束监听
        mPlayer.setOnCompletionListener {
            lg("setOnCompletionListener")
            // 播放完成,将播放时间置为0
            currentDetailBookBean!!.lastPosition = 0
            saveCurrentPosition(currentDetailBookBean!!)
            // Mode 1 has no branch here; repeating a single chapter depends on isLooping, which
            // play() and setPlayMode set.
            when (mPlayMode) {
                0 -> {
                    //顺序播放下一章
                    next(context)
                }
                2 -> {
                    // nextInt(size) returns 0..size-1; for 10 chapters that is 0 to 9. It goes
                    // through playPosition, which reloads the list first.
                    playPosition(random.nextInt(list.size), context)
                }
            }
        }
        // 播放出错监听: the error is handled here, so the player does not report completion,
        // which would wipe the saved position and skip to the next chapter.
        mPlayer.setOnErrorListener { mp, what, extra ->
            lg("setOnErrorListener what=$what,extra=$extra")
            // stop() returns the player to idle and posts ListenEvent(0); listeners get no
            // callback.
            stop()
            true
        }
        // 缓冲完成监听
        mPlayer.setOnPreparedListener {
            lg("setOnPreparedListener duration=" + mPlayer.duration)
            // The state is 1 here, so start()'s guard lets it proceed.
            start()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaSessionManager.get().updateMetaData(detailBookBean)
        }

        // Only into the book this chapter belongs to: playBook plays a new book before making it
        // the current one, and the previous book's chapter must stay as it was.
        if (currentBookBean != null && currentBookBean!!.id == detailBookBean.bookId) {
            // Records the chapter index for the book and saves the row.
            currentBookBean!!.currentChapter = currentIndex
            helper.updateBook(currentBookBean!!)
        }

        SPUtil.getInstance().putObject("last_play", currentBookBean)

    }

    /**
     * 播放指点位置音乐
     *
     * @param position
     */
    fun playPosition(position: Int, context: Context?): DetailBookBean? {
        // Works only after a list has been loaded. An empty list returns null without querying the
        // database.
        LogUtils.e("position==$position")

        if (list.isNotEmpty()) {
            //保证list的数据源不闪退
            list.clear()
            // Reloading picks up the lastPosition values saved by the progress task, so the chosen
            // chapter resumes where it stopped.
            list.addAll(helper.queryBookBeanList(currentBookId))
        } else {
            return null
        }

        // Reached from pre() at index 0. For 10 chapters it sets currentIndex to 9, but nothing
        // plays and null is returned.
        if (position < 0) {
            currentIndex = list.size - 1
            return null
        }

        // A position past the end comes from next() on the last chapter. For 10 chapters, next
        // from 9 gives 10: the index goes back to 0, listeners get onPlayComplete, and playback
        // pauses (if no listener paused it), so the progress task stops saving positions.
        if (position > list.size - 1) {
            currentIndex = 0
            //播放完成了所有播放列表的音乐
            for (mListener in mListenerList) {
                mListener.onPlayComplete()
            }
            pause()
            return null
        }

        // Set before play(), which stores it as the book's currentChapter.
        currentIndex = position
        play(list[position], context)

        return list[position]
    }


    /**
     * 播放或暂停音乐
     */
    fun playPause() {
        logE("playOrPause STATE==$mPlayState")
        // Buffering is cancelled through stop(), and idle ignores the call.
        when (mPlayState) {
            1 -> stop()
            0 -> {
            }
            3 -> start()
            2 -> pause()
        }
    }

    /**
     * 开始播放
     */
    fun start() {
        // 如果不是正在缓冲中和暂停状态，则不能开始
        if (!isPreparing() && !isPausing()) {
            // From state 2 this returns, so a later seekTo while playing does not restart or
            // re-post the task.
            return
        }
        // 请求音频焦点
        if (mAudioFocusManager?.requestAudioFocus() == true) {
            mPlayer.start()
            // The seek follows start(). After completion lastPosition is 0, so the next play of
            // that chapter begins at the start.
            if (currentDetailBookBean!!.lastPosition > 0) {
                mPlayer.seekTo(currentDetailBookBean!!.lastPosition.toInt())
            }

            // pause() and onDestroy remove this task.
            handler.post(updateProgressTask)

            mPlayState = 2
            Notifier.get().showPlay(currentBookBean)
            for (mListener in mListenerList) {
                mListener.onStartAndStop(true)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaSessionManager.get().updatePlaybackState(mPlayState)
            }
            // Carries the chapter so subscribers can show what is playing.
            postEvent(this, ListenEvent(2, currentDetailBookBean))
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        // Only state 2 can pause, so a buffering chapter is cancelled through stop() instead.
        if (!isPlaying()) {
            return
        }

        // 暂停播放
        mPlayer.pause()

        // Saving stops here, and lastPosition keeps the last tick. Resuming through start() seeks
        // back to it, up to about 500 ms before the pause point.
        handler.removeCallbacks(updateProgressTask)

        // 更新为暂停状态
        mPlayState = 3
        Notifier.get().showPause(currentBookBean)
        for (mListener in mListenerList) {
            mListener.onStartAndStop(false)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaSessionManager.get().updatePlaybackState(mPlayState)
        }
        postEvent(this, ListenEvent(3))
    }

    /**
     * 停止播放
     */
    fun stop() {
        // Idle stays idle with no event.
        if (isIdle()) {
            return
        }
        //当前歌曲停止了
        mPlayer.reset()
        mPlayState = 0

        // No listener callback or notification update happens here; only the event is posted.
        postEvent(this, ListenEvent(0))
    }

    /**
     * 播放下一首
     *
     * @return
     */
    fun next(activity: Context?): DetailBookBean? {
        // Incremented before any bounds check. playPosition handles going past the end.
        currentIndex++
        LogUtils.e("next==$currentIndex")
        return playPosition(currentIndex, activity)
    }

    /**
     * 播放上一首
     *
     * @return
     */
    fun pre(activity: Context?): DetailBookBean? {
        // Decremented first. playPosition handles -1 by moving the index to the last chapter.
        currentIndex--
        LogUtils.e("pre==$currentIndex")
        return playPosition(currentIndex, activity)
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    fun isPlaying(): Boolean {
        // State 2 only. Buffering and paused both count as not playing.
        return mPlayState == 2
    }

    /**
     * 是否正在暂停
     *
     * @return
     */
    private fun isPausing(): Boolean {
        return mPlayState == 3
    }

    /**
     * 是否正在缓冲
     *
     * @return
     */
    fun isPreparing(): Boolean {
        return mPlayState == 1
    }

    /**
     * 是否空闲
     *
     * @return
     */
    fun isIdle(): Boolean {
        return mPlayState == 0
    }

    override fun onDestroy() {
        // The progress task reads the player, so it goes before the player is released.
        handler.removeCallbacks(updateProgressTask)
        // reset() comes before release(), and after release() the player object is not used again
        // in this class.
        mPlayer.reset()
        mPlayer.release()
        // 放弃音频焦点
        mAudioFocusManager?.abandonAudioFocus()
        // Both receivers were registered in onCreate.
        unregisterReceiver(receiver)
        unregisterReceiver(mNoisyReceiver)
        // 清空订阅
        disposable.clear()

        super.onDestroy()
    }

    /**
     * 退出
     */
    fun quit() {
        // For a bound service, stopSelf leads to onDestroy only after clients have also unbound.
        stop()
        stopSelf()
    }


    fun getCurrentDetailBean(): DetailBookBean? {
        return currentDetailBookBean
    }

    fun getListenerState(): Int {
        return mPlayState
    }

    /**
     * Read from the player directly, not from the saved lastPosition.
     */
    fun getCurrentPosition(): Int {
        return mPlayer.currentPosition
    }

    /**
     * Returns the live list, so callers see each reload made by playBook or playPosition.
     */
    val playBookBeanList: MutableList<DetailBookBean>
        get() = list


    fun getCurrentBookBean(): BookBean? {
        return currentBookBean
    }


    /**
     * Clamps and stores the index: 10 chapters at index 10 give 9. For an empty list, the index
     * goes 0 and then -1, so -1 is returned.
     */
    fun getCurrentIndex(): Int {
        if (currentIndex < 0) {
            currentIndex = 0
        }
        if (currentIndex > list.size - 1) {
            currentIndex = list.size - 1
        }
        return currentIndex
    }

    /**
     * While playing, start() does nothing, so this only seeks. From pause it also resumes, at the
     * new position, which is stored as the chapter's lastPosition for start() to seek to.
     */
    fun seekTo(progress: Int) {
        mPlayer.seekTo(progress)
        currentDetailBookBean?.lastPosition = progress.toLong()
        start()
    }

    /**
     * Adding the same listener twice keeps one entry.
     */
    fun addListener(listener: OnPlayerEventListener) {
        mListenerList.addIfAbsent(listener)
    }

    fun removeListener(listener: OnPlayerEventListener) {
        mListenerList.remove(listener)
    }

    /**
     * Posts the current state with the chapter so a subscriber can sync on demand.
     */
    fun sendDetailBean() {
        postEvent(this, ListenEvent(mPlayState, currentDetailBookBean))
    }

    /**
     * Looping changes right away on the current player. A mode other than 0, 1 or 2 leaves mode
     * and looping unchanged but is still saved and read back in onCreate.
     */
    fun setPlayMode(mode: Int) {
        when (mode) {
            0 -> {
                //顺序播放
                mPlayMode = 0
                mPlayer.isLooping = false
            }
            1 -> {
                //单曲循环
                mPlayMode = 1
                mPlayer.isLooping = true
            }
            2 -> {
                //乱序播放
                mPlayMode = 2
                mPlayer.isLooping = false
            }
        }
        SPUtil.getInstance().savePlayMode(mode)
    }

}
