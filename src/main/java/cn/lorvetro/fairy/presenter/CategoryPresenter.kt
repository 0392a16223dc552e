/*
 * Fetches category titles and per-category book lists from serviceV1 for an ICategoryView. Each
 * request fetches on the RxJava io scheduler and delivers on the Android main thread. Each one
 * also adds its subscription to the inherited disposable and sends failures to showError.
 * loadCategory takes a TitleBean, the type loadCategoryTitle delivers, and picks its endpoint from
 * that bean's name.
 */
package cn.lorvetro.fairy.presenter

import android.app.Activity

import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.CategorySubjectResultBean
import cn.lorvetro.fairy.bean.CategoryTitleContentBean
import cn.lorvetro.fairy.bean.CategoryTitleResultBean
import cn.lorvetro.fairy.bean.TitleBean
import cn.lorvetro.fairy.presenter.iveiw.ICategoryView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CategoryPresenter(mContext: Activity, mView: ICategoryView<*>) : BasePresenter<ICategoryView<*>>(mContext, mView) {
    /**
     * 加载分类中标题信息
     */
    fun loadCategoryTitle() {
        serviceV1.getCategoryTitleResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CategoryTitleResultBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(t: CategoryTitleResultBean) {
                        // Null data still calls showTitles, with an empty list, so a successful
                        // response always reaches the view.
                        val list = ArrayList<TitleBean>()
                        t.data?.let {
                            list.addAll(it)
                        }
                        mView.showTitles(list)
                    }

                    override fun onError(e: Throwable) {
                        mView.showError(e)
                    }

                })

    }

    /**
     * state is only echoed back to showData. index is sent as the page index only in the general
     * branch.
     */
    fun loadCategory(state: Int, titleBean: TitleBean, index: String) {
        // Matching is on the exact name text. The three listed names go to the subject endpoint by
        // id, which returns its books with no paging. Any other name uses the paged content
        // endpoint with index.
        when (titleBean.name) {
            "3岁+", "哄睡", "叫早" -> serviceV1.getCategorySubjectResult(id = titleBean.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<CategorySubjectResultBean> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onNext(t: CategorySubjectResultBean) {
                            // With null data the view gets neither showData nor showError, so a
                            // caller awaiting a reply gets none. The books are copied into a new
                            // ArrayList.
                            t.data?.let { mView.showData(state, ArrayList<BookBean>(it.books)) }
                        }

                        override fun onError(e: Throwable) {
                            mView.showError(e)
                        }

                    })
            else -> serviceV1.getCategoryTitleContentResult(categoryId = titleBean.id, pageIndex = index)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<CategoryTitleContentBean> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onNext(t: CategoryTitleContentBean) {
                            // Same rule as the subject branch: null data means no callback at all.
                            t.data?.let { mView.showData(state, ArrayList<BookBean>(it)) }
                        }

                        override fun onError(e: Throwable) {
                            mView.showError(e)
                        }

                    })
        }
    }

}
