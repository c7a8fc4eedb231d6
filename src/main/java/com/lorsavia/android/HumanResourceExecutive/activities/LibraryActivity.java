/*
 * Shows the library of issues, fetched through the service, as a swipeable gallery in portrait or
 * a list in landscape, and lets the user preview, read or subscribe to the selected issue.
 * onConnected and onResume queue the collection request, plus a messages request when the
 * application reports a first launch. Results come back through onResult, which stores the
 * metadata and calls showIssues to bind the adapter and wire the buttons. The current metadata,
 * selected document and issue index live on the application object, so they survive this activity
 * and other screens can read them. A failed collection request while offline swaps in the offline
 * layout and reloads once the connection returns.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.adapters.IssueAdapter;
import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.CollectionOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.MessagesOperation;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageListView;
import com.lorsavia.android.HumanResourceExecutive.widgets.IssueView;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.MessageData;
import com.lorsavia.webreader.view.data.response.MessageMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.List;

public class LibraryActivity extends LorsaviaActivity implements ServiceCallback, 
        ImageGallery.GalleryListener
{
    private static final String TAG = "LibraryActivity";
    
    /**
     * Set only when a request-type-2 result is a CollectionMetadata. Null means nothing is loaded
     * yet, and onConnected and onResume use that as the signal to request. It is cleared in
     * onDestroy.
     */
    private CollectionMetadata collectionMetadata;
    /**
     * Holds the current root view. replaceView returns the new root, which is stored so that the
     * next swap between the library and offline layouts replaces the right view.
     */
    private View rootLayout;
    private DisplayMetrics displayMetrics;
    /**
     * Left padding for the issue title container, set to 20% of the screen width. For example, a
     * screen 480 px wide gives 96 px.
     */
    private int leftPadding;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library); 
        
        rootLayout = (ViewGroup) this.findViewById(R.id.library_root_layout);
        
        displayMetrics = this.getResources().getDisplayMetrics();
        leftPadding = (int)( 0.20 * (double)displayMetrics.widthPixels);
        
        // No request is queued here. It waits for onConnected or onResume, both of which check
        // that service is set.
        this.startMonitoring();
    }
    
    @Override
    public void onConnected() {
        // Requests only while no metadata is held, so a reconnect after loading does not fetch
        // again.
        if (service != null && collectionMetadata == null) {
            requestCollection();
            this.setLoading(true);
        }
    }
    
    /**
     * Queues the collection request and, when the application asks for it,
     * the messages request.
     */
    private void requestCollection() {
        // The activity acts as both the operation's callback and the enqueue listener, so results
        // arrive in onResult and failures in onError.
        CollectionOperation op = CollectionOperation.create(getBaseContext(), service, this); 
        service.enqueue(op, this);
        
        // The messages request goes out only when consumeFirstLaunch returns true.
        if (getLorsaviaApplication().consumeFirstLaunch()) {
            MessagesOperation messagesOp = MessagesOperation.create(getBaseContext(), service, this);
            service.enqueue(messagesOp, this);
        }
    }
    
    @Override
    public void onError(WSBase result, int request) {
        Log.e(TAG, result.getMessage() + " : " + request);
        // Only request type 2, which onResult treats as the collection response, gets special
        // handling. Every other failure just clears the loading state below.
        switch (request) {
        case 2:
            if (this.isNetworkUnavailable()) {
                // The offline layout replaces the library, and the tabs stay disabled until the
                // listener below re-enables them.
                rootLayout = replaceView(rootLayout, R.layout.offline);
                
                final LorsaviaTabActivity tabActivity = getLorsaviaApplication().getTabActivity();
                tabActivity.disableTabs();
                
                // On reconnection, this restores the library layout, shows loading, queues the
                // requests again and re-enables the tabs.
                registerConnectivityListener(new LorsaviaActivity.ConnectionListener() {
                    @Override
                    public void onConnectionRestored() {
                        rootLayout = replaceView(rootLayout, R.layout.library);
                        LibraryActivity.this.setLoading(true);
                        requestCollection();
                        tabActivity.enableTabs();
                    }
                });
            }
            break;
        }
        
        // Runs for every error, including a type-2 failure while the network is up.
        this.setLoading(false);
    }

    @Override
    public void onResult(WSBase serviceBase, int requestType) {
        // A null result only stops the loading indicator and changes no state.
        if (serviceBase == null)  {
            this.setLoading(false);
            return;
        }
            
        switch (requestType) {
            case 2: {
                // A result of another type leaves the previously stored metadata in place, and
                // showIssues still runs if any metadata is held.
                if (serviceBase instanceof CollectionMetadata) {
                    collectionMetadata = (CollectionMetadata)serviceBase;
                }
                
                if (collectionMetadata != null) {
                    showIssues();
                }
                break;
            }
            
            // Request type 9 carries the messages response.
            case 9: {
                Log.d(TAG, "received messages");
                
                if (serviceBase instanceof MessageMetadata) {
                    MessageMetadata metaData = (MessageMetadata)serviceBase;
                    List<MessageData> messages = metaData.getMessages();
                 
                    LorsaviaApplication app = getLorsaviaApplication();
                    
                    // Stops at the first message whose server view count exceeds the locally
                    // recorded count, so at most one dialog appears per response. For example,
                    // with views 3 and prevViews 1, the check 1 < 3 passes. The message is stored
                    // and its count incremented only if the application holds no message yet, but
                    // the dialog is shown either way.
                    for (MessageData message : messages) {
                        int views = message.getNumberViews();
                        int prevViews = app.getMessageCount(message.getMessageId()); 
                         
                        if (prevViews < views) {
                            MessageData currMessage = app.getMessage();
                            if (currMessage == null) {
                                app.setMessage(message);
                                app.incrementMessageCount(message.getMessageId());
                            }
                            this.showDialog(DIALOG_MESSAGE);
                            break;
                        }
                    }
                }
            } break;
        }
        
        // Clears loading after every non-null result, handled or not.
        this.setLoading(false);
    }
    
    private void showIssues() {
        // Publishing the metadata to the application lets onResume, openIssue and
        // ManageAccountActivity read it later.
        getLorsaviaApplication().setCollectionMetadata(collectionMetadata);
        
        AnalyticsTracker.trackIssuesView();
        
        final IssueAdapter adapter = new IssueAdapter(collectionMetadata.getDocuments(),
                this, service);

        // Registers a reconnect listener only while offline and when no connectivityReceiver is
        // set yet. This way the adapter is already built and a later reconnect refreshes the
        // collection.
        if ( this.isNetworkUnavailable() && connectivityReceiver == null ) {
            final LorsaviaTabActivity tabActivity = getLorsaviaApplication().getTabActivity();
            this.registerConnectivityListener(new ConnectionListener(){

                @Override
                public void onConnectionRestored() {
                    LibraryActivity.this.setLoading(true);
                    requestCollection();
                    tabActivity.enableTabs();
                }
            });
        }

        // Portrait uses the ImageGallery with id library_issues, and landscape uses the
        // ImageListView with id library_issues_landscape. Each layout supplies only its own view.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "Orientation is vertical");
            View view = findViewById(R.id.library_issues);
            // If the current content has no library_issues view, the library layout is set again
            // and the lookup is retried once.
            if (view == null) {
                Log.d(TAG, "View is not ready, calling setContentView and trying again.");
                this.setContentView(R.layout.library);
                view = findViewById(R.id.library_issues);
            }
            
            Log.d(TAG, "library_issues View: " + view);
            if (view != null && view instanceof ImageGallery) {
                final ImageGallery gallery = (ImageGallery)view;
                gallery.setGalleryListener(this);
                
                // Spacing between gallery items is 10% of the screen width, for example 48 px on a
                // 480 px screen.
                int spacing = (int)( 0.10 * (double)displayMetrics.widthPixels);
                gallery.setSpacing(spacing);
                gallery.setAdapter(adapter);
    
                final LorsaviaApplication application = getLorsaviaApplication();
    
                // Restores the issue the user last had selected, as stored on the application.
                gallery.setSelection(application.getIssueIndex());
                // Keeps the application's current document and issue index in step with the
                // gallery, and refreshes the title and buttons for the newly selected issue.
                gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> contentView, View view, int position,
                            long id) {
                        final IssueView issueView = (IssueView)view;
                        
                        application.setDocumentDetails(issueView.getDocument());
                        application.setIssueIndex(position);
                        
                        // The title container is found through the gallery's parent. If either
                        // lookup fails, the title and buttons are left as they were.
                        LinearLayout parent = (LinearLayout)contentView.getParent();
                        LinearLayout container = null;
    
                        if (parent != null) {
                            container = ((LinearLayout)parent.findViewById(R.id.issue_view_container));
                        }
                        if (container != null) {
                            // Indents the title by the precomputed 20% of screen width, leaving
                            // space at the left.
                            container.setPadding(leftPadding, 6, 1, 4);
    
                            DocumentDetails details = issueView.getDocument();
                            TextView textView = (TextView) container.findViewById(R.id.issue_view_text);
                            if (textView != null) {
                                textView.setText(details.getShortTitle());
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setSingleLine();
                            }
                            // The buttons are looked up across the whole activity, not inside the
                            // container.
                            Button button = (Button) findViewById(R.id.preview_button);
                            Button subscribe = (Button) findViewById(R.id.subscribe_button);
    
                            updatePreviewButton(LibraryActivity.this, button, details);
                            updateSubscribeButton(LibraryActivity.this, subscribe, details);
                        }
                    }
                
                    @Override
                    public void onNothingSelected(AdapterView contentView) {
                        ImageGallery gallery = (ImageGallery)contentView;
                        IssueView issueView = (IssueView)gallery.getFocusedChild();
                    }
                });
    
                /**
                 * Set the customer title and button graphics
                 */
                LinearLayout layout = (LinearLayout) this.findViewById(R.id.issue_view_container);
                // Sets the initial look of the title bar and both buttons before any selection
                // callback has run.
                layout.setBackgroundDrawable(this.getResources().getDrawable(
                        R.drawable.issue_title_background));
    
                Button button = (Button) this.findViewById(R.id.preview_button);
                button.setText(R.string.preview_button);
                // Makes the gallery's selected document current and switches the tab host to its
                // first tab.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageGallery gallery = (ImageGallery)findViewById(R.id.library_issues);
                        // The adapter's items are DocumentDetails, so the selected item can be
                        // cast directly.
                        DocumentDetails details = (DocumentDetails)gallery.getSelectedItem();
                        
                        LorsaviaApplication app = getLorsaviaApplication();
                        app.setDocumentDetails(details);
                        
                        LorsaviaTabActivity tabActivity = app.getTabActivity();
                        tabActivity.getTabHost().setCurrentTab(0);
                    }
                });
    
                Button subscribeButton = (Button) this.findViewById(R.id.subscribe_button);
                subscribeButton.setText(R.string.join_button);
                subscribeButton.setBackgroundDrawable(this.getResources().getDrawable(
                                R.drawable.button_background_blue));
                subscribeButton.setOnClickListener(new View.OnClickListener() {             
                    @Override
                    public void onClick(View view) {
                        ImageGallery gallery = (ImageGallery)findViewById(R.id.library_issues);
                        // openIssue decides whether this click subscribes, logs in or opens the
                        // issue.
                        openIssue((DocumentDetails)gallery.getSelectedItem());
                    }
                });
            } else {
                Log.e(TAG, "library_issues view is not of type ImageGallery " + view);
            }
        } else {
            Log.d(TAG, "Orientation is horizontal");
            View view = findViewById(R.id.library_issues_landscape);
            Log.d(TAG, "library_issues_landscape View: " + view);
            if (view != null && view instanceof ImageListView) {
                ImageListView gallery = (ImageListView)view;
                if (gallery != null) {
                    gallery.setAdapter(adapter);
                    
                    LorsaviaApplication application = getLorsaviaApplication();
                    
                    // Landscape has no selection listener, so the document at the stored index is
                    // made current here before the list selects that position.
                    DocumentDetails details = (DocumentDetails)adapter.getItem(application.getIssueIndex());
                    application.setDocumentDetails(details);
                    
                    gallery.selectPosition(application.getIssueIndex());
                }
            } else {
                Log.e(TAG, "library_issues view is not of type ListView " + view);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        collectionMetadata = null;
        
        // Only the portrait gallery id is looked up, so the landscape list's cache is not touched.
        View view = findViewById(R.id.library_issues);
        if (view != null) {
            view.destroyDrawingCache();
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if(service != null) {
            // Cancels this activity's pending requests. If the collection request is cut off,
            // collectionMetadata stays null and onResume queues it again.
            service.cancelRequests(this);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        // Called by the gallery on a tap. It resets the current page to -1 and opens the current
        // document through openReplica.
        LorsaviaApplication app = (LorsaviaApplication)this.getApplicationContext();
        if (app == null) {
            return false;
        }
        
        app.setCurrentPage(-1);
        DocumentDetails document = app.getDocumentDetails();
        openReplica(document);
        return true;
    }
    
    @Override
    public boolean onSearchRequested() {
        Log.d(TAG, "onSearchRequested");
        // Search runs only when online, after flagging on the application that it was started from
        // the library. Offline, a dialog is shown and false is returned.
        if (this.isNetworkUnavailable() == false) {
            LorsaviaApplication app = (LorsaviaApplication)this.getApplicationContext();
            if (app != null) {
                app.setLibrarySearch(true);
            }
            return super.onSearchRequested();
        }
        this.showSearchOfflineDialog();
        return false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Re-requests when a connected service still has no metadata, as after onPause cancelled
        // the request. Before connection, onConnected covers the request.
        if (service != null && collectionMetadata == null && this.isServiceConnected()) {
            requestCollection();
        }
        
        // When we return to the library view, select the last opened issue
        LorsaviaApplication app = getLorsaviaApplication();
        // Reads the application's metadata rather than the field, so the last opened issue is
        // reselected even when this instance has not loaded yet.
        CollectionMetadata metadata = app.getCollectionMetadata();
        if (metadata != null ) {
            selectIssue(metadata, app.getIssueIndex());
        }
        
        DocumentDetails details = app.getDocumentDetails();
        if (details != null) {
            Button button = (Button) findViewById(R.id.preview_button);
            Button subscribe = (Button) findViewById(R.id.subscribe_button);
            
            if (button != null) {
                updatePreviewButton(this, button, details);
            }
            
            if (subscribe != null) {
                updateSubscribeButton(this, subscribe, details);
            }
        }
        
        View rotatedView = findViewById(R.id.library_issues_landscape);
        // Refreshes the landscape list's adapter when that view is present.
        if (rotatedView instanceof ImageListView) {
            ((ImageListView)rotatedView).refreshAdapter();
        }
    }
    
    /**
     * The gallery's zoom callbacks need no handling here.
     */
    public void onZoomStart() {
    }

    public void onZoomEnd() {
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {   
        DocumentDetails document = getLorsaviaApplication().getDocumentDetails();
        // The account menu appears only for documents that use subscriber login. Returning false
        // shows no menu at all.
        if(document != null && AuthenticationHelper.isSubscriberLogin(document)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.account_menu, menu);
            return true;
        } 
        
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch(item.getItemId()) {
            // Only the account item is handled, and any other item returns false.
            case R.id.account :
                AuthenticationHelper.openAccountManagement(this);
                ret = true;
                break;
        }
        
        return ret;
    }
    
    /**
     * For an issue the user cannot access, this shows the button with subscribe text when the
     * issue uses subscriber login, otherwise join text. For an accessible issue it hides the
     * button with INVISIBLE, which keeps its layout space.
     */
    public static void updateSubscribeButton(Context context, Button button, DocumentDetails details) {
        if (!AuthenticationHelper.isDocumentAccessible(details)) {
            button.setVisibility(View.VISIBLE);
            button.setText(AuthenticationHelper.isSubscriberLogin(details) ? R.string.subscribe_button : R.string.join_button);
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_background_blue));
        } else {
            button.setVisibility(View.INVISIBLE);
        } 
    }
    
    /**
     * An accessible issue gets the read label on blue, and any other issue gets the preview label
     * on grey.
     */
    public static void updatePreviewButton(Context context, Button button, DocumentDetails details) {
        if (AuthenticationHelper.isDocumentAccessible(details)) {
            button.setText(R.string.buy_button_read);
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_background_blue));
        } else {
            button.setText(R.string.preview_button);
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_background_grey));                
        }
    }
    
    /**
     * There are three outcomes: an inaccessible subscriber-login issue with a stored subid opens
     * the subscribe URL, any other inaccessible issue launches login, and an accessible issue
     * opens in the reader.
     */
    public void openIssue(DocumentDetails details) {
        LorsaviaApplication app = getLorsaviaApplication();
        if (!AuthenticationHelper.isDocumentAccessible(details)) {
            if( !StringHelper.isEmpty(app.getSubid()) &&
                    AuthenticationHelper.isSubscriberLogin(details)) {
                openUrl(app.getCollectionMetadata().getSubscribeUrl());
                AnalyticsTracker.trackSubscribePageOpened();
            } else {
                AuthenticationHelper.launchLogin(this, details);
            }            
        } else {
            openReplica(details);            
        }
    }
    
    /**
     * Makes the document at index current on the application. A null document list, an index at or
     * past the end, or a null entry leaves the state unchanged. For example, with 3 documents,
     * index 3 is ignored.
     */
    public void selectIssue(CollectionMetadata metadata, int index) {
        List<DocumentDetails> documents = metadata.getDocuments();
        
        if (documents != null && index < documents.size()){
            DocumentDetails details = documents.get(index);
            if( details != null ) {
                this.getLorsaviaApplication().setDocumentDetails(details);
                this.getLorsaviaApplication().setIssueIndex(index);
            }
        } 
    }  
}
