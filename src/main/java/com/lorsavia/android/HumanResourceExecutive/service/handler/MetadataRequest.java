/*
 * Turns a service message carrying JSON into a typed WSBase response for a weakly held
 * ServiceCallback. On success it may write the JSON to a cache file, encrypted or plain, as the
 * bundle's flags ask. The JSON must be an object keyed by the expected type's simple class name;
 * parseResponse reads it through the shared MAPPER, and the result is checked against that type. A
 * non-success status, malformed text or an exception during parsing or caching ends in
 * notifyError; exceptions also delete the cache file first.
 */
package com.lorsavia.android.HumanResourceExecutive.service.handler;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.auth.EncryptionHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ServiceOperation;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * Handles returns from the web service for metadata requests
 * and parses the returned JSON.
 * 
 */
@SuppressWarnings({"unused"})
public class MetadataRequest extends RequestParams {
	private static final String TAG = "JSONServiceHandler";
	// Shared by all instances; the static block makes it parse dates in the given pattern and
	// ignore JSON properties the target class lacks.
	public static final ObjectMapper MAPPER = new ObjectMapper();
	
	protected WeakReference<ServiceCallback> listenerRef;
	// The expected response class; it sets both the map value type and the key looked up in
	// parseResponse.
	@SuppressWarnings("rawtypes")
	public final Class type;
	
	static {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S ZZZ"); 
		MAPPER.getDeserializationConfig().setDateFormat(dateFormat);
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	@SuppressWarnings("rawtypes")
	public MetadataRequest(ServiceCallback listener, Class type) {
		this.listenerRef = new WeakReference<ServiceCallback>(listener);
		this.type = type;
	}
    
	@Override
    public void handleMessage(Message request) {
		// Status stays error when there is no bundle, so a null bundle goes straight to
		// notifyError with the fixed message.
		int status = STATUS_ERROR;
    	Bundle b = request.getData();
    	if (b != null) {
    		status = b.getInt(KEY_STATUS);
    	}
    	
    	if (status == STATUS_SUCCESS) {
    		// success, deserialize string into object
    		String json = b.getString(KEY_PAYLOAD);
    		if (json != null) {
    			json = json.trim();
    		}
    		
    		// Only text wrapped in braces after trimming is parsed; for example, a JSON array goes
    		// to the invalid-data log and then to onError.
    		if (json != null && json.startsWith("{") && json.endsWith("}")) {
    			try {
    				// hack - remove "key"={} objects and replace with "key"=null
            		json = json.replaceAll("\\{\\}", "null");
    				WSBase resp = parseResponse(json, MAPPER);
    				
    				// A null resp fails this check too, because isInstance(null) is false; that
    				// case reaches onResult with null instead of onError.
    				if (!isExpectedType(resp)) {
	    				if (listenerRef != null && listenerRef.get() != null) {
	    					if (resp != null) {
	    						Log.e(TAG, "Wrong return from webservice, expecting " + type.getName() + " but got " + resp.getClass().getName());
		        				listenerRef.get().onError(resp, request.what);
	    					} else {
	    						listenerRef.get().onResult(resp, request.what);
	    					}
	    				}
	    				return;
    				}
    				
    				if (resp != null && listenerRef != null && listenerRef.get() != null) {
        				// pass the object to the handler
    					try {
    						listenerRef.get().onResult(resp, request.what);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
    				
    				// check to see if its OK to cache the response or not
            		if (b.getBoolean(KEY_CACHE_DATA)) {
            			if (b.getBoolean(KEY_ENCRYPT_DATA)) {
            				// encrypt the file before storing it
            				EncryptionHelper.encryptStream(
            						new ByteArrayInputStream(json.getBytes("UTF-8")),
            						new FileOutputStream(b.getString(KEY_CACHE_FILE)),
            						EncryptionHelper.createEncryptCipher());
            			} else {
            				// store as plain text
            				ServiceOperation.writeStringToFile(json, b.getString(KEY_CACHE_FILE));
            			}
            		}
            		return;
    			} catch (Exception e) {
    				e.printStackTrace();
    				deleteCacheFile(b);
    			}
    		} else {
    			Log.e(TAG, "invalid json data");
    		}
    	}
    	// The error text comes from the bundle's error key. If the bundle is missing or the text
    	// is empty, a fixed message is used instead.
    	if (listenerRef != null) {
			String err = "JSONServiceHandler Message data is null";
	    	if (b != null) {
	    		err = b.getString(KEY_ERROR);
	    		if (err == null || err.length() == 0) {
	    			err = "JSONServiceHandler WS error";
	    		}
	    	}
	    	notifyError(request, err);
		}
    }
	
	/**
	 * Checks to make sure the WS returned what we expect.
	 */
	public boolean isExpectedType(WSBase resp) {
		boolean valid = false;
		@SuppressWarnings("unchecked")
		boolean assignableFrom = type.isInstance(resp);
		if (assignableFrom) {
			valid = true;
		}
		
		return valid;
	}
	
	/**
	 * Deletes the cached file.
	 */
	private boolean deleteCacheFile(Bundle b) {
		// Returns false when the bundle has no path, the file does not exist, deletion fails or
		// any step throws.
		try {
			String cacheFileStr = b.getString(KEY_CACHE_FILE);
			if (cacheFileStr != null) {
				File cacheFile = new File(cacheFileStr);
				if (cacheFile.exists()) {
					return cacheFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Notify web services listeners of an error.
	 */
	private void notifyError(Message request, String err) {
    	WSBase errObj = new WSBase();
		errObj.setStatus(KEY_ERROR);
		errObj.setMessage(err);
		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().onError(errObj, request.what);
		}
	}
	
	/**
	 * Retrieves a WSBase object from the metadata request response.
	 */
	@SuppressWarnings("unchecked")
	public WSBase parseResponse(String json, ObjectMapper mapper) throws Exception {
		@SuppressWarnings("rawtypes")
		Map typeMap = mapper.readValue(json,
    			TypeFactory.mapType(Map.class, String.class, type));
		String typeStr = this.type.getName();
		// Strips the package; a name with no dot is used as is, and a nested class keeps its
		// Outer$Inner form.
		typeStr = typeStr.lastIndexOf('.') > 0 ?
				typeStr.substring(typeStr.lastIndexOf('.')+ 1) : typeStr;
		return (WSBase) typeMap.get(typeStr);
	}
	
	public ServiceCallback getListener() {
		return listenerRef != null && listenerRef.get() != null ? listenerRef.get() : null;
	}
	
	public void setListener(ServiceCallback listener) {
		this.listenerRef = new WeakReference<ServiceCallback> (listener);
	}

}
