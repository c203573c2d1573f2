package com.peldevik.sdk.common.entity;

public class ContactInfo {
	public String phone = "";
	public String qq = "";
	public String email = "";

	public ContactInfo() {
	}

	public ContactInfo(String phone, String qq, String email) {
		this.phone = phone;
		this.qq = qq;
		this.email = email;
	}

	public static ContactInfo parse(String str) {
		ContactInfo info = new ContactInfo();
		if (str != null && !str.equals("")) {
			String[] items = str.split("!");
			// Anything other than exactly three "!"-separated parts leaves all three fields empty,
			// so a "!" inside any value makes the whole line fail to parse. Each label is removed
			// wherever it occurs in its part.
			if (items.length == 3) {
				info.phone = items[0].replace("phone:", "");
				info.qq = items[1].replace("qq:", "");
				info.email = items[2].replace("email:", "");
			}
		}
		return info;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder()
		.append("phone:").append(this.phone)
		.append("!")
		.append("qq:").append(this.qq)
		.append("!")
		.append("email:").append(this.email);
		return builder.toString();
	}
}
