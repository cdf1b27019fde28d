/*
 * Checks how CacheManager picks a root directory and registers it under an identifier, and how a
 * repository's lock state follows its lock file and the identifier entries in the given maps,
 * using a file handler that acts on local files and records log lines.
 */
package startji.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.FileAccess;

class CacheManagerTest
{
	@TempDir
	Path dir;

	@Test
	void theRootIsTheCachePathElseTheCacheNameInTheTempOrHomeDirectory()
	{
		// Points the temp and home directories into the test folder so the derived roots can be
		// predicted.
		System.setProperty("java.io.tmpdir", dir.resolve("temp").toString());
		System.setProperty("user.home", dir.resolve("home").toString());
		FileAccess temp = new FileAccess("t", true);
		FileAccess home = new FileAccess("h", false);
		// A non-empty cache path is the root as it is; as the assertions show, a null or empty
		// path puts the cache name under the temp directory for a FileAccess made with true and
		// under the home directory for one made with false.
		assertEquals(dir.toString(), CacheManager.initialise("a", dir.toString(), "viewer", home, home).getRootDirectory());
		assertEquals(dir.resolve("temp/viewer").toString(), CacheManager.initialise("b", null, "viewer", temp, temp).getRootDirectory());
		CacheManager.initialise("c", "", "viewer", home, home);
		assertEquals(dir.resolve("home/viewer").toString(), CacheManager.forIdentifier("c").getRootDirectory());
		// The home-based root is created as a directory.
		assertTrue(new File(CacheManager.forIdentifier("c").getRootDirectory()).isDirectory());
		CacheManager.forIdentifier("b").release();
		assertNull(CacheManager.forIdentifier("b"));
	}

	@Test
	void aDirectoryIsLockedWhileItsLockIsHeldOrAnIdentifierWithAnEntryUsesIt() throws Exception
	{
		String repository = dir.toString();
		Map<String, Object> entries = new ConcurrentHashMap<String, Object>();
		Map<File, ArrayList<String>> fileKeys = new ConcurrentHashMap<File, ArrayList<String>>();
		assertEquals(CacheManager.LockState.UNLOCKED, CacheManager.getLockState(repository, entries, fileKeys, "a"));

		FileOutputStream lock = CacheManager.createLockFile(repository, "a", "");
		// A second lock on the same file from the same JVM throws OverlappingFileLockException.
		assertThrows(OverlappingFileLockException.class, () -> CacheManager.createLockFile(repository, "b", ""));
		assertEquals(CacheManager.LockState.LOCKED, CacheManager.getLockState(repository, entries, fileKeys, "b"));

		entries.put("a", "entry");
		// Gives identifier a an entry and lists it as a key of the repository folder before the
		// release.
		fileKeys.put(dir.toFile(), new ArrayList<String>(List.of("a")));
		List<String> log = new ArrayList<String>();
		// Releasing deletes rep.lck, removes the identifier's entry and logs one line.
		CacheManager.releaseLock(repository, "a", lock, entries, new Files(log));
		assertFalse(dir.resolve("rep.lck").toFile().exists());
		assertTrue(entries.isEmpty());
		assertEquals(1, log.size());
		assertEquals(CacheManager.LockState.UNLOCKED, CacheManager.getLockState(repository, entries, fileKeys, "b"));

		// An entry alone is enough for LOCKED, with no lock file present.
		entries.put("a", "entry again");
		assertEquals(CacheManager.LockState.LOCKED, CacheManager.getLockState(repository, entries, fileKeys, "b"));
	}

	private static class Files implements FileLocking.FileHandler
	{
		private final List<String> log;

		Files(List<String> log)
		{
			this.log = log;
		}

		public boolean isSecondaryPath(String path) { return false; }
		public boolean moveFile(String from, String to) { return false; }
		public boolean isDirectory(String path, String target) { return new File(path).isDirectory(); }
		public boolean isReadOnly(String path) { return false; }
		public boolean exists(String path, String key) { return new File(path).exists(); }
		public void log(String text) { log.add(text); }
		public boolean remove(String path, String target, boolean force) { return delete(path, target); }
		public boolean delete(String path, String target) { return new File(path).delete(); }
	}
}
