/*
 * Shows a splash image, requests a sponsored advertisement and, when licensing is set to google,
 * checks the license, then opens the tabs and finishes. Two flags gate the exit: imageDone, set
 * through onImageDone when the sponsor image fails or cannot be added, and licenseChecked, set at
 * once when no check is configured or when the check allows access. tryFinish does nothing until
 * both are true. The advertisement result decides which message is posted to the handler after one
 * second, and a loaded sponsor image posts the next-screen message after 3.5 seconds. A denied
 * license leaves licenseChecked false and shows a dialog leading to the market listing.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.Operation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.AdvertisementOperation;
import com.lorsavia.android.HumanResourceExecutive.util.LicenseChecker;
import com.lorsavia.android.HumanResourceExecutive.util.LicenseChecker.LicenseListener;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.webreader.view.data.response.AdvertisementMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

public class SplashActivity extends LorsaviaActivity implements ViewSwitcher.ViewFactory, LicenseListener, ServiceCallback, ImageCallback {

    /**
     * Delay before the message that follows the advertisement request, whether it succeeded or
     * failed.
     */
    private static final long SPLASH_DELAY_MS = 1000;
    /**
     * How long a loaded sponsor image stays before the next-screen message is posted.
     */
    private static final long AD_DELAY_MS = 3500;
    private static final String LOG_TAG = "SplashActivity";
    /**
     * Message codes posted to the handler: go to the next screen, or show the sponsor image first.
     */
    static final int MSG_NEXT_SCREEN = 1;
    static final int MSG_SPONSOR_SCREEN = 2;
    
    private String imageLink = null;

    private Handler handler = new SplashHandler(this);
    /**
     * Both flags must be true before tryFinish leaves the splash.
     */
    private boolean imageDone, licenseChecked;
    private WSImageView splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        splashImage = (WSImageView) findViewById(R.id.splashswitcher);
        licenseChecked = false;
        imageDone = false;

        splashImage.setupView(this, null);
        // In landscape, both the image and its placeholder are fitted inside the view.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            splashImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) splashImage.getPlaceholder()).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        startMonitoring();

        // Any licensing value other than google, ignoring case, skips the check and counts the
        // license as checked.
        if (this.getString(R.string.licensing).equalsIgnoreCase("google")) {
            new LicenseChecker(this, this).check();
        } else {
			licenseChecked = true;
		}
    }

    @Override
    public void onConnected() {
        splashImage.setService(service);
        // The ad request is sent only from here, because the service is usable only after
        // connection; the image view is given the service first.
        splashImage.setImageSource(this);
        final Operation operation = AdvertisementOperation.createSponsored(this.getBaseContext(), service, this);
        service.enqueue(operation, this);
    }

    final void onImageDone() {
        imageDone = true;
        tryFinish();
    }

    private void tryFinish() {
        // Example: if the license is allowed before the sponsor image finishes, this runs with
        // imageDone still false and does nothing, and the later onImageDone completes the exit.
        if (imageDone && licenseChecked) {
            splashImage.setVisibility(View.GONE);
            openTabs();
            // Services are stopped and the splash finished only after the tabs have been started.
            stopServices();
            finish();
        }
    }

    final void addSponsorView() {
        try {
            // With no link, nothing is loaded here and this method does not set imageDone.
            if (imageLink != null) {
                splashImage.loadImageDirect(imageLink, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Error adding sponsor view: " + Log.getStackTraceString(e));
            // A failure to add the image still marks the image step done, so the splash can exit.
            onImageDone();
        }
    }

    @Override
    public void onError(WSBase result, int operationCode) {
        Log.i(LOG_TAG, "failed service op");
        // A failed ad request goes straight to the next-screen message after the splash delay.
        Message message = new Message();
        message.what = MSG_NEXT_SCREEN;
        handler.sendMessageDelayed(message, SPLASH_DELAY_MS);
    }

    @Override
    public void onResult(WSBase result, int operationCode) {
        Log.i(LOG_TAG, "finished service op");
        if (result instanceof AdvertisementMetadata) {
            AdvertisementMetadata details = (AdvertisementMetadata) result;
            // A result without an image link keeps any earlier link.
            if (details.getImageLink() != null) {
                imageLink = details.getImageLink();
            }
        }
        Message message = new Message();
        // A link from this or an earlier result selects the sponsor screen, and otherwise the next
        // screen; both are posted after one second.
        if (imageLink != null) {
            message.what = MSG_SPONSOR_SCREEN;
            handler.sendMessageDelayed(message, SPLASH_DELAY_MS);
        }
        else {
            message.what = MSG_NEXT_SCREEN;
            handler.sendMessageDelayed(message, SPLASH_DELAY_MS);
        }
    }

    @Override
    public View makeView() {
        ImageView i = new ImageView(this);
        // Views created for the switcher fill their frame on black and fit the image inside.
        i.setBackgroundColor(0xFF000000);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

    @Override
    public void onImageFailed(String url, WSImageView imageView) {
        // A failed sponsor image ends the image step at once, without the ad delay.
        onImageDone();
    }

    @Override
    public void onImageLoaded(String url, WSImageView imageView) {
        Message message = new Message();
        message.what = MSG_NEXT_SCREEN;
        // The loaded sponsor image stays visible for AD_DELAY_MS before the next-screen message.
        handler.sendMessageDelayed(message, AD_DELAY_MS);
    }

    @Override
    public void onLicenseAllowed() {
        licenseChecked = true;
        // tryFinish changes views, so it is run on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tryFinish();
            }
        });
    }

    @Override
    public void onLicenseDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The offline message is chosen when the network is unavailable, otherwise the plain
        // access-denied message.
        int resId = isNetworkUnavailable() ? R.string.access_denied_offline : R.string.access_denied;
        builder.setMessage(getString(resId));
        final SplashActivity activity = this;
        // Cancelling the dialog finishes the splash without opening the tabs, since licenseChecked
        // stays false.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK opens a market search for this application's package name and then finishes
                // the splash.
                Uri uri = Uri.parse("market://search?q=pname:" + SplashActivity.this.getApplication().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                SplashActivity.this.startActivity(goToMarket);
                activity.finish();
            }
        });
        // The dialog is built and shown on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

}
