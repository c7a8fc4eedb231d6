/*
 * Reaches the links list from page 2 of the free issue through the options menu. It checks the
 * list rows, that a link opens the browser activity on the server's page, and that the store row
 * fires a market view intent. A second test switches requests to the staging domain so the links
 * request fails, then checks that the spinner is dismissed. A third test checks LinkData
 * serialisation and how Link builds an internal link from a folio placeholder.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.Host;
import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.webreader.model.Block;
import com.lorsavia.webreader.model.ContentItem;
import com.lorsavia.webreader.model.Placement;
import com.lorsavia.webreader.view.data.Link;
import com.lorsavia.webreader.view.data.response.LinkData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {
	@Test
	public void pageLinksOpenTheBrowserOrTheStore() throws Exception {
		ActivesActivity actives = Robolectric.buildActivity(ActivesActivity.class, openLinks()).setup().get();
		ListView list = (ListView) actives.findViewById(R.id.actives_list);
		// Three rows are expected: a section header, then two links. Row 0 reads the header text
		// view, the others the item text view.
		assertTrue(Host.settle(() -> list.getChildCount() == 3, 10000));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(i == 0 ? R.id.feed_section_view : R.id.actives_item_view)).getText().toString());
		}
		assertEquals(List.of("Links", "Benefits guide", "Get the app"), rows);

		// Row 1 opens the benefits guide in BrowserActivity. Building that activity shows its
		// WebView loaded the full URL, and back must finish it.
		list.getChildAt(1).performClick();
		String url = actives.getString(R.string.serviceDomain) + "/hre/pages/benefits-guide.html";
		Intent browser = shadowOf(actives).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
		// The WebView is the content root's first child.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		page.onBackPressed();
		assertTrue(page.isFinishing());

		// Row 2 fires ACTION_VIEW on a market URI carrying the app's package id.
		list.getChildAt(2).performClick();
		Intent store = shadowOf(actives).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.lorsavia.android.HumanResourceExecutive", store.getDataString());
	}

	@Test
	public void failedLinksRequestStopsTheSpinner() throws Exception {
		Intent next = openLinks();
		JsonServiceOperation.setStaging(true); // serviceDomainStaging: nobody listens there
		// Staging is a static switch, so the finally turns it off even if an assertion fails,
		// keeping later tests on the normal domain.
		try {
			ActivesActivity actives = Robolectric.buildActivity(ActivesActivity.class, next).setup().get();
			ListView list = (ListView) actives.findViewById(R.id.actives_list);
			// An adapter being set marks the request as finished, here by failure; the latest
			// dialog must then be hidden.
			assertTrue(Host.settle(() -> list.getAdapter() != null, 8000));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			JsonServiceOperation.setStaging(false);
		}
	}

	/**
	 * Swipes once to position 2, where the links menu item is enabled, clicks it and returns the
	 * intent without building ActivesActivity, so each test builds it under its own settings.
	 */
	private static Intent openLinks() throws Exception {
		ReplicaActivity replica = ReplicaTest.openFreeIssue();
		ImageGallery gallery = (ImageGallery) replica.findViewById(R.id.pages_gallery);
		assertTrue(Host.settle(() -> replica.pagesAdapter != null, 10000));
		ReplicaTest.swipeLeft(gallery);
		assertTrue(Host.settle(() -> replica.currentPosition == 2, 5000));
		replica.openOptionsMenu();
		View links = replica.findViewById(R.id.menu_links_button);
		assertTrue(links.isEnabled());
		links.performClick();
		Intent next = shadowOf(replica).getNextStartedActivity();
		assertEquals(ActivesActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void linkWithoutTargetPageIsWrittenAndInternalLinkGetsItsFolio() throws Exception {
		LinkData data = MetadataRequest.MAPPER.readValue("{\"linkId\":1,\"link\":\"/hre/pages/benefits-guide.html\"}", LinkData.class);
		// A link with no target page still writes destPageNumber, as null.
		assertTrue(MetadataRequest.MAPPER.writeValueAsString(data).contains("\"destPageNumber\":null"));

		final ContentItem internal = new ContentItem();
		internal.setTitle("internal");
		// A block of internal type whose ref is the folio placeholder must need folio
		// customisation.
		Block block = new Block() {
			public ContentItem getType() { return internal; }
			public String getRef() { return "[%folio%]"; }
		};
		Placement page = new Placement() {
			public int getOrder() { return 4; }
		};
		assertTrue(Link.needCustomizeFolio(block));
		// With folio "4" and a placement of order 4, the built link's alt text comes out as "4".
		assertEquals("4", Link.createInternalLink(page, block, "[%folio%]", "4", 100, null).getAlt());
	}
}
