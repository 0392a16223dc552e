/*
 * View that receives the collected items to display, typed only as Any.
 */
package cn.lorvetro.fairy.presenter

import cn.lorvetro.fairy.presenter.iveiw.IBaseView

/**
 * 收藏 / 历史列表的 View
 */
interface ICollectionView : IBaseView {
    fun showCollected(data: List<Any>)
}
