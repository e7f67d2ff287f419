/*
 * Sends signed form POSTs to the service API and returns the response body. Each call builds a new
 * client, adds the stored cookie when one is present, escapes non-ASCII characters in the JSON
 * data, and sends the data with code, version, type and an MD5 signature. httpNotLoginPost also
 * saves any Set-Cookie value, and both methods send the app to the login screen when the reply
 * code is F_300. The calls block, so callers run them on background threads.
 */
package com.mobile.vehicle.cleaning.http;

import android.text.TextUtils;

import com.mobile.vehicle.cleaning.json.BaseRequest;
import com.mobile.vehicle.cleaning.json.BaseResponse;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	public static String httpNotLoginPost(String data,String code) {
		// A new client is created per call and its connection manager is shut down in finally, so
		// no connections are reused between calls.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		String result = "";
		HttpPost httppost = new HttpPost("http://api.carservice.example/face/rest.htm");
		httppost.addHeader("User-Agent", BaseRequest.USERAGENT);

		// The stored cookie is sent only when it is non-empty.
		if (!UserLoginInfoShared.getCookie(MVApplication.getInstance()).equals("")) {
			httppost.addHeader("Cookie", UserLoginInfoShared.getCookie(MVApplication.getInstance()));
			System.out.println("***BEFORE");
		}
		try {
			// The capacity of 2 is only a starting size; five pairs are added.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// The escaped text is both sent and signed, so the signature covers exactly what the
			// server receives.
			String argsUTF8 = str2Unicode(data);
			nameValuePairs.add(new BasicNameValuePair("data", argsUTF8));
			nameValuePairs.add(new BasicNameValuePair("code", code));
			nameValuePairs.add(new BasicNameValuePair("version", BaseRequest.VERSION));
			nameValuePairs.add(new BasicNameValuePair("type", BaseRequest.TYPE_JSON));
			// The signature input is data, code, version and type joined in that order, followed
			// by a fixed suffix; the server must rebuild the string in the same order for it to
			// match.
			String md5Str = argsUTF8 + code + BaseRequest.VERSION + BaseRequest.TYPE_JSON + "SIGN_KEY_PLACEHOLDER";
			
			nameValuePairs.add(new BasicNameValuePair("md5", MD5Util.getMD5(md5Str)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			
			// Only the first Set-Cookie header is read, and its value replaces the stored cookie.
			Header header = response.getFirstHeader("Set-Cookie");
			if(header!=null){
				System.out.println("cookiess received");
				UserLoginInfoShared.setCookie(MVApplication.getInstance(), header.getValue());
				System.out.println("***AFTER");
			}
			result = EntityUtils.toString(response.getEntity());
			BaseResponse  baseResponse =  MVApplication.getInstance().getGson().fromJson(result, BaseResponse.class);
			if(baseResponse != null && "F_300".equals(baseResponse.getCode())){//重新登录
				// The reset runs on the calling thread, and the body is still returned to the
				// caller.
				MVApplication.getInstance().resetToLoginActivity();
			}
			System.out.println("result:"+result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		// This stays "" when sending or reading failed, and callers treat that as no data.
		return result;
	}

	
	
	/**
	 * This builds the same request as httpNotLoginPost but sends it to the user endpoint, and it
	 * does not store Set-Cookie values from the reply.
	 */
	public static String httpLoginPost(String data,String code) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		String result = "";
		HttpPost httppost = new HttpPost("http://api.carservice.example/face/restUser.htm");
		httppost.addHeader("User-Agent", BaseRequest.USERAGENT);

		if (!UserLoginInfoShared.getCookie(MVApplication.getInstance()).equals("")) {
			httppost.addHeader("Cookie", UserLoginInfoShared.getCookie(MVApplication.getInstance()));
		}
		
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			String argsUTF8 = str2Unicode(data);
			nameValuePairs.add(new BasicNameValuePair("data", argsUTF8));
			nameValuePairs.add(new BasicNameValuePair("code", code));
			nameValuePairs.add(new BasicNameValuePair("version", BaseRequest.VERSION));
			nameValuePairs.add(new BasicNameValuePair("type", BaseRequest.TYPE_JSON));
			
			String md5Str = argsUTF8 + code + BaseRequest.VERSION + BaseRequest.TYPE_JSON + "SIGN_KEY_PLACEHOLDER";
			nameValuePairs.add(new BasicNameValuePair("md5", MD5Util.getMD5(md5Str)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			result = EntityUtils.toString(response.getEntity());
			BaseResponse  baseResponse =  MVApplication.getInstance().getGson().fromJson(result, BaseResponse.class);
			if(baseResponse != null && "F_300".equals(baseResponse.getCode())){//重新登录
				MVApplication.getInstance().resetToLoginActivity();
			}
			System.out.println("result:"+result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}
	/**
	 * we can get all the cookies store by the httpClient
	 */
	private static void getCookie(DefaultHttpClient httpClient) {
		// This reads the client's own cookie store rather than the response headers.
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie cookie = cookies.get(i);
			String cookieName = cookie.getName();
			String cookieValue = cookie.getValue();
			// Pairs with an empty name or value are skipped; the rest are appended as name=value
			// with no separator between pairs.
			if (!TextUtils.isEmpty(cookieName)&& !TextUtils.isEmpty(cookieValue)) {
				sb.append(cookieName + "=");
				sb.append(cookieValue);
			}
		}
		// The stored cookie is overwritten only when at least one pair was appended.
		if (sb != null && !sb.toString().equals("")) {
			UserLoginInfoShared.setCookie(MVApplication.getInstance(), sb.toString());

		}
	}

	public static String str2Unicode(String str) {
		StringBuffer sb = new StringBuffer();

		char[] charArr = str.toCharArray();

		for (char c : charArr) {
			if (c > 128) {
				// always four hex digits so the escape stays valid
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}

		return sb.toString();
	}
}
