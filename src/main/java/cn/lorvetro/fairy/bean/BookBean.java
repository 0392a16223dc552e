package cn.lorvetro.fairy.bean;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍。The server's JSON gives id..description; the rest is kept locally (chapter titles, the
 * chapter listened to, the time last read, collected or not).
 */
@Entity
public class BookBean implements Serializable {

    @Id
    private Long id;
    private String name;
    private String author;
    private String cover;
    private String coverSquare;
    private String description;

    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> chaptersTitles;
    // Index into chaptersTitles of the chapter listened to last.
    private int currentChapter;
    // Millis of the last play; 0 means never read.
    private long recentRead;
    private boolean isCollected;

    // 从搜索章节进入时要播放的章节名
    @Transient
    private String currentChapterName;
    // 首页分组标题（BookBeanTitleImage）
    @Transient
    private String title;
    @Transient
    private String titleDesc;

    @Generated(hash = -535883389)
    public BookBean(Long id, String name, String author, String cover, String coverSquare,
            String description, List<String> chaptersTitles, int currentChapter, long recentRead,
            boolean isCollected) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.cover = cover;
        this.coverSquare = coverSquare;
        this.description = description;
        this.chaptersTitles = chaptersTitles;
        this.currentChapter = currentChapter;
        this.recentRead = recentRead;
        this.isCollected = isCollected;
    }

    @Generated(hash = -1032656155)
    public BookBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverSquare() {
        return this.coverSquare;
    }

    public void setCoverSquare(String coverSquare) {
        this.coverSquare = coverSquare;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getChaptersTitles() {
        return this.chaptersTitles;
    }

    public void setChaptersTitles(List<String> chaptersTitles) {
        this.chaptersTitles = chaptersTitles;
    }

    public int getCurrentChapter() {
        return this.currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    public long getRecentRead() {
        return this.recentRead;
    }

    public void setRecentRead(long recentRead) {
        this.recentRead = recentRead;
    }

    public boolean getIsCollected() {
        return this.isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public String getCurrentChapterName() {
        return currentChapterName;
    }

    public void setCurrentChapterName(String currentChapterName) {
        this.currentChapterName = currentChapterName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }
}
