package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/book/fetch: 某个分类下一页的书籍。
 */
public class CategoryTitleContentBean {

    /**
     * Null when the response has no data key.
     */
    private List<BookBean> data;

    public List<BookBean> getData() {
        return data;
    }
}
