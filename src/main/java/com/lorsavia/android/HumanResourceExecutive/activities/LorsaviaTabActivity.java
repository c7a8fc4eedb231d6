/*
 * Hosts the main tab screen: three activity tabs ("issues", "library", "saved") plus an optional
 * "feeds" tab that appears once the service reports at least one feed. onCreate builds and styles
 * the tabs and binds the service through ServiceConnector. onConnected, which onResume, enableTabs
 * and refresh also call, queues a feed request whose FeedMetadata result in onResult decides
 * whether the feeds tab is added. The selected tab index and the feeds state are kept on
 * LorsaviaApplication, so they outlive this activity instance. Holding the library tab for eight
 * seconds opens a managed code dialog that switches between staging and live, throws a test crash,
 * or queues a device subscriber operation.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.util.AdvertisementHelper;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceConnector;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.CollectionOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.FeedOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.SubscriberOperation;
import com.lorsavia.android.HumanResourceExecutive.widgets.AdvertisementView;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.cms.data.FeedData;
import com.lorsavia.webreader.view.data.response.FeedMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * Serves as the callback for the operations it enqueues (onResult and onError) and as the image
 * callback, so queued requests report back to this activity.
 */
public class LorsaviaTabActivity extends TabActivity implements ServiceCallback,
        ImageCallback
{

    private static final String LOG_TAG = "LorsaviaTabActivity";
    /**
     * Null until onConnected copies it from serviceConnection; every enqueueFirst call on it
     * depends on that having happened.
     */
    LorsaviaService service;

    ServiceConnector serviceConnection;
    /**
     * Only looked up in portrait, so it stays null in landscape and the tab-change listener skips
     * it.
     */
    private AdvertisementView adView = null;

    /**
     * Index 1 is the library tab, the fallback when the saved index is -1 or points past the tabs
     * that currently exist.
     */
    private final int defaultTabIndex = 1;
    /**
     * These static pixel sizes are computed in onCreate from dp values and read by the static
     * styleTab, so styleTab sees zeros until an instance has been created.
     */
    private static int tabHeightPx;
    private static int stripHeightPx;
    
    private static int topPaddingPx;
    /**
     * How long, in milliseconds, the library tab must stay pressed before LongPressRunnable opens
     * the code dialog.
     */
    private static final int TAB_RESET_DELAY_MS = 8000;
    /**
     * Package-private so LongPressRunnable can set it when the delay elapses; the touch listener
     * reads it on ACTION_UP to decide whether to swallow the release.
     */
    boolean longPressFired = false;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper and the
     * runnable's showDialog call runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d(LOG_TAG, "creating tabs ");
        setContentView(R.layout.main_tabs);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density and the cast truncates: at density
        // 1.5, 50 dp gives 75 px, 1 dp gives 1 px and 8 dp gives 12 px.
        tabHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
        stripHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        topPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        
        TabHost tabHost = getTabHost(); // The activity TabHost
        TabHost.TabSpec spec; // Reusable TabSpec for each tab

        // Create an Intent to launch an Activity for the tab
        Intent intent_navigator = new Intent().setClass(this, ArticleListActivity.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost
                .newTabSpec("issues")
                .setIndicator(getString(R.string.navigator_tab),
                        getResources().getDrawable(R.drawable.ic_tab_navigator))
                .setContent(intent_navigator);

        // The order of addTab fixes the indices used elsewhere: 0 is this tab, 1 library, 2 saved
        // and, once added, 3 feeds.
        tabHost.addTab(spec);

        // Do the same for the other tabs
        Intent libraryIntent = new Intent().setClass(this, LibraryActivity.class);
        spec = tabHost.newTabSpec("library")
                .setIndicator(getString(R.string.library_tab),
                        getResources().getDrawable(R.drawable.ic_tab_library))
                .setContent(libraryIntent);

        tabHost.addTab(spec);

        // Do the same for the other tabs
        Intent savedIntent = new Intent().setClass(this, SavedListActivity.class);
        spec = tabHost.newTabSpec("saved")
                .setIndicator(getString(R.string.saved_tab),
                        getResources().getDrawable(R.drawable.ic_tab_saved))
                .setContent(savedIntent);

        tabHost.addTab(spec);

        // install long press listener to launch the enter code dialog
        tabHost.getTabWidget().getChildTabViewAt(1).setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The flag is captured before ACTION_UP clears it; returning true on release
                // consumes the event, so a hold that opened the dialog does not also act as a tab
                // click, while a short tap returns false and is handled normally.
                boolean fired = longPressFired;

                switch (event.getAction())
                {
                    // Every press restarts the timer, and removing first leaves at most one
                    // pending runnable even if an earlier press left one queued.
                    case MotionEvent.ACTION_DOWN:
                        longPressFired = false;
                        handler.removeCallbacks(longPressRunnable);
                        handler.postDelayed(longPressRunnable, TAB_RESET_DELAY_MS);
                        break;

                    // A cancelled gesture, for example one a parent view intercepts, must not
                    // leave a timer that would open the dialog later.
                    case MotionEvent.ACTION_CANCEL:
                        longPressFired = false;
                        handler.removeCallbacks(longPressRunnable);
                        break;                        

                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacks(longPressRunnable);
                        longPressFired = false;
                        return fired;

                    default:
                        break;

                }

                // DOWN and other events are never consumed, so the tab view still gets its normal
                // press handling.
                return false;
            }

        });

        // remember current tab
        tabHost.setOnTabChangedListener(new OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                Log.d(LOG_TAG, "Tab changed " + tabId);
                // The new index is saved on the application so onResume can restore it after the
                // activity is recreated.
                LorsaviaApplication app = (LorsaviaApplication) getApplication();
                app.setTabIndex(getTabHost().getCurrentTab());
                
                // service may not be available 
                if (adView != null && isServiceConnected())
                {                    
                    adView.setService(getService());
                }
                // Restyling after every change is needed because styleTab picks each label's
                // colour from that tab's selected state.
                styleTabs(tabHost);
            }
        });

        LorsaviaApplication app = (LorsaviaApplication) getApplication();
        // State 1 means an earlier feed response had feeds, so the tab is added at once instead of
        // waiting for the service; onResult then skips adding it again.
        if (app.getFeedsState() == 1)
        {
            addFeedsTab();
        }

        TabWidget tabWidget = tabHost.getTabWidget();
        // This styles the tabs present now; addFeedsTab repeats the styling for a tab added later.
        styleTabs(tabHost);
        
        // black background on every tab
        for (View tab : tabWidget.getTouchables())
        {
            tab.setBackgroundColor(Color.BLACK);
        }

        // mark the current tab as selected
        tabHost.getCurrentTabView().setSelected(true);
        
        // disable the tab strip
        try
        {
            // setStripEnabled is looked up by reflection so this still runs where TabWidget lacks
            // it; any failure, such as NoSuchMethodException, falls through to the field-based
            // fallback.
            tabWidget.getClass().getDeclaredMethod(
                    "setStripEnabled", boolean.class)
                    .invoke(tabWidget, false);
        }
        catch (Exception e)
        {
            // hide the tab strip using java reflection
            try
            {
                // The fallback swaps the bottom strip drawables for an empty drawable; if the
                // fields are absent or cannot be set, the strip is left as it is.
                Field leftStrip = tabWidget.getClass().getDeclaredField(
                        "mBottomLeftStrip");
                Field rightStrip = tabWidget.getClass().getDeclaredField(
                        "mBottomRightStrip");

                // getDeclaredField also returns non-public fields, and set would reject those with
                // IllegalAccessException unless they are made accessible first.
                if (!leftStrip.isAccessible())
                {
                    leftStrip.setAccessible(true);
                }
                if (!rightStrip.isAccessible())
                {
                    rightStrip.setAccessible(true);
                }

                // replace left and right strips with empty drawables
                
                leftStrip.set(tabWidget, getResources().getDrawable(R.drawable.empty));
                rightStrip.set(tabWidget, getResources().getDrawable(R.drawable.empty));
            }
            catch (NoSuchFieldException e2)
            {
                // field not present, nothing to do
            }
            catch (Exception e2)
            {
                // illegal access or other reflection issue, leave strip
                // untouched
            }
        }        
        Configuration c = getResources().getConfiguration();

        // At this point service is still null, because onConnected has not run yet; onConnected
        // binds the advert again once the connection is up.
        if (c.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            adView = (AdvertisementView) findViewById(R.id.ad_switcher);
            AdvertisementHelper.bind(adView, getService(),
                    getApplicationContext());
        }

        // The connector is kept for onResume and isServiceConnected, which check isBound before
        // touching the service.
        serviceConnection = new ServiceConnector(this);
        serviceConnection.bindService();
        ((LorsaviaApplication) getApplicationContext()).setTabActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // When the service is already bound, for example on return from another screen, the feed
        // request and advert binding are repeated right away.
        if (serviceConnection != null && serviceConnection.isBound())
        {
            onConnected();
        }

        ((LorsaviaApplication) getApplication()).loadSettings();

        TabHost tabHost = getTabHost();
        int tabIndex = ((LorsaviaApplication) getApplication()).getTabIndex();
        // A saved index can exceed the current tab count, for example 3 while the feeds tab has
        // not been added yet; such values and -1 fall back to the library tab.
        if (tabIndex != -1
                && tabIndex < tabHost.getTabWidget().getChildCount())
        {
            tabHost.setCurrentTab(tabIndex);
        }
        else
        {
            tabHost.setCurrentTab(defaultTabIndex);
        }       
    }

    @Override
    protected void onStop()
    {
        // Pairs with loadSettings in onResume, so settings changed while the activity was visible
        // are written out whenever it leaves the screen.
        super.onStop();

        ((LorsaviaApplication) getApplication()).saveSettings();
    }

    @Override
    public void onDisconnected()
    {
    }

    @Override
    public boolean onSearchRequested()
    {
        Log.d(LOG_TAG, "onSearchRequested");        
        return super.onSearchRequested();
    }
    
    @Override
    public void onConnected()
    {
        Log.d(LOG_TAG, "serviceConnected");
        // The reference is refreshed on every call, since onResume, enableTabs and refresh all
        // enter here again.
        service = serviceConnection.getService();

        // The feed request is queued ahead of other pending operations, with this activity as its
        // callback.
        FeedOperation feedsOp = FeedOperation.createBatch(getBaseContext(),
                service, this, 1);
        service.enqueueFirst(feedsOp, this);
        AdvertisementHelper.bind(adView, getService(),
                getApplicationContext());
    }

    public boolean isServiceConnected()
    {
        // Both checks are needed because serviceConnection is null until onCreate creates it.
        return serviceConnection != null && serviceConnection.isBound();
    }
    
    @Override
    public void onError(WSBase error, int status)
    {
        // Failures are only logged, so a failed feed request leaves the feeds state and tabs as
        // they were.
        Log.e(LOG_TAG, "service operation failed ");
    }

    @Override
    public void onResult(WSBase response, int tag)
    {
        Log.d(LOG_TAG, "service operation finished " + tag);
        
        // The tag says which queued operation finished; tags not listed here are only logged.
        switch (tag)
        {
            case 2:
            {
                Toast.makeText(this, "Devices were cleared.", Toast.LENGTH_SHORT).show();
                break;
            }

            case 3:
            {            
                if (response instanceof FeedMetadata)
                {
                    FeedMetadata feedCol = (FeedMetadata) response;

                    LinkedList<FeedData> feedList = feedCol.getFeeds();
                    // A null or empty list records state 0, but a feeds tab already on screen is
                    // not removed; it is just not added on the next start.
                    if (feedList == null || feedList.isEmpty())
                    {
                        LorsaviaApplication app = (LorsaviaApplication) getApplication();
                        app.setFeedsState(0);
                    }
                    else
                    {                    
                        LorsaviaApplication app = (LorsaviaApplication) getApplication();
                        // State 1 means onCreate or an earlier result already added the tab, and
                        // the count check stops a fifth tab if the state was reset while the tab
                        // was still there (three fixed tabs plus feeds make four).
                        if (app.getFeedsState() != 1 && getTabWidget().getTabCount() < 4) // the feeds tab stays once added
                        {
                            addFeedsTab();
                        }
                        app.setFeedsState(1);
                    }
                }
                break;
            }
            case 8:
            {
                // Tag 8 chains a collection request, queued ahead of other work with this activity
                // as its callback.
                CollectionOperation collectionOp = CollectionOperation.create(this, service, this);
                service.enqueueFirst(collectionOp, this);                
            }
        }

    }

    /**
     * This appends the feeds tab as the fourth tab without checking for an existing one, so the
     * callers in onCreate and onResult guard against adding it twice.
     */
    public void addFeedsTab()
    {
        Resources resources = getResources();
        TabHost tabHost = getTabHost();

        Intent feedsIntent = new Intent().setClass(getBaseContext(), FeedsActivity.class);
        TabSpec spec = tabHost.newTabSpec("feeds").setIndicator(getString(R.string.feeds_tab),
                resources.getDrawable(R.drawable.ic_tab_feeds)).setContent(feedsIntent);

        tabHost.addTab(spec);

        // black background on every tab
        TabWidget widget = tabHost.getTabWidget();

        // The new tab view needs the same black background and styling that the others got in
        // onCreate.
        for (View tab : widget.getTouchables())
        {
            tab.setBackgroundColor(Color.BLACK);
        }

        styleTabs(tabHost);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);            
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @Override
    public void onImageFailed(String token, WSImageView imageView)
    {
        // Image callbacks only log the token; nothing else reacts to them.
        Log.e(LOG_TAG, "loading image operation failed " + token);       
    }

    @Override
    public void onImageLoaded(String token, WSImageView imageView)
    {
        Log.d(LOG_TAG, "loading image operation succeeded: " + token);
    }

    public LorsaviaService getService() {
        return service;
    }
    
    /**
     * Walks every tab, so it must run again after any tab is added or selected; it assumes each
     * tab view is a RelativeLayout whose first child is the icon and second the label, and any
     * other layout fails with ClassCastException.
     */
    private void styleTabs(TabHost tabHost) {
        TabWidget widget = tabHost.getTabWidget();
        widget.setPadding(0, 0, 0, 0);
        for (int i = 0; i < widget.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) widget.getChildAt(i);
            styleTab(layout);
        }
    }
    
    public static void styleTab(RelativeLayout tabRoot) {
        ViewGroup.LayoutParams layoutParams = tabRoot.getLayoutParams();
        layoutParams.height = tabHeightPx;
        tabRoot.setPadding(0, 0, 0, 0);
        ImageView imgView = (ImageView) tabRoot.getChildAt(0);
        // The top padding pushes the icon down and the bottom padding matches the strip height; at
        // density 2.0 that is 16 px top and 2 px bottom.
        imgView.setPadding(0, topPaddingPx, 0, stripHeightPx);
        TextView txtView = (TextView) tabRoot.getChildAt(1);
        if (tabRoot.isSelected()) {
                txtView.setTextColor(Color.WHITE);
        }
        else {
                // Unselected labels use an opaque grey: alpha FF and 0x66 on each colour channel.
                txtView.setTextColor(0xFF666666);
        }
        txtView.setPadding(0, 0, 0, 0);    
}

    
    /**
     * Built as the instance is constructed, before onCreate installs the touch listener, so that
     * listener posts and removes this same object; removeCallbacks matches by identity.
     */
    private Runnable longPressRunnable = new LongPressRunnable(this);

    /**
     * Id for the managed dialog: Activity caches the dialog that onCreateDialog returns for this
     * id and calls onPrepareDialog before each showing.
     */
    protected static final int DIALOG_ENTER_CODE = 1;

    public void openUrl(String url) {

        Intent nextActivity = null;

        // Market links go to whichever app handles ACTION_VIEW for that scheme. A null url throws
        // NullPointerException here.
        if (url.startsWith("market://")) {
            nextActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Log.i(LOG_TAG, "launching market activity");
        }
        
        if (nextActivity == null) {
            // BrowserActivity gets the URL through the application object, not through an intent
            // extra.
            nextActivity = new Intent(this, BrowserActivity.class);
            ((LorsaviaApplication) getApplication()).setBrowserUrl(url);
            Log.i(LOG_TAG, "launching browser activity ");                
        }

        startActivity(nextActivity);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id)
        {
            case DIALOG_ENTER_CODE:
                dialog = createEnterCodeDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }
    
    private Dialog createEnterCodeDialog()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(
                R.layout.enter_code_dialog, null);
        final LorsaviaTabActivity activity = this;
        
        return new AlertDialog.Builder(this)
                .setTitle(R.string.enter_code_dialog_title)
                .setView(dialogView)
                .setPositiveButton(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                String msg = null;
                                
                                // In live mode the button checks the entered code; in staging mode
                                // onPrepareDialog disables the field, and any press of the button
                                // reverts to live.
                                if (!JsonServiceOperation.isStaging())
                                {                                
                                    EditText editView = (EditText) dialogView
                                            .findViewById(R.id.enter_code_edit);
                                    // Trimming and lowercasing first make the match ignore
                                    // surrounding spaces and letter case.
                                    String code = editView.getText().toString()
                                            .trim().toLowerCase();
                                    
                                    // Only the hash of the entered text is compared with the fixed
                                    // hex strings below, and each branch accepts either of two
                                    // values.
                                    String hashEnc = StringHelper.hash(code);

                                    if (hashEnc
                                            .equals("ee7a3f1e08a55f9ef2f721b809129f69") 
                                            || hashEnc.equals(
                                                    "ef95ba0ecf33e053dddabdcff54ae88c"))
                                    {
                                        Log.d(LOG_TAG, "Accepted, changing to use staging");

                                        // The staging flag is static on JsonServiceOperation, so
                                        // restarting through SplashActivity and finishing this
                                        // activity makes later requests use it; the code is stored
                                        // so onPrepareDialog can show it again.
                                        JsonServiceOperation.setStaging(true);

                                        LorsaviaApplication app = (LorsaviaApplication) getApplication();
                                        app.setEnterCode(code);
                                        msg = "Accepted, changed to use staging.";
                                                        
                                        Intent nextActivity = new Intent(
                                                activity, SplashActivity.class);
                                        startActivity(nextActivity);
                                        finish();
                                    }
                                    else if (hashEnc
                                            .equals("275c74140224026380b29b2412d25121") 
                                            || hashEnc.equals(
                                                    "dcaa9fd4f23aaf0c29f540becf35b46f"))
                                    {
                                        // Deliberately throws on the UI thread, which crashes the
                                        // app with this message.
                                        throw new RuntimeException("Test crash");
                                    }                                    
                                    else if (hashEnc
                                            .equals("eb55e0bea721a7ac401312b0322ec30d") 
                                            || hashEnc.equals(
                                                    "e07d6712509aee59c4ad199ffca9c759"))
                                    {
                                        // This queues a device subscriber operation ahead of
                                        // others and clears the stored subscriber id, saving
                                        // settings at once rather than waiting for onStop.
                                        SubscriberOperation sub = SubscriberOperation.createForDevice(
                                                activity, service, activity);
                                        service.enqueueFirst(sub, this);
                                        
                                        LorsaviaApplication app = (LorsaviaApplication) LorsaviaApplication.getContext();
                                        app.setSubid(null);
                                        app.saveSettings();
                                        
                                        msg = "Clearing devices now...";
                                    }
                                    else
                                    {
                                        msg = "Invalid password!";
                                    }
                                }
                                else
                                {
                                    msg = "Reverted to using live.";
                                    
                                    // Reverting checks no code; the restart through SplashActivity
                                    // mirrors the switch to staging.
                                    JsonServiceOperation.setStaging(false);

                                    Intent nextActivity = new Intent(
                                            activity, SplashActivity.class);
                                    startActivity(nextActivity);
                                    finish();
                                }
                                if (msg != null)
                                {
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(R.string.alert_dialog_cancel,
                        null).create();
    }

    @Override
    protected void onPrepareDialog(int id, final Dialog dialog)
    {
        switch (id)
        {
            case DIALOG_ENTER_CODE:
            {
                Log.d(LOG_TAG, "show dialog");
                dialog.create(); // make sure its views exist before they are looked up
                EditText et = (EditText) dialog
                        .findViewById(R.id.enter_code_edit);
                LorsaviaApplication app = (LorsaviaApplication) getApplication();
                // The field is prefilled with the last accepted code from the application; in
                // staging, editing is disabled and OK is relabelled as the go-live action,
                // matching the branches in the click handler.
                et.setText(app.getEnterCode());
                et.setEnabled(!JsonServiceOperation.isStaging());
                AlertDialog ad = (AlertDialog) dialog;
                Button button = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                
                button.setText(JsonServiceOperation.isStaging() ?
                        R.string.enter_code_dialog_go_live : R.string.alert_dialog_ok);
                break;                    

            }

            default:
                break;
        }

        super.onPrepareDialog(id, dialog);
    }

    public void disableTabs()
    {
        // Disabling the widget blocks tab touches, and forcing tab 0 keeps the user from being
        // stuck on a tab they can no longer leave.
        getTabWidget().setEnabled(false);
        getTabHost().setCurrentTab(0); // switch to the navigator
    }
    
    public void enableTabs()
    {
        onConnected(); // requests feeds again; a non-empty result adds the feeds tab
        // The widget is re-enabled right away; the feeds tab may only appear later, once the feed
        // result arrives.
        getTabWidget().setEnabled(true);        
    }

    public void refresh()
    {
        onConnected(); // requests feeds again and refreshes the ad
    }
}
