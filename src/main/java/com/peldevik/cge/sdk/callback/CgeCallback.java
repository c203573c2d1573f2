/*
 * Groups the result codes as nested enums, so each callback method takes only the outcomes its
 * call can have; switching, for example, only ever reports SUCCEED.
 */
package com.peldevik.cge.sdk.callback;

/**
 * Result codes the CGE layer hands to CgeSdkCallback, one enum per kind of call.
 */
public class CgeCallback {

	public enum InitResult {
		SUCCEED, FAILED
	}

	public enum LoginResult {
		SUCCEED, FAILED, CANCELED
	}

	public enum LogoutResult {
		SUCCEED, FAILED, CANCELED
	}

	public enum SwitchAccountResult {
		SUCCEED
	}

	public enum PurchaseResult {
		SUCCEED, SUBMITTED, FAILED, TOKEN_EXPIRED
	}

	public enum ExitResult {
		QUIT, NO_EXIT_PAGE
	}

}
