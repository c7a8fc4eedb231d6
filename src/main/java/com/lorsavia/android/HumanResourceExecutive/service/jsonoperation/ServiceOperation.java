/*
 * Base class for operations that run on their own thread and move data between HTTP, local files
 * and streams, optionally through an AES cipher. Subclasses implement run, which start launches on
 * a new thread, and supply the encrypt and decrypt ciphers. The protected helpers give them HTTP
 * GET fetching through the client set with setHttpClient, UTF-8 file and stream I/O,
 * URL-to-cache-path mapping and stream ciphering. cancel and the setters change the plain flag
 * fields and the listener, which run can check while it works.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation;

import android.content.Context;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.auth.EncryptionHelper;
import com.lorsavia.android.HumanResourceExecutive.util.StackTraces;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class ServiceOperation implements Operation, Runnable {

  private static final String LOG_TAG = "ServiceOperationImpl";

  /**
   * The UTF-8 Charset. It will always be supported, it's guaranteed by Java.
   */
  private static Charset UTF8_CHARSET = Charset.forName("UTF-8");
  
  /**
   * Shared by every instance and thread, which is why readFile locks on it.
   */
  private static CharsetDecoder utf8Decoder = UTF8_CHARSET.newDecoder();
  
  boolean valid = true;
  boolean persistent = true;
  /**
   * Starts true; cancel always sets it false.
   */
  boolean pending = true;
  /**
   * Once true, cancel no longer sets cancelled and returns false.
   */
  boolean done = false;
  boolean aborted = false;
  
  /**
   * Set only by cancel, and only while done is still false.
   */
  protected boolean cancelled = false;
  
  private DefaultHttpClient httpClient;
  
  protected LorsaviaService service;
  protected RequestParams listener;
  
  protected String key;
  protected String name;
  
  /**
   * After setRequesterKey this is null or a String.
   */
  private Object requesterKey;

  /**
   * Null until start; replaced on each start call.
   */
  protected Thread mThread;

  public ServiceOperation(LorsaviaService service) {
    this.service = service;
  }
  
  public ServiceOperation(LorsaviaService service, RequestParams listener) {
    this.service = service;
    this.listener = listener;
  }

  public ServiceOperation(LorsaviaService service, String key, RequestParams listener) {
    this.key = key;
    this.service = service;
    this.listener = listener;
  }

  public ServiceOperation(LorsaviaService service, String key,
      String name, RequestParams listener) {
    this.key = key;
    this.service = service;
    this.name = name;
    this.listener = listener;
  }

  /**
   * Each call launches another thread running this same object, so calling it twice runs run
   * twice.
   */
  public void start() {
    mThread = new Thread(this);
    mThread.start();
  }

  /**
   * The result is the value of !done at call time: done false sets cancelled and returns true,
   * done true leaves cancelled unchanged and returns false. Either way pending is cleared and the
   * listener dropped, so later code that reads listener finds null.
   */
  public boolean cancel() {
    if (!done) {
      cancelled = true;
    }
    pending = false;
    listener = null;
    return !done;
  }

  /**
   * Returns the response body stream, which the caller must close (readStream and saveStreamToFile
   * do), or null when the response has no entity or anything throws. An unset httpClient ends as a
   * caught NullPointerException, so it also gives null.
   */
  protected InputStream fetch(String urlString) {
    try {
      HttpGet getRequest = new HttpGet(urlString);
      HttpResponse response = httpClient.execute(getRequest);
      HttpEntity entity = response.getEntity();
      if (entity != null) {
        return entity.getContent();
      }
    } catch (SocketTimeoutException e) {
      Log.e(LOG_TAG, Log.getStackTraceString(e));
    } catch (Exception e) {
      Log.e(LOG_TAG, Log.getStackTraceString(e));
    }
    return null;
  }

  /**
   * Maps the whole file read-only and decodes it as UTF-8; the decoder's default action reports
   * malformed bytes, so bad input throws after being logged.
   */
  protected static String readFile(File file) throws Exception {
    FileChannel fc = null;
    try {
      fc = new FileInputStream(file).getChannel();
      int size = (int) fc.size();
      MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
      // the decoder keeps state while it decodes: one file at a time
      synchronized (utf8Decoder) {
        return utf8Decoder.decode(bb).toString();
      }
    } catch (Exception ex) {
      Log.e(LOG_TAG,"Error reading file : "+ex.getMessage());
      throw ex;
    } finally {
      if (fc != null) {
        fc.close();
      }
    }
  }

  /**
   * Overwrites filePath with the stream in 1 KB chunks and closes both streams, even when the copy
   * fails.
   */
  protected void saveStreamToFile(InputStream is, String filePath) throws Exception {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(filePath);
      byte[] buf = new byte[1024];
      int i = 0;
      while ((i = is.read(buf)) > 0) {
        fos.write(buf, 0, i);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads the stream to its end as UTF-8 in chunks of up to 65536 chars; a read of 0 chars just
   * loops, and only -1 ends it. The stream is closed afterwards.
   */
  public static String readStream(InputStream is) throws Exception {
    char[] buf = new char[65536];
    StringBuilder s = new StringBuilder();
    InputStreamReader input = null;
    try {
      input = new InputStreamReader(is, "UTF-8");
      int n = 0;
      while (true) {
        n = input.read(buf, 0, buf.length);
        if (n > 0) {
          s.append(buf, 0, n);
        }
        if (n < 0) {
          break;
        }
      }
      return s.toString();
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if ( input != null) {
          input.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Replaces any existing file with the string's UTF-8 bytes.
   */
  public static void writeStringToFile(String string, String filePath) throws Exception {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(filePath);
      fos.write(string.getBytes("UTF-8"));
    } catch (Exception e) {
      throw e;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The input is opened before the try, so if it cannot be opened there is nothing to close; once
   * it is open, the finally closes it even when the destination cannot be created.
   */
  protected static void copyFile(String from, String to) throws Exception {
      File source = new File(from);      
      File destination = new File(to);
      InputStream in = new FileInputStream(source);
      OutputStream out = null;
      try {
          out = new FileOutputStream(destination);

          byte[] buf = new byte[1024];
          int len;
          while ((len = in.read(buf)) > 0){
              out.write(buf, 0, len);
          }
      } finally {
          in.close();
          if (out != null) out.close();
      }
  }

  public RequestParams getListener() {
    return listener;
  }

  public void setListener(RequestParams listener) {
    this.listener = listener;
  }

  public LorsaviaService getService() {
    return service;
  }

  public void setService(LorsaviaService service) {
    this.service = service;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public boolean isPersistent() {
    return persistent;
  }

  public void setPersistent(boolean persistent) {
    this.persistent = persistent;
  }

  public boolean isPending() {
    return pending;
  }

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  /**
   * Picks the first path not on disk, without creating it: for target a.json it tries a.json.tmp,
   * then a.json.tmp.1, a.json.tmp.2 and so on.
   */
  protected String uniqueTempPath(String forTarget) {
    String tmpPath = forTarget + ".tmp";
    int tmpNum = 1;
    while (new File(tmpPath).exists()) {
      tmpPath = forTarget + ".tmp." + tmpNum++;
    }
    return tmpPath;
  }

  /**
   * Maps a URL's path and query under the app's files directory, creating parent directories and
   * only logging if that fails. A file part of /data/list.json?p=2 gives
   * filesDir/data/list.json_p=2. A malformed URL is returned unchanged.
   */
  public static String localCachePath(String urlString) {
    try {
      URL url = new URL(urlString);
      String path = url.getFile();

      File filesDir = filesDirectory(LorsaviaApplication.getContext());
      File dest = new File(filesDir, path);
      if (!dest.getParentFile().exists()
          && !dest.getParentFile().mkdirs()) {
        Log.e(LOG_TAG, 
            "Failed to create directory : "
                + dest.getParent());
      }

      return dest.getAbsolutePath().replace('?', '_');
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    return urlString;
  }

  protected static File filesDirectory(Context context) {
    return context.getFilesDir();
  }

  public boolean isDone() {
    return done;
  }

  public void setDone(boolean done) {
    this.done = done;
  }

  public DefaultHttpClient getHttpClient() {
    return httpClient;
  }

  public void setHttpClient(DefaultHttpClient httpClient) {
    this.httpClient = httpClient;
  }

  /**
   * Non-String keys are stored as their toString, so an Integer 42 becomes "42".
   */
  public void setRequesterKey(Object requesterKey) {
    if (requesterKey != null && !(requesterKey instanceof String)) {
      this.requesterKey = requesterKey.toString();
          return;
    }
    this.requesterKey = requesterKey;
  }

  public Object getRequesterKey() {
    return requesterKey;
  }

  public Thread getThread() {
    return mThread;
  }


  /*
   * The following code is for handling AES encryption
   */
  protected static Cipher createAesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
    // Uses the provider's default mode and padding for AES.
    return Cipher.getInstance("AES");
  }

  protected SecretKey secretKey() throws NoSuchAlgorithmException, NoSuchProviderException,
      InvalidKeySpecException, UnsupportedEncodingException{
    return EncryptionHelper.deriveKey();
  }

  /**
   * Copies until read returns -1; closing cipherOut also closes out, so both streams end closed.
   */
  protected synchronized void cipherStream(InputStream in, OutputStream out, Cipher cipher) throws IOException {
    int read;
    byte[] buf = new byte[1024];
    OutputStream cipherOut = out;
    try {
      cipherOut = new CipherOutputStream(out, cipher);
      while ((read = in.read(buf)) >= 0) {
        cipherOut.write(buf, 0, read);
      }
    } catch (Exception e) {
      Log.w(LOG_TAG, StackTraces.stackTraceToString(e));
      throw e;
    } finally {
      try { 
        in.close();
      } catch (IOException e) {
        // close failures are ignored
      }
      // closing writes the cipher's last block: its failure is not ignored
      cipherOut.close();
    }
  }

  /**
   * Supplied by each subclass, for use with cipherStream.
   */
  protected abstract Cipher encryptCipher();

  protected abstract Cipher decryptCipher();

}
