/*
 * Maps FileBean to the FILE_BEAN table for greenDAO, keyed by the bean's index stored in the "_id"
 * column. The Properties ordinals, the CREATE TABLE column order, the bind positions and the
 * cursor offsets all follow one seven-column order. Bind positions are one higher than ordinals,
 * so changing one of the four means changing all of them. Only persisted fields take part; the
 * runtime fields such as status and progress are never written or read here.
 */
package com.zalmeno.download.localdb.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zalmeno.download.localdb.model.FileBean;

/** 
 * DAO for table "FILE_BEAN".
*/
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index is a primitive long, so every bean has a key, including 0.
         */
        public final static Property Index = new Property(0, long.class, "index", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Vendor = new Property(3, String.class, "vendor", false, "VENDOR");
        public final static Property Filename = new Property(4, String.class, "filename", false, "FILENAME");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
    }


    public FileBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes creation fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: index
                "\"NAME\" TEXT," + // 1: name
                "\"URL\" TEXT," + // 2: url
                "\"VENDOR\" TEXT," + // 3: vendor
                "\"FILENAME\" TEXT," + // 4: filename
                "\"PACKAGE_NAME\" TEXT," + // 5: packageName
                "\"TYPE\" INTEGER NOT NULL );"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // Clearing first matters because null strings below are skipped rather than bound; without
        // it a reused statement would keep the previous entity's value instead of storing NULL.
        stmt.clearBindings();
        // Position 1 is the key, matching ordinal 0.
        stmt.bindLong(1, entity.getIndex());
        bindString(stmt, 2, entity.getName());
        bindString(stmt, 3, entity.getUrl());
        bindString(stmt, 4, entity.getVendor());
        bindString(stmt, 5, entity.getFilename());
        bindString(stmt, 6, entity.getPackageName());
        // Type is NOT NULL in the table, so it is always bound.
        stmt.bindLong(7, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        // Wraps the raw SQLite statement so both statement kinds go through the same binding code.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Leaving the parameter unbound for a null value stores SQL NULL, because the bindings were
     * cleared first.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from the offset where they start
        // in the cursor.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // Nullable text columns become null fields; the two integer columns are read directly
        // because they are NOT NULL.
        FileBean entity = new FileBean( //
            cursor.getLong(offset + 0), // index
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vendor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filename
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
            cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Overwrites every persisted field of an existing object, while its runtime fields keep
        // their current values.
        entity.setIndex(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVendor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // With _id as INTEGER PRIMARY KEY the row id equals the stored _id, so a bean inserted
        // with index 5 gets 5 written back.
        entity.setIndex(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getIndex();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored beans and copy row data into existing
        // objects.
        return true;
    }
    
}
