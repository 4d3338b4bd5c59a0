/*
 * Entry point to the greenDAO schema. It registers TranslatedDataDao for a database and hands out
 * sessions that share that registration. Its OpenHelper creates the table when a new database file
 * is made at schema version 1.
 */
package com.galrivia.translatecnen.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DAO config that every session from newSession copies.
        registerDaoClass(TranslatedDataDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes loads of the same key within one session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; an upgrade keeps them and their rows. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Uses no IF NOT EXISTS, since onCreate only runs when the database file is new.
            TranslatedDataDao.createTable(db, false);
        }
    }
}
