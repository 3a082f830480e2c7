/*
 * Sends view.httpPost on a background thread and stores the outcome in view.res. The loop clears
 * view.flag before each request, so it runs once unless another thread sets the flag again in the
 * meantime. A 200 response body goes through parseJson, which keeps the JSON only when errorcode
 * is 0. Other statuses, IOException and most other exceptions store an error string instead.
 */
package com.caltemex.showpdf;

import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PostThread extends Thread{
	
	final DJContentView view;
	
	public PostThread(final DJContentView view){
		this.view = view;
	}
	
	private String parseJson(String jsondata) {
		String result = "";
		try {
			JSONObject json = new JSONObject(jsondata);
			// A missing or non-numeric errorcode throws JSONException, which is caught below, so
			// result stays empty.
			if (0 != json.getInt("errorcode")) {
				json.getString("errormsg");
				// non-zero error code yields this marker instead of the data
				result = "null;";
			} else {
				result = jsondata;

				Log.i("r", result);
			}
			Log.i("i", view.res.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public void run() {
		while (view.flag) {
			try {
				HttpClient httpClient;
				view.flag = false;		//使用标志（串行）
				httpClient = new DefaultHttpClient();//HttpClient对象
				HttpConnectionParams.setConnectionTimeout(
				        httpClient.getParams(), 5000);  //设置连接超时
				HttpConnectionParams.setSoTimeout(
				        httpClient.getParams(), 5000);  //设置请求超时
				// Both timeouts are 5000 ms, and a timeout surfaces as an IOException subclass
				// that is caught below.
				HttpResponse response = httpClient.execute(view.httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity());//获取返回的JSON数据
					Log.i("http", result);
					view.res = parseJson(result);	//解析json数据包
					Log.i("result", view.res);
				} else {
					view.res = "连接错误！";
					Log.e("error", "连接出错！");
				}
			} catch (ClientProtocolException e) {
				// Protocol and parse failures only print the stack trace, so view.res keeps its
				// previous value.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				view.res = "连接错误！";
				Log.e("error", "连接异常");
			} catch (NetworkOnMainThreadException e){
				e.printStackTrace();
				view.res = "连接错误！";
				Log.e("Network", "网络连接异常！");
			} catch(Exception e){
				e.printStackTrace();
				view.res = "连接错误！";
				Log.e("Timeout", "网络连接超时");
			}
			super.run();
		} 
	}
}
