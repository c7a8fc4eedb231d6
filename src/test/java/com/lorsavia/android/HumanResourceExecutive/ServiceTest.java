/*
 * Binds the app's service from a Robolectric activity before each test, then drives collection,
 * pages and article operations and image loads through it, and checks what reaches the shared
 * Calls recorder. Each operation is enqueued on the service, and the test polls Host.settle until
 * the recorder holds a result or an error, so every helper clears the recorder's fields first. The
 * offline cases null the shadow ConnectivityManager's active network, so later requests must be
 * answered from the on-disk cache an earlier online call wrote. That fixes the order inside a
 * test: fetch online, go offline, then fetch again.
 */
package com.lorsavia.android.HumanResourceExecutive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.auth.EncryptionHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceConnector;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.handler.RequestParams;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ServiceOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.ArticleOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.CollectionOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.PagesOperation;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.PagesMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/** JSON operations and image requests through the bound LorsaviaService against the content server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * Hosts the binding and is passed as the context to every operation factory and to every
	 * enqueue call.
	 */
	private Activity activity;
	/**
	 * Taken from the connector only after onConnected has been seen; all operations and image
	 * views go through it.
	 */
	private LorsaviaService service;
	/**
	 * One recorder serves as both the service callback and the image callback in every test. Each
	 * callback overwrites its field, so assertions only ever see the latest answer.
	 */
	private final Calls calls = new Calls();

	/**
	 * Keeps the last answer of each kind instead of queueing them. tag holds the request id of
	 * whichever of onResult or onError ran last, so a later error replaces the tag of an earlier
	 * result.
	 */
	static class Calls implements ServiceCallback, ImageCallback {
		WSBase result, error;
		/**
		 * Stays -1 until the first callback, which differs from every id the tests expect (2, 4
		 * and 5).
		 */
		int tag = -1;
		String loaded, failed;
		/**
		 * Set by onConnected and cleared by onDisconnected; bind polls it to know the service is
		 * ready.
		 */
		boolean connected;

		public void onResult(WSBase resp, int requestId) { result = resp; tag = requestId; }
		public void onError(WSBase resp, int requestId) { error = resp; tag = requestId; }
		public void onConnected() { connected = true; }
		public void onDisconnected() { connected = false; }
		public void onImageLoaded(String url, WSImageView view) { loaded = url; }
		public void onImageFailed(String url, WSImageView view) { failed = url; }
	}

	/**
	 * Starts the server before building the activity. Binds through a connector that reports to
	 * calls, then waits up to 5000 ms for onConnected before fetching the service.
	 */
	@Before
	public void bind() throws Exception {
		Host.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ServiceConnector connector = new ServiceConnector(activity, calls);
		connector.bindService();
		assertTrue("service bound", Host.settle(() -> calls.connected, 5000));
		service = connector.getService();
	}

	/**
	 * Clears both result and error so the wait cannot be met by an answer left from the previous
	 * operation. It then enqueues op and fails if neither answer arrives within 10000 ms. Callers
	 * read calls.result or calls.error, and calls.tag, afterwards.
	 */
	private void run(JsonServiceOperation op) {
		calls.result = calls.error = null;
		service.enqueue(op, activity);
		assertTrue("operation answered", Host.settle(() -> calls.result != null || calls.error != null, 10000));
	}

	/**
	 * Collection answers carry request id 2. If the answer was an error, result is null, the cast
	 * yields null and the caller fails on getDocuments.
	 */
	private CollectionMetadata collection() {
		run(CollectionOperation.create(activity, service, calls));
		assertEquals(2, calls.tag);
		return (CollectionMetadata) calls.result;
	}

	/**
	 * With no active network the app sees no connection; nothing in this class restores it within
	 * a test.
	 */
	private static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/**
	 * Turns the pages into "number image" strings, e.g. page 1 with image URL u gives "1 u", so
	 * two deliveries compare with one list equality. A result that is not PagesMetadata fails on
	 * the cast.
	 */
	private static List<String> images(WSBase pages) {
		assertNotNull("pages delivered", pages);
		List<String> out = new ArrayList<>();
		for (PageMetadata page : ((PagesMetadata) pages).getPages()) {
			out.add(page.getPageNumber() + " " + page.getImage());
		}
		return out;
	}

	/**
	 * A connector built without a callback must still report isBound. The second connector checks
	 * that unbinding right after asking to bind leaves the shadow's count of bound connections
	 * where it was.
	 */
	@Test
	public void connectorOfAnActivityWithoutCallbackBindsAndAQuickStopReleasesTheBinding() throws Exception {
		ServiceConnector plain = new ServiceConnector(activity);
		plain.bindService();
		assertTrue("service bound", Host.settle(plain::isBound, 5000));

		List<ServiceConnection> bindings = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
		int before = bindings.size();
		ServiceConnector quick = new ServiceConnector(activity);
		quick.bindService();
		// Waits at most 500 × 10 ms, about 5 s. If the count never grows, the loop just ends and
		// the unbind still runs.
		for (int i = 0; i < 500 && bindings.size() == before; i++) {
			Thread.sleep(10); // until the bind thread has asked: bound, not connected yet
		}
		quick.unbindService();
		// An equal count means the unbind took the quick connection off the shadow application's
		// list.
		assertEquals(before, bindings.size());
	}

	/**
	 * Checks the ids and the first URL in the server's collection, then repeats the request
	 * offline, where only the cache from the first request can answer.
	 */
	@Test
	public void collectionReachesOnResultWithBothIssuesAndIsServedOfflineFromItsCache() {
		List<DocumentDetails> docs = collection().getDocuments();
		assertEquals(2, docs.size());
		assertEquals(1105, docs.get(0).getDocumentId());
		assertEquals(1106, docs.get(1).getDocumentId());
		assertEquals("/hre/2011-05", docs.get(0).getUrl());

		offline();
		assertEquals(1106, collection().getDocuments().get(1).getDocumentId());
	}

	/**
	 * Pages answers carry request id 4. The first page's image must be an absolute localhost URL
	 * under the first issue's mobile folder.
	 */
	@Test
	public void pagesAreCachedEncryptedAndReadBackOffline() throws Exception {
		DocumentDetails doc = collection().getDocuments().get(0);
		PagesOperation op = PagesOperation.create(activity, service, calls, doc);
		run(op);
		assertEquals(4, calls.tag);
		List<String> pages = images(calls.result);
		assertEquals(4, pages.size());
		assertTrue(pages.get(0), pages.get(0).startsWith("1 http://localhost:") && pages.get(0).contains("/hre/2011-05/mobile/page1_"));

		// localCachePath maps the operation key to the file the first request wrote. Reading it as
		// ISO-8859-1 turns each byte into one char, so any bytes decode without error. No leading
		// brace and no pageNumber field then show the JSON was not stored as is.
		byte[] file = Files.readAllBytes(Paths.get(ServiceOperation.localCachePath(op.getKey())));
		assertTrue("cache written", file.length > 0);
		String text = new String(file, StandardCharsets.ISO_8859_1);
		assertFalse("cache is not plain JSON", text.startsWith("{") || text.contains("pageNumber"));

		offline();
		// A fresh operation for the same document, run offline, must read that file back and give
		// the same list of page strings.
		run(PagesOperation.create(activity, service, calls, doc));
		assertEquals(4, calls.tag);
		assertEquals(pages, images(calls.result));
	}

	@Test
	public void pagesCachedInPlainTextAreReadBackOfflineOnceTheCacheIsEncrypted() throws Exception {
		DocumentDetails doc = collection().getDocuments().get(0);
		EncryptionHelper.keyInitialized = false; // no key yet: the cache file is written in plain text
		// The finally resets the static flag even if run fails, so the offline read below runs
		// with the key marked ready.
		try {
			run(PagesOperation.create(activity, service, calls, doc));
		} finally {
			EncryptionHelper.keyInitialized = true;
		}
		List<String> pages = images(calls.result);

		offline();
		// The plain-text file must still be read back with the key now marked initialised, and
		// must match the online list.
		run(PagesOperation.create(activity, service, calls, doc));
		assertEquals(pages, images(calls.result));
	}

	@Test
	public void failuresReachOnError2WithTheTag() {
		DocumentDetails doc = collection().getDocuments().get(0);
		run(ArticleOperation.create(activity, service, calls, doc, "1101", false));
		assertNotNull("known article parses", calls.result);

		// An article id the server does not know ends in onError with article request id 5.
		run(ArticleOperation.create(activity, service, calls, doc, "4242", false));
		assertNotNull("unknown article", calls.error);
		assertEquals(5, calls.tag);

		ArticleOperation html = ArticleOperation.create(activity, service, calls, doc, "1102", false);
		// Pointing the key at an HTML page makes the server answer with something that is not
		// JSON, which must also reach onError with id 5.
		html.setKey(activity.getString(R.string.serviceDomain) + "/hre/pages/contact.html");
		run(html);
		assertNotNull("answer that is not JSON", calls.error);
		assertEquals(5, calls.tag);

		Bundle noPayload = new Bundle(); // a success message that carries no payload string
		noPayload.putInt(RequestParams.KEY_STATUS, RequestParams.STATUS_SUCCESS);
		// The handler is called directly with a message whose what is 2. Status success without a
		// payload must still go to onError, and the tag is expected to be 2.
		Message message = Message.obtain(null, 2);
		message.setData(noPayload);
		calls.error = null;
		new MetadataRequest(calls, CollectionMetadata.class).handleMessage(message);
		assertNotNull("success without payload", calls.error);
		assertEquals(2, calls.tag);

		// An article never fetched online has no cache, so the offline request ends in onError.
		offline();
		run(ArticleOperation.create(activity, service, calls, doc, "1103", false));
		assertNotNull("offline without cache", calls.error);
		assertEquals(5, calls.tag);
	}

	@Test
	public void imageRequestDeliversTheSampledBitmapToTheViewAndCallback() {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // what is not an image decodes to null, as on a device
		String url = activity.getString(R.string.serviceDomain) + "/hre/2011-05/mobile/page1_600x800.png";
		// The view is sized 150×200. The 600×800 source must arrive at exactly that size, i.e.
		// reduced by 4 on each side.
		WSImageView view = new WSImageView(activity, null, service, false, ImageView.ScaleType.FIT_CENTER, 150, 200);
		// Routes this view's outcome to calls. The second view has no source set, so its result is
		// checked only through its drawable.
		view.setImageSource(calls);
		view.loadImage(url);
		assertTrue("image delivered", Host.settle(() -> calls.loaded != null || calls.failed != null, 10000));
		assertEquals(url, calls.loaded);
		Bitmap bitmap = ((BitmapDrawable) view.getImageView().getDrawable()).getBitmap();
		assertEquals(150, bitmap.getWidth());
		assertEquals(200, bitmap.getHeight());

		WSImageView again = new WSImageView(activity, null, service, false, ImageView.ScaleType.FIT_CENTER, 150, 200);
		// No settle follows, so the same Bitmap instance must be set at once, which shows it came
		// from memory rather than a new download.
		again.loadImage(url);
		assertSame("second view served from the memory cache", bitmap,
				((BitmapDrawable) again.getImageView().getDrawable()).getBitmap());

		String missing = activity.getString(R.string.serviceDomain) + "/hre/2011-05/mobile/nothing.gif";
		WSImageView broken = new WSImageView(activity, null, service, false, ImageView.ScaleType.FIT_CENTER, 150, 200);
		broken.setImageSource(calls);
		// A missing file must reach onImageFailed with its URL.
		broken.loadImage(missing);
		assertTrue("failure delivered", Host.settle(() -> calls.failed != null, 10000));
		assertEquals(missing, calls.failed);
		// the view adds the "unavailable" text in place of the image (Robolectric's ViewAnimator shadow keeps it hidden)
		assertEquals(activity.getString(R.string.image_unavailable), ((TextView) broken.getChildAt(1)).getText().toString());
	}
}
