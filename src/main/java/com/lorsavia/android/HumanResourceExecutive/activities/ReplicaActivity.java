/*
 * Shows a publication issue as a swipeable gallery of page images, with media buttons, a
 * text-articles toggle and overlay menus for the page on screen. Loading starts in loadDocument,
 * which queues a page-list request and an article-metadata request; onResult stores the pages,
 * builds an orientation-specific adapter in layoutPages and records article ids. After layout,
 * page images are prefetched first and articles second, through the shared pageDownloader and
 * articleDownloader fields and the onProgress and onComplete callbacks. The current gallery
 * position in currentPosition drives the text button, media popups, menus and sharing.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.adapters.BasePageAdapter;
import com.lorsavia.android.HumanResourceExecutive.adapters.LandscapePageAdapter;
import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ImageRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.Operation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.ArticleOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.PagesOperation;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.android.HumanResourceExecutive.util.ArticlePrefetcher;
import com.lorsavia.android.HumanResourceExecutive.util.MediaLauncher;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.android.HumanResourceExecutive.widgets.ReplicaMenuView;
import com.lorsavia.android.HumanResourceExecutive.widgets.TextActivesButton;
import com.lorsavia.android.HumanResourceExecutive.widgets.TopMenuView;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.ArticlesMetadata;
import com.lorsavia.webreader.view.data.response.LinkData;
import com.lorsavia.webreader.view.data.response.MediaData;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.PagesMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReplicaActivity extends SecureActivity implements ArticlePrefetcher.PrefetchListener,
        ServiceCallback, ImageCallback, ImageGallery.GalleryListener, ReplicaMenuView.ReplicaMenuListener,
        TextActivesButton.TextActivesDelegate {
    /**
     * Log tag for this activity's debug output.
     */
    private static final String TAG = "ReplicaActivity";

    private TopMenuView topMenu;
    private ReplicaMenuView replicaMenu;

    /**
     * Usable view height in pixels (screen height minus the status bar), set in layoutPages and
     * used to keep media buttons on screen.
     */
    private int viewHeight;
    /**
     * Screen width in pixels, set in layoutPages and used as the horizontal limit for media button
     * placement.
     */
    private int viewWidth;

    /**
     * Document being shown, read from the application object; cleared in onDestroy and re-read in
     * loadDocument and layoutPages.
     */
    DocumentDetails document;
    /**
     * Page list for the document; null until the first page result arrives, which is how onResume
     * and onConnected decide whether a load is still needed.
     */
    PagesMetadata pagesMetadata;
    BasePageAdapter pagesAdapter;
    ProgressBar progressBar;

    /**
     * Gallery position of the page or page spread on screen, updated by the selection listener and
     * read by every menu and button handler.
     */
    int currentPosition;

    /**
     * Article ids for the whole document, rebuilt from each article-metadata result; null until
     * the first one arrives.
     */
    private List<String> articleIds;
    private FrameLayout mediaLayout;
    private TextActivesButton textActivesButton;
    /**
     * False after loadDocument; the first article result only sets it to true, and article
     * downloads start only on a later article result.
     */
    boolean articlesLoaded;

    /**
     * Prefetcher for articles; it is cleared in onComplete when no page run is active.
     */
    ArticlePrefetcher articleDownloader;
    /**
     * Prefetcher for page images; non-null while a page run is active, and onProgress and
     * onComplete use that to tell page runs from article runs.
     */
    ArticlePrefetcher pageDownloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated before monitoring starts so the button and media layout exist before
        // any service callback can arrive.
        setupViews();
        startMonitoring();
    }

    public void setupViews() {
        setContentView(R.layout.replica);

        textActivesButton = (TextActivesButton)findViewById(R.id.replica_text_actives);
        textActivesButton.setDelegate(this);

        mediaLayout = (FrameLayout)findViewById(R.id.media_layout);
        document = ((LorsaviaApplication)getApplication()).getDocumentDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because && binds tighter than ||, this branch runs when the same document is still
        // loaded with pages present, or when the service is not connected; only the first case
        // relays out. With no connection nothing is loaded here and onConnected does the loading
        // later.
        if (((LorsaviaApplication)getApplication()).getDocumentDetails() == document && pagesMetadata != null
                || !isServiceConnected()) {
            // this (re)layouts the page when user comes back from another screen
            if (isServiceConnected() && pagesMetadata != null) {
                setLoading(true);
                layoutPages();
            }
        } else {
            loadDocument();
        }
        // Offline, no download can advance the bar, so it is hidden at once.
        if (isNetworkUnavailable()) {
            setProgressVisibility(View.GONE);
        }
    }

    @Override
    public void onConnected() {
        // Loads only on the first connection; if pages already exist, onResume handles relayout.
        if (pagesMetadata == null) {
            loadDocument();
        }
    }

    private synchronized void loadDocument() {
        setLoading(true);
        // The connectivity listener is registered only once; the null check on
        // connectivityReceiver stops repeated loads from stacking listeners.
        if (isNetworkUnavailable() && connectivityReceiver == null) {
            Log.d(TAG, "getDocumentPages");
            registerConnectivityListener(new ConnectionListener() {
                @Override
                public void onConnectionRestored() {
                    // On reconnect the layout is inflated again and loading restarts, so views
                    // replaced by showImageUnavailable come back.
                    setupViews();
                    loadDocument();
                    getLorsaviaApplication().getTabActivity().refresh();
                }
            });
        }
        // With no service only the loading state is set; onConnected starts the load later.
        if (service != null) {
            // If access is missing, checkAccess runs instead, and onAccessGranted calls this
            // method again.
            if (!AuthenticationHelper.isDocumentAccessible(document)) {
                checkAccess(document);
            } else {
                document = ((LorsaviaApplication)getApplication()).getDocumentDetails();
                if (document != null) {
                    Operation op = PagesOperation.create(getBaseContext(), service, this, document);
                    // The page request is queued ahead of other work so the gallery can appear
                    // first; the article request follows through startMetadataTask.
                    service.enqueueFirst(op, this);
                    articlesLoaded = false;
                    startMetadataTask();
                }
            }
        }
    }

    @Override
    public void onError(WSBase json, int requestType) {
        // Only a failed request of type 4 swaps the page view for a message; any other failure
        // just clears the loading state.
        switch (requestType) {
            case 4:
                showImageUnavailable();
                break;
        }
        setLoading(false);
    }

    /**
     * Replaces everything in the replica layout with a centred text, so the gallery and menus are
     * gone until setupViews inflates the layout again.
     */
    public void showImageUnavailable() {
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.image_unavailable_long));
        textView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);

        FrameLayout rootLayout = (FrameLayout)findViewById(R.id.replica_layout);
        rootLayout.removeAllViews();
        rootLayout.addView(textView);
        
    }

    @Override
    public void onResult(WSBase json, int requestType) {
        if (json != null) {
            switch (requestType) {
                case 4:
                    // A result of another class leaves the existing pages in place, and layout
                    // still runs if pages were stored earlier.
                    if (json instanceof PagesMetadata) {
                        pagesMetadata = (PagesMetadata)json;
                    }
                                      
                    if (pagesMetadata != null) {
                        layoutPages();
                    }
                    setLoading(false);
                    break;
                case 5:
                    if (json instanceof ArticlesMetadata) {
                        ArticlesMetadata metadata = (ArticlesMetadata)json;
                        setArticleIds(metadata.getArticles());

                        // Downloads articles only when online, with at least one id, and only if
                        // an earlier article result already set articlesLoaded; the first result
                        // after loadDocument only records the ids.
                        if (!isNetworkUnavailable() && articleIds.size() > 0 && articlesLoaded) {
                            downloadArticles();
                        }
                        articlesLoaded = true;
                        
                        // The text button is refreshed now that ids are known, since
                        // updateTextActives needs articleIds to enable it.
                        if (pagesAdapter != null) {
                            updateTextActives(pagesAdapter.getPagesAt(currentPosition));
                        }
                    }
                    break;
                case 7:
                    if (json instanceof PagesMetadata) {
                        PagesMetadata pageMetadata = (PagesMetadata)json;
                        
                        for(PageMetadata metadata: pageMetadata.getPages()) {
                            int pageNumber = metadata.getPageNumber();
                            List<LinkData> links = metadata.getLinks();
                            
                            // Iterates backwards so removing an entry does not shift the indices
                            // still to be visited; with links [a, null, c], index 1 goes and a and
                            // c stay.
                            for(int i = links.size() - 1;  i >= 0; i--) {
                                LinkData ld = links.get(i);
                            
                                if (ld.getLink() == null) {
                                   links.remove(i);
                                }
                            }
                            // Page numbers are 1-based, so page 3 writes its filtered links to
                            // index 2 of the stored list.
                            pagesMetadata.getPages().get(pageNumber - 1).setLinks(links);
                         }
                    }
                    
                    // Re-evaluates the links and text menu items for the current page now that
                    // link data has changed.
                    updateMenuState(pagesAdapter.getPagesAt(currentPosition));
                    
                    break;
            }
        }
    }

    /**
     * A null list leaves the previous ids untouched; otherwise ids are copied in the list's order.
     */
    private void setArticleIds(LinkedList<ArticleData> articles) {
        if (articles != null) {
            List<String> result = new ArrayList<String>();
            for (ArticleData articleData : articles) {
                result.add(articleData.getArticleId());
            }
            articleIds = result;
        }
    }

    private synchronized void layoutPages() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        // The visible frame's top edge is taken as the status bar height, which is subtracted from
        // the screen height below.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels - statusBarHeight;

        final ImageGallery gallery = (ImageGallery)findViewById(R.id.pages_gallery);
        // Negative spacing makes neighbouring gallery items overlap by one pixel.
        gallery.setSpacing(-1);

        // The adapter class follows orientation, and the choice decides how gallery positions map
        // to pages through getPositionForPage and getPagesAt.
        if (isPortrait()) {
            pagesAdapter = new BasePageAdapter(pagesMetadata, this, service, statusBarHeight, gallery);
        } else {
            pagesAdapter = new LandscapePageAdapter(pagesMetadata, this, service, statusBarHeight, gallery);
        }
        gallery.setAdapter(pagesAdapter);

        int initialPageNum = ((LorsaviaApplication)getApplication()).getCurrentPage();
        // A stored page below 1 is treated as no saved page, and the document's initial page is
        // used instead.
        if (initialPageNum < 1) {
            if (document == null) { 
                document = ((LorsaviaApplication)getApplication()).getDocumentDetails();
            }
            initialPageNum = document.getInitialPage();
        }
        AnalyticsTracker.trackIssueReplicaView(document.getShortTitle());

        // The page number is turned into a gallery position, because the landscape adapter may
        // group pages so positions and page numbers differ.
        currentPosition = pagesAdapter.getPositionForPage(initialPageNum);
        // The selection is set before the listener is attached, and isSelectionChanged keeps that
        // initial page from being saved as the current page.
        gallery.setSelection(currentPosition);
        gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView< ? > parent, View v, int position, long id) {
                try {
                    // The first and last gallery items are never kept selected: with 10 items,
                    // position 0 moves to 1 and position 9 moves to 8, so only positions 1 to 8
                    // stay selected.
                    if (position == 0) {
                        gallery.setSelection(1, true);
                        return;
                    }
                    final int count = gallery.getCount();
                    if (position > count - 2) {
                        gallery.setSelection(count - 2, true);
                        return;
                    }

                    // do not track initial page
                    if (gallery.isSelectionChanged()) {
                        ((LorsaviaApplication)getApplication()).setCurrentPage(pagesAdapter
                                .getPageNumberAt(position));
                    }
        
                    // Every per-page view (text button, media buttons, menus, image recycling) is
                    // refreshed from the new position.
                    currentPosition = position;
                    List<PageMetadata> pages = pagesAdapter.getPagesAt(position);
                    updateTextActives(pages);
                    addMediaPopups(pages);
                    hideMenus();
                    recycleImages(position);
                    
                    AnalyticsTracker.trackIssuePageView();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView< ? > parent) {
            }
        });
        
        // Page prefetch runs only online; offline only the gallery is shown.
        if (!isNetworkUnavailable()) {
          startPageDownload();
        }
        setLoading(false);
    }

    private void startPageDownload() {
        // The progress bar reference is taken here because setProgressVisibility drops it each
        // time the bar is hidden.
        progressBar = (ProgressBar)findViewById(R.id.replica_progressbar);

        // create list of all pages to download
        List<PageMetadata> pagesToDownload = pagesMetadata.getPages();

        // start downloading pages, display progress bar while some are not yet downloaded
        final int total = pagesToDownload.size();
        // This activity is both the prefetch listener and the image callback, so progress arrives
        // through onProgress and onComplete.
        pageDownloader = ArticlePrefetcher.createForPages(service, this, pagesToDownload, this);

        if (!isNetworkUnavailable()) {
            if (total > 0) {
                // When start returns false the bar's maximum becomes the page count, and the bar
                // is shown only while fewer pages than that are done; with 20 pages and 5 done it
                // shows 5 of 20.
                if (!pageDownloader.start(service)) {
                    progressBar.setMax(total);
                    if (pageDownloader.getProgress() < total) {
                        setProgressVisibility(View.VISIBLE);
                        progressBar.setProgress(pageDownloader.getProgress());
                    }
                }
            } else if (articleIds == null) {
                startMetadataTask();
            } else {
                downloadArticles();
            }
        }
    }

    /**
     * Hiding the bar with GONE also drops the cached reference, so onImageLoaded and onProgress
     * skip updates until the bar is looked up again; the text label always gets the same
     * visibility.
     */
    private void setProgressVisibility(int visibility) {
        if (progressBar == null) {
            progressBar = (ProgressBar)findViewById(R.id.replica_progressbar);
        }
        progressBar.setVisibility(visibility);
        if (visibility == View.GONE) {
            progressBar = null;
        }
        TextView pbText = (TextView)findViewById(R.id.replica_progressbar_text);
        pbText.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        // The gallery's drawing cache is released and the page and document references are cleared
        // before the activity is torn down.
        ImageGallery gallery = (ImageGallery)findViewById(R.id.pages_gallery);
        if (gallery != null) {
            gallery.destroyDrawingCache();
        }
        pagesMetadata = null;
        document = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pending image loads and this activity's service requests are cancelled so no callback
        // reaches a paused screen.
        ImageRequest.cancelAll();
        if (service != null) {
            service.cancelRequests(this);
        }
        super.onPause();
        // Both overlay menus are created together in onCreateOptionsMenu, so a non-null topMenu
        // means replicaMenu exists too.
        if (topMenu != null) {
            topMenu.setVisibility(View.GONE);
            replicaMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        return false;
    }

    @Override
    public void onImageFailed(String url, WSImageView image) {
        setProgressVisibility(View.GONE);
    }

    /**
     * Each loaded image moves the bar one step, then the bar is hidden and article metadata is
     * requested when online.
     */
    @Override
    public void onImageLoaded(String url, WSImageView image) {
        if (progressBar != null) {
            progressBar.setProgress(progressBar.getProgress() + 1);
        }
        setProgressVisibility(View.GONE);
        if (!isNetworkUnavailable()) {
            startMetadataTask();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu key drives two overlay views instead of a system menu: a top bar and a
        // bottom-aligned replica menu, both added hidden to the replica layout.
        topMenu = new TopMenuView(this);
        topMenu.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        topMenu.setVisibility(View.GONE);

        replicaMenu = new ReplicaMenuView(this);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        replicaMenu.setLayoutParams(layoutParams);
        replicaMenu.setVisibility(View.GONE);

        FrameLayout rootLayout = (FrameLayout)findViewById(R.id.replica_layout);
        rootLayout.addView(topMenu);
        rootLayout.addView(replicaMenu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        Log.d(TAG, "onOptionsMenuClosed");
        hideMenus();
        super.onOptionsMenuClosed(menu);
    }

    /**
     * Uses INVISIBLE, so the menus keep their layout space; onPause uses GONE instead.
     */
    public void hideMenus() {
        if (topMenu != null) {
            topMenu.setVisibility(View.INVISIBLE);
            replicaMenu.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d(TAG, "onPrepareOptionsMenu");
        if (topMenu == null) {
            return false;
        }
        // Each menu key press toggles both overlays; on showing, the menu items are refreshed for
        // the current page.
        int visibility = topMenu.getVisibility();
        if (visibility == View.VISIBLE) {
            topMenu.setVisibility(View.INVISIBLE);
            replicaMenu.setVisibility(View.INVISIBLE);
        } else {
            topMenu.setVisibility(View.VISIBLE);
            replicaMenu.setVisibility(View.VISIBLE);
            if (pagesAdapter != null) {
                updateMenuState(pagesAdapter.getPagesAt(currentPosition));
            }
        }
        // Returning false keeps the system options menu from showing, so only the overlays appear.
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        Log.d(TAG, "onSearchRequested");
        boolean result = false;
        // Online, the application's library-search flag is cleared before the system search
        // starts; offline a dialog is shown and false is returned.
        if (!isNetworkUnavailable()) {
            LorsaviaApplication application = (LorsaviaApplication)getApplicationContext();
            if (application != null) {
                application.setLibrarySearch(false);
            }

            result = super.onSearchRequested();
        } else {
            showSearchOfflineDialog();
        }
        return result;
    }

    /**
     * Changes visibility only when the button reports itself active, so an inactive button stays
     * as it is during zoom.
     */
    public void setTextActivesVisibility(int visibility) {
        if (textActivesButton != null) {
            if (textActivesButton.isActive()) {
               textActivesButton.setVisibility(visibility);
            } 
        }
    }

    private void updateTextActives(List<PageMetadata> pages) {
        if (pages != null) {
            boolean actives = false;
            for (PageMetadata pageMetadata : pages) {
                // Text is offered when any page on screen has article ids and the document's id
                // list has been loaded.
                if (!actives && pageMetadata.getArticleIds() != null) {
                    actives = articleIds != null;
                }
                if (actives) {
                    break;
                }
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float scale = metrics.density;

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the button gets a minimum height of 61 density-scaled units, which
                // is 122 pixels at density 2.0; landscape removes the minimum.
                this.textActivesButton.setMinimumHeight(Math.round(61 * scale));
            } else {
                this.textActivesButton.setMinimumHeight(0);
            }
            this.textActivesButton.updateState(actives, false);
        } else {
            this.textActivesButton.updateState(false, false);
        }
    }

    @Override
    public void onDeselected() {
        // Delegate callback from the text button; it opens the active items for the pages on
        // screen.
        openActives(pagesAdapter.getPagesAt(currentPosition));
    }

    @Override
    public void onSelected() {
        // Opens the first article id found on the pages on screen and passes the full id list so
        // the reader can move between articles.
        List<PageMetadata> pagesAt = pagesAdapter.getPagesAt(currentPosition);
        String articleId = null;
        for (PageMetadata pageMetadata : pagesAt) {
            String[] ids = pageMetadata.getArticleIds();
            if (ids != null && ids.length > 0) {
                articleId = ids[0];
                break;
            }
        }
        if (articleId != null) {
            openArticle(articleId, false, articleIds.toArray(new String[articleIds.size()]), null);
        }
    }

    private void updateMenuState(List<PageMetadata> pages) {
        boolean hasText = false;
        boolean hasLinks = false;
        // Does nothing until the overlay menu exists, and nothing while it is hidden;
        // onPrepareOptionsMenu refreshes it when shown.
        if (replicaMenu == null) {
            return;
        }
        if (replicaMenu.getVisibility() == View.VISIBLE) {
            if (pages != null) {
                for (PageMetadata pageMetadata : pages) {
                    // Text and links flags are set on independent checks, and the loop ends once
                    // both are true.
                    if (!hasText && pageMetadata.getArticleIds() != null) {
                        hasText = true;
                    }
                    if (!hasLinks && pageMetadata.getHasLinks()) {
                        hasLinks = true;
                    }
                    if (hasText && hasLinks) {
                        break;
                    }
                }
            }
            replicaMenu.setTextEnabled(hasText);
            replicaMenu.setLinksEnabled(hasLinks);
            // Share is enabled whenever the menu is updated, whatever the page holds.
            replicaMenu.setShareEnabled(true);
        }
    }

    private void addMediaPopups(List<PageMetadata> pages) {
        if (mediaLayout == null) {
            Log.d(TAG, "Layout is null");
            return;
        }

        // Old buttons are removed first so that a page change, a zoom end or going offline never
        // leaves stale buttons.
        mediaLayout.removeAllViews();
        if (isNetworkUnavailable()) {
            Log.d(TAG, "Media unavailable when offline.");
            return;
        }

        if (pages == null) {
            return;
        }

        for (PageMetadata pageMetadata : pages) {
            List<MediaData> mediaList;
            List<MediaData> popups;

            // find right buttons and popups depending on orientation
            List<MediaData> popupsAndMedia = new ArrayList<MediaData>();
            // Portrait and landscape keep separate media and popup lists, and the lists for the
            // current orientation are used.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mediaList = pageMetadata.getMedia();
                popups = pageMetadata.getPopups();
            } else {
                mediaList = pageMetadata.getLandscapeMedia();
                popups = pageMetadata.getLandscapePopups();
            }

            // get all media and popup data for this page
            if (mediaList != null) {
                popupsAndMedia.addAll(mediaList);
            }
            if (popups != null) {
                popupsAndMedia.addAll(popups);
            }
            if (popupsAndMedia.size() <= 0) {
                continue;
            }

            for (final MediaData mediaData : popupsAndMedia) {
                final MediaLauncher launcher = new MediaLauncher(this, mediaData);

                View btnView = launcher.getIcon();
                // Media without an icon gets no button and is only logged.
                if (btnView == null) {
                    Log.i(TAG, "No icon for popup " + mediaData.getPopupType());
                    continue;
                }

                // adjust position of icon based on where popup appears relative to button
                int iconWidth = launcher.getWidth();
                int iconHeight = launcher.getHeight();
                int maxX = viewWidth - iconWidth;
                int maxY = viewHeight - iconHeight;
                // The button is centred on the media point by half its size: x = 100 with a
                // 40-pixel icon gives 80.
                int x = Math.round(mediaData.getX() - iconWidth / 2);
                int y = Math.round(mediaData.getY() - iconHeight / 2);
                String closeButtonPosition = mediaData.getCloseButtonPosition();
                if (closeButtonPosition != null) {
                    // The close-button position moves the button to that corner of the media area:
                    // topright adds the width to x, bottomright adds width and height, bottomleft
                    // adds the height.
                    if (closeButtonPosition.equalsIgnoreCase("topright")) {
                        x += mediaData.getW();
                    } else if (closeButtonPosition.equalsIgnoreCase("bottomright")) {
                        x += mediaData.getW();
                        y += mediaData.getH();
                    } else if (closeButtonPosition.equalsIgnoreCase("bottomleft")) {
                        y += mediaData.getH();
                    }
                }

                LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Clamping keeps the whole button on screen: with an 800-pixel width and a
                // 40-pixel icon, x of 790 becomes 760 and -10 becomes 0.
                x = Math.max(0, Math.min(x, maxX)); // confine x between 0
                                                    // and maxX
                y = Math.max(0, Math.min(y, maxY)); // confine y between 0
                                                    // and maxY
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                btnView.setLayoutParams(layoutParams);

                // set click handler to launch object
                btnView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launcher.launch();
                    }
                });
                mediaLayout.addView(btnView);
            }
        }
    }

    @Override
    public void onTextClicked() {

        // With no adapter (pages not loaded) and no network, an offline dialog explains why
        // nothing opens.
        if (pagesAdapter != null) {
            List<PageMetadata> pagesAt = pagesAdapter.getPagesAt(currentPosition);
            String articleId = null;
            for (PageMetadata pageMetadata : pagesAt) {
                String[] ids = pageMetadata.getArticleIds();
                if (ids != null && ids.length > 0) {
                    articleId = ids[0];
                    break;
                }
            }
            if (articleId != null) {
                openArticle(articleId, false, 
                		articleIds.toArray(new String[articleIds.size()]), null);
            }
        }
        else {
            if(isNetworkUnavailable()) {
                showOfflineDialog();    	
            }
        }

    }

    @Override
    public void onLinksClicked() {
        if (pagesAdapter != null) {
            openActives(pagesAdapter.getPagesAt(currentPosition));
        }
        else {
            if(isNetworkUnavailable()) {
                showOfflineDialog();    	
            }
        }

    }

    @Override
    public void onShareClicked() {
        if (pagesAdapter != null) {
            // Shares the share URL of the first page at the current position, tagged with the
            // replica source.
            shareArticle(pagesAdapter.getPagesAt(currentPosition).get(0).getShareUrl(), document, "replica");
        }
    }

    /**
     * While zooming, media buttons are removed and the text button hidden so they don't sit over a
     * scaled page; onZoomEnd rebuilds them for the current page.
     */
    @Override
    public void onZoomStart() {
        mediaLayout.removeAllViews();
        setTextActivesVisibility(View.INVISIBLE);
    }

    @Override
    public void onZoomEnd() {
        addMediaPopups(pagesAdapter.getPagesAt(currentPosition));
        setTextActivesVisibility(View.VISIBLE);
    }

    /**
     * Article metadata is requested only with a connected service and a known document; its result
     * comes back as request type 5 in onResult.
     */
    private synchronized void startMetadataTask() {
        if (service != null && isServiceConnected() && document != null) {
            Operation articleOp = ArticleOperation.create(this, service, this, document);
            service.enqueue(articleOp, this);
        }
    }

    private void downloadArticles() {
        boolean mightDisplay = false;
        ProgressBar pb = (ProgressBar)findViewById(R.id.replica_progressbar);
        TextView pbText = (TextView)findViewById(R.id.replica_progressbar_text);
        // The shared progress label is switched to the article wording before the article run
        // starts.
        pbText.setText(R.string.downloading_articles);
        articleDownloader = ArticlePrefetcher.createForArticles(getBaseContext(), articleIds, document,
                this);
        final int total = articleIds.size();
        if (!isNetworkUnavailable() && total > 0) {
            if (!articleDownloader.start(service)) {
                pb.setMax(total);

                // display progress indicator only if not all articles were
                // cached
                // offset is relative to how many articles were actually downloaded
                pb.setProgress(total - articleDownloader.getTotal() + articleDownloader.getProgress());
                // While not all articles are done the bar is shown and set to the downloader's own
                // progress; otherwise the bar is hidden below.
                if (articleDownloader.getProgress() < total) {
                    setProgressVisibility(View.VISIBLE);
                    pb.setProgress(articleDownloader.getProgress());
                    mightDisplay = true;
                }
            }
        }
        if (!mightDisplay) {
            setProgressVisibility(View.GONE);
        }
    }

    private void recycleImages(int position) {
        if (pagesAdapter != null) {
            // Passes the new position to the adapter, which handles images for positions away from
            // it.
            pagesAdapter.recycleImages(position);
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onAccessGranted() {
        // Called after checkAccess succeeds; loading restarts now that the document can be read.
        loadDocument();
    }

    /**
     * Called to report page or article download progress.
     * Update the progress bar.
     */
    @Override
    public void onProgress() {
        // A non-null pageDownloader means the page run is active; otherwise the update belongs to
        // the article run. Each progress report restarts the active downloader with the service.
        if (pageDownloader == null) {
            if (progressBar != null) {
                progressBar.setProgress(articleDownloader.getProgress());
            }
            if (articleDownloader != null) {
                articleDownloader.start(service);
            }
        } else {
            if (progressBar != null) {
                progressBar.setProgress(pageDownloader.getProgress());
            }
            pageDownloader.start(service);
        }
    }

    /**
     * Called when a download run has finished.
     */
    @Override
    public void onComplete() {
        // When the page run finishes, work moves on to articles: metadata first if no ids are
        // known, else the download. When the article run finishes, the downloader is cleared and
        // the bar is hidden.
        if (pageDownloader != null) {
            pageDownloader = null;
            if (articleIds == null) {
                startMetadataTask();
            } else {
                downloadArticles();
            }
        } else {
            articleDownloader = null;
            setProgressVisibility(View.GONE);
        }
    }

    @Override
    public void onPrefetchFailed() {
        // A failed prefetch only hides the progress bar and label; no retry is started here.
        setProgressVisibility(View.GONE);
    }

}
