/*
 * Picks a Logger by matching the caller's package name against registered prefixes, and falls back
 * to the DefaultLogger when none match or none are registered. dispatchLog drops a message whose
 * tag is ignored or whose caller package starts with an ignored prefix; otherwise it calls each
 * listener in list order. The synchronized methods share the class lock, so listener callbacks run
 * while that lock is held.
 */
package app.log;

import app.listener.LogListener;
import app.logging.DefaultLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LogRegistry
{
	private static final Set<String> ignoredTags;
	private static final List<String> ignoredPrefixes;
	private static Logger defaultLogger;

	/**
	 * Registering the same prefix twice replaces its map entry but adds a second prefixOrder
	 * entry, and both entries then resolve to the latest logger.
	 */
	private static final Map<String, Logger> loggersByPrefix;
	private static final List<String> prefixOrder;


	static
	{
		defaultLogger = new DefaultLogger();

		loggersByPrefix = new HashMap<String, Logger>();
		prefixOrder = new ArrayList<String>();

		ignoredTags = new HashSet<String>();
		ignoredPrefixes = new ArrayList<String>();
	}

	static synchronized Logger resolveLogger()
	{
		if (!prefixOrder.isEmpty())
		{
			final String requestedPackage = CallerInfo.getCallerPackageName();

			// later registrations take precedence
			for (int i = prefixOrder.size() - 1; i >= 0; --i)
			{
				final String prefix = prefixOrder.get(i);

				if (requestedPackage.startsWith(prefix))
				{
					// The match is on the raw string, so a prefix "app.a" also matches the package
					// "app.ab".
					return loggersByPrefix.get(prefix);
				}
			}
		}

		return defaultLogger;
	}


	public static boolean isIgnoredCaller()
	{
		final String requestedPackage = CallerInfo.getCallerPackageName();

		for (int i = 0; i < ignoredPrefixes.size(); ++i)
		{
			final String prefix = ignoredPrefixes.get(i);

			if (requestedPackage.startsWith(prefix))
			{
				return true;
			}
		}

		return false;
	}


	static synchronized void dispatchLog(int level, String tag, String message, Throwable ex, List<? extends LogListener> listeners)
	{
		if (!ignoredTags.isEmpty() && ignoredTags.contains(tag))
			return;

		if (!ignoredPrefixes.isEmpty() && isIgnoredCaller())
			return;

		if (listeners == null || listeners.isEmpty())
			return;

		for (int listenerIndex = 0; listenerIndex < listeners.size(); ++listenerIndex)
		{
			LogListener listener = listeners.get(listenerIndex);
			listener.onLog(level, tag, message, ex);
		}
	}


	public static synchronized void registerLogger(String packageName, Logger logger)
	{
		loggersByPrefix.put(packageName, logger);
		prefixOrder.add(packageName);
	}

}
