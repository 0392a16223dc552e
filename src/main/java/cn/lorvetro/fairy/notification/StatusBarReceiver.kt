/*
 * Turns a notification button broadcast into a command for the play service, chosen by the string
 * stored under the "extra" key.
 */
package cn.lorvetro.fairy.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.lorvetro.fairy.service.PlayService

/**
 * 通知栏按钮的广播（Notifier 发出 "fairy.STATUS_BAR_ACTIONS"，extra 区分按钮）
 */
class StatusBarReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing or unknown extra matches no branch, so the broadcast is ignored.
        when (intent.getStringExtra("extra")) {
            "play_pause" -> PlayService.startCommand(context, "fairy.ACTION_MEDIA_PLAY_PAUSE")
            "next" -> PlayService.startCommand(context, "fairy.ACTION_MEDIA_NEXT")
            "pre" -> PlayService.startCommand(context, "fairy.MEDIA_PRE")
            "stop" -> PlayService.startCommand(context, "fairy.ACTION_MEDIA_STOP")
        }
    }
}
