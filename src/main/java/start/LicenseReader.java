package start;

import java.nio.charset.Charset;
import java.util.Hashtable;

import startji.logging.jiLogManager;
import startji.res.MessageResources;

/**
 * Reads the text of a .v1 resource: name=value lines (the version file, the licence) or
 * number=text lines (the message file). The first line must be the resource key that marks the
 * product's resources. Names are matched in any letter case.
 */
public class LicenseReader
{
	private final Hashtable<String, String> table = new Hashtable<String, String>();

	private String source = null;

	/**
	 * Returns null when the data was read, else the failure.
	 */
	public String load(String identifier, byte[] data, String key)
	{
		String failure = read(data, key);
		if (failure != null)
		{
			jiLogManager.logText(identifier, failure);
		}
		return failure;
	}

	/**
	 * Reads the messages of the given message file, when localization is enabled.
	 */
	public void readMessages(String identifier, String file, byte[] data, String key, boolean enabled)
	{
		if (enabled)
		{
			source = file;
			String failure = read(data, key);
			if (failure != null)
			{
				jiLogManager.logText(identifier, failure + ": " + file);
			}
		}
	}

	private String read(byte[] data, String key)
	{
		table.clear();
		if (data == null || data.length == 0)
		{
			return "No resource data";
		}
		String[] lines = new String(data, Charset.forName(MessageResources.getEncoding())).split("\r\n|\r|\n");
		if (!lines[0].trim().equals(key))
		{
			return "Not a marked resource";
		}
		for (int i = 1; i < lines.length; i++)
		{
			int eq = lines[i].indexOf('=');
			if (eq > 0)
			{
				table.put(lines[i].substring(0, eq).trim().toLowerCase(), lines[i].substring(eq + 1).stripTrailing());
			}
			else if (lines[i].trim().length() > 0)
			{
				table.clear();
				return "Unreadable resource line " + (i + 1);
			}
		}
		return null;
	}

	public String getProperty(String identifier, String name)
	{
		return table.get(name.toLowerCase());
	}

	public int getMessageCount()
	{
		return table.size();
	}

	public String getMessage(String identifier, int number)
	{
		String message = table.get(String.valueOf(number));
		if (message == null)
		{
			jiLogManager.logText(identifier, "Message " + number + " missing from " + source);
		}
		return message;
	}

	/**
	 * Forgets the message file that the messages came from.
	 */
	public void releaseLoaders()
	{
		source = null;
	}

	public void close()
	{
		table.clear();
	}
}
