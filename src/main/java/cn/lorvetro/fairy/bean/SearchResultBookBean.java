/*
 * Gson target whose data list holds the books found by a search.
 */
package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/story/search?type=book: 搜到的书籍。
 */
public class SearchResultBookBean {

    private List<BookBean> data;

    public List<BookBean> getData() {
        return data;
    }
}
