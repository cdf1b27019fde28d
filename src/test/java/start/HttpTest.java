/*
 * Serves a copy of the code base from an HttpServer on a free local port and checks the
 * bootstrap's HTTP handling against it. The handler answers three paths with 302 redirects: a
 * chain of two for /twice and one to https for /secure. It serves existing files with 200 and
 * gives 404 for everything else. The tests cover a start that fails at the licence, redirect
 * following under the settings passed to openConnection, and the content length when the server
 * streams without one.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import startji.net.HttpConnector;

/**
 * A code base served over HTTP by a server on this machine.
 */
class HttpTest
{
	@TempDir
	Path dir;

	HttpServer server;

	URL codeBase;

	@BeforeEach
	void serve() throws Exception
	{
		Path files = Page.codeBase(dir);
		// /twice leads to /moved, which leads to /ver.v1, so following it takes two redirects.
		Map<String, String> redirects = Map.of("/moved", "/ver.v1", "/twice", "/moved", "/secure", "https://127.0.0.1/ver.v1");
		// Port 0 lets the system pick a free port, which is read back for the code base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			String path = exchange.getRequestURI().getPath();
			Path file = files.resolve(path.substring(1));
			if (redirects.containsKey(path))
			{
				exchange.getResponseHeaders().set("Location", redirects.get(path));
				exchange.sendResponseHeaders(302, -1);
			}
			else if (Files.isRegularFile(file))
			{
				byte[] body = Files.readAllBytes(file);
				// A length of 0 makes the server send en.v1 chunked, without a Content-Length
				// header.
				exchange.sendResponseHeaders(200, path.equals("/en.v1") ? 0 : body.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
			else
			{
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		codeBase = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterEach
	void stop()
	{
		server.stop(0);
	}

	@Test
	void aStartFromTheServerEndsAtTheLicenceNotFound() throws Exception
	{
		jiViewONE applet = Page.open(codeBase, "cachePath=" + dir.resolve("cache"));
		// The copied code base has no lic.v1, so the start stops with the 404 detail and never
		// creates the viewer.
		assertTrue(Page.detail().startsWith(" \nThe server could not supply the file: " + codeBase + "lic.v1 (HTTP 404)\n \nPlease check that this address opens in your browser."), Page.detail());
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}

	HttpURLConnection open(String path, String... settings) throws Exception
	{
		// The lambda acts as the settings provider: it returns the value of a matching name=value
		// setting, else the default passed in.
		return (HttpURLConnection) AppletBootstrap.openConnection(new URL(codeBase, path), false, "+t", (name, value) ->
		{
			for (String setting : settings)
			{
				if (setting.startsWith(name + "="))
				{
					return setting.substring(name.length() + 1);
				}
			}
			return value;
		});
	}

	@Test
	void redirectsAreFollowedOnlyAsTheSettingsSay() throws Exception
	{
		HttpURLConnection followed = open("twice", "processHttpRedirects=true");
		assertEquals(200, followed.getResponseCode());
		assertEquals(new URL(codeBase, "ver.v1"), followed.getURL());

		// Without processHttpRedirects the 302 comes back as it is.
		assertEquals(302, open("moved").getResponseCode());

		// A limit of 1 cannot cover the two redirects of /twice.
		IOException tooMany = assertThrows(IOException.class, () -> open("twice", "processHttpRedirects=true", "httpRedirectCountLimit=1"));
		assertEquals("Too many redirects from " + codeBase + "twice", tooMany.getMessage());

		IOException secure = assertThrows(IOException.class, () -> open("secure", "processHttpRedirects=true"));
		assertEquals("Redirect to https not allowed: https://127.0.0.1/ver.v1", secure.getMessage());
	}

	@Test
	void theContentLengthIsMinusOneWhenTheServerDoesNotSendIt() throws Exception
	{
		// ver.v1 is sent with its length, so the count equals the file's size; en.v1 is sent
		// chunked, so the count is -1.
		assertEquals(Files.size(dir.resolve("codebase/ver.v1")), HttpConnector.getContentLength(open("ver.v1"), false, "+t"));
		assertEquals(-1, HttpConnector.getContentLength(open("en.v1"), true, "+t"));
	}
}
