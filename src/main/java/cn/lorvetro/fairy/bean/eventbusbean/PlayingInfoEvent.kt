/*
 * Mutable event with a chapter name and total time, which default to null and 0.
 */
package cn.lorvetro.fairy.bean.eventbusbean

class PlayingInfoEvent(var chapterName: String? = null, var totalTime: Int = 0) {
    override fun toString(): String {
        return "PlayingInfoEvent(chapterName=$chapterName, totalTime=$totalTime)"
    }
}
