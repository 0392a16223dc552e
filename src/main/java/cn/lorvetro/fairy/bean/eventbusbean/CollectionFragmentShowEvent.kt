/*
 * Immutable event that carries one flag saying whether to show.
 */
package cn.lorvetro.fairy.bean.eventbusbean

data class CollectionFragmentShowEvent(val isShow: Boolean)
