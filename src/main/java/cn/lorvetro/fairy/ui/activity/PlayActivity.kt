/*
 * Drives the audio playback screen for one book. The book arrives in the launching intent, and
 * initView hands it to PlayServiceManager to play. The service then pushes play state and position
 * back through the OnPlayerEventListener callbacks. Taps on the controls call into
 * PlayServiceManager, while the round cover's spin and the play button's selected flag are
 * switched locally alongside. A bottom dialog lists chapters taken from the service, and reaching
 * its end asks DetailPresent for further pages, which showDetailResult appends.
 */
package cn.lorvetro.fairy.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.lorvetro.fairy.FairyApplication
import cn.lorvetro.fairy.R
import cn.lorvetro.fairy.adapter.CatalogAdapter
import cn.lorvetro.fairy.base.BaseActivity
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter
import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.DetailBookBean
import cn.lorvetro.fairy.media.OnPlayerEventListener
import cn.lorvetro.fairy.media.PlayServiceManager
import cn.lorvetro.fairy.presenter.DetailPresent
import cn.lorvetro.fairy.presenter.iveiw.IDetailView
import cn.lorvetro.fairy.utils.DisplayUtil
import cn.lorvetro.fairy.utils.SPUtil
import cn.lorvetro.fairy.utils.StringUtils
import cn.lorvetro.fairy.view.GlideImageLoader
import cn.lorvetro.fairy.view.MyToolBar
import cn.lorvetro.fairy.view.RefreshRecycler
import cn.lorvetro.fairy.view.RoundView

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

