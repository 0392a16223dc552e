package cn.lorvetro.fairy.presenter

import android.app.Activity

import cn.lorvetro.fairy.bean.BookBean

class CollectionPresenter(context: Activity, mView: ICollectionView) : BasePresenter<ICollectionView>(context, mView) {
    fun queryCollection(){
        mView.showCollected(helper.queryCollectedBook())
    }
    fun queryAllBook(){
        mView.showCollected(helper.getReadBookList())
    }
    /**
     * The flag is saved before re-querying, so the refreshed list no longer contains this book.
     */
    fun removeCollection(bookBean: BookBean){
        bookBean.setIsCollected(false)
        helper.updateBook(bookBean)
        mView.showCollected(helper.queryCollectedBook())
    }
}
