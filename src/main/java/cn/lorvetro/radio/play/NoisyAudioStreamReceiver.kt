/*
 * Listens for the system's becoming-noisy broadcast and pauses playback through
 * PlayServiceManager's pause/continue toggle, but only while PlayServiceManager reports that
 * something is playing.
 */
package cn.lorvetro.radio.play

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import cn.lorvetro.fairy.media.PlayServiceManager

/**
 * 耳机拔出时暂停播放
 */
class NoisyAudioStreamReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action && PlayServiceManager.isPlaying()) {
            // pauseContinue toggles, so it pauses only because playback is running
            PlayServiceManager.pauseContinue()
        }
    }
}
