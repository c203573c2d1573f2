/*
 * Moves accounts saved by an older storage scheme into the current login stores. Accounts come
 * first from the sdkuser table through AccountStore. Only when that gives none is a single name
 * and password read from a digit-encoded file under external storage. Either way the accounts are
 * written into the AccountDatabase passed in and into AccountStorage. The old sources are then
 * removed: syncToLoginStore empties the table, migrate deletes the file after a table migration,
 * and readLegacyAccount deletes it after a successful parse.
 */
package com.peldevik.sdk.account;

import android.content.Context;
import android.os.Environment;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.login.request2.AccountDatabase;
import com.peldevik.sdk.login.request2.AccountStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LegacyAccountMigrator {
	
	static final String LEGACY_DIR = "/zzsdk/data/code/zz";
	static final String LEGACY_FILE_NAME = "ZM.DAT.";
	private static final String KEY = "key.example";
	
	
	private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
	/**
	 * Uses the same decoding as AccountCodec.decodeDigits: each digit run minus the cycling KEY
	 * byte gives one byte of UTF-8 text. Input without digits, or with a run too large for an int,
	 * is returned as it is.
	 */
	private String decodeLegacyString(String source) {

		if (source == null || source.length() == 0)
			return source;
		
		String target = source;
		List list = new ArrayList();
		
		Matcher matcher = DIGITS_PATTERN.matcher(source);
		while(matcher.find()) {
			try {
				list.add(Integer.valueOf(matcher.group()));
			} catch (Exception e) {
				e.printStackTrace();
				return target;
			}
		}

		if (list.size() > 0) {
			try {
				byte[] bs = new byte[list.size()];
				byte[] keybs = KEY.getBytes();
				for (int i = 0; i < bs.length; i++) {
					bs[i] = (byte) (((Integer) list.get(i)).intValue() - (keybs[i
							% keybs.length] & 0xff));
				}
				target = new String(bs, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return target;
	}
	
	/** 获取旧版本存储的所有帐号（数据库）*/ 
	public List loadStoredAccounts(Context context) {
		AccountStore accountStore = AccountStore.getInstance(context);
		return accountStore.loadAccounts();
	}
	
	public void migrate(Context context, AccountDatabase accountStore) {
		
		List accounts = loadStoredAccounts(context);
		
		// When the table had accounts, the legacy file is deleted without being read.
		if (accounts != null && accounts.size() > 0) {
			syncToLoginStore(context, accounts, accountStore);
			
			/** 添加到本地帐号存储*/
			addToLocalFs(context, accounts);
			
			// remove legacyfile
			File legacyDir = new File(Environment.getExternalStorageDirectory(), LEGACY_DIR);
			if(legacyDir.exists()){
				File f = new File(legacyDir, LEGACY_FILE_NAME);
				if(f.exists())
					f.delete();
			}
			
		} else { // 文件中存储的帐号信息
			// Accounts from the file carry only a name and a password, so userId, autoLogin and
			// lastLoginTime stay 0.
			String[] loginInfo = readLegacyAccount(context);		
			
			if(loginInfo != null){
				AccountRecord tmpAccount = new AccountRecord();
				tmpAccount.loginName = loginInfo[0];
				tmpAccount.password = loginInfo[1];
				accounts = new ArrayList();
				accounts.add(tmpAccount);
				
				syncToLoginStore(context, accounts, accountStore);
				addToLocalFs(context, accounts);
			}
		}
		
	}
	
	/**
	 * 添加到本地帐号存储
	 */
	public void addToLocalFs(Context context, List list){
		// Every account is saved with accountType 1 and its name, password and last login time.
		// The whole AccountInfo text is written to the log first.
		if(list==null || list.size()==0)
			return;
		for (int i = 0; i < list.size(); i++) {
			AccountInfo account = new AccountInfo();
			account.userName = ((AccountRecord)list.get(i)).loginName;
			account.password = ((AccountRecord)list.get(i)).password;
			account.accountType = 1;
			account.lastLoginTime = ((AccountRecord)list.get(i)).lastLoginTime;
			Logger.error("addtoSdkLocalFs() account:" + account.toString());
			AccountStorage.saveAccount(context, account);
		}
	}
	
	
	/**
	 * Each account is copied into a fresh record with userType 1. It is updated when
	 * accountStore.exists reports it and inserted otherwise. With an empty list or a null
	 * accountStore the method returns before the sdkuser table is cleared, so the table is kept.
	 */
	public void syncToLoginStore(Context context, List list, AccountDatabase accountStore) {
		if(list==null || list.size()==0 || accountStore==null)
			return;
		
		for (int i = 0; i < list.size(); i++) {
			AccountRecord tmpAccount = new AccountRecord();
			tmpAccount.loginName = ((AccountRecord)list.get(i)).loginName;
			tmpAccount.password = ((AccountRecord)list.get(i)).password;
			tmpAccount.userId = ((AccountRecord)list.get(i)).userId;
			tmpAccount.autoLogin = ((AccountRecord)list.get(i)).autoLogin;
			tmpAccount.userType = 1;
			tmpAccount.lastLoginTime = ((AccountRecord)list.get(i)).lastLoginTime;
			if(accountStore.exists(tmpAccount))
				accountStore.update(tmpAccount);
			else
				accountStore.insert(tmpAccount);
		}
		
		
		// remove legacy data table sdkuser
		AccountStore.getInstance(context).clearAccounts();
	}
	
	
	/** 获取旧版本“文件”形式存储的帐号信息 */
	public synchronized String[] readLegacyAccount(Context context) {
		
		// Returns null unless the file exists, is between 1 and 9999 bytes long, and decodes to
		// exactly two parts separated by ||.
		String[] strArr = null;
		
		File dir = new File(Environment.getExternalStorageDirectory(), LEGACY_DIR);
		if(dir.exists()){
			File file = new File(dir, LEGACY_FILE_NAME);
			if(!file.exists())
				return strArr;
			
			InputStream inputStream = null;
			
			try {
				inputStream = new FileInputStream(file);
				
				int len = (int)file.length();
				if (len > 0 && len < 10000) { // limit 
					byte[] data = new byte[len];
					inputStream.read(data);
					
					String content = decodeLegacyString(new String(data));
					// split drops trailing empty strings. So a decoded "name||pass" gives [name,
					// pass], while "name||" gives one element and is rejected.
					String[] tmpArr = content.split("\\|\\|");
					if(tmpArr != null && tmpArr.length == 2){
						strArr = tmpArr;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				try {
					if (inputStream != null){
						inputStream.close();
						// The file is deleted only after a successful parse, so an unreadable or
						// malformed file stays on disk.
						if (strArr != null)
							file.delete();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strArr;
	}

	
}
