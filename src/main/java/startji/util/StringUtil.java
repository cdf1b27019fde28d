package startji.util;

import java.awt.Color;

/**
 * Conversions of parameter and resource text.
 */
public class StringUtil
{
	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}

	/**
	 * "true" in any letter case gives true; anything else, null included, gives false.
	 */
	public static boolean toBoolean(String text)
	{
		return text != null && text.trim().equalsIgnoreCase("true");
	}

	public static int toInt(String text, int defaultValue)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	/**
	 * A colour written as hex RGB, with or without a leading '#' or "0x"; anything else gives the
	 * default.
	 */
	public static Color toColor(String text, Color defaultColor)
	{
		try
		{
			String hex = text.trim();
			if (hex.startsWith("#"))
			{
				hex = hex.substring(1);
			}
			else if (hex.toLowerCase().startsWith("0x"))
			{
				hex = hex.substring(2);
			}
			return new Color(Integer.parseInt(hex, 16));
		}
		catch (Exception e)
		{
			return defaultColor;
		}
	}

	/**
	 * The trimmed text, or null when there is none.
	 */
	public static String normalize(String text)
	{
		if (text == null || text.trim().length() == 0)
		{
			return null;
		}
		return text.trim();
	}
}
