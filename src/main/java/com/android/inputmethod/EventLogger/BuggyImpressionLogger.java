/*
 * Collects impression ids for two sources, "Impressions application" and "Impressions keyboard",
 * matched without regard to case, in arrays of three per source. When the third id for a source
 * arrives, logImpression sends one analytics event with the three ids joined by commas. It then
 * starts that source over with a fresh array. Ids from any other source are ignored. Only
 * logImpression holds mLock; the reset methods do not.
 */
package com.android.inputmethod.EventLogger;

import app.analytics.AnalyticsLogger;

import app.language.ActiveLanguages;

import app.util.Constants;

public class BuggyImpressionLogger
{
	private static BuggyImpressionLogger sInstance;

	/**
	 * This value sets both the array size and the send trigger; getListOfImpressionIDs reads
	 * exactly indices 0 to 2, so it relies on the value being 3.
	 */
	private static final int MAX_EVENT_LIMIT = 3;
	private int appImpressionCount;
	private int keyboardImpressionCount;
	private String[] appImpressionId;
	private String[] keyboardImpressionId;
	private Object mLock = new Object();

	private BuggyImpressionLogger()
	{
	}

	public static BuggyImpressionLogger getInstance()
	{
		synchronized (BuggyImpressionLogger.class)
		{
			if (sInstance == null)
			{
				sInstance = new BuggyImpressionLogger();
				// The arrays start null, so this reset allocates them before the first
				// logImpression.
				sInstance.reset();
			}
		}

		return sInstance;
	}

	private String getListOfImpressionIDs(String source)
	{
		if (source.equalsIgnoreCase("Impressions application"))
		{
			return appImpressionId[0] + "," + appImpressionId[1] + "," + appImpressionId[2];
		}
		else if (source.equalsIgnoreCase("Impressions keyboard"))
		{
			return keyboardImpressionId[0] + "," + keyboardImpressionId[1] + "," + keyboardImpressionId[2];
		}
		else
		{
			return "";
		}
	}

	private void reset()
	{
		if (sInstance != null)
		{
			// Any name other than the two sources, such as "both", falls to the branch that clears
			// both sources.
			sInstance.resetBuggyImpressionLogger("both");
		}
	}

	public static void selfDestroy()
	{
		if (sInstance != null)
		{
			sInstance.reset();
			sInstance = null;
		}
	}
	private void sendBuggyImpressionEvent(String source)
	{
		// The event name ends with the current layout's language code, and the source string goes
		// in as the first argument.
		AnalyticsLogger.getInstance().logEvent(
				source, "Buggy impressions",
				"buggy_impressions_" +  ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode(),
				getListOfImpressionIDs(source), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

	}

	public void logImpression(String source, String impressionId)
	{
		synchronized (mLock)
		{
			if (source.equalsIgnoreCase("Impressions application"))
			{
				appImpressionId[appImpressionCount] = impressionId;
				appImpressionCount = appImpressionCount + 1;

				// Counts go 1, 2, 3 as ids fill slots 0, 1, 2; at 3 the event is sent and the
				// source reset, so the next id lands in slot 0 again.
				if (appImpressionCount >= MAX_EVENT_LIMIT)
				{
					sendBuggyImpressionEvent(source);
					resetBuggyImpressionLogger(source);
				}
			}
			else if (source.equalsIgnoreCase("Impressions keyboard"))
			{
				keyboardImpressionId[keyboardImpressionCount] = impressionId;
				keyboardImpressionCount = keyboardImpressionCount + 1;

				if (keyboardImpressionCount >= MAX_EVENT_LIMIT)
				{
					sendBuggyImpressionEvent(source);
					resetBuggyImpressionLogger(source);
				}
			}
		}

	}

	public void resetBuggyImpressionLogger(String source)
	{
		if (source.equalsIgnoreCase("Impressions application"))
		{
			appImpressionCount = 0;
			appImpressionId = new String[MAX_EVENT_LIMIT];
		}
		else if (source.equalsIgnoreCase("Impressions keyboard"))
		{
			keyboardImpressionCount = 0;
			keyboardImpressionId = new String[MAX_EVENT_LIMIT];
		}
		else
		{
			appImpressionCount = 0;
			appImpressionId = new String[MAX_EVENT_LIMIT];

			keyboardImpressionCount = 0;
			keyboardImpressionId = new String[MAX_EVENT_LIMIT];
		}

	}
}
