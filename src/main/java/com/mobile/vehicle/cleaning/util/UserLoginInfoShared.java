/*
 * Stores and reads login details in a private SharedPreferences file named by NAME_SHARED. Every
 * method fetches the preferences again from the given Context and reassigns the static shared
 * field, so no call depends on another having run first. The getters return an empty string for a
 * key that was never written.
 */
package com.mobile.vehicle.cleaning.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *   登陆用户的信息
 */
public class UserLoginInfoShared {

	private static String NAME_SHARED="loginInfo";

	/**
	 * Overwritten on every call, so it only ever holds the most recently fetched instance.
	 */
	private static SharedPreferences shared;


	/**
	 * The password argument is never written. commit writes synchronously, replacing any earlier
	 * username and nickname.
	 */
	public static void setLoginInfo(Context context,String username,String password,String nickname){

		shared=context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("username",username);
		// The session cookie keeps the login; the password itself is not kept on the device.
		editor.remove("password");
		editor.putString("nickname",nickname);
		editor.commit();
	}


	public static String getNickName(Context context) {
		shared=context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
		String result = shared.getString("nickname","");
		return result;

	}

	public static String getUsername(Context context) {
		shared=context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
		String result = shared.getString("username",""); 
		return result;
	}

	public static String getPassword(Context context) {
		shared=context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
		String result = shared.getString("password",""); 
		return result;
	}


	
	//设置cookie
	public static void setCookie(Context context,String cookie){
		
		shared=context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("cookie",cookie);
		editor.commit();
	}
	
	public static String getCookie(Context context) {
		shared=context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
		String result = shared.getString("cookie","");
		return result;
	}

}
