package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

/**
 * Arguments are phone, SMS code, new password and its confirmation, in that order.
 */
public interface PasswordChanger {
	
	//更改密码
	void changePassword(Context context,String phone,String vcode,String new_password,String new_password_confirm);
}
