/*
 * Gson target for hot search words, reached through getData().getKeys(). Each level is null when
 * its key is absent.
 */
package cn.lorvetro.fairy.bean;

import java.util.List;

/**
 * v1/story/hotkeys: 热门搜索词在 data.keys 下。
 */
public class HotResultBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<String> keys;

        public List<String> getKeys() {
            return keys;
        }
    }
}
