package startji.res;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The message resources: the languages that message files exist for, the encoding of their
 * text, and the key that marks the product's .v1 resources (the first line of each resource's
 * text). The key decrypts nothing.
 */
public class MessageResources
{
	public static final String resourceKey = "#v1";

	private static final String[] languages = { "en" };

	private static String encoding = "UTF-8";

	/**
	 * The messages built into the start code for the default locale, or null when it has none.
	 */
	public static ResourceBundle getBundle()
	{
		try
		{
			return ResourceBundle.getBundle("startji.res.messages");
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}

	/**
	 * The language whose message file serves exactly this locale name, or null.
	 */
	public static String findLanguage(String locale, String identifier)
	{
		for (String language : languages)
		{
			if (language.equalsIgnoreCase(locale))
			{
				return language;
			}
		}
		return null;
	}

	public static void setEncoding(String name)
	{
		encoding = name;
	}

	public static String getEncoding()
	{
		return encoding;
	}
}
