/*
 * Declares no requests; RetrofitFactory builds it against the ad-service Retrofit instance.
 */
package cn.lorvetro.fairy.net

interface AdService
