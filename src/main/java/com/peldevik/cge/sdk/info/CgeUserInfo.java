/*
 * Plain holder filled by a channel and read by CgeSdk's getters; fields left unset stay null.
 */
package com.peldevik.cge.sdk.info;

/**
 * The user a channel's login reported: token holds the login signature, extend the timestamp.
 */
public class CgeUserInfo {

	public String id;

	public String name;

	public String token;

	public String extend;

}
