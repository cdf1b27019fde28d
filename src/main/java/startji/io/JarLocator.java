package startji.io;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Finds, and when needed fetches, the local copy of a jar in the install path.
 */
public interface JarLocator extends PermissionObject
{
	File fetchJar(URL url, boolean force) throws IOException;

	/**
	 * The valid local copy of the jar, or null.
	 */
	File getJar(URL url) throws IOException;

	boolean isTraceEnabled();

	boolean isDetailTraceEnabled();

	void log(String text);

	String getInstallPath();

	void logError(String logMessage, Throwable throwable);
}
