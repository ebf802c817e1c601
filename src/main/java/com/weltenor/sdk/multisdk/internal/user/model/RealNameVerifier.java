/*
 * Contract for submitting a real name and ID number for verification.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

public interface RealNameVerifier {
	void verifyRealName(Context context, String realName, String idCode);
}
