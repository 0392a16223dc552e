package cn.lorvetro.fairy.presenter.iveiw

import cn.lorvetro.fairy.bean.DetailBookBean

interface IDetailView<T> : IBaseView {
    /**
     * state 4: first page or refresh, 5: load more.
     */
    fun showDetailResult(state: Int, books: ArrayList<DetailBookBean>)
}
