/*
 * Sends a bug report to WSBugReport.json as a fire-and-forget HTTP GET on its own thread. submit
 * encodes each report field with appendParam and builds the URL through
 * JsonServiceOperation.buildUrl, so the usual platform, resolution, version and subscriber
 * parameters are added. It returns at once, carrying the started thread for callers that need to
 * wait for it.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.response.PagesMetadata;

import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class BugReportOperation {

	private static final String TAG = "BugReportOperation";
	
	private static final String endpoint = "WSBugReport.json";
	private static final Class metadataClass = PagesMetadata.class;
	
	// the thread that sends the report, so a crash handler can wait for it
	public Thread thread;

	/**
	 * Sent as its constant name in bugReportType, for example EXCEPTION.
	 */
	public static enum BugReportType {
		EXCEPTION, DEV_REPORT
	}
	
	public BugReportOperation() {
		
		
	}
	
	/**
	 * The whole report, description included, travels in the query string of a GET request.
	 */
	public static BugReportOperation submit(Context context, String appName, String appVersion, String osVersion, String subid, String description, BugReportType type) {
		BugReportOperation op = new BugReportOperation();

		StringBuilder query = new StringBuilder();
		
		query.append("");
		query = new StringBuilder(appendParam(query.toString(), "appName", appName));
		query = new StringBuilder(appendParam(query.toString(), "appVersion", appVersion));
		query = new StringBuilder(appendParam(query.toString(), "os", "Android"));
		query = new StringBuilder(appendParam(query.toString(), "osVersion", osVersion));
		query = new StringBuilder(appendParam(query.toString(), "bugReportType", type.toString()));
		query = new StringBuilder(appendParam(query.toString(), "shortName", subid));
		query = new StringBuilder(appendParam(query.toString(), "bugReport", description));
		
		// A null pubDomain makes buildUrl use the configured service path.
		final String url = JsonServiceOperation.buildUrl(context, endpoint, null, query.toString());
		final HttpClient client = LorsaviaService.createHttpClient();

		Thread thread = new Thread() {
			@Override
			public void run() {
		        // Make synchronous request
		        HttpResponse response;
		        try {
					HttpGet request = new HttpGet(url);
					response = client.execute(request);
					
			        // The body is closed without being read and only its reported length is
			        // logged; errors are logged and not retried.
			        HttpEntity entity = response.getEntity();  
			        if (entity != null) {  
			            entity.getContent().close();  
			            Log.d(TAG, "Response from exception handler " + entity.getContentLength());
			    }  
				} catch (SocketTimeoutException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
				} catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
				} finally {
					// The client is shut down after every attempt, so each submit uses a fresh
					// client.
					client.getConnectionManager().shutdown();
				}
		        
			}
		};
		thread.start();
		op.thread = thread;
		
		return op;
	}
	
	/**
	 * Joins one encoded pair onto query, adding "&" only when query is non-empty. For example, ""
	 * plus appName "HR Exec" gives appName=HR%20Exec, and then appVersion 1.2 gives
	 * appName=HR%20Exec&appVersion=1.2.
	 */
	public static String appendParam(String query, String param, String value) {
		
		if (query.length() > 0) {
			query += "&";			
		}
		else {
			query += "";
		}
        query += param + "=" + Uri.encode(value);
        
        return query;
	}
	
}
