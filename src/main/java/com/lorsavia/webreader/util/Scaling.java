package com.lorsavia.webreader.util;

public class Scaling 
{
    /**
     * Prevents instantiation.
     */
    private Scaling()
    {
        super();
    }
    
    /** 
     * Scale the original value by the zoom percentage and round the result as an integer if 
     * useZoom is set; otherwise only round the original value.
     */
	public static int scaleOrRound(float original, float zoom, boolean useZoom)
	{
		if (useZoom)
		{
			return Math.round(scale(original, zoom));
		}
		else
		{
			return Math.round(original);
		}
	}
    
	/** Scale the original value by the zoom percentage and round the result as an integer. */
	public static int scaleToInt(float original, int zoom)
	{
		return Math.round(scale(original, zoom));
	}
	
	/** Scale the original value by the zoom percentage. */
	public static float scale(float original, float zoom)
	{
		return (original * zoom / 100);
	}
}
