package startji.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Version data. The statics read the NAME, VERSION and BUILD constants of a version class. An
 * instance holds a local (installed) and a server version file: its raw archive bytes and its
 * decoded name=value text.
 */
public class VersionInfo
{
	public static class VersionException extends Exception
	{
		public VersionException(String message)
		{
			super(message);
		}
	}

	private final byte[][] rawBytes = new byte[2][];

	private final Properties[] versions = new Properties[2];

	public static String getName(Class versionClass)
	{
		return getConstant(versionClass, "NAME");
	}

	public static String getVersion(Class versionClass)
	{
		return getConstant(versionClass, "VERSION");
	}

	public static String getBuild(Class versionClass)
	{
		return getConstant(versionClass, "BUILD");
	}

	public static int[] getVersionNumbers(Class versionClass) throws VersionException
	{
		return versionClass == null ? null : toNumbers(getVersion(versionClass));
	}

	private static String getConstant(Class versionClass, String name)
	{
		try
		{
			return versionClass == null ? null : (String) versionClass.getField(name).get(null);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * "4.1.2" gives {4, 1, 2}.
	 */
	private static int[] toNumbers(String version) throws VersionException
	{
		if (version == null)
		{
			throw new VersionException("No version");
		}
		StringTokenizer st = new StringTokenizer(version, ".");
		int[] numbers = new int[st.countTokens()];
		for (int i = 0; i < numbers.length; i++)
		{
			try
			{
				numbers[i] = Integer.parseInt(st.nextToken().trim());
			}
			catch (NumberFormatException e)
			{
				throw new VersionException("Invalid version: " + version);
			}
		}
		return numbers;
	}

	private static int index(boolean local)
	{
		return local ? 1 : 0;
	}

	public void setRawBytes(boolean local, byte[] bytes)
	{
		rawBytes[index(local)] = bytes;
	}

	public byte[] getRawBytes(boolean local)
	{
		return rawBytes[index(local)];
	}

	/**
	 * Null bytes leave that version unknown.
	 */
	public void setVersionBytes(byte[] bytes, boolean local) throws IOException
	{
		Properties version = null;
		if (bytes != null)
		{
			version = new Properties();
			version.load(new ByteArrayInputStream(bytes));
		}
		versions[index(local)] = version;
	}

	public boolean hasLocalVersion()
	{
		return versions[index(true)] != null;
	}

	/**
	 * True when the local and the server version files say different things.
	 */
	public boolean isDifferent()
	{
		Properties local = versions[index(true)];
		return local == null || !local.equals(versions[index(false)]);
	}

	/**
	 * -1, 0 or 1 as the version is lower than, equal to or higher than the numbers; a missing part
	 * counts as 0, and an unknown or unreadable version is lower.
	 */
	public int compareVersion(boolean local, int[] numbers)
	{
		int[] own;
		try
		{
			own = toNumbers(getVersionText(local, true));
		}
		catch (VersionException e)
		{
			return -1;
		}
		for (int i = 0; i < Math.max(own.length, numbers.length); i++)
		{
			int a = i < own.length ? own[i] : 0;
			int b = i < numbers.length ? numbers[i] : 0;
			if (a != b)
			{
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * The viewer version (else the pro application version) of the version file, in full or as
	 * its first two numbers; null when unknown.
	 */
	public String getVersionText(boolean local, boolean full)
	{
		Properties version = versions[index(local)];
		if (version == null)
		{
			return null;
		}
		String text = version.getProperty("viewerversion", version.getProperty("appversionpro"));
		if (text == null || full)
		{
			return text;
		}
		int first = text.indexOf('.');
		int second = text.indexOf('.', first + 1);
		return first < 0 || second < 0 ? text : text.substring(0, second);
	}
}
