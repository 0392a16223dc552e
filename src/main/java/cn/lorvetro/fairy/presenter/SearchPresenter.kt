/*
 * Runs three searches against serviceV1 for an ISearchView: books by keyword, chapters by keyword,
 * and the hot keyword list. Each one fetches on the io scheduler, delivers on the main thread and
 * registers its subscription with the inherited disposable. Unlike the other presenters here,
 * errors reach the view as e.message, a String that can be null, rather than as the Throwable.
 */
package cn.lorvetro.fairy.presenter

import android.app.Activity

import cn.lorvetro.fairy.bean.HotResultBean
import cn.lorvetro.fairy.bean.SearchResultBookBean
import cn.lorvetro.fairy.bean.SearchResultChapterBean
import cn.lorvetro.fairy.presenter.iveiw.ISearchView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchPresenter(mContext: Activity, mView: ISearchView<*>) : BasePresenter<ISearchView<*>>(mContext, mView) {
    /**
     * Each call subscribes anew without disposing of earlier requests, so several searches can be
     * in flight at once.
     */
    fun getSearchBook(keyWord: String) {
        serviceV1.getSearchBook(key = keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SearchResultBookBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(t: SearchResultBookBean) {
                        // Null data is dropped silently, and no empty state or error is shown.
                        t.data?.let { mView.showData(t.data) }
                    }

                    override fun onError(e: Throwable) {
                        mView.showError(e.message)
                    }

                })
    }

    fun getSearchChapter(keyWord: String) {
        serviceV1.getSearchChapter(key = keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SearchResultChapterBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(t: SearchResultChapterBean) {
                        // Same null rule as the book search: nothing is shown when data is absent.
                        t.data?.let { mView.showChapter(t.data) }
                    }

                    override fun onError(e: Throwable) {
                        mView.showError(e.message)
                    }

                })
    }

    fun getSearchHot() {
        serviceV1.getSearchHot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HotResultBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(searchHot: HotResultBean) {
                        searchHot.data?.let {
                            // Hot keywords reach showHot only when both data and its keys are
                            // non-null. Otherwise the view hears nothing.
                            if (searchHot.data.keys != null) {
                                mView.showHot(searchHot.data.keys)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.showError(e.message)
                    }

                })
    }


}
