package cn.lorvetro.fairy.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史：the search text itself is the primary key.
 */
@Entity
public class SearchHistoryEntity {

    @Id
    private String key;

    @Generated(hash = 629184369)
    public SearchHistoryEntity(String key) {
        this.key = key;
    }

    @Generated(hash = 967411913)
    public SearchHistoryEntity() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
