/*
 * Gson target whose data list holds the category titles as TitleBean objects.
 */
package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/category/fetch: 分类标题。
 */
public class CategoryTitleResultBean {

    private List<TitleBean> data;

    public List<TitleBean> getData() {
        return data;
    }
}
