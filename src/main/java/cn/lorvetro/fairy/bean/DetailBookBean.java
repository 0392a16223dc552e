package cn.lorvetro.fairy.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 章节。resource is the audio URL; lastPosition (ms) is where playback stopped, 0 to start over.
 */
@Entity
public class DetailBookBean {

    @Id
    private Long id;
    private long bookId;
    private String name;
    private String bookName;
    private String bookSquareImg;
    private String resource;
    private long lastPosition;

    @Generated(hash = -608930298)
    public DetailBookBean(Long id, long bookId, String name, String bookName,
            String bookSquareImg, String resource, long lastPosition) {
        this.id = id;
        this.bookId = bookId;
        this.name = name;
        this.bookName = bookName;
        this.bookSquareImg = bookSquareImg;
        this.resource = resource;
        this.lastPosition = lastPosition;
    }

    @Generated(hash = -729236714)
    public DetailBookBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBookId() {
        return this.bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookName() {
        return this.bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookSquareImg() {
        return this.bookSquareImg;
    }

    public void setBookSquareImg(String bookSquareImg) {
        this.bookSquareImg = bookSquareImg;
    }

    public String getResource() {
        return this.resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public long getLastPosition() {
        return this.lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }
}
