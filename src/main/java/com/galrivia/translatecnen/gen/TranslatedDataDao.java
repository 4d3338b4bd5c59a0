/*
 * Maps TranslatedData objects to rows of TRANSLATED_DATA and back for greenDAO. The Properties
 * ordinals fix the column order: bindValues binds column n at parameter n+1, readEntity reads
 * column n at offset+n, and the history cursor adapter reads columns by these ordinals, so all of
 * them must change together. The row id is the key; it is null before insert and is then set from
 * SQLite's row id.
 */
package com.galrivia.translatecnen.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galrivia.translatecnen.Entity.TranslatedData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRANSLATED_DATA".
 */
public class TranslatedDataDao extends AbstractDao<TranslatedData, Long> {

    public static final String TABLENAME = "TRANSLATED_DATA";

    /**
     * Properties of entity TranslatedData, in column order.
     */
    public static class Properties {
        /**
         * The key column is named _id, the column name that Android cursor adapters require.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceFlag = new Property(1, int.class, "sourceFlag", false, "SOURCE_FLAG");
        public final static Property SourceText = new Property(2, String.class, "sourceText", false, "SOURCE_TEXT");
        public final static Property TargetFlag = new Property(3, int.class, "targetFlag", false, "TARGET_FLAG");
        public final static Property TargetText = new Property(4, String.class, "targetText", false, "TARGET_TEXT");
    }

    public TranslatedDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATED_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SOURCE_FLAG\" INTEGER NOT NULL ," +
                "\"SOURCE_TEXT\" TEXT," +
                "\"TARGET_FLAG\" INTEGER NOT NULL ," +
                "\"TARGET_TEXT\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslatedData entity) {
        // The statement is reused across entities, so old bindings are cleared first. A parameter
        // left unbound is then NULL, and for _id that lets AUTOINCREMENT pick the id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The flags are NOT NULL ints and are always bound. The texts are skipped when null and so
        // stored as NULL.
        stmt.bindLong(2, entity.getSourceFlag());
        String sourceText = entity.getSourceText();
        if (sourceText != null) {
            stmt.bindString(3, sourceText);
        }
        stmt.bindLong(4, entity.getTargetFlag());
        String targetText = entity.getTargetText();
        if (targetText != null) {
            stmt.bindString(5, targetText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslatedData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column of the id, and the other columns follow it in ordinal order.
        // With offset 0, the target text is column 4.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TranslatedData readEntity(Cursor cursor, int offset) {
        return new TranslatedData(readKey(cursor, offset), cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, TranslatedData entity, int offset) {
        // Refills an existing object in place, as a refresh does; isEntityUpdateable allows this.
        entity.setId(readKey(cursor, offset));
        entity.setSourceFlag(cursor.getInt(offset + 1));
        entity.setSourceText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTargetFlag(cursor.getInt(offset + 3));
        entity.setTargetText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TranslatedData entity, long rowId) {
        // Writes SQLite's new row id into the object so that later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TranslatedData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TranslatedData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
