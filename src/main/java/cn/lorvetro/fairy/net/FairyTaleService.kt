/*
 * Describes the story API's GET endpoints for Retrofit, which turns each method into a request
 * whose query parameters come from the annotated arguments. Every method sends appid and build,
 * mostly through default values. Each returns an RxJava 2 Observable whose body Gson parses into a
 * bean, so the call starts on subscribe and HTTP errors arrive through onError. Required ids and
 * search keys follow defaulted parameters, so Kotlin callers pass them by name.
 */
package cn.lorvetro.fairy.net

import cn.lorvetro.fairy.bean.CategorySubjectResultBean
import cn.lorvetro.fairy.bean.CategoryTitleContentBean
import cn.lorvetro.fairy.bean.CategoryTitleResultBean
import cn.lorvetro.fairy.bean.DetailResultBean
import cn.lorvetro.fairy.bean.HomeResultBean
import cn.lorvetro.fairy.bean.HotResultBean
import cn.lorvetro.fairy.bean.SearchResultBookBean
import cn.lorvetro.fairy.bean.SearchResultChapterBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit 配置信息类
 */
interface FairyTaleService {
    @GET("v1/category/fetch")
    fun getCategoryTitleResult(@Query("appid") appid: String = "YOUR_APP_ID",
                               @Query("build") build: String = "15"
    ): Observable<CategoryTitleResultBean>

    /**
     * Pages through one category's books; pageIndex starts at "0" by default and pageSize asks for
     * 10 items per page.
     */
    @GET("v1/book/fetch")
    fun getCategoryTitleContentResult(@Query("appid") appid: String = "YOUR_APP_ID",
                                      @Query("build") build: String = "15",
                                      @Query("categoryId") categoryId: String,
                                      @Query("pageIndex") pageIndex: String = "0",
                                      @Query("pageSize") pageSize: String = "10"
    ): Observable<CategoryTitleContentBean>

    @GET("v1/main/list")
    fun getHomeResult(@Query("appid") appid: String = "YOUR_APP_ID",
                      @Query("build") build: String = "15"
    ): Observable<HomeResultBean>

    /**
     * Chapter list of one book, paged the same way as category books; bookId has no default and
     * must be named.
     */
    @GET("v1/chapter/fetch")
    fun getDetailResult(@Query("appid") appid: String = "YOUR_APP_ID",
                        @Query("bookId") bookId: String,
                        @Query("build") build: String = "15",
                        @Query("pageIndex") pageIndex: String = "0",
                        @Query("pageSize") pageSize: String = "10"
    ): Observable<DetailResultBean>

    @GET("v1/subject/fetch")
    fun getCategorySubjectResult(@Query("appid") appid: String = "YOUR_APP_ID",
                                 @Query("build") build: String = "15",
                                 @Query("id") id: String
    ): Observable<CategorySubjectResultBean>

    @GET("v1/story/hotkeys")
    fun getSearchHot(@Query("appid") appid: String = "YOUR_APP_ID",
                     @Query("build") build: String = "15"
    ): Observable<HotResultBean>

    /**
     * Shares its path with getSearchChapter, and only the type query tells them apart, so each
     * default must stay paired with the bean that method parses.
     */
    @GET("v1/story/search")
    fun getSearchBook(@Query("appid") appid: String = "YOUR_APP_ID",
                      @Query("build") build: String = "15",
                      @Query("key") key: String,
                      @Query("type") type: String = "book"
    ): Observable<SearchResultBookBean>

    @GET("v1/story/search")
    fun getSearchChapter(@Query("appid") appid: String = "YOUR_APP_ID",
                         @Query("build") build: String = "15",
                         @Query("key") key: String,
                         @Query("type") type: String = "chapter"
    ): Observable<SearchResultChapterBean>

}
