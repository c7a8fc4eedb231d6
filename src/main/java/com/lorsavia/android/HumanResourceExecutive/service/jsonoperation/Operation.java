/*
 * Contract for a background task that callers can start on its own thread and cancel, given an
 * Apache HTTP client and a requester key beforehand, and that exposes its key, requester key and
 * running thread.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation;

import org.apache.http.impl.client.DefaultHttpClient;

public interface Operation extends Runnable {

  public int STATUS_IDLE = 0;
  public int STATUS_RUNNING = 1;
  public int STATUS_DONE = 2;
  public int STATUS_FAILED = 3;
  public int STATUS_CANCELLED = 4;
  public int STATUS_TIMEOUT = 5;
  public int STATUS_RETRYING = 6;
  public int STATUS_PAUSED = 7;
  public int STATUS_CUSTOM = 8;
  public int STATUS_UNKNOWN = 9;
  
  public void start();
  
  public boolean cancel();
  
  public void setHttpClient(DefaultHttpClient httpClient);
  
  public void setRequesterKey(Object requesterKey);
  
  public Object getRequesterKey();
  
  public String getKey();
  
  public Thread getThread();
  
}
