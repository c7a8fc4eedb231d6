/*
 * A vertical list of issues that moves one item per fling, keeps the selected item a fixed
 * distance from the top, and opens an issue depending on where it is tapped. onInterceptTouchEvent
 * claims every touch and onTouchEvent feeds it only to the gesture detector, so the list's own
 * scrolling is replaced by the fling and tap handling here. Each fling writes the selected
 * document and its index into the application object. setSelectionFromTop adjusts the padding so
 * the first item gets top padding and the last gets bottom padding.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.activities.LibraryActivity;
import com.lorsavia.android.HumanResourceExecutive.adapters.IssueAdapter;
import com.lorsavia.webreader.view.data.DocumentDetails;

public class ImageListView extends ListView implements GestureDetector.OnGestureListener {
	
	private static final String TAG = "ImageListView";
	
	private int selectedPosition;
	private GestureDetector gestureDetector;
    private int itemTopOffset;
    private int verticalPadding;
    private int halfWidth;
    /**
     * Tap zones along x: right of halfWidth opens the replica, between quarterWidth and halfWidth
     * opens the issue, and left of quarterWidth switches tab.
     */
    private int quarterWidth;
    private Context context;


	// Constructor for layout file
    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    // Programmatic constructor
    public ImageListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        gestureDetector = new GestureDetector(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        halfWidth = (int) (metrics.widthPixels *.5);
        quarterWidth = (int) (metrics.widthPixels *.25);
        // On a 1920 px tall screen, both itemTopOffset and verticalPadding are 96 px.
        itemTopOffset = (int) (metrics.heightPixels *.05);
        verticalPadding = (int) (metrics.heightPixels  *.05);
        setPadding(0, verticalPadding,0, 0);
        this.setDividerHeight(0);
	}


	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		float x = event.getX();
		float y = event.getY();
        int eventType = event.getAction();
        Log.d(TAG, "onTouchEvent: x="+x+" y="+y+" action="+eventType+ " selectedItem="+this.getSelectedItemPosition());

        if (eventType == MotionEvent.ACTION_MOVE) {
            Log.d(TAG, "move-event");
        }
        else if (eventType == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, "down-event");
        }
        else if (eventType == MotionEvent.ACTION_CANCEL) {
            Log.d(TAG, "cancel-event");
        }
        else if (eventType == MotionEvent.ACTION_UP) {
            Log.d(TAG, "up-event");
        }
        else {
            Log.d(TAG, "other event");
        }

		// The ListView's own onTouchEvent is never called, so its built-in scrolling does not run.
		return gestureDetector.onTouchEvent(event);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d(TAG,event.toString());
        // Returning true intercepts every event, so child views of the list never receive touches.
        return true;
    }

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		boolean result = false;

        if ((e1 != null) && (e2 != null)) {
			float scrollAmountY = e2.getY()  - e1.getY();
			// A downward swipe (positive y travel) moves to the previous item and an upward one to
			// the next; the index stays within 0 and getCount()-1.
			if ( scrollAmountY > 0 ) {
                Log.d(TAG,"onFling UP decrementing");
                if ( selectedPosition > 0 ) {
					--selectedPosition;
                    setSelectionFromTop(selectedPosition, itemTopOffset);
				}
			}
			else {
                Log.d(TAG,"onFling DOWN incrementing");
                if ( selectedPosition < this.getCount()-1 ) {
					++selectedPosition;
                    setSelectionFromTop(selectedPosition, itemTopOffset - this.getPaddingTop());
				}
			}
            // The adapter must be an IssueAdapter. The application's document and index are
            // written even when the position did not change.
            IssueAdapter adapter =(IssueAdapter) this.getAdapter();
            ((LorsaviaApplication) this.context.getApplicationContext()).setDocumentDetails((DocumentDetails) adapter.getItem(selectedPosition));
            ((LorsaviaApplication) this.context.getApplicationContext()).setIssueIndex( selectedPosition );
			result = true;
		}
		return result;
	}

	@Override
	public boolean onDown(MotionEvent e) {
        // should return TRUE to get onFling
        return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
        Log.d(TAG, "onScroll");
        // Consuming scrolls leaves drags with no effect; only flings change the selection.
        return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        // The context must be a LibraryActivity. On a 1080 px wide screen, halfWidth is 540 and
        // quarterWidth is 270, so a tap at x = 300 opens the issue and one at x = 200 switches to
        // tab 0.
        LibraryActivity activity = (LibraryActivity)getContext();
        if ( activity == null ) return false;
        LorsaviaApplication app = (LorsaviaApplication) activity.getApplicationContext();
        if ( app == null ) return false;
        DocumentDetails doc = (DocumentDetails) this.getAdapter().getItem(selectedPosition);
        if ( doc == null ) return false;

        float x = e.getX();

        if ( x >  halfWidth ) {
            activity.openReplica(doc);
        }
        else if ( x > quarterWidth ) {
            activity.openIssue(doc);
        }
        else {
           // the user tapped on the logo to the left of the image
            app.getTabActivity().getTabHost().setCurrentTab(0);
        }

        return true;
	}



	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.d(TAG,"onScrollChanged");
		super.onScrollChanged(l, t, oldl, oldt);
	}

    public int getSelectedPosition() { return selectedPosition; }

    /**
     * Offset by position: itemTopOffset for the first item, itemTopOffset minus the current top
     * padding for middle items, and 0 for the last. With a single item, position 0 takes the first
     * case.
     */
    public void selectPosition(int position) {
        int offset = 0;

        if (position == 0) {
            offset = itemTopOffset;
        } else if (position < this.getCount() - 1) {
            offset = itemTopOffset - this.getPaddingTop();
        }
        this.setSelectionFromTop(position, offset);
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
        this.selectedPosition = position;
        if (selectedPosition == 0 && this.getCount() == 1) {
            setPadding(0, verticalPadding, 0, verticalPadding);
        }
        else if (selectedPosition == 0) {
            setPadding(0, verticalPadding, 0, 0);
        }
        else if (selectedPosition == this.getCount() - 1) {
            setPadding(0, 0, 0, verticalPadding);
        }
        else {
            setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void refreshAdapter() {
        BaseAdapter adapter = (BaseAdapter) this.getAdapter();
        if (adapter != null) {
            // A missing adapter is ignored; otherwise the list discards and redraws its items.
            adapter.notifyDataSetInvalidated();
        }
    }

}
