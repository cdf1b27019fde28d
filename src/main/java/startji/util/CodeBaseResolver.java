package startji.util;

import java.net.URL;

/**
 * Gives the code bases that the viewer's jar names are resolved against.
 */
public class CodeBaseResolver
{
	/**
	 * Property files of its own that name further code bases: none.
	 */
	public static final String[] propertyFiles = new String[0];

	/**
	 * The source alone: the archive, the property files and the parameters name no other code
	 * base.
	 */
	public static URL[] resolve(URL source, String archive, String[] propertyFiles, String[] parameters)
	{
		return new URL[] { source };
	}
}
