package startji.util;

public class TextUtil
{
	/**
	 * Replaces every occurrence of from. Null text, or an empty or null from, leaves the text as
	 * it is.
	 */
	public static String replace(String text, String from, String to)
	{
		if (text == null || StringUtil.isEmpty(from))
		{
			return text;
		}
		return text.replace(from, to);
	}
}
