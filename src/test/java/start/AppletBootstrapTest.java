/*
 * Tests AppletBootstrap's repository handling and licence file naming directly, without opening a
 * page. repository() sets up the cache manager under a root for an identifier and returns the
 * repository folder that the bootstrap resolves. The version test file in that folder decides
 * whether the install under it is kept or deleted.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import startji.io.CacheManager;

class AppletBootstrapTest
{
	@TempDir
	Path dir;

	static String repository(Path root, String identifier)
	{
		FileAccess files = new FileAccess(identifier, false);
		CacheManager.initialise(identifier, root.toString(), "viewer", files, files);
		return AppletBootstrap.getRepositoryDirectory(identifier);
	}

	@Test
	void theRepositoryIsClearedWhenItsVersionTestFileIsMissingOrDiffers() throws Exception
	{
		LicenseReader version = new LicenseReader();
		// The version the bootstrap reads: viewerversion 4.1.0 and oem acme, which the test file
		// name 4.1.0_acme.v1 is built from.
		version.load("t", "#v1\nviewerversion=4.1.0\noem=acme\n".getBytes(), "#v1");
		AppletBootstrap.versionInfo = version;
		// A repository of another name, which the first set-up must delete.
		Path other = Files.createDirectories(dir.resolve("rep/other.rep/acm"));
		String repository = repository(dir, "+a");
		assertEquals(dir.resolve("rep/jiStart.rep").toString(), repository);
		Path install = Path.of(AppletBootstrap.getAcmDirectory("+a"));
		Path testFile = Path.of(repository, "4.1.0_acme.v1");
		assertEquals("04.1.0_acme", Files.readString(testFile));
		assertFalse(Files.exists(other.getParent()));

		Files.write(install.resolve("daeja0.jar"), new byte[1]);
		Files.write(Path.of(repository, "kept.v1"), new byte[1]);
		// With the test file unchanged, a check under a new identifier keeps the install's jar.
		repository(dir, "+b");
		AppletBootstrap.checkRepositoryVersion("+b", repository);
		assertTrue(Files.exists(install.resolve("daeja0.jar")));

		// A differing test file makes the check delete the install folder, keep the other
		// repository files and write the test file anew.
		Files.writeString(testFile, "stale");
		repository(dir, "+c");
		AppletBootstrap.checkRepositoryVersion("+c", repository);
		assertFalse(Files.exists(install));
		assertTrue(Files.exists(Path.of(repository, "kept.v1")));
		assertEquals("04.1.0_acme", Files.readString(testFile));
	}

	@Test
	void theCacheFileQueriesLeaveTheFileInPlace() throws Exception
	{
		FileAccess files = new FileAccess("+q", false);
		Path file = Files.write(dir.resolve("daeja0.jar"), new byte[1]);
		// A folder is not a plain file, and none of the queries may delete the file they probe.
		assertTrue(files.isPlainFile(file.toString(), null));
		assertFalse(files.isPlainFile(dir.toString(), null));
		assertTrue(files.canOverwrite(file.toString(), null, false));
		assertTrue(Files.exists(file));
	}

	@Test
	void licenceFilesAreKnownByPrefixAndExtension()
	{
		// Without a tag the licence file is lic.v1; a .txt name counts only when the boolean is
		// true.
		assertEquals("lic.v1", AppletBootstrap.getLicenseFileName("t"));
		assertTrue(AppletBootstrap.isLicenseFile("lic.v1", false, "t"));
		assertFalse(AppletBootstrap.isLicenseFile("lic.txt", false, "t"));
		assertTrue(AppletBootstrap.isLicenseFile("lic.txt", true, "t"));
		// A tag goes into the name, and the untagged name then no longer counts; the tag is reset
		// so other tests see the default.
		AppletBootstrap.setLicenseTag("site");
		assertEquals("lic-site.v1", AppletBootstrap.getLicenseFileName("t"));
		assertFalse(AppletBootstrap.isLicenseFile("lic.v1", false, "t"));
		AppletBootstrap.setLicenseTag(null);
	}
}
