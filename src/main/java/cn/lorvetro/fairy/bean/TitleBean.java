/*
 * Category title with its server id, which is kept as a String.
 */
package cn.lorvetro.fairy.bean;

import java.io.Serializable;

/**
 * 分类标题（也用于首页的 叫早 / 哄睡 / 3岁+ 入口）。
 */
public class TitleBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gives text such as TitleBean{id='3', name='哄睡'}, for logging only.
     */
    @Override
    public String toString() {
        return "TitleBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
