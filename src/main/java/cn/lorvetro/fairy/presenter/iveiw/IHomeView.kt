/*
 * View that receives the list of books loaded for the home screen.
 */
package cn.lorvetro.fairy.presenter.iveiw

import cn.lorvetro.fairy.bean.BookBean

interface IHomeView<T> : IBaseView {
    fun showHomeResult(books: ArrayList<BookBean>)
}
