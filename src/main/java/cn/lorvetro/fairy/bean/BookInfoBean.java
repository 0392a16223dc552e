package cn.lorvetro.fairy.bean;

/**
 * Only used as the type argument of IHomeView; it has no members.
 */
public class BookInfoBean {
}
