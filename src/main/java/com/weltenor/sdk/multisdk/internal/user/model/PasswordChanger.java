package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

/**
 * Arguments are phone, the one-off token from the code check, new password and its confirmation,
 * in that order.
 */
public interface PasswordChanger {
	
	//更改密码
	void changePassword(Context context,String phone,String oneOffToken,String newPassword,String newPasswordConfirm);
}
