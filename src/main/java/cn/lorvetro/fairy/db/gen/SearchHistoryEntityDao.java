/*
 * Maps SearchHistoryEntity to a greenDAO table with a single text column, KEY, which is also the
 * primary key. Writes go through bindValues, which puts the entity's key into statement parameter
 * 1. Reads go through readKey and the two readEntity methods, which take the key from the cursor
 * column at the given offset. Because the key comes from the entity itself, updateKeyAfterInsert
 * hands back that key instead of the SQLite row id. createTable and dropTable build and remove the
 * table these methods work on.
 */
package cn.lorvetro.fairy.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lorvetro.fairy.bean.SearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_HISTORY_ENTITY".
*/
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, String> {

    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity SearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset + 0 and bind parameter 1; the true flag marks
         * this property as the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
    }


    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL );"); // 0: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Bindings are cleared first because greenDAO reuses statements; with a null key nothing
        // is bound, so parameter 1 goes in as SQL NULL rather than the previous entity's key.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL column yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        SearchHistoryEntity entity = new SearchHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // key
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        return entity.getKey();
    }
    
    @Override
    public String getKey(SearchHistoryEntity entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
