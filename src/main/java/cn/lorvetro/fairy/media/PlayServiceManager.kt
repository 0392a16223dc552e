/*
 * Keeps a single process-wide reference to the bound PlayService and forwards playback commands
 * and state queries to it. The reference is set only when onServiceConnected hands over the
 * binder. That happens asynchronously, some time after init has started and bound the service.
 * Until then every forwarding call is a no-op and every query returns a fallback value: null, 0,
 * false or an empty list.
 */
package cn.lorvetro.fairy.media

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.DetailBookBean
import cn.lorvetro.fairy.service.MyPlayServiceBinder
import cn.lorvetro.fairy.service.PlayService
import cn.lorvetro.fairy.utils.logE

import kotlin.jvm.JvmStatic

object PlayServiceManager {
    private var playService: PlayService? = null

    /**
     * One connection instance is shared by bind and unbind, because Android's unbindService must
     * receive the same ServiceConnection that was passed to bindService.
     */
    private var conn: ServiceConnection? = PlayServiceConnection()

    /**
     * Starting before binding means the service stays alive after unbind, since a started service
     * is not destroyed when its last client unbinds.
     */
    fun init(activity: Activity){
        start(activity);
        bind(activity);
    }

    private fun start(activity: Activity ){
        // 开启服务，保证播放服务后台运行
        val intent = Intent()
        intent.setClass(activity, PlayService::class.java)
        activity.startService(intent)
    }

    private fun bind(activity: Activity ){
        val intent = Intent()
        intent.setClass(activity, PlayService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; the returned flag only reports whether
        // binding was accepted, not that playService is ready.
        val isBind = activity.bindService(intent, conn!!, Context.BIND_AUTO_CREATE)
        logE("bind isBind=$isBind")
    }

    fun unbind(activity: Activity){
        activity.unbindService(conn!!)
        logE("bind isBind=${Unit}")
    }

    /**
     * JvmStatic exposes these forwarders to Java callers as static methods on PlayServiceManager.
     */
    @JvmStatic
    fun playBook(bookBean: BookBean,context: Activity,listener: OnPlayerEventListener){
        playService?.playBook(bookBean, context, listener)
    }

    @JvmStatic
    fun addPlayEventListener(listener: OnPlayerEventListener){
        playService?.addListener(listener)
    }

    @JvmStatic
    fun removePlayEventListener(listener: OnPlayerEventListener){
        playService?.removeListener(listener)
    }

    @JvmStatic
    fun playChapter(detailBookBean: DetailBookBean,context: Activity,listener: OnPlayerEventListener){
        playService?.playChapter(detailBookBean, context, listener)
    }

    fun stop() {
        playService?.stop()
    }

    @JvmStatic
    fun pauseContinue(){
        playService?.playPause()
    }

    /**
     * 获取正在播放的书本信息
     */
    @JvmStatic
    fun getListenerBookBean():BookBean?{
        return playService?.getCurrentBookBean()
    }

    @JvmStatic
    fun getListenerState():Int{
        // Returns 0 while no service is connected.
        return playService?.getListenerState()?:0
    }

    @JvmStatic
    fun isPlaying(): Boolean {
        return playService?.isPlaying()?:false
    }

    /**
     * 是否空闲的
     */
    fun isListenerIdle():Boolean{
        // Returns false while unconnected, so an unbound manager reports neither idle nor playing.
        return playService?.isIdle()?:false
    }

    /**
     * 获取正在加载的某本书籍列表
     */
    fun getPlayBookBeanList(): MutableList<DetailBookBean> {
        // While unconnected, a new empty list is returned, so changes made to it are not kept
        // anywhere.
        return playService?.playBookBeanList?: mutableListOf()
    }
    fun getCurrentDetailBean():DetailBookBean?{
        return playService?.getCurrentDetailBean()
    }
    
    /**
     * Yields null when the service is not connected.
     */
    fun next(activity: Context):DetailBookBean?{
        return playService?.next(activity)
    }
    fun pre(activity: Context):DetailBookBean?{
        return playService?.pre(activity)
    }

    fun seekTo(progress:Int){
        playService?.seekTo(progress)
    }

    fun playPosition(position:Int,context: Activity){
        playService?.playPosition(position,context)
    }

    /**
     * 获取当前播放的索引
     */
    fun getCurrentIndex():Int{
        // Returns 0 while unconnected, which looks the same as a real index of 0.
        return playService?.getCurrentIndex()?:0
    }

    /**
     * 发送当前播放的bean
     */
    fun sendDetailBean(){
        playService?.sendDetailBean()
    }


    fun setPlayMode(mode:Int){
        playService?.setPlayMode(mode)
    }


    fun startPlay(context: Context, listener: OnPlayerEventListener) {
    }

    class PlayServiceConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            logE("PlayService onServiceDisconnected")
        }

        override fun onServiceConnected(name: ComponentName?, iBinder: IBinder) {
            // The cast throws ClassCastException if the service returns any other binder type.
            val binder = iBinder as MyPlayServiceBinder
            playService = binder.mService
            logE("PlayService onServiceConnected playService==$playService")
        }
    }
}
