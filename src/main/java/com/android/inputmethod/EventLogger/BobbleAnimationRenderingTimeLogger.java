/*
 * Singleton that gathers GIF rendering samples from repeated add calls and turns them into
 * analytics events. It keeps two batches: per-render detail (renderingTimes, the per-part lists
 * and the parsed JSON in logArray) and run totals (total, native and running times, widths and
 * heights). logRenderingTime sends the detail batch only after setLogRenderingTimeStatus(true). On
 * the way it calls logTotalRenderingTime, which sends and clears the totals batch on its own. No
 * lock guards the lists.
 */
package com.android.inputmethod.EventLogger;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsLogger;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.DecimalFormatter;

public class BobbleAnimationRenderingTimeLogger
{
	private static final String TAG = "BobbleAnimationRenderingTimeLogger";

	private static BobbleAnimationRenderingTimeLogger sInstance;

	/**
	 * Gate for logRenderingTime; it is cleared after every flush, so it must be set again before
	 * each one.
	 */
	private boolean logRenderingTime = false;

	/**
	 * Holds each sample's parsed JSON, then the summary object appended at flush; a new array
	 * replaces it afterwards.
	 */
	private JSONArray logArray = new JSONArray();

	/**
	 * The six Double lists are filled together by addGifRenderingLogData, one entry each per
	 * sample.
	 */
	private ArrayList<Double> renderingTimes = new ArrayList<>();
	private ArrayList<Double> renderingTimesExpression = new ArrayList<>();
	private ArrayList<Double> renderingTimesWig = new ArrayList<>();
	private ArrayList<Double> renderingTimesAccessory = new ArrayList<>();
	private ArrayList<Double> renderingTimesHead = new ArrayList<>();
	private ArrayList<Double> initialLoadTimes = new ArrayList<>();

	/**
	 * These lists are filled by separate calls, so they can differ in length.
	 */
	private ArrayList<Long> totalRenderingTimes = new ArrayList<>();
	private ArrayList<Long> nativeRenderingTimes = new ArrayList<>();
	private ArrayList<Long> totalRunningTimes = new ArrayList<>();
	private ArrayList<Long> animationHeights = new ArrayList<>();
	private ArrayList<Long> animationWidths = new ArrayList<>();

	private BobbleAnimationRenderingTimeLogger()
	{
	}

	public static BobbleAnimationRenderingTimeLogger getInstance()
	{
		// Creation happens lazily under the class lock, so concurrent first calls get one
		// instance.
		synchronized (BobbleAnimationRenderingTimeLogger.class)
		{
			if (sInstance == null)
			{
				sInstance = new BobbleAnimationRenderingTimeLogger();
			}
		}

		return sInstance;
	}


