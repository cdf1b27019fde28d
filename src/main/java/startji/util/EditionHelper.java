package startji.util;

public class EditionHelper
{
	/**
	 * The system and the edition joined by a space, either left out when null; null when both
	 * are.
	 */
	public static String buildEdition(String system, String edition)
	{
		if (system == null)
		{
			return edition;
		}
		return edition == null ? system : system + " " + edition;
	}
}
