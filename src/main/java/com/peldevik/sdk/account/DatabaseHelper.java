/*
 * Opens or creates sdkuser.db through SQLiteOpenHelper, whose first open of a new file runs
 * onCreate to build the sdkuser table.
 */
package com.peldevik.sdk.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//旧版本帐号数据库 (sdkuser 表)
class DatabaseHelper extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "sdkuser.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The AccountStore passed in when the helper is created.
	 */
	final AccountStore owner;

	DatabaseHelper(AccountStore owner, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The if-not-exists clause keeps the statement harmless should the table already be there
		// when onCreate runs.
		db.execSQL("create table if not exists sdkuser (user_id INTEGER, login_name TEXT, password TEXT,"
				+ " auto_login INTEGER, last_login_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
