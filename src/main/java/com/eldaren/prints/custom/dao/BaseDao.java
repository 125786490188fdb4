/*
 * Shared parent of the table classes: a database handle and an abstract clear().
 */
package com.eldaren.prints.custom.dao;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

    protected SQLiteDatabase database;

    protected abstract void clear();

}
