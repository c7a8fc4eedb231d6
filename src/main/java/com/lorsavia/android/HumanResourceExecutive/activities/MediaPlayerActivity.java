/*
 * Plays a video from the URL given in the intent extras in a LorsaviaVideoView with a
 * MediaController, and logs each play for analytics. onCreate sets the URI and the listeners,
 * onStart seeks to the saved position and starts playback, and onPause stores the position and
 * pauses. The loading indicator, raised in onCreate, clears once the player is prepared or fails.
 * The activity finishes when the video completes or when the error dialog is dismissed or
 * cancelled.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.MediaController;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.android.HumanResourceExecutive.widgets.LorsaviaVideoView;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.WSBase;

public class MediaPlayerActivity extends LorsaviaActivity {
    /**
     * Intent extra keys for the video URL, title and page. The title and page are used only for
     * analytics.
     */
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_PAGE = "PAGE";
    private static final String TAG = "MediaPlayerActivity";
    
    /**
     * Dialog id handled in onCreateDialog; any other id goes to the base class.
     */
    private static final int DIALOG_VIDEO_ERROR = 1;
    
    private String url, title, page, documentUrl;
    private LorsaviaVideoView videoView;
    /**
     * Playback position in milliseconds, saved in onPause and used by onStart's seek. It starts at
     * 0 for a fresh launch.
     */
    private int resumePosition;
    
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        Log.d(TAG, "onCreate");
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mediaplayer);
        
        Bundle extras = getIntent().getExtras();
        url = extras.getString(EXTRA_URL);
        title = extras.getString(EXTRA_TITLE);
        page = extras.getString(EXTRA_PAGE);
        
        // The current document's URL is kept only to be sent with the play analytics event.
        DocumentDetails details = ((LorsaviaApplication)this.getApplication()).getDocumentDetails();
        if( details != null ) {
            documentUrl = details.getUrl();
        }
      
        this.setLoading(true);
        
        videoView = (LorsaviaVideoView) this.findViewById(R.id.surface);
        
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        
        videoView.setVideoURI(Uri.parse(url));

        resumePosition = 0;
        
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            
            @Override
            public void onPrepared(MediaPlayer mp) {
                setLoading(false);
                videoView.invalidate();
            }
        });
        
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, which stops the VideoView from also
                // calling the completion listener and finishing at once.
                Log.w(TAG, "Could not play media " + what + " " + extra);
                                
                setLoading(false);
                
                // Offline failures get the generic offline dialog, and others get the video error
                // dialog.
                if (isNetworkUnavailable()) {
                    showOfflineDialog();
                } else {
                    showDialog(DIALOG_VIDEO_ERROR);
                }
                
                return true;
            }
        });
        
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "Video Completed");
                // The player closes itself when the video ends.
                finish();                
            }
        });
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        Log.d(TAG, "onStart");
        
        videoView.requestFocus();
        // Seeks before starting, so returning from onPause resumes where playback stopped rather
        // than from the beginning.
        videoView.seekTo(resumePosition);
        videoView.start();
        AnalyticsTracker.trackVideoPlay(url, page, title, documentUrl);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        resumePosition = videoView.getCurrentPosition();
        
        if( videoView != null ) {
            videoView.pause();            
        }
    }
    
    @Override
    public boolean onTouchEvent (MotionEvent event) {
        
        boolean ret = super.onTouchEvent(event);
        
        // A press that the video view has not marked as touched toggles the controls. Any other
        // event clears the touched flag for the next press.
        if( !videoView.isTouched() && (event.getAction() == MotionEvent.ACTION_DOWN )) {
            videoView.toggleControls();
            ret = true;
        } else {
            videoView.setTouched(false);
        }
        
        return ret;
    }
    
    @Override
    public Dialog onCreateDialog(int id) {
        
        Dialog dialog;
        
        switch(id) {
             
            case(DIALOG_VIDEO_ERROR):
                // Both OK and cancel finish the activity, so the user is never left on a screen
                // with no playable video.
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.video_not_working_title)
                    .setMessage(R.string.video_not_working_message)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {                
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            })
                    .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        
        return dialog;
    }
    
    /**
     * Service callbacks are required by the base class, but this screen makes no service requests.
     */
    @Override
    public void onError(WSBase result, int request) {
    }

    public void onResult(WSBase result, int request) {
    }
}
