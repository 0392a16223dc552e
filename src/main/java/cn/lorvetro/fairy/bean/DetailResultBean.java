/*
 * Gson target whose data list holds one page of a book's chapters.
 */
package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/chapter/fetch: 一本书一页的章节。
 */
public class DetailResultBean {

    private List<DetailBookBean> data;

    public List<DetailBookBean> getData() {
        return data;
    }
}
