/*
 * Posted with a delay by the tab activity's touch listener; when it runs it marks the long press
 * as fired and opens the code dialog.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

class LongPressRunnable implements Runnable {

    final LorsaviaTabActivity activity;
    
    LongPressRunnable(LorsaviaTabActivity tabActivity)
    {
        activity = tabActivity;
    }
    
    @Override
    public void run() {
        activity.longPressFired = true; 
        activity.showDialog(LorsaviaTabActivity.DIALOG_ENTER_CODE);
    }
}
