/*
 * Holds process-wide state as the app's Application object: on creation it caches the application
 * context in a static field, runs the initializer, and picks a base text size from the screen
 * density. Instance fields carry navigation and content state between screens, such as the tab,
 * page, collection, document, advertisements and pages, through plain accessors. Some settings
 * (text size index, entry code, expiry, subscriber id, email and salt) are written to one named
 * SharedPreferences file by saveSettings and read back by loadSettings. Per-message display counts
 * live in the same file, under keys ending in the message id.
 */
package com.lorsavia.android.HumanResourceExecutive;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaTabActivity;
import com.lorsavia.android.HumanResourceExecutive.util.AppInitializer;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.AdvertisementMetadata;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.MessageData;
import com.lorsavia.webreader.view.data.response.PageMetadata;

import java.util.Date;
import java.util.List;

public class LorsaviaApplication extends Application {

	/**
	 * Set in onCreate, so getContext returns null if called before the Application has been
	 * created.
	 */
	private static Context context;
	
	/**
	 * Stays 0 until onCreate runs; from then on it holds one of the three TEXT_SIZE constants.
	 */
	public static int textSizeForDensity = 0;
	private static final int TEXT_SIZE_LDPI = 19;
	private static final int TEXT_SIZE_MDPI = 25;
	private static final int TEXT_SIZE_HDPI = 38;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;

	private static final String KEY_TEXT_SIZE = "textSize";
	private static final String KEY_ENTER_CODE = "enterCodeDialogCode";
	private static final String KEY_RFA_END = "rfaEnd";
	private static final String KEY_SUBID = "subid";
	private static final String KEY_EMAIL = "emailAddress";
	private static final String KEY_SALT = "NaCl";
	private static final String KEY_MESSAGE_DISPLAYED = "message_displayed";

	/**
	 * Static, so consumeFirstLaunch returns true only on its first call in each process; the check
	 * and the update are not synchronized.
	 */
	private static boolean firstLaunch = true;
	
