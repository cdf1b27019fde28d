package startji.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The disk cache of one identifier, and the lock files that mark a cache directory as in use.
 */
public class CacheManager
{
	public enum LockState
	{
		UNLOCKED, LOCKED
	}

	private static final String LOCK_FILE = "rep.lck";

	private static final Map<String, CacheManager> managers = new ConcurrentHashMap<String, CacheManager>();

	// Lock files that this JVM holds: opening and closing another channel on one of them could
	// drop the lock, so they are never touched again until released.
	private static final Set<File> heldLocks = Collections.synchronizedSet(new HashSet<File>());

	private final String identifier;

	private final String rootDirectory;

	private final FileHandler.Queries queries;

	private CacheManager(String identifier, String rootDirectory, FileHandler.Queries queries)
	{
		this.identifier = identifier;
		this.rootDirectory = rootDirectory;
		this.queries = queries;
	}

	/**
	 * The root is the cache path when one is given, else the cache name in the temp directory when
	 * the options ask for it, else in the home directory.
	 */
	public static CacheManager initialise(String identifier, String cachePath, String cacheName, FileHandler.Queries queries, FileHandler.Options options)
	{
		String root = cachePath;
		if (root == null || root.length() == 0)
		{
			root = System.getProperty(options.getUseTempDirectory() ? "java.io.tmpdir" : "user.home") + File.separator + cacheName;
		}
		CacheManager manager = new CacheManager(identifier, root, queries);
		managers.put(identifier, manager);
		return manager;
	}

	public static CacheManager forIdentifier(String identifier)
	{
		return identifier == null ? null : managers.get(identifier);
	}

	/**
	 * The root directory, created when missing; null when it cannot be created.
	 */
	public String getRootDirectory()
	{
		if (!queries.checkExists(rootDirectory, null) && !DirectoryUtil.ensureDirectory(rootDirectory, identifier))
		{
			return null;
		}
		return rootDirectory;
	}

	public void release()
	{
		managers.remove(identifier, this);
	}

	private static File lockFile(String dir, String name)
	{
		return new File(dir, name + LOCK_FILE).getAbsoluteFile();
	}

	/**
	 * Opens the directory's lock file and locks it. A lock this JVM already holds throws
	 * OverlappingFileLockException; one that another process holds throws IOException.
	 */
	public static FileOutputStream createLockFile(String dir, String identifier, String name) throws IOException
	{
		File file = lockFile(dir, name);
		if (!heldLocks.add(file))
		{
			throw new OverlappingFileLockException();
		}
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			if (out.getChannel().tryLock() == null)
			{
				throw new IOException("Cache directory locked by another process: " + dir);
			}
			return out;
		}
		catch (IOException e)
		{
			if (out != null)
			{
				out.close();
			}
			heldLocks.remove(file);
			throw e;
		}
	}

	/**
	 * Releases the lock, deletes its file and forgets the identifier's cache entry.
	 */
	public static void releaseLock(String dir, String identifier, FileOutputStream lock, Map<String, ?> cacheEntries, FileLocking.FileHandler handler) throws IOException
	{
		File file = lockFile(dir, "");
		try
		{
			lock.close();
		}
		finally
		{
			heldLocks.remove(file);
		}
		if (handler.exists(file.getPath(), identifier))
		{
			handler.delete(file.getPath(), identifier);
		}
		handler.log("Released lock " + file);
		cacheEntries.remove(identifier);
	}

	/**
	 * UNLOCKED when no identifier with a cache entry uses the directory and no process, this one
	 * included, holds its lock file.
	 */
	public static LockState getLockState(String dir, Map<String, ?> cacheEntries, Map<File, ? extends Collection<String>> fileKeys, String identifier)
	{
		Collection<String> users = fileKeys.get(new File(dir));
		if (users != null)
		{
			for (String user : users)
			{
				if (cacheEntries.containsKey(user))
				{
					return LockState.LOCKED;
				}
			}
		}
		File file = lockFile(dir, "");
		if (heldLocks.contains(file))
		{
			return LockState.LOCKED;
		}
		if (!file.exists())
		{
			return LockState.UNLOCKED;
		}
		try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.WRITE))
		{
			FileLock lock = channel.tryLock();
			if (lock == null)
			{
				return LockState.LOCKED;
			}
			lock.release();
			return LockState.UNLOCKED;
		}
		catch (IOException | OverlappingFileLockException e)
		{
			return LockState.LOCKED;
		}
	}

	public static String resolvePath(String dir, String name, String identifier)
	{
		return new File(dir, name).getPath();
	}
}
