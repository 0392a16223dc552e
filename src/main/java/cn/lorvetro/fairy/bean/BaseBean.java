package cn.lorvetro.fairy.bean;

import java.io.Serializable;

/**
 * 列表数据的公共父类型（ICategoryView 的类型上界），本身没有字段。
 */
public class BaseBean implements Serializable {
}
