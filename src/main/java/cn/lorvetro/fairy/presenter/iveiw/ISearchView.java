package cn.lorvetro.fairy.presenter.iveiw;

import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.DetailBookBean;

import java.util.List;

/**
 * Java on purpose: a Kotlin List parameter would become List&lt;? extends BookBean&gt; and Java
 * SearchActivity's overrides would clash.
 */
public interface ISearchView<T> extends IBaseView {
    void showData(List<BookBean> list);

    void showChapter(List<DetailBookBean> list);

    void showHot(List<String> list);

    /**
     * msg may be null (it is the failed request's Throwable message).
     */
    void showError(String msg);
}
