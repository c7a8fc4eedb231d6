/*
 * Dispatches messages for SplashActivity: MSG_NEXT_SCREEN calls onImageDone, MSG_SPONSOR_SCREEN
 * calls addSponsorView, and any other code is ignored.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    /**
     * Messages handled here call back into this one activity instance.
     */
    final SplashActivity splash;
    
    SplashHandler(SplashActivity splashActivity) {
        splash = splashActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case SplashActivity.MSG_NEXT_SCREEN:
                splash.onImageDone();
                break;
            case SplashActivity.MSG_SPONSOR_SCREEN:
                splash.addSponsorView();
                break;
            default:
                break;
        }
    }
}
