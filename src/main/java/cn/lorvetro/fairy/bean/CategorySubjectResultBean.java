/*
 * Gson target for a subject response. getData().getBooks() yields the books, and either step is
 * null when its JSON key is absent.
 */
package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/subject/fetch: 专题（叫早 / 哄睡 / 3岁+）的书籍在 data.books 下。
 */
public class CategorySubjectResultBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<BookBean> books;

        public List<BookBean> getBooks() {
            return books;
        }
    }
}
