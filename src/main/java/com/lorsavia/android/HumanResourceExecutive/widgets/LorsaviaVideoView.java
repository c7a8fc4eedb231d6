/*
 * Extends the platform video view to keep its own reference to the attached media controller. It
 * hides that controller whenever the view is resized, and lets callers flip the controller between
 * shown and hidden. It also records whether the view has been touched; the flag stays set until a
 * caller clears it with setTouched(false).
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

public class LorsaviaVideoView extends VideoView
{
	/**
	 * Set only through setMediaController. onSizeChanged and toggleControls dereference it, so a
	 * controller must be attached before either runs.
	 */
	private MediaController mediaController;
	private boolean touched = false;
	
	
	public LorsaviaVideoView(Context context)
	{
		super(context);
	}

	public LorsaviaVideoView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public LorsaviaVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setMediaController(MediaController controller)
	{
		super.setMediaController(controller);
		mediaController = controller;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		setMeasuredDimension(w, h);
		
		mediaController.hide();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		touched = true;
		
		return super.onTouchEvent(event);
	}

	public boolean isTouched()
	{
		return touched;
	}

	public void setTouched(boolean touched)
	{
		this.touched = touched;
	}
	
	public void toggleControls()
	{
		if (mediaController.isShowing())
		{
			mediaController.hide();
		}
		else
		{
			mediaController.show();
		}
	}

}
