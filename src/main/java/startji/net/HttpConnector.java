package startji.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import startji.util.StringUtil;

/**
 * Opens connections with the given settings, following HTTP redirects itself.
 */
public class HttpConnector
{
	/**
	 * An HTTP connection comes back connected, after the redirects that the settings allow; a
	 * redirect to the logout match is not followed. Other connections are connected at once only
	 * for a user defined URL, so that a missing file fails here.
	 */
	public static URLConnection open(URL url, boolean userDefined, ConnectionSettings settings) throws IOException
	{
		URLConnection connection = prepare(url, settings);
		if (!(connection instanceof HttpURLConnection))
		{
			if (userDefined)
			{
				connection.connect();
			}
			return connection;
		}
		for (int redirects = 0;; redirects++)
		{
			HttpURLConnection http = (HttpURLConnection) connection;
			http.setInstanceFollowRedirects(false);
			settings.beforeConnect(http);
			http.connect();
			settings.afterConnect(http);
			int code = http.getResponseCode();
			String location = http.getHeaderField("Location");
			if (code < 300 || code >= 400 || location == null || !settings.getBoolean(0))
			{
				settings.onResponse(http, code + " " + http.getResponseMessage());
				return http;
			}
			URL target = new URL(http.getURL(), location);
			String logoutMatch = settings.getString(0);
			if (!StringUtil.isEmpty(logoutMatch) && target.toString().contains(logoutMatch))
			{
				settings.onLogout(http, target.toString());
				return http;
			}
			String refusal = null;
			if (redirects >= settings.getInt(0))
			{
				refusal = "Too many redirects from " + url;
			}
			else if ("https".equals(target.getProtocol()) && !"https".equals(http.getURL().getProtocol()) && !settings.getBoolean(1))
			{
				refusal = "Redirect to https not allowed: " + target;
			}
			if (refusal != null)
			{
				settings.onError(http, refusal);
				throw new IOException(refusal);
			}
			settings.onRedirect(http, target.toString());
			http.disconnect();
			connection = prepare(target, settings);
		}
	}

	private static URLConnection prepare(URL url, ConnectionSettings settings) throws IOException
	{
		URLConnection connection = url.openConnection();
		connection.setReadTimeout(Math.max(settings.getInt(1), 0));
		connection.setUseCaches(!settings.getBoolean(3));
		return connection;
	}

	/**
	 * Null when the connection can supply its content. An HTTP "not found", or any other
	 * non-success status when the settings test them all, gives the settings' failure message
	 * with the URL and the status.
	 */
	public static String checkResponse(URLConnection connection, String identifier, ConnectionSettings settings)
	{
		if (!(connection instanceof HttpURLConnection))
		{
			return null;
		}
		String status;
		try
		{
			int code = ((HttpURLConnection) connection).getResponseCode();
			if (code != HttpURLConnection.HTTP_NOT_FOUND && (!settings.getBoolean(2) || (code >= 200 && code < 300)))
			{
				return null;
			}
			status = "HTTP " + code;
		}
		catch (IOException e)
		{
			status = e.toString();
		}
		String failure = settings.getFailureMessage() + ": " + connection.getURL() + " (" + status + ")";
		settings.onError(connection, failure);
		return failure;
	}

	/**
	 * The content length, or -1 when unknown. With useContentRange, a missing length is taken
	 * from the total of a Content-Range header.
	 */
	public static int getContentLength(URLConnection connection, boolean useContentRange, String identifier)
	{
		long length = connection.getContentLengthLong();
		String range = connection.getHeaderField("Content-Range");
		if (length < 0 && useContentRange && range != null)
		{
			try
			{
				length = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
			}
			catch (NumberFormatException e)
			{
				length = -1;
			}
		}
		return length > Integer.MAX_VALUE ? -1 : (int) length;
	}
}
