package startji.io;

/**
 * Marks the object a DomainLoader is asked on behalf of.
 */
public interface PermissionObject
{
}
