package startji.io;

import java.io.File;

import startji.logging.jiLogManager;

public class DirectoryUtil
{
	/**
	 * Creates the directory and its parents when missing; false when it cannot be had.
	 */
	public static boolean ensureDirectory(String path, String identifier)
	{
		File dir = new File(path);
		boolean ok = dir.isDirectory() || dir.mkdirs();
		if (!ok)
		{
			jiLogManager.logText(identifier, "Could not create directory " + path);
		}
		return ok;
	}

	/**
	 * The names in the directory, or null when it cannot be listed.
	 */
	public static String[] list(String path, String identifier)
	{
		return new File(path).list();
	}
}
