/*
 * Tests the administration parameters of a start: ACMRemove, ACMReInstall, ACMPreInstall,
 * ACMRedirect, and ACMUpdate or ACMCanRemoveCachedVersion set to false. Each test opens the page
 * behind the licence with the shared cache. installed() first runs a full start and begins a new
 * session, so a test can begin from an existing install. The remove, reinstall and preinstall
 * cases assert that apiDelegate stays null, so no viewer is started. The blocked update instead
 * checks that the start goes on with the installed version and downloads nothing.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class AdministrationTest extends BehindTheLicence
{
	/**
	 * The install folder under this test's cache, as Page lays it out.
	 */
	Path install()
	{
		return Page.install(cache);
	}

	/**
	 * A complete start and close, then a new session, so the next open finds an installed viewer
	 * and does not reuse what the earlier start kept for the session.
	 */
	void installed() throws Exception
	{
		Page.close(open());
		Page.newSession();
	}

	@Test
	void removeTakesAwayTheInstallAndShowsTheRemovedVersion() throws Exception
	{
		installed();
		jiViewONE applet = open("ACMRemove=true");
		assertEquals("The locally installed version 4.1.0 has been removed.", AppletBootstrap.messageWindow.text);
		// The jar, its .v1 archive and the local list file vlocal.v1 must all be gone.
		assertFalse(Files.exists(install().resolve("daeja0.jar")));
		assertFalse(Files.exists(install().resolve("daeja0.v1")));
		assertFalse(Files.exists(install().resolve("vlocal.v1")));
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}

	@Test
	void removeWithNothingInstalledSaysSo() throws Exception
	{
		jiViewONE applet = open("ACMRemove=true");
		assertEquals("No local installation was found.", AppletBootstrap.messageWindow.text);
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}

	@Test
	void reInstallInstallsAgainWithoutStartingTheViewer() throws Exception
	{
		installed();
		jiViewONE applet = open("ACMReInstall=true");
		// The jar is fetched again from the code base URL although it was installed; the log is
		// the failure message.
		assertTrue(Page.log().contains("Auto-Update, downloading " + codeBase.toUri().toURL() + "daeja0.jar"), Page.log());
		assertTrue(Page.log().contains("ReInstalled."));
		assertTrue(Files.exists(install().resolve("daeja0.jar")));
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}

	@Test
	void preInstallFetchesTheMissingOptionalPartsOnce() throws Exception
	{
		// Puts a font list and a file for each optional part on the code base; each file's content
		// is its own name, so every copy can be checked byte for byte.
		Page.writeV1(codeBase.resolve("ftlist.v1"), "ftlist.v1", "font1.ttf:12:font1.ttf\n");
		String[] parts = { "font1.v1", "res1.v1", "res2.v1", "res3.v1", "res4.v1", "res1s1.v1", "res2s1.v1", "res3s1.v1", "res4s1.v1", "vl1.v1", "daeja1.jar", "daeja3.jar", "daeja7.jar", "daeja8.jar" };
		for (String part : parts)
		{
			Files.write(codeBase.resolve(part), part.getBytes());
		}
		jiViewONE applet = open("ACMPreInstall=true");
		assertTrue(Page.log().contains("Installed."), Page.log());
		assertNull(applet.apiDelegate);
		String list = new String(Files.readAllBytes(install().resolve("vlocal.v1")));
		for (String part : parts)
		{
			// Jars land in the install folder and the other parts one level up beside it; each
			// copy's path must appear in the vlocal.v1 list.
			Path local = (part.endsWith(".jar") ? install() : install().getParent()).resolve(part);
			assertArrayEquals(part.getBytes(), Files.readAllBytes(local), part);
			assertTrue(list.contains(local.toString()), part);
		}
		Page.close(applet);

		// A second preinstall in a new session must find every part present and download nothing.
		Page.newSession();
		Page.close(open("ACMPreInstall=true"));
		assertFalse(Page.log().contains("downloading"), Page.log());
	}

	@Test
	void redirectShowsThePageInTheTargetAfterwards() throws Exception
	{
		Files.write(codeBase.resolve("done.html"), "done".getBytes());
		Page.close(open("ACMPreInstall=true", "ACMRedirect=done.html", "ACMRedirectTarget=_top"));
		// The redirect is resolved against the code base and shown in the named target.
		assertTrue(Page.log().contains("showDocument: " + codeBase.toUri().toURL() + "done.html in _top"), Page.log());
	}

	/**
	 * Either parameter set to false must stop the update that the newer server version calls for;
	 * the log names the parameter with FALSE.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "ACMUpdate", "ACMCanRemoveCachedVersion" })
	void aBlockedUpdateKeepsTheInstalledVersion(String parameter) throws Exception
	{
		installed();
		// Version 4.1.1 on the server against the installed 4.1.0 makes an update required.
		Page.writeV1(codeBase.resolve("ver.v1"), "ver.v1", "#v1\nviewerversion=4.1.1\n");
		jiViewONE applet = open(parameter + "=false");
		assertTrue(Page.log().contains("Auto-Update required, but blocked due to " + parameter + "=FALSE"), Page.log());
		assertFalse(Page.log().contains("downloading"));
		assertTrue(applet.isReady());
		Page.close(applet);
	}
}
