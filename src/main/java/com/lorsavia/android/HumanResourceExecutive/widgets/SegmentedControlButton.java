/*
 * Draws a radio button as one segment of a segmented control, replacing the default rendering with
 * a full-size background and a centred label. The background is the checked or unchecked drawable
 * resource when one has been set, and otherwise a built-in top-to-bottom gradient; the label
 * colour follows the same checked state. onSizeChanged caches the horizontal centre that onDraw
 * uses, and onMeasure replaces the height with the value given to setFixedHeight.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SegmentedControlButton extends RadioButton
{
	/**
	 * Half the current width, updated in onSizeChanged and used as the x of the centre-aligned
	 * text.
	 */
	private float centerX;
	private int fixedHeight;
	/**
	 * Drawable resource ids, where 0 means none is set and the gradient fallback is drawn instead.
	 */
	private int checkedBackgroundRes;
	private int uncheckedBackgroundRes;
	
	public SegmentedControlButton(Context context)
	{
		super(context);
		
		checkedBackgroundRes = 0;
        uncheckedBackgroundRes = 0;
		fixedHeight = 0;		
	}

	public SegmentedControlButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		checkedBackgroundRes = 0;
        uncheckedBackgroundRes = 0;
		fixedHeight = 0;
	}

	public SegmentedControlButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		checkedBackgroundRes = 0;
        uncheckedBackgroundRes = 0;
		fixedHeight = 0;
	}
	
	public void setCheckedBackgroundRes(int checkedBackgroundRes)
	{
		this.checkedBackgroundRes = checkedBackgroundRes;
	}

    public void setUncheckedBackgroundRes(int uncheckedBackgroundRes)
    {
        this.uncheckedBackgroundRes = uncheckedBackgroundRes;
    }

	public void setFixedHeight(int fixedHeight)
	{
		this.fixedHeight = fixedHeight;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		String text = getText().toString();
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getTextSize());
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTypeface(getTypeface());
		
		// The width of a lowercase x serves as the offset from the vertical centre down to the
		// text baseline.
		float yText = textPaint.measureText("x");
		
		if (isChecked())
		{
			if (checkedBackgroundRes != 0)
			{
				Drawable unscaledBitmap = getResources().getDrawable(checkedBackgroundRes);
				unscaledBitmap.setBounds(0, 0, getWidth(), getHeight());
				unscaledBitmap.draw(canvas);
				textPaint.setColor(Color.WHITE);
			}
			else
			{
				GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM,
						new int[] { 0xffdcdcdc, 0xff111111 });
				grad.setBounds(0, 0, getWidth(), getHeight());
				grad.draw(canvas);
				textPaint.setColor(Color.WHITE);
			}
		}
		else
		{
			if (uncheckedBackgroundRes != 0)
            {
                Drawable unscaledBitmap = getResources().getDrawable(uncheckedBackgroundRes);
                unscaledBitmap.setBounds(0, 0, getWidth(), getHeight());
                unscaledBitmap.draw(canvas);
                textPaint.setColor(0xff666666);
            }
            else
            {
                GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM,
                        new int[] { 0xffa5a5a5, 0xff000000 });
                grad.setBounds(0, 0, getWidth(), getHeight());
                grad.draw(canvas);
                textPaint.setColor(Color.LTGRAY);
            }
		}
		
		// The height is halved with integer division before the offset is added, so a height of 41
		// gives 20 plus the measured x width.
		float yPix = (getHeight() / 2) + yText;
		canvas.drawText(text, centerX, yPix, textPaint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		centerX = w * 0.5f;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The height is replaced by fixedHeight whatever the parent allowed, while the width from
		// the superclass is kept. With the default of 0 the button measures 0 pixels tall until
		// setFixedHeight is called.
		int height = fixedHeight;
		
		setMeasuredDimension(getMeasuredWidth(), height);
	}

}
