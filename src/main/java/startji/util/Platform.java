/*
 * Reports whether the os.name property, empty when unset, begins with Windows.
 */
package startji.util;

public class Platform
{
	public static boolean isWindows()
	{
		return System.getProperty("os.name", "").startsWith("Windows");
	}
}
