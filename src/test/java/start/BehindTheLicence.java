package start;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts that begin behind the licence check, in a new session, on a copy of the code base.
 */
abstract class BehindTheLicence
{
	@TempDir
	Path dir;

	Path codeBase;

	Path cache;

	@BeforeEach
	void licensed() throws Exception
	{
		Page.newSession();
		Page.license();
		codeBase = Page.codeBase(dir);
		cache = dir.resolve("cache");
	}

	/**
	 * Opens the page with this cache, the viewer's jar and the given parameters.
	 */
	jiViewONE open(String... parameters) throws Exception
	{
		String[] all = new String[parameters.length + 2];
		all[0] = "cachePath=" + cache;
		all[1] = "classpath.jars=daeja0.jar";
		System.arraycopy(parameters, 0, all, 2, parameters.length);
		return Page.open(codeBase, all);
	}
}
