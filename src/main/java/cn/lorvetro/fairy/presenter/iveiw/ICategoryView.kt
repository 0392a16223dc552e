/*
 * View contract a presenter drives to show a category's titles and, with an integer state, its
 * lists of books.
 */
package cn.lorvetro.fairy.presenter.iveiw

import cn.lorvetro.fairy.bean.BaseBean
import cn.lorvetro.fairy.bean.BookBean
import cn.lorvetro.fairy.bean.TitleBean

interface ICategoryView<T : BaseBean> : IBaseView {
    fun showTitles(titleList: ArrayList<TitleBean>)
    fun showData(state: Int, books: ArrayList<BookBean>)
}
