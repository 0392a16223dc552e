/*
 * Gson target for the home page. data is a list of sections, and each section carries its own
 * title, description and list of books.
 */
package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/main/list: 首页分组，每组有标题、描述和书籍。
 */
public class HomeResultBean {

    private List<Section> data;

    public List<Section> getData() {
        return data;
    }

    /**
     * Each section matches one object in the JSON data array.
     */
    public static class Section {

        private String title;
        private String desc;
        private List<BookBean> books;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<BookBean> getBooks() {
            return books;
        }
    }
}