class PlayActivity : BaseActivity<DetailPresent>(),
        IDetailView<DetailBookBean>
        ,
        View.OnClickListener,
        OnPlayerEventListener,
        SeekBar.OnSeekBarChangeListener,
        BaseRecyclerAdapter.OnItemClickListener {

    companion object {
        /**
         * Held in the companion, so the last loaded cover is shared by every PlayActivity instance
         * and outlives the screen that loaded it; the background job writes it and the UI thread
         * reads it.
         */
        var bitmapImage: Bitmap? = null
    }

    // Loads the cover in the background and shows it on the round view once ready
    private val background: Job by lazy {
        // launch starts the job as soon as the lazy value is first read, so the access in initView
        // already begins the load and the later start() call finds it running.
        launch(CommonPool) {
            withContext(DefaultDispatcher) {
                bitmapImage = GlideImageLoader.getBitmap(FairyApplication.instance, bookBean.coverSquare)
            }
            // When the loader returns null, the round view is left as it was and no UI work is
            // posted.
            if (bitmapImage != null) {
                // View updates must run on the main thread, hence runOnUiThread after the
                // off-thread load.
                runOnUiThread {
                    findViewById<RoundView>(R.id.roundView).setCoverBitmap(bitmapImage!!)
                    findViewById<RoundView>(R.id.roundView).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_play
    }

    /**
     * Set from the intent extra in initPresenter; initView, the background job and the dialog's
     * paging all read it, so it must be set before them.
     */
    lateinit var bookBean: BookBean
    lateinit var adapter: CatalogAdapter
    lateinit var bottomDialog: Dialog
    override fun initPresenter(intent: Intent) {
        // The cast throws if the extra is missing or is not a BookBean.
        bookBean = intent.getSerializableExtra("book_bean") as BookBean
        mPresenter = DetailPresent(this, this)
        adapter = CatalogAdapter(this)

    }

    override fun initView() {
        findViewById<MyToolBar>(R.id.myToolBar).setTitle2(bookBean.name)

        // The play button is marked selected and the cover spun right after this call, so the
        // screen shows playing before any callback arrives.
        PlayServiceManager.playBook(bookBean, this, this)
        background.start()
        findViewById<RoundView>(R.id.roundView).start()
        findViewById<ImageView>(R.id.play_start).isSelected = true
        findViewById<ImageView>(R.id.play_start).setOnClickListener(this)
        findViewById<RoundView>(R.id.roundView).setOnClickListener(this)
        findViewById<ImageView>(R.id.play_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.play_prev).setOnClickListener(this)
        findViewById<ImageView>(R.id.play_add_collection).setOnClickListener(this)

        // The stored play mode sets both this field and the mode button's drawable level, so the
        // button opens showing the saved mode.
        playMode = SPUtil.getInstance().getPlayMode()
        findViewById<ImageView>(R.id.play_add_collection).drawable.level = SPUtil.getInstance().getPlayMode()

        findViewById<ImageView>(R.id.play_list).setOnClickListener(this)
        findViewById<SeekBar>(R.id.play_seek_bar).setOnSeekBarChangeListener(this)
        // The dialog must exist before showCollectionList, which fills it.
        bottomDialog = Dialog(this, R.style.BottomDialog)
        showCollectionList(this)
    }


    override fun onClick(v: View?) {
        // Each branch key is the id of the view found on screen, so v is matched by id; a null v
        // matches no branch.
        when (v?.id) {
            findViewById<ImageView>(R.id.play_start).id,
            findViewById<RoundView>(R.id.roundView).id -> {
                changePlayingState()

            }
            findViewById<ImageView>(R.id.play_next).id -> {
                // The spin and button are switched to playing before the service call, without
                // waiting for onStartAndStop.
                findViewById<RoundView>(R.id.roundView).start()
                findViewById<ImageView>(R.id.play_start).isSelected = true
                PlayServiceManager.next(this)
            }
            findViewById<ImageView>(R.id.play_prev).id -> {
                findViewById<RoundView>(R.id.roundView).start()
                findViewById<ImageView>(R.id.play_start).isSelected = true
                PlayServiceManager.pre(this)
            }
            findViewById<ImageView>(R.id.play_add_collection).id -> {
                // Cycles the mode through 0, 1 and 2; the drawable level, the toast and the mode
                // sent to the service all follow the new value.
                playMode = (playMode + 1) % 3

                findViewById<ImageView>(R.id.play_add_collection).drawable.setLevel(playMode)
                when (playMode) {
                    0 -> {
                        PlayServiceManager.setPlayMode(0)
                        toast("列表循环")
                    }
                    1 -> {
                        toast("单曲循环")
                        PlayServiceManager.setPlayMode(1)
                    }
                    2 -> {
                        toast("随机播放")
                        PlayServiceManager.setPlayMode(2)
                    }
                }
                // After mode 2 the field becomes -1, so the next tap computes (-1 + 1) % 3 = 0.
                if (playMode == 2) {
                    playMode = -1
                }
            }
            findViewById<ImageView>(R.id.play_list).id -> {
                bottomDialog.show()

            }
        }
    }


    /**
     * Reads isPlaying before pauseContinue toggles the service, so a playing book stops the spin
     * and a paused one restarts it; the play button's flag is flipped on its own, not read back
     * from the service.
     */
    private fun changePlayingState() {
        if (PlayServiceManager.isPlaying()) {
            findViewById<RoundView>(R.id.roundView).pause()
        } else {
            findViewById<RoundView>(R.id.roundView).start()
        }
        findViewById<ImageView>(R.id.play_start).isSelected = !findViewById<ImageView>(R.id.play_start).isSelected
        PlayServiceManager.pauseContinue()
    }


    /**
     * Sets the spin and play button from the reported state rather than toggling them.
     */
    override fun onStartAndStop(isPlaying: Boolean) {
        if (isPlaying) {
            findViewById<RoundView>(R.id.roundView).start()
            findViewById<ImageView>(R.id.play_start).isSelected = true
        } else {
            findViewById<RoundView>(R.id.roundView).pause()
            findViewById<ImageView>(R.id.play_start).isSelected = false
        }
    }

    override fun onCurrentPosition(name: String?, progress: Int, duration: Int) {
        findViewById<TextView>(R.id.play_chapter).text = name
        //总时长
        findViewById<TextView>(R.id.play_total_time).text = StringUtils.dateConvert(duration)

        findViewById<TextView>(R.id.play_current_time).text = StringUtils.dateConvert(progress)
        // max is reset on each call, so the seek bar follows a chapter whose length differs from
        // the last one.
        findViewById<SeekBar>(R.id.play_seek_bar).max = duration
        findViewById<SeekBar>(R.id.play_seek_bar).progress = progress


    }


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Setting progress in onCurrentPosition also fires this callback; the fromUser check keeps
        // those updates from seeking the player to where it already is.
        if (fromUser) {
            PlayServiceManager.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onDestroy() {
        // The service keeps its listeners; a closed screen gets no more callbacks.
        PlayServiceManager.removePlayEventListener(this)
        super.onDestroy()
    }

    //播放完成
    override fun onPlayComplete() {
        // On completion the screen toggles as if the play button were tapped, which also calls
        // pauseContinue on the service.
        changePlayingState()
    }

    override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
        // The tapped row's position in the dialog list is passed to the service as the chapter to
        // play.
        PlayServiceManager.playPosition(position, this)
        bottomDialog.dismiss()

    }

    override fun showError(e: Throwable?) {
        // The failed page is asked for again at the next stop at the end.
        recycleView.setLoadingMore(false)
    }


    override fun onBufferingUpdate(percent: Int) {
    }

    override fun onTimer(t: Long) {
    }

    //播放模式
    var playMode: Int = 0
    // The playlist's page counter: the last page loaded. The first load-more asks for page 1.
    private var index = 0
    lateinit var recycleView: RefreshRecycler
    /**
     * Runs once from initView and fills the list from the service's current chapter list.
     */
    private fun showCollectionList(context: Context) {
        var topView = LayoutInflater.from(context).inflate(R.layout.layout_play_list, null)
        // setContentView must come first: topView is inflated with no parent and only gets layout
        // params once the dialog adds it.
        bottomDialog.setContentView(topView)
        val params = topView.getLayoutParams() as ViewGroup.MarginLayoutParams
        val width = context.getResources().getDisplayMetrics().widthPixels

        // The dialog spans the screen width less 16 dp, leaving 8 dp below it.
        params.width = width - DisplayUtil.dip2px(context, 16f)
        params.bottomMargin = DisplayUtil.dip2px(context, 8f)

        topView.layoutParams = params
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.setCanceledOnTouchOutside(true)
        bottomDialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        recycleView = topView.findViewById<RefreshRecycler>(R.id.RecyclerView_playList)

        var pointRecy = Point()
        window.windowManager.defaultDisplay.getSize(pointRecy)
        // The list is a third of the screen height, for example 640 px on a display 1920 px tall.
        recycleView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pointRecy.y / 3)

        adapter.isNeedShowLoadMoreView = true
        adapter.setOnItemClickListener(this@PlayActivity)
        val linearLayoutManager = LinearLayoutManager(this)
        recycleView.setAdapterAndLayoutManager(linearLayoutManager, adapter)
        recycleView.setListener(object : RefreshRecycler.RefreshListener {
            override fun onLoadMore() {
                // index moves on only when the page has come (showDetailResult).
                mPresenter.loadDetailResult(5, bookBean.id.toString(), (index + 1).toString())
            }
        })
        // Starts from the service's list, replacing any rows; later pages are appended by
        // showDetailResult.
        adapter.updateWithClear(PlayServiceManager.getPlayBookBeanList())
        adapter.setCurrentChapter(PlayServiceManager.getCurrentDetailBean()?.name, PlayServiceManager.getListenerBookBean()?.name)
        // Scrolls to the service's current index only when a current chapter exists.
        PlayServiceManager.getCurrentDetailBean()?.apply {
            recycleView.scrollToPosition(PlayServiceManager.getCurrentIndex())
        }
    }

    /**
     * Called by the presenter with one page. An empty page leaves index unchanged and marks
     * loading complete; a non-empty one advances index, appends the rows and passes the book with
     * the page to helper.saveBookBeanList.
     */
    override fun showDetailResult(state: Int, books: java.util.ArrayList<DetailBookBean>) {
        recycleView.setLoadingMore(false)
        if (books.isEmpty()) {
            recycleView.setLoadingComplete(2)
        } else {
            index++
            adapter.update(books)
            helper.saveBookBeanList(bookBean, books)
        }
    }
}
