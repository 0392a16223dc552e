/*
 * Pauses playback when another app takes audio focus, and resumes it only if the pause came from a
 * short loss. A single flag links the calls: a transient loss sets it only when something was
 * playing, and a regained focus consumes it to restart. A permanent loss or a fresh request clears
 * it, so no later gain restarts playback on its own.
 */
package cn.lorvetro.fairy.media

import android.content.Context
import android.media.AudioManager
import cn.lorvetro.fairy.service.PlayService
import cn.lorvetro.fairy.utils.LogUtils

/**
 * 音频焦点管理：失去焦点时暂停，短暂失去后重新获得焦点时继续播放
 */
class AudioFocusManager(private val playService: PlayService) : AudioManager.OnAudioFocusChangeListener {

    private val audioManager = playService.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // 是否因短暂失去焦点而暂停，重新获得焦点时据此继续播放
    private var isPausedByFocusLossTransient = false

    /**
     * 请求音频焦点
     */
    fun requestAudioFocus(): Boolean {
        // A new request means playback was asked for, so an older transient pause no longer counts.
        isPausedByFocusLossTransient = false
        // Returns true only when the system grants focus at once; any other result gives false.
        @Suppress("DEPRECATION")
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * 放弃音频焦点
     */
    fun abandonAudioFocus() {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(this)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Values not listed below match no branch and change nothing.
        LogUtils.e("onAudioFocusChange focusChange=$focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // 短暂失去焦点后重新获得，继续播放
                if (isPausedByFocusLossTransient) {
                    // Cleared before start so a repeated gain event does not start playback again.
                    isPausedByFocusLossTransient = false
                    playService.start()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // 永久失去焦点，暂停且不再自动继续
                isPausedByFocusLossTransient = false
                if (playService.isPlaying()) {
                    playService.pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // 短暂失去焦点（如来电），暂停并记下
                if (playService.isPlaying()) {
                    playService.pause()
                    isPausedByFocusLossTransient = true
                }
            }
        }
    }
}