	private float scale;
	private String title;
	private boolean loaded = false;
	private boolean librarySearch = false;
	private int adIndex = 0;
	/**
	 * Starts at -1, outside the values of the STATE_ constants (0 to 2).
	 */
	private int feedsState = -1;
	int tabIndex = -1;
	int currentPage = 0;
	private String browserUrl;
	/**
	 * Index into textSizeNames; 2 is "NORMAL". The increase and decrease methods keep it within
	 * 0..4, but loadSettings takes whatever int is stored.
	 */
	private int textSizeIndex = 2;
	private final String[] textSizeNames = new String[] {"SMALLEST", "SMALLER", "NORMAL", "LARGER", "LARGEST", };
	private String enterCode;
	private Date expiryDate;
	private String subid;
	private String emailAddress;
	private String salt;
	private final String prefsName = "TtyPrefs";
	private MessageData message;
	private int issueIndex;
	CollectionMetadata collectionMetadata;
	DocumentDetails documentDetails;
	List<AdvertisementMetadata> advertisements;
	private List<PageMetadata> pages = null;
	private LorsaviaTabActivity tabActivity;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Cached statically so code that has no Context of its own can reach it through
		// getContext.
		LorsaviaApplication.context = this.getApplicationContext();
		AppInitializer.initialize(LorsaviaApplication.context);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		// Only exact low, medium and high densities are matched; any other value, e.g.
		// DENSITY_XHIGH, falls back to the medium size of 25.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			textSizeForDensity = TEXT_SIZE_LDPI;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			textSizeForDensity = TEXT_SIZE_MDPI;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			textSizeForDensity = TEXT_SIZE_HDPI;
			break;
		default:
			textSizeForDensity = TEXT_SIZE_MDPI;
		}		
	}
	
	public void saveSettings() {
		// Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
		SharedPreferences settings = getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt(KEY_TEXT_SIZE, textSizeIndex);
		edit.putString(KEY_ENTER_CODE, enterCode);
		// The date is saved as its millisecond count in text; when expiryDate is null the key is
		// not touched, so an earlier saved expiry stays in the file.
		if (expiryDate != null) edit.putString(KEY_RFA_END, String.valueOf(expiryDate.getTime()));
		edit.putString(KEY_SUBID, subid);
		edit.putString(KEY_EMAIL, emailAddress);
		edit.putString(KEY_SALT, salt);
		// commit writes synchronously, so the calling thread waits for the disk write.
		edit.commit();
	}
	
	public void loadSettings() {
		SharedPreferences settings = getSharedPreferences(prefsName, 0);
		textSizeIndex = settings.getInt(KEY_TEXT_SIZE, 2);  // default to NORMAL
		enterCode = settings.getString(KEY_ENTER_CODE, "");
		// A missing or unparsable value leaves expiryDate as it already was rather than clearing
		// it.
		String rfa = settings.getString(KEY_RFA_END, null);
		if (rfa != null) {
			try {
				expiryDate = new Date(Long.parseLong(rfa));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		subid = settings.getString(KEY_SUBID, null);
		emailAddress = settings.getString(KEY_EMAIL, null);
		salt = settings.getString(KEY_SALT, null);
	}
	
	/**
	 * Read-then-write with no locking; two concurrent calls for the same id can both read the same
	 * count and record only one increment.
	 */
	public void incrementMessageCount(int id) {
		int count = getMessageCount(id);
		SharedPreferences settings = getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor edit = settings.edit();
		// For id 7 the key is "message_displayed7", starting from 0 when absent.
		edit.putInt(KEY_MESSAGE_DISPLAYED + id, count + 1);
		edit.commit();
	}

	public int getMessageCount(int id) {
		SharedPreferences settings = getSharedPreferences(prefsName, 0);
		return settings.getInt(KEY_MESSAGE_DISPLAYED + id, 0);
	}

	public boolean consumeFirstLaunch() {
		boolean retValue = false;
		if (firstLaunch) {
			firstLaunch = false;
			retValue = true;
		}
		return retValue;
	}
	
	public CollectionMetadata getCollectionMetadata() {
		return collectionMetadata;
	}

	public void setCollectionMetadata(CollectionMetadata collectionMetadata) {
		this.collectionMetadata = collectionMetadata;
		collectionMetadata.getAuthenticationType();
	}

	public DocumentDetails getDocumentDetails() {
		return documentDetails;
	}

	public void setDocumentDetails(DocumentDetails documentDetails) {
		this.documentDetails = documentDetails;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int index) {
		tabIndex = index;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}

	public List<AdvertisementMetadata> getAdvertisements() {
		return advertisements;
	}

	/**
	 * A null list is ignored, so the previous advertisements stay in use.
	 */
	public void setAdvertisements(List<AdvertisementMetadata> advertisements) {
		if (advertisements != null) {
			this.advertisements = advertisements;
		}
	}

	/**
	 * Advances before reading, so with 3 ads and adIndex 0 the calls return items 1, 2, 0, 1. The
	 * modulo keeps the index valid even when a shorter list replaces a longer one. Returns null
	 * when there are no ads.
	 */
	public synchronized AdvertisementMetadata nextAdvertisement() {
		AdvertisementMetadata ad = null;
		if (advertisements != null && advertisements.size() > 0) {
			adIndex = (adIndex + 1) % advertisements.size();
			ad = advertisements.get(adIndex);
		}
		return ad;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setTabActivity(LorsaviaTabActivity tabActivity) {
		this.tabActivity = tabActivity;
	}

	public LorsaviaTabActivity getTabActivity() {
		return tabActivity;
	}

	public int getFeedsState() {
		return feedsState;
	}

	public void setFeedsState(int feedsState) {
		this.feedsState = feedsState;
	}

	public int getIssueIndex() {
		return issueIndex;
	}

	public void setIssueIndex(int issueIndex) {
		this.issueIndex = issueIndex;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public float getScale() {
		return scale;
	}

	public boolean isLibrarySearch() {
		return librarySearch;
	}

	public void setLibrarySearch(boolean librarySearch) {
		this.librarySearch = librarySearch;
	}

	public String getTextSizeName() {
		// A negative index yields an empty string; an index above 4 from stored settings would
		// throw ArrayIndexOutOfBoundsException.
		return (textSizeIndex < 0 ? "" : textSizeNames[textSizeIndex]);
	}
	
	/**
	 * Matching is exact and case-sensitive; an unknown or null name leaves the current size
	 * unchanged.
	 */
	public void setTextSizeName(String state) {
		for (int i = 0; i < textSizeNames.length; i++) {
			if (textSizeNames[i].equals(state)) {
				textSizeIndex = i;
				break;
			}
		}
	}
	
	/**
	 * Clamped at the last index (LARGEST); further calls do nothing.
	 */
	public void increaseTextSize() {
		if (textSizeIndex < textSizeNames.length - 1) textSizeIndex++;
	}
	
	/**
	 * Clamped at 0 (SMALLEST).
	 */
	public void decreaseTextSize() {
		if (textSizeIndex > 0) textSizeIndex--;
	}

	public void setEnterCode(String enterCode) {
		this.enterCode = enterCode;
	}

	public String getEnterCode() {
		return enterCode;
	}

	public String getBrowserUrl() {
		return browserUrl;
	}

	public void setBrowserUrl(String browserUrl) {
		this.browserUrl = browserUrl;
	}

	public List<PageMetadata> getPages() {
		return pages;
	}

	public void setPages(List<PageMetadata> pages) {
		this.pages = pages;
	}

	public static Context getContext() {
		return LorsaviaApplication.context;
	}

	/**
	 * Persists straight away, which also writes every other saved field in its current in-memory
	 * state.
	 */
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
		saveSettings();
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getSubid() {
		return subid;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getSalt() {
		return salt;
	}

	public MessageData getMessage() {
		return message;
	}

	public void setMessage(MessageData message) {
		this.message = message;
	}
}
