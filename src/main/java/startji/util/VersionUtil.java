package startji.util;

public class VersionUtil
{
	/**
	 * The version file's name on the code base and in the repository, and the name of its
	 * archive entry.
	 */
	public static String getVersionFileName()
	{
		return "ver.v1";
	}

	/**
	 * The version text of the version class, for example "4.1.0"; null for no class.
	 */
	public static String getVersionName(Class versionClass)
	{
		return VersionInfo.getVersion(versionClass);
	}

	public static boolean isSameVersion(Class first, Class second)
	{
		String version = VersionInfo.getVersion(first);
		return version != null && version.equals(VersionInfo.getVersion(second));
	}
}