	private void logRenderingNativeTotalFromJSON(JSONObject renderingJson)
	{
		if (renderingJson == null || !renderingJson.has("rendering_total"))
			return;

		try
		{
			// A missing key adds nothing, and a value getInt cannot read is printed and skipped,
			// so this list can hold fewer entries than there are samples.
			nativeRenderingTimes.add((long) renderingJson.getInt("rendering_total"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	private void logTotalRenderingTime(Constants.ShareSource source, long timestamp)
	{
		try
		{
			// Nothing is sent while no total rendering time has been recorded.
			if (totalRenderingTimes != null && ConditionUtils.not(totalRenderingTimes.isEmpty()))
			{
				double averageLoadingTime = (double) AppUtils2.averageOf(totalRenderingTimes);
				double averageRenderingTime = (double) AppUtils2.averageOf(nativeRenderingTimes);
				double averageRunningTimes = (double) AppUtils2.averageOf(totalRunningTimes);
				double averageHeight = (double) AppUtils2.averageOf(animationHeights);
				double averageWidth = (double) AppUtils2.averageOf(animationWidths);

				// This early return, and the one for null JSON below, come before the clearing
				// finally block, so the samples are kept and carry into the next call.
				if (averageLoadingTime == 0 || averageRenderingTime == 0 || averageRunningTimes == 0)
					return;

				DebugLog.logDebug("CONTENT_RENDERING_TIME", "GIF : " + "total time list" + totalRenderingTimes.toString());
				DebugLog.logDebug("CONTENT_RENDERING_TIME", "GIF : " + "native time list" + nativeRenderingTimes.toString());
				DebugLog.logDebug("CONTENT_RENDERING_TIME", "GIF : " + "animation height list" + animationHeights.toString());
				DebugLog.logDebug("CONTENT_RENDERING_TIME", "GIF : " + "animation width list" + animationWidths.toString());

				String timeJSON = AppUtils2.buildFullTimingJson(
					DecimalFormatter.getInstance().format(averageLoadingTime), totalRenderingTimes,
					DecimalFormatter.getInstance().format(averageRenderingTime), nativeRenderingTimes,
					DecimalFormatter.getInstance().format(averageRunningTimes), totalRunningTimes,
					DecimalFormatter.getInstance().format(averageHeight), animationHeights,
					DecimalFormatter.getInstance().format(averageWidth), animationWidths, timestamp);

				if (timeJSON == null)
					return;

				DebugLog.logDebug("CONTENT_RENDERING_TIME", "GIF <" + timeJSON + ">");

				try
				{
					// A source other than APP or KEYBOARD sends nothing, but the finally block
					// still clears the batch.
					if (source == Constants.ShareSource.APP)
					{
						// System.currentTimeMillis() / 1000 passes the current time in whole
						// seconds.
						AnalyticsLogger.getInstance().logEvent(
								"Rendering logs", "Gif total rendering time", "app_gif_total_rendering_time",
								timeJSON, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
					}
					else if (source == Constants.ShareSource.KEYBOARD)
					{
						AnalyticsLogger.getInstance().logEvent(
								"Rendering logs", "Gif total rendering time", "keyboard_gif_total_rendering_time",
								timeJSON, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					totalRenderingTimes.clear();
					nativeRenderingTimes.clear();
					totalRunningTimes.clear();
					animationHeights.clear();
					animationWidths.clear();
				}
			}
		}
		catch (Exception ig)
		{
			ig.printStackTrace();
		}
	}


	public void addGifRenderingLogData(
			String json, double renderingTime,
			double expressionTime, double wigTime,
			double accessoryTime, double headTime, double initialLoadTime)
	{
		try
		{
			// Parsing comes first, so a malformed string records nothing in any list and the six
			// Double lists stay the same length.
			JSONObject jsonObject = new JSONObject(json);
			logRenderingNativeTotalFromJSON(jsonObject);
			logArray.put(jsonObject);

			renderingTimes.add(renderingTime);
			renderingTimesExpression.add(expressionTime);
			renderingTimesWig.add(wigTime);
			renderingTimesAccessory.add(accessoryTime);
			renderingTimesHead.add(headTime);
			initialLoadTimes.add(initialLoadTime);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void addGifWidthHeight(long animationWidth, long animationHeight)
	{
		// Non-positive sizes are dropped one dimension at a time, so widths and heights may end up
		// with different counts.
		if (animationWidth > 0 && animationWidths != null)
			animationWidths.add(animationWidth);

		if (animationHeight > 0 && animationHeights != null)
			animationHeights.add(animationHeight);
	}


	public void logRenderingTime(Constants.ShareSource source, long timestamp)
	{
		// Without samples or without the status flag, it returns before the reset and leaves all
		// detail data in place.
		if (renderingTimes == null || renderingTimes.isEmpty() || !logRenderingTime)
			return;

		JSONObject summary = new JSONObject();
		String maxTime = DecimalFormatter.getInstance().format(Collections.max(renderingTimes));
		String minTime = DecimalFormatter.getInstance().format(Collections.min(renderingTimes));

		String mergedTime = maxTime+ " " + minTime;

		// Mean of the samples: for [10, 20, 30] this gives avg 20, with min 10, max 30 and count
		// 3.
		double sum = 0;
		for (double temp : renderingTimes)
			sum += temp;
		int size = renderingTimes.size();
		try
		{
			summary.put("min", DecimalFormatter.getInstance().format(Collections.min(renderingTimes)));
			summary.put("avg", DecimalFormatter.getInstance().format(Double.valueOf(sum / size)));
			summary.put("max", DecimalFormatter.getInstance().format(Collections.max(renderingTimes)));
			summary.put("count", renderingTimes.size());

			double expressionSum = 0;
			// Each part average stays 0 when its list is empty, because the division is skipped
			// and the part reports 0.
			if (renderingTimesExpression != null && !renderingTimesExpression.isEmpty())
			{
				for (double temp : renderingTimesExpression)
				{
					expressionSum += temp;
				}
				expressionSum = expressionSum / renderingTimesExpression.size();
			}

			summary.put("expression", DecimalFormatter.getInstance().format(Double.valueOf(expressionSum)));

			double wigSum = 0;
			if (renderingTimesWig != null && !renderingTimesWig.isEmpty())
			{
				for (double temp : renderingTimesWig)
				{
					wigSum += temp;
				}
				wigSum = wigSum / renderingTimesWig.size();
			}

			summary.put("wig", DecimalFormatter.getInstance().format(Double.valueOf(wigSum)));

			double accessorySum = 0;
			if (renderingTimesAccessory != null && !renderingTimesAccessory.isEmpty())
			{
				for (double temp : renderingTimesAccessory)
				{
					accessorySum += temp;
				}
				accessorySum = accessorySum / renderingTimesAccessory.size();
			}

			summary.put("accessories", DecimalFormatter.getInstance().format(Double.valueOf(accessorySum)));

			double headSum = 0;
			if (renderingTimesHead != null && !renderingTimesHead.isEmpty())
			{
				for (double temp : renderingTimesHead)
				{
					headSum += temp;
				}
				headSum = headSum / renderingTimesHead.size();
			}

			summary.put("head", DecimalFormatter.getInstance().format(Double.valueOf(headSum)));

			double averageInitialLoadTime = 0;
			if (initialLoadTimes != null && !initialLoadTimes.isEmpty())
			{
				for (double temp : initialLoadTimes)
				{
					averageInitialLoadTime += temp;
				}

				averageInitialLoadTime /= initialLoadTimes.size();
			}

			summary.put("initialLoadTime", DecimalFormatter.getInstance().format(Double.valueOf(averageInitialLoadTime)));

			// The summary goes last, so the event payload is the sample objects followed by the
			// summary.
			logArray.put(summary);
			// The totals batch is flushed here, before the detail event; it catches its own
			// exceptions, so it cannot stop the detail event.
			logTotalRenderingTime(source, timestamp);

			if (source == Constants.ShareSource.APP)
			{
				AnalyticsLogger.getInstance().logEvent(
						"Gif screen", "Gif Rendering Logs", "gif_rendering_logs_" + timestamp,
						logArray.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
			}
			else if (source == Constants.ShareSource.KEYBOARD)
			{
				AnalyticsLogger.getInstance().logEvent(
						"keyboard view", "Gif Rendering Logs", "gif_rendering_logs_" + timestamp,
						logArray.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// This point is reached even when the try block failed, so a failed flush still drops the
		// detail batch and disarms the flag.
		logRenderingTime = false;
		renderingTimes.clear();
		renderingTimesExpression.clear();
		renderingTimesWig.clear();
		renderingTimesAccessory.clear();
		renderingTimesHead.clear();
		initialLoadTimes.clear();
		logArray = new JSONArray();
	}


	public void addGifTotalRenderingTimes(long renderingTime)
	{
		// Negative and zero times are recorded as 0, which lowers the average;
		// logTotalRenderingTime returns early when that average comes out exactly 0.
		if (renderingTime <= 0)
			renderingTime = 0;

		totalRenderingTimes.add(renderingTime);
	}

	/**
	 * Running times are clamped to 0 in the same way as total rendering times.
	 */
	public void addGifTotalRunningTimes(long runningTime)
	{
		if (runningTime <= 0)
			runningTime = 0;

		totalRunningTimes.add(runningTime);
	}


	public void setLogRenderingTimeStatus(boolean status)
	{
		this.logRenderingTime = status;
	}
}
