package cn.lorvetro.fairy.presenter

import android.app.Activity

import cn.lorvetro.fairy.FairyApplication
import cn.lorvetro.fairy.db.DaoHelper
import cn.lorvetro.fairy.net.FairyTaleService
import cn.lorvetro.fairy.net.RetrofitManager

import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter 基类。Requests add their Disposable to `disposable`; BaseActivity/BaseFragment clear it
 * when the view goes away.
 */
open class BasePresenter<V>(val mContext: Activity, val mView: V) {
    val serviceV1: FairyTaleService = RetrofitManager.getComicServiceInstanceV1()
    val disposable = CompositeDisposable()
    val helper: DaoHelper = FairyApplication.getInstance().getHelper()
}
