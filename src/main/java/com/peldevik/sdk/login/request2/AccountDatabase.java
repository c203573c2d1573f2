/*
 * Keeps saved accounts in the account table of sdkaccount.db through one shared instance that
 * holds the open database. Rows are keyed by login name, so a caller checks exists first and then
 * calls update or insert. Reads return every row as an AccountRecord, most recently logged-in
 * first.
 */
package com.peldevik.sdk.login.request2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldevik.sdk.account.AccountRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录帐号数据库 (account 表), 按最后登录时间倒序读取
 */
public class AccountDatabase {

	private static final String DATABASE_NAME = "sdkaccount.db";
	private static final String TABLE_NAME = "account";
	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_LOGIN_NAME = "login_name";
	private static final String COLUMN_PASSWORD = "password";
	private static final String COLUMN_AUTO_LOGIN = "auto_login";
	private static final String COLUMN_USER_TYPE = "user_type";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";

	private static AccountDatabase instance = null;
	private SQLiteDatabase database;

	private AccountDatabase(Context context) {
		// openOrCreateDatabase creates the file on first use, and the create statement does
		// nothing when the table already exists.
		database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		// login_name is the primary key, so inserting a second row with the same name is rejected
		// and the first row stays as it was.
		database.execSQL("create table if not exists " + TABLE_NAME + " (" + COLUMN_USER_ID + " INTEGER, "
				+ COLUMN_LOGIN_NAME + " TEXT primary key, " + COLUMN_PASSWORD + " TEXT, " + COLUMN_AUTO_LOGIN
				+ " INTEGER, " + COLUMN_USER_TYPE + " INTEGER, " + COLUMN_STATUS + " INTEGER, "
				+ COLUMN_LAST_LOGIN_TIME + " INTEGER)");
	}

	public static synchronized AccountDatabase getInstance(Context context) {
		// 数据库文件不在时(如应用数据被清除)重新打开
		if (instance == null || !context.getDatabasePath(DATABASE_NAME).exists()) {
			// Always built on the application context, so the held database does not keep the
			// caller's activity alive.
			instance = new AccountDatabase(context.getApplicationContext());
		}
		return instance;
	}

	public boolean exists(AccountRecord account) {
		Cursor cursor = database.query(TABLE_NAME, null, COLUMN_LOGIN_NAME + "=?",
				new String[] { account.loginName }, null, null, null);
		// moveToFirst is true only when at least one row matches the name.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	public void insert(AccountRecord account) {
		// The insert's result is discarded, so a rejected duplicate leaves no trace for the
		// caller.
		database.insert(TABLE_NAME, null, toValues(account));
	}

	public void update(AccountRecord account) {
		// Matches on the record's own login name, so it cannot rename an account; a name with no
		// row changes nothing.
		database.update(TABLE_NAME, toValues(account), COLUMN_LOGIN_NAME + "=?",
				new String[] { account.loginName });
	}

	public void removeAccount(String loginName) {
		database.delete(TABLE_NAME, COLUMN_LOGIN_NAME + "=?", new String[] { loginName });
	}

	public List getAllAccounts() {
		// Same rows, in the same order, as getRecentAccounts.
		return getRecentAccounts();
	}

	/** 按最后登录时间倒序 */
	public ArrayList getRecentAccounts() {
		ArrayList accounts = new ArrayList();
		Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null,
				COLUMN_LAST_LOGIN_TIME + " desc");
		// Column indexes are looked up by name for each row; an empty table gives an empty list.
		while (cursor.moveToNext()) {
			AccountRecord account = new AccountRecord();
			account.userId = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID));
			account.loginName = cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_NAME));
			account.password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
			account.autoLogin = cursor.getInt(cursor.getColumnIndex(COLUMN_AUTO_LOGIN));
			account.userType = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_TYPE));
			account.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
			// Read as a long, so values beyond the int range survive.
			account.lastLoginTime = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_LOGIN_TIME));
			accounts.add(account);
		}
		cursor.close();
		return accounts;
	}

	private ContentValues toValues(AccountRecord account) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_USER_ID, account.userId);
		values.put(COLUMN_LOGIN_NAME, account.loginName);
		values.put(COLUMN_PASSWORD, account.password);
		values.put(COLUMN_AUTO_LOGIN, account.autoLogin);
		values.put(COLUMN_USER_TYPE, account.userType);
		values.put(COLUMN_STATUS, account.status);
		values.put(COLUMN_LAST_LOGIN_TIME, account.lastLoginTime);
		return values;
	}
}
