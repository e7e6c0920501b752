package com.android.inputmethod.EventLogger;

import java.util.ArrayList;

/**
 * Singleton collecting how long the transliteration models took to load. Negative times are
 * dropped.
 */
public class TransliterationTimeLogger
{
	private static TransliterationTimeLogger sInstance;

	private final ArrayList<Long> successLoadTimes = new ArrayList<>();

	private TransliterationTimeLogger()
	{
	}

	public static TransliterationTimeLogger getInstance()
	{
		synchronized (TransliterationTimeLogger.class)
		{
			if (sInstance == null)
			{
				sInstance = new TransliterationTimeLogger();
			}
		}

		return sInstance;
	}

	public synchronized void logSuccess(long loadTime)
	{
		if (loadTime < 0)
			return;
		successLoadTimes.add(loadTime);
	}

	public synchronized ArrayList<Long> getSuccessLoadTimes()
	{
		return new ArrayList<>(successLoadTimes);
	}
}
