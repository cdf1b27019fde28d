/*
 * Tests the normal start behind the licence. The first start installs the viewer from the code
 * base and runs it from the downloaded jar in a separate class loader. A later session reuses that
 * install, and a newer server version clears it and installs again. Stop and destroy release the
 * viewer and the repository lock while the install stays.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import startji.util.VersionCache;

class InstallTest extends BehindTheLicence
{
	@Test
	void firstStartInstallsTheViewerAndStartsItFromTheDownloadedJar() throws Exception
	{
		jiViewONE applet = open();
		Path install = Page.install(cache);
		assertTrue(Files.size(install.resolve("daeja0.jar")) > 0);
		assertTrue(Files.exists(install.resolve("daeja0.v1")));
		assertTrue(Files.exists(install.resolve("vlocal.v1")));
		// The server's version file is copied one level above the install folder.
		assertArrayEquals(Files.readAllBytes(codeBase.resolve("ver.v1")), Files.readAllBytes(install.getParent().resolve("ver.v1")));

		Object viewer = applet.apiDelegate;
		assertEquals("ji.applet.ViewONE_AppletImpl", viewer.getClass().getName());
		// The viewer class is loaded by its own loader from daeja0.jar, so the test's loader
		// cannot find it.
		assertNotSame(getClass().getClassLoader(), viewer.getClass().getClassLoader());
		assertThrows(ClassNotFoundException.class, () -> Class.forName("ji.applet.ViewONE_AppletImpl"));
		// The delegate records by name what the applet handed it: the applet itself, the install
		// path, the cached version file and the test licence.
		Map<?, ?> values = (Map<?, ?>) Page.delegateField(applet, "values");
		assertSame(applet, values.get("ParentApplet"));
		assertEquals(install.toString(), values.get("InstallationPath"));
		assertArrayEquals(VersionCache.data, (byte[]) values.get("CachedVersionInfo"));
		assertArrayEquals("licence set by the test".getBytes(), (byte[]) values.get("CachedLicInfo"));
		assertSame(applet, ((java.awt.Component) viewer).getParent());
		assertTrue(((List<?>) Page.delegateField(applet, "calls")).contains("start[]"));
		// A successful start shows no message window.
		assertNull(AppletBootstrap.messageWindow);
		Page.close(applet);
	}

	@Test
	void aSecondStartReusesTheInstall() throws Exception
	{
		Page.close(open());
		Page.newSession();
		jiViewONE applet = open();
		assertFalse(Page.log().contains("downloading"), Page.log());
		assertTrue(applet.isReady());
		Page.close(applet);
	}

	@Test
	void aChangedServerVersionClearsTheInstallAndInstallsAgain() throws Exception
	{
		Page.close(open());
		// A file the install did not put there, which the reinstall must remove with the rest of
		// the folder.
		Path stale = Files.createFile(Page.install(cache).resolve("stale.jar"));
		Page.writeV1(codeBase.resolve("ver.v1"), "ver.v1", "#v1\nviewerversion=4.1.1\n");
		Page.newSession();
		jiViewONE applet = open();
		assertFalse(Files.exists(stale));
		assertTrue(Page.log().contains("Auto-Update, server version: 4.1.1"), Page.log());
		assertTrue(Files.exists(Page.install(cache).resolve("daeja0.jar")));
		assertTrue(applet.isReady());
		Page.close(applet);
	}

	@Test
	void stopAndDestroyReleaseTheViewerAndTheLockButKeepTheInstall() throws Exception
	{
		jiViewONE applet = open();
		Object viewer = applet.apiDelegate;
		// The lock file rep.lck sits in the repository folder while the viewer runs.
		Path lock = Page.install(cache).getParent().resolve("rep.lck");
		assertTrue(Files.exists(lock));
		Page.close(applet);
		// Read from the saved viewer, since apiDelegate is null once the applet is closed.
		List<?> calls = (List<?>) viewer.getClass().getField("calls").get(viewer);
		assertTrue(calls.containsAll(List.of("stop[]", "destroy[]", "releaseResources[]")), calls.toString());
		assertNull(applet.apiDelegate);
		assertFalse(Files.exists(lock));
		assertTrue(Files.exists(Page.install(cache).resolve("daeja0.jar")));
	}
}
