package com.android.inputmethod.EventLogger;

import java.util.ArrayList;

/**
 * Singleton collecting the loading and rendering times of the stories. Non-positive times are
 * dropped.
 */
public class StoryRenderingTimeLogger
{
	private static StoryRenderingTimeLogger sInstance;

	private final ArrayList<Long> loadingTimes = new ArrayList<>();
	private final ArrayList<Long> renderingTimes = new ArrayList<>();

	private StoryRenderingTimeLogger()
	{
	}

	public static StoryRenderingTimeLogger getInstance()
	{
		synchronized (StoryRenderingTimeLogger.class)
		{
			if (sInstance == null)
			{
				sInstance = new StoryRenderingTimeLogger();
			}
		}

		return sInstance;
	}

	public synchronized void addStoryRenderingTime(long loadingTime, long renderingTime)
	{
		if (loadingTime > 0)
			loadingTimes.add(loadingTime);
		if (renderingTime > 0)
			renderingTimes.add(renderingTime);
	}
}
