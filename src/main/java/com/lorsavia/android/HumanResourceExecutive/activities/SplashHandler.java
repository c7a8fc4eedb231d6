package com.lorsavia.android.HumanResourceExecutive.activities;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity splash;
    
    SplashHandler(SplashActivity splashActivity) {
        splash = splashActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 1:
                splash.onImageDone();
                break;
            case 2:
                splash.addSponsorView();
                break;
            default:
                break;
        }
    }
}
