/*
 * Copies files through java.nio.
 */
package startji.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileOps
{
	/**
	 * Copies a file over any existing target.
	 */
	public static boolean copy(String source, String target) throws IOException
	{
		// Failures throw IOException instead of returning false, so any normal return is true.
		Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
		return true;
	}
}
