/*
 * Finds which class outside the logging package called into it. It walks the current thread's
 * stack and takes the first frame whose class name does not start with the package name of Log2
 * and whose class is not ignored. Whether a class is ignored is worked out once by reflection and
 * kept in a 100-entry LRU cache. Package and simple names are then cut from the class name it
 * finds.
 */
package app.log;

import android.util.LruCache;

public final class CallerInfo
{
	private static String packageName;
	private static final LruCache<String, Boolean> classCache;


	static
	{
		final Package pkg = Log2.class.getPackage();
		if (pkg == null)
		{
			packageName = null;
		}
		else
		{
			packageName = pkg.getName();
		}

		// On a cache miss, create marks a class as ignored in three cases: the class directly
		// implements an interface from the logging package, a superclass lies in that package, or
		// a superclass directly implements such an interface. A class whose loading throws an
		// exception counts as not ignored.
		classCache = new LruCache<String, Boolean>(100)
		{
			private boolean hasInterfaceOutsidePackage(Class<?> clazz)
			{
				if (clazz == null)
					return false;

				final Class<?>[] interfaces = clazz.getInterfaces();
				if (interfaces == null || interfaces.length == 0)
					return false;

				for (final Class<?> interfaceClass : interfaces)
				{
					if (!isOutsidePackage(interfaceClass.getName()))
					{
						return true;
					}
				}

				return false;
			}

			@Override
			protected Boolean create(String className)
			{
				boolean found = false;

				try
				{
					final Class<?> clazz = Class.forName(className);
					if (hasInterfaceOutsidePackage(clazz))
						return true;

					Class<?> superclass = clazz.getSuperclass();

					while (superclass != null)
					{
						if (!isOutsidePackage(superclass.getName())
							|| hasInterfaceOutsidePackage(superclass))
						{
							found = true;
							break;
						}

						superclass = superclass.getSuperclass();
					}
				}
				catch (Exception ignored)
				{
				}

				return found;
			}
		};
	}

	public static String getCallerClassName()
	{
		final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		// skip the stack frames of the stack trace lookup itself
		for (int i = 3; i < stackTrace.length; ++i)
		{
			final String className = stackTrace[i].getClassName();

			if (isOutsidePackage(className) && !isIgnoredClass(className))
			{
				return className;
			}
		}

		// This fixed name is returned when no frame qualifies.
		return "Cat";
	}

	public static String getCallerPackageName()
	{
		final String className = getCallerClassName();

		final String[] parts = className.split("\\.");
		if (parts.length <= 1)
			return className;

		// Drops the last segment and its dot: "a.b.C" keeps 5 - 1 - 1 = 3 characters, giving
		// "a.b".
		return className.substring(0,
			className.length() - 1 - parts[parts.length - 1].length());
	}



	public static String getSimpleName(final String fullName)
	{
		final String[] parts = fullName.split("\\.");
		if (parts.length == 0)
			return fullName;

		return parts[parts.length - 1];
	}

	public static String getCallerSimpleName()
	{
		return getSimpleName(getCallerClassName());
	}



	private static boolean isIgnoredClass(String className)
	{
		return classCache.get(className);
	}

	public static boolean isOutsidePackage(String className)
	{
		// This is a plain string prefix test, and when no package name is known every class counts
		// as outside.
		return packageName == null || !className.startsWith(packageName);
	}

}
