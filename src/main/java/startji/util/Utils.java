package startji.util;

import startji.logging.jiLogManager;

public class Utils
{
	/**
	 * Waits the given milliseconds; reason is logged when its trace is on.
	 */
	public static void sleep(long millis, int reason, String identifier)
	{
		try
		{
			if (jiLogManager.isTrace(reason))
			{
				jiLogManager.logText(identifier, "Sleeping " + millis + " ms");
			}
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The name with every character other than a letter, digit, '.', '-' or '_' turned into '_'.
	 */
	public static String toDirectoryName(String name)
	{
		if (name == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (char c : name.toCharArray())
		{
			sb.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' ? c : '_');
		}
		return sb.toString();
	}
}
