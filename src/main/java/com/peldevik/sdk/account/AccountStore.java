/*
 * Reads saved accounts from the sdkuser table of one shared writable SQLite database, and can
 * empty that table. Callers get the single instance through getInstance, list accounts newest
 * first with loadAccounts, and call clearAccounts once the accounts have been copied elsewhere.
 */
package com.peldevik.sdk.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AccountStore {

	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_LOGIN_NAME = "login_name";
	private static final String COLUMN_PASSWORD = "password";
	private static final String COLUMN_AUTO_LOGIN = "auto_login";
	private static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";
	private static final String TABLE_NAME = "sdkuser";
	
	private SQLiteDatabase database;
	private static AccountStore instance = null;
	
	private AccountStore(Context context) {
		this.database = new DatabaseHelper(this, context).getWritableDatabase();
	}
	
	/**
	 * The instance is built from the first Context passed in; later calls return that instance and
	 * ignore their argument.
	 */
	public static AccountStore getInstance(Context context) {
		if(instance==null){
			instance = new AccountStore(context);
		}
		return instance;
	}

	/**
	 * Login name and password are stored encoded and go through AccountCodec.decodeDigits.
	 * Nickname, remark, userType and status are not read, so they keep their defaults.
	 */
	private AccountRecord readAccount(Cursor cursor) {
		
		AccountRecord account = new AccountRecord();
		account.userId = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID));
		account.loginName = AccountCodec.decodeDigits(cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_NAME)));
		account.password = AccountCodec.decodeDigits(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
		account.autoLogin = cursor.getInt(cursor.getColumnIndex(COLUMN_AUTO_LOGIN));
		account.lastLoginTime = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_LOGIN_TIME));
		
		return account;
	}

	/**
	 * Rows whose decoded login name or password is blank are skipped. If the query or a read
	 * throws, the accounts read so far are returned, so the result is never null.
	 */
	public List loadAccounts() {
		
		List accountList = new ArrayList();
		
		Cursor cursor = null;
		
		try {
			// select * from sdkuser order by last_login_time desc
			cursor = database.query(TABLE_NAME, null, null, null, null, null, COLUMN_LAST_LOGIN_TIME + " desc ");
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					AccountRecord account = readAccount(cursor);
					if (AccountCodec.isValid(account))
						accountList.add(account);
					
					cursor.moveToNext();
				}
			}
			cursor.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if (cursor != null)
				cursor.close();
		}
		
		return accountList;
	}

	//delete from sdkuser
	public boolean clearAccounts() {
		// Returns true only when at least one row was deleted, so an already empty table gives
		// false.
		if(database != null)
			return database.delete(TABLE_NAME, null, null) > 0;
		
		return false;
	}

}
