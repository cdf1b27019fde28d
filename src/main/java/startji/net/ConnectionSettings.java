package startji.net;

import java.net.URLConnection;

/**
 * The network settings and callbacks that HttpConnector uses for one connection.
 * getString(0) is the logout redirect match. getBoolean: 0 follow redirects, 1 allow redirects to
 * https, 2 test all non-success status codes, 3 disable caches. getInt: 0 redirect limit, 1 read
 * timeout in milliseconds.
 */
public interface ConnectionSettings
{
	String getIdentifier();

	String getString(int property);

	boolean getBoolean(int property);

	int getInt(int property);

	void beforeConnect(URLConnection connection);

	boolean isAuthenticationRequired();

	void afterConnect(URLConnection connection);

	boolean isProxyRequired();

	String getUserId();

	String getFailureMessage();

	void onResponse(URLConnection connection, String message);

	void onRedirect(URLConnection connection, String message);

	void onError(URLConnection connection, String message);

	void onWarning(URLConnection connection, String message);

	void onLogout(URLConnection connection, String message);
}
