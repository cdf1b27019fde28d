package startji.io;

/**
 * A class loader source for the viewer's jars.
 */
public interface DomainLoader
{
	boolean isReady();

	/**
	 * True only when a jar that the given object located could not be loaded.
	 */
	boolean hasPermission(PermissionObject permissionObject);

	ClassLoader getClassLoader(PermissionObject permissionObject, String key);

	void release();

	void reset();
}
