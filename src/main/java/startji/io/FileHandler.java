package startji.io;

import java.io.IOException;

/**
 * The file queries and options that CacheManager is given for one identifier.
 */
public interface FileHandler
{
	interface Queries
	{
		boolean canRead(String path);

		void onSelect(String path);

		boolean checkExists(String path, String target);

		boolean copyFile(String source, String target) throws IOException;

		boolean isDirectory(String path, String target) throws IOException;

		boolean isPlainFile(String path, String target) throws IOException;

		boolean canOverwrite(String path, String target, boolean force) throws IOException;

		boolean isHidden(String path);
	}

	interface Options
	{
		void setFlag(boolean flag);

		boolean isLocked();

		boolean getFlag();

		/**
		 * True when the cache belongs in the temp directory rather than the home directory.
		 */
		boolean getUseTempDirectory();
	}
}
