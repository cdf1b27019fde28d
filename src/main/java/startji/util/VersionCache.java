package startji.util;

/**
 * The version file downloaded from the code base, kept once per run.
 */
public class VersionCache
{
	public static byte[] data = null;
}
