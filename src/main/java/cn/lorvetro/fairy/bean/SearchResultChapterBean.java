/*
 * Gson target whose data list holds the chapters found by a search.
 */
package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/story/search?type=chapter: 搜到的章节。
 */
public class SearchResultChapterBean {

    private List<DetailBookBean> data;

    public List<DetailBookBean> getData() {
        return data;
    }
}
