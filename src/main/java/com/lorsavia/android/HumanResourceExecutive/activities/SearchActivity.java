/*
 * Runs a text search through the service when the activity is started, or started again, with a
 * search intent, and shows the results as a list or a message. The launching intent is searched
 * from onConnected, once the service is connected, while later intents arrive through onNewIntent.
 * The search covers the whole library when the application says so and otherwise only the current
 * document. The answer comes back through onResult or onError, and both leave the screen in a
 * final state. Preparing the options menu toggles a top menu view, which pause, menu close and
 * back also hide.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.adapters.SearchResultsAdapter;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.Operation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.SearchOperation;
import com.lorsavia.android.HumanResourceExecutive.util.AdvertisementHelper;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.android.HumanResourceExecutive.widgets.AdvertisementView;
import com.lorsavia.android.HumanResourceExecutive.widgets.TopMenuView;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.SearchData;
import com.lorsavia.webreader.view.data.response.SearchMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.List;

public class SearchActivity extends LorsaviaActivity implements ServiceCallback {
    private static final String LOG_TAG = "SearchActivity";
    /**
     * Thumbnail size passed unchanged to the results adapter along with the display density.
     */
    private static final int THUMB_WIDTH = 89;
    private static final int THUMB_HEIGHT = 67;

    /**
     * Assigned in doSearch; onError and showResults use it, so both rely on a search having been
     * started.
     */
    private ListView resultsList = null;
    private TextView noResultsText;
    private SearchResultsAdapter resultsAdapter;
    private AdvertisementView adView = null;
    private TopMenuView topMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate");
        startMonitoring();
        setContentView(R.layout.search);
        topMenu = (TopMenuView) findViewById(R.id.search_top_menu);
        noResultsText = (TextView) findViewById(R.id.no_search_results);
        noResultsText.setVisibility(View.GONE);
        adView = (AdvertisementView) findViewById(R.id.ad_switcher);
        // Bound again in onConnected once the service is connected.
        AdvertisementHelper.bind(adView, getService(), getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConnected() {
        Log.d(LOG_TAG, "serviceConnected");
        Intent intent = getIntent();
        // Only a search intent triggers a query, taken from the SearchManager.QUERY extra.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            doSearch(intent.getStringExtra(SearchManager.QUERY));
        }
        AdvertisementHelper.bind(adView, getService(), getApplicationContext());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(LOG_TAG, "onNewIntent");
        // setIntent keeps getIntent current, so a later onConnected reads this newest query.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Log.d(LOG_TAG, "handleIntent");
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            doSearch(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    /**
     * Perform a search
     * 
     * @param query the text to search for
     */
    private void doSearch(String query) {
        AnalyticsTracker.trackSearchPerformed(query);
        Log.d(LOG_TAG, "doSearch " + query);
        setLoading(true);
        resultsList = (ListView) findViewById(R.id.search_list);
        LorsaviaApplication application = (LorsaviaApplication) getApplicationContext();
        // A null DocumentDetails is passed for a library-wide search; otherwise the search is
        // limited to the current document.
        DocumentDetails details = application.isLibrarySearch() ? null : application.getDocumentDetails();
        // Without a service nothing is enqueued and the loading indicator stays on; this activity
        // receives the result as the callback.
        if (getService() != null) {
            final Operation operation = SearchOperation.create(getApplicationContext(), getService(), this, details, query);
            getService().enqueue(operation, this);
        }
    }

    @Override
    public void onError(WSBase results, int operationCode) {
        Log.e(LOG_TAG, results.getMessage() + " : " + operationCode);
        setLoading(false);
        // A failed request shows the unavailable message instead of an empty list.
        noResultsText.setText(R.string.search_unavailable);
        noResultsText.setVisibility(View.VISIBLE);
        resultsList.setVisibility(View.GONE);
    }

    @Override
    public void onResult(WSBase results, int operationCode) {
        if (results != null) {
            switch (operationCode) {
                // search operation
                case 6:
                    // Results of another type under this code are ignored, and the loading
                    // indicator then stays on.
                    if (results instanceof SearchMetadata) {
                        SearchMetadata searchData = (SearchMetadata) results;
                        showResults(searchData.getResults());
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the top menu so it is not still open when the activity returns.
        topMenu.setVisibility(View.GONE);
    }

    private void showResults(List<SearchData> results) {
        Log.d(LOG_TAG, "showResults: " + (results != null ? results.size() : 0));
        setLoading(false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        // Example: two results replace the adapter with a new one over those two items, while null
        // or zero results show the no-results message and hide the list.
        if (results != null && results.size() > 0) {
            noResultsText.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
            resultsAdapter = new SearchResultsAdapter(SearchActivity.this, R.layout.article_item, results, service, THUMB_WIDTH,
                    THUMB_HEIGHT, density);
            resultsList.setAdapter(resultsAdapter);
        } else {
            noResultsText.setText(R.string.no_search_results);
            noResultsText.setVisibility(View.VISIBLE);
            resultsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        hideTopMenu();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each preparation of the options menu flips the top menu, so it shows when the menu opens
        // and onOptionsMenuClosed hides it again.
        toggleTopMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    public void toggleTopMenu() {
        if (topMenu.getVisibility() == View.VISIBLE) {
            topMenu.setVisibility(View.GONE);
        } else {
            topMenu.setVisibility(View.VISIBLE);
        }
    }

    public void hideTopMenu() {
        topMenu.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open top menu; only when the menu is already hidden does the
        // default back run.
        if (topMenu.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            return;
        }
        hideTopMenu();
    }

}
