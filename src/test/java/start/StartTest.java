/*
 * Starts the applet against a temporary code base that lacks a needed file, and checks the failure
 * text the panel shows and that no viewer delegate is made.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
	@TempDir
	Path dir;

	@Test
	void withoutALicenceThePanelShowsTheLicenceFailureAndNoViewerIsMade() throws Exception
	{
		Path codeBase = Page.codeBase(dir);
		jiViewONE applet = Page.open(codeBase, "cachePath=" + dir.resolve("cache"), "classpath.jars=daeja0.jar");
		String detail = Page.detail();
		// The licence file's address is the code base URL with lic.v1 appended; the detail starts
		// with a line holding a single space.
		assertTrue(detail.startsWith(" \nFile not found: " + codeBase.toUri().toURL() + "lic.v1\n \nPlease check that this address opens in your browser."), detail);
		assertTrue(detail.contains("If the file exists, the browser offers to download it.\n \nIf it does not, the browser's error message may help further."), detail);
		assertTrue(detail.contains("Please note, the cause of this problem can be:"), detail);
		// A null apiDelegate shows the viewer was never created.
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}

	@Test
	void withoutTheMessageFileThePanelSaysSo() throws Exception
	{
		Path codeBase = Page.codeBase(dir, "en.v1");
		jiViewONE applet = Page.open(codeBase, "cachePath=" + dir.resolve("cache"));
		assertTrue(Page.detail().startsWith("Message File not found: en.v1\n \nPlease note, the cause of this problem can be:\n \n1) The file is not present on the server."), Page.detail());
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}
}
