package cn.lorvetro.fairy.bean;

/**
 * 首页分组的标题行：只用 title 和 titleDesc，不存库。
 */
public class BookBeanTitleImage extends BookBean {
}
