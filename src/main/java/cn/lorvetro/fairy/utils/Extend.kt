package cn.lorvetro.fairy.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast

import org.greenrobot.eventbus.EventBus

/**
 * 常用的顶层工具函数
 */

fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Logs under the receiver's simple class name.
 */
fun Any.lg(msg: String) {
    LogUtils.e(this.javaClass.simpleName, msg)
}

/**
 * Two-argument form of lg; on the JVM it would clash with the extension, hence the other name.
 */
@JvmName("lgOf")
fun lg(any: Any, msg: String) {
    LogUtils.e(any.javaClass.simpleName, msg)
}

fun logE(msg: String) {
    LogUtils.e(msg)
}

/**
 * Posts event to the default EventBus; `any` is the sender.
 */
fun postEvent(any: Any, event: Any) {
    EventBus.getDefault().post(event)
}

fun registerEventBus(subscriber: Any) {
    if (!EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().register(subscriber)
    }
}

fun unRegisterEventBus(subscriber: Any) {
    if (EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().unregister(subscriber)
    }
}

/**
 * A receiver that runs block on every time broadcast it gets.
 */
fun timeReceiverBroadcast(block: () -> Unit): BroadcastReceiver {
    return object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            block()
        }
    }
}

/**
 * Registers receiver on this Context for the minute tick, time changes and time-zone changes. The
 * caller unregisters it from the same Context.
 */
fun Context.registerTimeListener(receiver: BroadcastReceiver) {
    val filter = IntentFilter()
    filter.addAction(Intent.ACTION_TIME_TICK)
    filter.addAction(Intent.ACTION_TIME_CHANGED)
    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
    registerReceiver(receiver, filter)
}

/**
 * Starts clazz from any Context (a Service too), hence FLAG_ACTIVITY_NEW_TASK.
 */
fun jumpActivity(context: Context, clazz: Class<*>) {
    val intent = Intent(context, clazz)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
