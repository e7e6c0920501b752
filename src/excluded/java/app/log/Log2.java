/*
 * Static entry points that forward each call to the logger LogRegistry.resolveLogger picks for the
 * calling package. Because they sit in the logging package, CallerInfo skips their frames.
 */
package app.log;

public final class Log2
{
	private Log2()
	{
	}

	public static void logException(Throwable ex)
	{
		LogRegistry.resolveLogger().logException(ex);
	}

	public static void logInfo(String text)
	{
		LogRegistry.resolveLogger().logInfo(text);
	}

	public static void logFormat(String format, Object... args)
	{
		LogRegistry.resolveLogger().logFormat(format, args);
	}

	public static void logWarning(String text)
	{
		LogRegistry.resolveLogger().logWarning(text);
	}

	public static void logExceptionTrace(Throwable ex)
	{
		LogRegistry.resolveLogger().logExceptionTrace(ex);
	}
}
