/*
 * Groups the callbacks under a nested FileHandler; of these, CacheManager.releaseLock calls only
 * exists, delete and log.
 */
package startji.io;

import java.io.IOException;

/**
 * The file operations that CacheManager uses when it releases a lock.
 */
public interface FileLocking
{
	interface FileHandler
	{
		boolean isSecondaryPath(String path);

		boolean moveFile(String from, String to) throws IOException;

		boolean isDirectory(String path, String target) throws IOException;

		boolean isReadOnly(String path);

		/**
		 * releaseLock deletes the lock file only when this returns true for its path.
		 */
		boolean exists(String path, String key);

		void log(String text);

		boolean remove(String path, String target, boolean force) throws IOException;

		boolean delete(String path, String target) throws IOException;
	}
}
