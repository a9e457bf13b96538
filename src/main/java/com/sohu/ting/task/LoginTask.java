/*
 * Posts the user name and password to the passport endpoint and reads the response body as an
 * integer. That integer is sent as the Handler's what, or -1 when the request fails or the body is
 * not a number.
 */
package com.sohu.ting.task;

import android.os.Handler;
import android.util.Log;

import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginTask implements Runnable{
	private Handler handler;
	private String userName;
	private String password;
	
	public LoginTask(String userName,String password,Handler handler)
	{
		this.handler = handler;
		this.userName = userName;
		this.password = password;
	}
	
	@Override
	public void run() {
		int code = -1;
		try
		{
			String url = "https://audio.example/android/passport.php";
			Map params = new HashMap();
			params.put("username", userName);
			params.put("password", password);
			
			// A non-numeric body makes parseInt throw NumberFormatException, caught below, leaving
			// code at -1.
			code = Integer.parseInt(HttpRequest.execute(url,params));
		}catch(DataException e)
		{
			AppUtils.broadcastNetworkError(e.getMessage(), 1);
		}
		catch(Exception e)
		{
			Log.i(LoginTask.class.getName(),e.toString());
		}
		// Sent on every path, so the caller always gets exactly one result message.
		handler.sendEmptyMessage(code);
	}

}
