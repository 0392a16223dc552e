/*
 * Fetches the home feed from serviceV1 and flattens its sections into one BookBean list for
 * IHomeView. The work runs on the io scheduler and results arrive on the main thread. The
 * subscription joins the inherited disposable, and failures go to showError.
 */
package cn.lorvetro.fairy.presenter

import android.app.Activity

import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.BookBeanTitleImage
import cn.lorvetro.fairy.bean.HomeResultBean
import cn.lorvetro.fairy.presenter.iveiw.IHomeView
import cn.lorvetro.fairy.utils.LogUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomePresent(mContext: Activity, mView: IHomeView<*>) : BasePresenter<IHomeView<*>>(mContext, mView) {
    fun loadHomeResult() {
        serviceV1.getHomeResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HomeResultBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(t: HomeResultBean) {

                        // Take two sections holding 3 and 2 books: the list ends up with 7
                        // entries, in the order title, 3 books, title, 2 books.
                        val list = ArrayList<BookBean>()
                        // If data is null, showHomeResult is not called at all. An empty section
                        // list still sends an empty list.
                        if (t.data != null) {
                            for (bean in t.data) {
                                // Each section starts with a title entry followed by its books
                                val titleBean = BookBeanTitleImage()
                                titleBean.setTitle(bean.title)
                                // Logs each section's title and book count at error level on every
                                // load.
                                LogUtils.e("loadHomeResult forEach title==" + titleBean.title + ",size==" + bean.books.size)
                                titleBean.titleDesc = bean.desc
                                list.add(titleBean)
                                list.addAll(bean.books)
                            }
                            mView.showHomeResult(list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.showError(e)
                    }

                })
    }
}
