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
	 * For example "jiStart 4.1.0 build 410"; null for no class.
	 */
	public static String getVersionName(Class versionClass)
	{
		if (versionClass == null)
		{
			return null;
		}
		return VersionInfo.getName(versionClass) + " " + VersionInfo.getVersion(versionClass) + " build " + VersionInfo.getBuild(versionClass);
	}

	public static boolean isSameVersion(Class first, Class second)
	{
		String version = VersionInfo.getVersion(first);
		return version != null && version.equals(VersionInfo.getVersion(second));
	}
}
