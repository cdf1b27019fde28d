package startji.util;

public class FileNames
{
	/**
	 * The text after the last '.', as written; "" when there is none.
	 */
	public static String getExtension(String name)
	{
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1);
	}
}
