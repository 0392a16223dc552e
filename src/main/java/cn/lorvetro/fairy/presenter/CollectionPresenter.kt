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
     * updateBook saves the flag asynchronously, so the re-query may still find this book; it is left out here.
     */
    fun removeCollection(bookBean: BookBean){
        bookBean.setIsCollected(false)
        helper.updateBook(bookBean)
        mView.showCollected(helper.queryCollectedBook().filter { it.id != bookBean.id })
    }
}
