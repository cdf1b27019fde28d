package startji.io;

/**
 * The one class loader source that all start applets in this JVM share.
 */
public class LoaderRegistry
{
	private static DomainLoader loader = null;

	public static synchronized DomainLoader getLoader()
	{
		return loader;
	}

	public static synchronized void setLoader(DomainLoader domainLoader)
	{
		loader = domainLoader;
	}

	/**
	 * Releases and forgets the registered loader.
	 */
	public static synchronized void clear()
	{
		if (loader != null)
		{
			loader.release();
		}
		loader = null;
	}
}
