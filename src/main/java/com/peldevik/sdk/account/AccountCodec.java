/*
 * Turns digit-encoded strings back into text and checks that an account record has a login name
 * and a password. AccountStore decodes each stored name and password through it and then validates
 * the record with isValid.
 */
package com.peldevik.sdk.account;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountCodec {

	private static final String KEY = "key.example";
	private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
	
	/**
	 * Every run of digits becomes one byte: the key byte at the same position, cycling through
	 * KEY, is subtracted and only the low 8 bits are kept. The bytes are then read as UTF-8. Null,
	 * empty or digit-free input, or a digit run too large for an int, is returned unchanged.
	 */
	public static String decodeDigits(String source) {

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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return target;
	}
	
	
	/**
	 * A record passes only when it is non-null and both loginName and password are non-empty;
	 * nickname, userId and the other fields are not checked.
	 */
	public static boolean isValid(AccountRecord account){
		return account != null
			&& !isBlank(account.loginName)
			&& !isBlank(account.password);
	}
	
	public static boolean isBlank(String str) {
		return str == null || str.length() == 0;
	}
}
