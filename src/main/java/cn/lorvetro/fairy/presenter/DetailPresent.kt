/*
 * Loads one page of a book's detail entries from serviceV1 for an IDetailView, fetching on the io
 * scheduler and delivering on the main thread. The returned list is copied into a new ArrayList
 * and shown together with the caller's state. Errors go to showError.
 */
package cn.lorvetro.fairy.presenter

import android.app.Activity

import cn.lorvetro.fairy.bean.DetailBookBean
import cn.lorvetro.fairy.bean.DetailResultBean
import cn.lorvetro.fairy.presenter.iveiw.IDetailView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DetailPresent(mContext: Activity, mView: IDetailView<*>) : BasePresenter<IDetailView<*>>(mContext, mView) {
    /**
     * pageIndex is a string, so a call that leaves it out sends "0". state is not read here, only
     * passed back to showDetailResult.
     */
    fun loadDetailResult(state: Int, bookId: String, pageIndex: String = "0") {
        serviceV1.getDetailResult(bookId = bookId, pageIndex = pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<DetailResultBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(t: DetailResultBean) {
                        // Null data produces no callback, neither a result nor an error.
                        t.data?.let { mView.showDetailResult(state, ArrayList<DetailBookBean>(it)) }
                    }

                    override fun onError(e: Throwable) {
                        mView.showError(e)
                    }

                })
    }


}
