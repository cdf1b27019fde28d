package startji.util;

public class MessageText
{
	/**
	 * A message file line holds one line of text: a written "\n" stands for a line break.
	 */
	public static String format(String message)
	{
		return TextUtil.replace(message, "\\n", "\n");
	}
}
