/*
 * Stores saved accounts as one JSON array string under a single key in a private preferences file.
 * Each entry holds a name, password, type and login time under the keys a to d. Every change loads
 * the whole array, edits it in memory and writes it back. These read-modify-write methods are
 * synchronized on the class, so concurrent saves do not lose each other's entries. Readers rebuild
 * the list and sort it by login time, newest first unless asked otherwise.
 */
package com.peldevik.sdk.login.request2;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 本地保存的帐号 (偏好文件 "csdkaccounts"), 每个帐号名一条, 按最后登录时间排序
 */
public class AccountStorage {

	private static final String PREFS_NAME = "csdkaccounts";
	private static final String KEY_ACCOUNTS = "accounts";

	/** 当前登录方式, 记录帐号时使用 */
	public static int loginType = 1;

	/**
	 * Records the account with whatever the static loginType holds at the moment as its type.
	 */
	public static void saveAccount(Context context, String userName, String password, long loginTime) {
		saveAccount(context, new AccountInfo(userName, password, loginType, loginTime));
	}

	/** 同名帐号被替换 */
	public static synchronized void saveAccount(Context context, AccountInfo account) {
		ArrayList accounts = loadAccounts(context);
		// Removing first keeps at most one entry per name, and appending puts the newest save last
		// in stored order.
		removeByName(accounts, account.userName);
		accounts.add(account);
		store(context, accounts);
	}

	public static synchronized void deleteAccount(Context context, AccountInfo account) {
		ArrayList accounts = loadAccounts(context);
		removeByName(accounts, account.userName);
		store(context, accounts);
	}

	/** 最近登录的帐号, 没有时返回 null */
	public static AccountInfo loadLastAccount(Context context) {
		ArrayList accounts = loadAccounts(context);
		if (accounts.size() == 0) {
			return null;
		}
		AccountInfo account = (AccountInfo) accounts.get(0);
		// rememberMe comes from the global auto-login setting, not from the stored entry, and is
		// true when that setting was never written.
		account.rememberMe = DeviceUtil.isAutoLogin(context);
		return account;
	}

	/** 最近登录的在前 */
	public static ArrayList loadAccounts(Context context) {
		return loadAccounts(context, false);
	}

	/** oldestFirst 为 true 时最早登录的在前 */
	public static ArrayList loadAccounts(Context context, boolean oldestFirst) {
		ArrayList accounts = new ArrayList();
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(sp.getString(KEY_ACCOUNTS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				// Missing keys read as empty strings or 0; a parse failure keeps the entries read
				// before it and drops the rest.
				accounts.add(new AccountInfo(json.optString("a"), json.optString("b"), json.optInt("c"),
						json.optLong("d")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 同一时间的帐号保持保存顺序
		Collections.sort(accounts, new Comparator() {
			public int compare(Object o1, Object o2) {
				return Long.compare(((AccountInfo) o1).lastLoginTime, ((AccountInfo) o2).lastLoginTime);
			}
		});
		// The sort is stable, so equal times keep stored order, but the reversal flips them: the
		// later-saved of two equal times comes first. For times 5, 9, 5 stored as A, B, C,
		// ascending gives A, C, B and newest-first gives B, C, A.
		if (!oldestFirst) {
			Collections.reverse(accounts);
		}
		return accounts;
	}

	private static void removeByName(ArrayList accounts, String userName) {
		// Walking backwards keeps the indexes valid while removing, so every match goes; a null
		// name removes nothing.
		for (int i = accounts.size() - 1; i >= 0; i--) {
			if (((AccountInfo) accounts.get(i)).userName.equals(userName)) {
				accounts.remove(i);
			}
		}
	}

	private static void store(Context context, ArrayList accounts) {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < accounts.size(); i++) {
				AccountInfo account = (AccountInfo) accounts.get(i);
				JSONObject json = new JSONObject();
				json.put("a", account.userName);
				json.put("b", account.password);
				json.put("c", account.accountType);
				json.put("d", account.lastLoginTime);
				array.put(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Written even after a failure above, in which case only the entries built so far are
		// saved.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_ACCOUNTS, array.toString());
		editor.commit();
	}
}
