/*
 * Shows a list of link sections for the pages held by LorsaviaApplication. onConnected triggers
 * requestLinks, which enqueues one page-links operation for the page range. onResult or onError
 * then clears the loading state and calls showLinks. The actives field is the shared state:
 * requestLinks fills it, onResult copies links into its pages, and showLinks reads them.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.adapters.ActivesSectionAdapter;
import com.lorsavia.android.HumanResourceExecutive.adapters.LinksAdapter;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.Operation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.PageLinksOperation;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.LinkData;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.PagesMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.List;

public class ActivesActivity extends LorsaviaActivity implements
		ServiceCallback {

	private static final String TAG = "ActivesActivity";
	/**
	 * Set only in requestLinks; onResult and showLinks iterate it, so they expect it to have been
	 * loaded first.
	 */
	List<PageMetadata> actives = null;
	private ListView activesList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		setContentView(R.layout.actives);
		activesList = (ListView) findViewById(R.id.actives_list);
		startMonitoring();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

	}

	@Override
	public void onResult(WSBase response, int id) {
		Log.d(TAG, "didFinishServiceOperation");
		if (response != null) {
			switch (id) {
			case 7: {
				// page links response: copy the links onto the matching pages
				if (response instanceof PagesMetadata) {
					PagesMetadata pm = (PagesMetadata) response;
					
					for (PageMetadata pmb : pm.getPages()) {
						for (PageMetadata pmc : actives) {
							if (pmc.getPageNumber() == pmb.getPageNumber()) {
								pmc.setLinks(pmb.getLinks());
							}
						}
					}
				}
			}
				break;
			default:
				// Nothing
				break;
			}
		}

		// Runs for a null response and for ids other than 7 too, so the list is rebuilt after
		// every result.
		setLoading(false);
		this.showLinks();
	}

	@Override
	public void onError(WSBase response, int id) {
		Log.d(TAG, "didFailServiceOperation");
		// The list is still built from whatever links the pages already hold.
		setLoading(false);
		this.showLinks();
	}

	@Override
	public void onConnected() {
		Log.d(TAG, "serviceConnected");
		// With no network the offline dialog is shown and no request is enqueued, so loading is
		// never switched on.
		if (isNetworkUnavailable()) {
			showOfflineDialog();
		} else {
			this.requestLinks();
		}
	}

	@Override
	public void onDisconnected() {
		Log.d(TAG, "serviceDisconnected");
	}

	protected void requestLinks() {
		Log.d(TAG, "getActives()");

		actives = ((LorsaviaApplication) this.getApplication()).getPages();
		
		DocumentDetails dd = ((LorsaviaApplication) this.getApplication()).getDocumentDetails();

		// Zero marks both values as unset; an empty page list sends the range 0 to 0.
		int startPageNumber = 0;
		int endPageNumber = 0;

		for (PageMetadata page : actives) {
			// Start becomes the first nonzero page number met in list order, and end becomes the
			// largest number. For pages 3, 5, 4 this gives start 3 and end 5.
			if (startPageNumber == 0) {
				startPageNumber = page.getPageNumber();
			}
			endPageNumber = endPageNumber > page.getPageNumber() ? endPageNumber
					: page.getPageNumber();
		}

		Operation op = PageLinksOperation.createPageLinks(getBaseContext(),
				service, this, dd, startPageNumber, endPageNumber);
		
		// This activity is passed as the callback, so the reply arrives through onResult or
		// onError.
		this.service.enqueue(op, this);

		setLoading(true);
	}

	protected void showLinks() {
		ActivesSectionAdapter adapter = new ActivesSectionAdapter(this);

		for (PageMetadata page : actives) {
			List<LinkData> ld = page.getLinks();
			Log.d(TAG,
					"ld: " + (ld == null ? "NULL" : "" + ld.size()));
			// At most one links section is added, for the first page found with a non-empty list;
			// the break stops the scan there.
			if (ld != null && !ld.isEmpty()) {
				LinksAdapter la = new LinksAdapter(this);
				Log.d(TAG, "addSection links");
				adapter.addSection(getResources().getString(R.string.links), la);
				break;
			}
		}

		// The adapter is set even with no section, which leaves the list empty.
		activesList.setAdapter(adapter);

	}
}
