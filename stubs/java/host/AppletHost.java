/*
 * Runs start.jiViewONE in a plain AWT frame, answering its stub and context calls itself.
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the browser's Java plug-in: it shows start.jiViewONE in a window, as a page would.
 * Usage: AppletHost codeBase [name=value ...], where the code base is a URL or a folder and each
 * name=value is an applet parameter. Closing the window stops and destroys the applet and exits.
 */
public class AppletHost implements AppletStub, AppletContext
{
	private final URL codeBase;

	private final Map<String, String> parameters = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	private final Map<String, InputStream> streams = new HashMap<String, InputStream>();

	private Applet applet = null;

	private AppletHost(String[] args) throws MalformedURLException
	{
		String base = args[0].contains(":/") ? args[0] : new File(args[0]).toURI().toString();
		codeBase = new URL(base.endsWith("/") ? base : base + "/");
		for (int i = 1; i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
	}

	public static void main(String[] args) throws Exception
	{
		launch(args);
	}

	/**
	 * Opens the window, then calls init() and start(); returns the running applet.
	 */
	public static Applet launch(String... args) throws Exception
	{
		AppletHost host = new AppletHost(args);
		Applet applet = (Applet) Class.forName("start.jiViewONE").getDeclaredConstructor().newInstance();
		host.applet = applet;
		applet.setStub(host);
		Frame frame = new Frame(host.codeBase.toString());
		frame.add(applet);
		frame.setSize(700, 500);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}

	@Override
	public boolean isActive()
	{
		// Always true, unlike a browser plug-in, where an applet is inactive before start() and
		// after stop().
		return true;
	}

	@Override
	public URL getDocumentBase()
	{
		// The code base, where a browser gives the URL of the page holding the applet.
		return codeBase;
	}

	@Override
	public URL getCodeBase()
	{
		return codeBase;
	}

	@Override
	public String getParameter(String name)
	{
		return parameters.get(name);
	}

	@Override
	public AppletContext getAppletContext()
	{
		return this;
	}

	@Override
	public void appletResize(int width, int height)
	{
		applet.setSize(width, height);
	}

	@Override
	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	@Override
	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public Applet getApplet(String name)
	{
		// Always null, where a browser finds the named applet on the page.
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singletonList(applet));
	}

	@Override
	public void showDocument(URL url)
	{
		System.out.println("showDocument: " + url);
	}

	@Override
	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument: " + url + " in " + target);
	}

	@Override
	public void showStatus(String status)
	{
		System.out.println("showStatus: " + status);
	}

	@Override
	public void setStream(String key, InputStream stream)
	{
		streams.put(key, stream);
	}

	@Override
	public InputStream getStream(String key)
	{
		return streams.get(key);
	}

	@Override
	public Iterator<String> getStreamKeys()
	{
		return streams.keySet().iterator();
	}
}
