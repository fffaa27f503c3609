/*
 * Runs one API call off the main thread: the action index picks the URL from HomeAPI.API_URLS,
 * ApiRequestFactory builds the body and request, a new HTTP client sends it, and
 * ApiResponseFactory parses the reply. Every failure comes back as an Integer, either a non-200
 * HTTP status or one of the 600-range codes. onPostExecute then sends Integers to onError and
 * anything else to onSuccess on the main thread, passing the action index back so one listener can
 * serve several calls.
 */
package com.solvavex.rkhomen_teacher.common.net;

import android.content.Context;
import android.os.AsyncTask;

import com.solvavex.rkhomen_teacher.common.Session;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * 后台执行一个接口请求，结果在主线程交给 ApiRequestListener
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {

	/** 请求无法构造 */
	private static final int ERROR_REQUEST = 600;
	/** 网络异常 */
	private static final int ERROR_NETWORK = 601;
	/** 返回数据无法解析 */
	private static final int ERROR_RESPONSE = 602;

	private Context mContext;
	private int mAction;
	private ApiRequestListener mHandler;
	/**
	 * Passed unchanged to ApiRequestFactory.getRequestEntity together with the action.
	 */
	private Object mParameter;

	public ApiAsyncTask(Context context, int action,
			ApiRequestListener handler, Object param) {
		this.mContext = context;
		this.mAction = action;
		this.mHandler = handler;
		this.mParameter = param;
	}

	@Override
	protected Object doInBackground(Void... params) {
		// mAction must be a valid index into API_URLS, or this throws before any request is built.
		String url = HomeAPI.API_URLS[mAction];
		DefaultHttpClient client = AndroidHttpClient.newInstance();
		try {
			HttpEntity entity = ApiRequestFactory.getRequestEntity(mAction,
					mParameter);
			HttpUriRequest request = null;
			// A null entity skips request building altogether and ends as ERROR_REQUEST.
			if (entity != null) {
				request = ApiRequestFactory.getRequest(url, mAction, entity,
						Session.getInstance());
			}
			if (request == null) {
				return ERROR_REQUEST;
			}
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				// Any status other than 200, for example 404 or 500, is returned as the error code
				// itself.
				return statusCode;
			}
			Object result = ApiResponseFactory.getResponse(mContext, mAction,
					response);
			if (result == null) {
				return ERROR_RESPONSE;
			}
			return result;
		} catch (IOException e) {
			return ERROR_NETWORK;
		} catch (JSONException e) {
			return ERROR_RESPONSE;
		} finally {
			// Runs on every exit path, including the early returns, so each task's client is shut
			// down.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mHandler == null) {
			return;
		}
		// 返回状态码（Integer）表示失败，其余为解析后的对象
		if (result instanceof Integer) {
			// The Integer unboxes into onError's int status parameter.
			mHandler.onError(mAction, (Integer) result);
		} else {
			mHandler.onSuccess(mAction, result);
		}
	}

	/**
	 * 接口请求的回调
	 */
	public interface ApiRequestListener {

		void onSuccess(int method, Object obj);

		void onError(int method, int statusCode);
	}
}
