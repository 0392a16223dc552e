/*
 * Event that pairs an integer status with an optional chapter bean. Its toString prints the bean
 * under the label fmBean.
 */
package cn.lorvetro.fairy.bean.eventbusbean

import cn.lorvetro.fairy.bean.DetailBookBean

class ListenEvent {

    var status: Int = 0
    var detailBookBean: DetailBookBean? = null

    constructor(status: Int, detailBookBean: DetailBookBean? = null) {
        this.status = status
        this.detailBookBean = detailBookBean

    }

    override fun toString(): String {
        return "ListenEvent(status=$status, fmBean=$detailBookBean)"
    }

}
