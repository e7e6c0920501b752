/*
 * Lazily created singleton holding lists of animation running times and sizes, which its two add
 * methods fill.
 */
package com.android.inputmethod.EventLogger;

import java.util.ArrayList;

public class BuggyRenderingTimeLogger
{
	private static final String TAG = "BuggyRenderingTimeLogger";

	private static BuggyRenderingTimeLogger sInstance;

	private ArrayList<Long> nativeRenderingTimes = new ArrayList<>();
	private ArrayList<Long> totalRenderingLogTimes = new ArrayList<>();
	private ArrayList<Long> totalRunningTimes = new ArrayList<>();

	private ArrayList<Long> animationHeights = new ArrayList<>();
	private ArrayList<Long> animationWidths = new ArrayList<>();

	private BuggyRenderingTimeLogger()
	{
	}

	public static BuggyRenderingTimeLogger getInstance()
	{
		synchronized (BuggyRenderingTimeLogger.class)
		{
			if (sInstance == null)
			{
				sInstance = new BuggyRenderingTimeLogger();
			}
		}

		return sInstance;
	}


	public void addBuggyTotalRunningTimes(long runningTime)
	{
		// Negative running times are dropped but 0 is kept, unlike the GIF rendering logger, which
		// clamps them to 0.
		if (runningTime < 0)
			return;

		if (totalRunningTimes != null)
		{
			totalRunningTimes.add(runningTime);
		}
	}


	public void addBuggyWidthHeight(long animationWidth, long animationHeight)
	{
		// Each dimension is checked on its own, so a 0 width with a positive height still records
		// the height.
		if (animationWidth > 0 && animationWidths != null)
			animationWidths.add(animationWidth);

		if (animationHeight > 0 && animationHeights != null)
			animationHeights.add(animationHeight);
	}
}
