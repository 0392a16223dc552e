/*
 * Maps DetailBookBean objects to rows of one SQLite table and back. Properties fixes each field's
 * column index, and the create statement, both bindValues methods and the cursor readers all
 * follow that same order. Bind slots are the index plus one, and cursor columns are offset plus
 * the index. The two id hooks let the base DAO give a new row's id back to the entity and tell
 * saved entities from unsaved ones.
 */
package cn.lorvetro.fairy.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lorvetro.fairy.bean.DetailBookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DETAIL_BOOK_BEAN".
*/
public class DetailBookBeanDao extends AbstractDao<DetailBookBean, Long> {

    public static final String TABLENAME = "DETAIL_BOOK_BEAN";

    /**
     * Properties of entity DetailBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the last argument is the column name used in queries, here
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The type is primitive long and the column is NOT NULL, so an unset value is written as
         * 0, never as NULL.
         */
        public final static Property BookId = new Property(1, long.class, "bookId", false, "BOOK_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookSquareImg = new Property(4, String.class, "bookSquareImg", false, "BOOK_SQUARE_IMG");
        public final static Property Resource = new Property(5, String.class, "resource", false, "RESOURCE");
        public final static Property LastPosition = new Property(6, long.class, "lastPosition", false, "LAST_POSITION");
    }


    public DetailBookBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DetailBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "DETAIL_BOOK_BEAN" (...);
        // false gives the plain form, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DETAIL_BOOK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"NAME\" TEXT," + // 2: name
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"BOOK_SQUARE_IMG\" TEXT," + // 4: bookSquareImg
                "\"RESOURCE\" TEXT," + // 5: resource
                "\"LAST_POSITION\" INTEGER NOT NULL );"); // 6: lastPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAIL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DetailBookBean entity) {
        // Clearing first matters because statements are reused: without it, a field that is null
        // now would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so the column gets NULL and, being INTEGER PRIMARY KEY,
        // SQLite picks a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot 2 holds bookId; each slot is one above the matching Properties ordinal.
        stmt.bindLong(2, entity.getBookId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
 
        String bookSquareImg = entity.getBookSquareImg();
        if (bookSquareImg != null) {
            stmt.bindString(5, bookSquareImg);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(6, resource);
        }
        stmt.bindLong(7, entity.getLastPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DetailBookBean entity) {
        // Binds exactly as the other overload does, for the platform statement type; any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
 
        String bookSquareImg = entity.getBookSquareImg();
        if (bookSquareImg != null) {
            stmt.bindString(5, bookSquareImg);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(6, resource);
        }
        stmt.bindLong(7, entity.getLastPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset, the id's ordinal 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DetailBookBean readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order; with offset 3, for example, bookId is read from
        // cursor column 4. The two long columns are read without a null check because the table
        // forbids NULL there.
        DetailBookBean entity = new DetailBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookSquareImg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resource
            cursor.getLong(offset + 6) // lastPosition
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DetailBookBean entity, int offset) {
        // Fills an existing object instead of making a new one, using the same column layout as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookSquareImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastPosition(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DetailBookBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DetailBookBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DetailBookBean entity) {
        // Unlike getKey, this reads the id directly, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type; rows are matched by the _id
        // key.
        return true;
    }
    
}
