/*
 * Holds FairyTaleService instances, each with its own lock object; getComicServiceInstanceV1
 * creates the V1 service from RetrofitFactory on the first call under objectV1 and returns that
 * same instance afterwards.
 */
package cn.lorvetro.fairy.net;

/**
 * Description : provide lazyload network singleton instance
 */
public class RetrofitManager {

  public static FairyTaleService comicServiceV5;

  public static final Object objectV5 = new Object();

  public static FairyTaleService comicServiceV1;

  public static final Object objectV1 = new Object();

  public static FairyTaleService getComicServiceInstanceV1() {
    synchronized (objectV1) {
      if (comicServiceV1 == null) {
        comicServiceV1 = RetrofitFactory.INSTANCE.getComicServiceV1();
      }
      return comicServiceV1;
    }
  }

}
