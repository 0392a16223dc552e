/*
 * Maps BookBean objects to rows of the BOOK_BEAN table for greenDAO's AbstractDao, which calls
 * these hooks when it saves, loads and keys entities. Properties fixes each field's column name
 * and position. createTable and dropTable manage the schema. The bindValues pair writes an entity
 * into an insert or update statement, while the readEntity pair and readKey rebuild one from a
 * cursor. All of these must agree on column order: property ordinal n is cursor column offset + n
 * and statement parameter n + 1. Chapter titles pass through StringListConverter as JSON text, and
 * isCollected is stored as 0 or 1.
 */
package cn.lorvetro.fairy.db.gen;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.StringListConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK_BEAN".
*/
public class BookBeanDao extends AbstractDao<BookBean, Long> {

    public static final String TABLENAME = "BOOK_BEAN";

    /**
     * Properties of entity BookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and column _id. The true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property CoverSquare = new Property(4, String.class, "coverSquare", false, "COVER_SQUARE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        /**
         * Declared as String because the column holds the converter's JSON text, not the list.
         */
        public final static Property ChaptersTitles = new Property(6, String.class, "chaptersTitles", false, "CHAPTERS_TITLES");
        /**
         * Primitive fields like this one map to NOT NULL columns, and reads take them without a
         * null check.
         */
        public final static Property CurrentChapter = new Property(7, int.class, "currentChapter", false, "CURRENT_CHAPTER");
        public final static Property RecentRead = new Property(8, long.class, "recentRead", false, "RECENT_READ");
        public final static Property IsCollected = new Property(9, boolean.class, "isCollected", false, "IS_COLLECTED");
    }

    // The chapter titles are stored as one JSON text column.
    private final StringListConverter chaptersTitlesConverter = new StringListConverter();

    public BookBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid. Inserting with a
        // null id therefore gets a fresh number.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"COVER\" TEXT," + // 3: cover
                "\"COVER_SQUARE\" TEXT," + // 4: coverSquare
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"CHAPTERS_TITLES\" TEXT," + // 6: chaptersTitles
                "\"CURRENT_CHAPTER\" INTEGER NOT NULL ," + // 7: currentChapter
                "\"RECENT_READ\" INTEGER NOT NULL ," + // 8: recentRead
                "\"IS_COLLECTED\" INTEGER NOT NULL );"); // 9: isCollected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookBean entity) {
        // Clearing first matters because a null field is skipped below. Without it, the skipped
        // parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1, so field ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String coverSquare = entity.getCoverSquare();
        if (coverSquare != null) {
            stmt.bindString(5, coverSquare);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        List chaptersTitles = entity.getChaptersTitles();
        if (chaptersTitles != null) {
            // Stores the JSON text, for example ["第一集","第二集"] for two titles.
            stmt.bindString(7, chaptersTitlesConverter.convertToDatabaseValue(chaptersTitles));
        }
        stmt.bindLong(8, entity.getCurrentChapter());
        stmt.bindLong(9, entity.getRecentRead());
        // true is stored as 1 and false as 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getIsCollected() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement version above, for a raw SQLiteStatement. The two must
     * be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String coverSquare = entity.getCoverSquare();
        if (coverSquare != null) {
            stmt.bindString(5, coverSquare);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        List chaptersTitles = entity.getChaptersTitles();
        if (chaptersTitles != null) {
            stmt.bindString(7, chaptersTitlesConverter.convertToDatabaseValue(chaptersTitles));
        }
        stmt.bindLong(8, entity.getCurrentChapter());
        stmt.bindLong(9, entity.getRecentRead());
        stmt.bindLong(10, entity.getIsCollected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this read a BookBean whose columns start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookBean readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first. A NULL would otherwise read as 0 or
        // come back as a null String passed into the converter.
        BookBean entity = new BookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverSquare
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : chaptersTitlesConverter.convertToEntityProperty(cursor.getString(offset + 6)), // chaptersTitles
            cursor.getInt(offset + 7), // currentChapter
            cursor.getLong(offset + 8), // recentRead
            cursor.getShort(offset + 9) != 0 // isCollected
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookBean entity, int offset) {
        // Refills an existing entity in place, column for column in the same order as the
        // constructor version above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverSquare(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChaptersTitles(cursor.isNull(offset + 6) ? null : chaptersTitlesConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setCurrentChapter(cursor.getInt(offset + 7));
        entity.setRecentRead(cursor.getLong(offset + 8));
        // A stored 1 becomes true and a stored 0 becomes false.
        entity.setIsCollected(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookBean entity, long rowId) {
        // Copies the new rowid into the entity, so a BookBean inserted with a null id holds its
        // real key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookBean entity) {
        // A null id means the entity has no row yet. Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows AbstractDao to update existing rows of this table.
        return true;
    }
    
}
