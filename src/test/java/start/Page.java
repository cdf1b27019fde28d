/*
 * Test helper that runs the applet through the host example and exposes what the tests check: the
 * console output as log, the message window detail, the install path and the delegate's public
 * fields. It resets the static state a browser session would keep. It sets private statics by
 * reflection, so the tests depend on those field names.
 */
package start;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import host.AppletHost;
import startji.io.LoaderRegistry;
import startji.util.VersionCache;

/**
 * A page that shows the applet through the host example, with what the tests read of it.
 */
final class Page
{
	static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	static
	{
		// Every byte written to System.out goes both to the real console and to output, so log()
		// holds what the last open printed; autoflush is on.
		PrintStream console = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream()
		{
			@Override
			public void write(int b)
			{
				console.write(b);
				output.write(b);
			}
		}, true));
	}

	/**
	 * A copy of the built code base folder, without the named files.
	 */
	static Path codeBase(Path dir, String... without) throws IOException
	{
		// The built code base comes from the codebase system property, else from target/codebase.
		Path built = Paths.get(System.getProperty("codebase", "target/codebase"));
		Path copy = Files.createDirectories(dir.resolve("codebase"));
		try (Stream<Path> files = Files.list(built))
		{
			for (Path file : (Iterable<Path>) files::iterator)
			{
				if (!java.util.Arrays.asList(without).contains(file.getFileName().toString()))
				{
					Files.copy(file, copy.resolve(file.getFileName()));
				}
			}
		}
		return copy;
	}

	static jiViewONE open(Object codeBase, String... parameters) throws Exception
	{
		String[] args = new String[parameters.length + 1];
		args[0] = codeBase.toString();
		System.arraycopy(parameters, 0, args, 1, parameters.length);
		// Clearing the output on each open confines log() to this start.
		output.reset();
		return (jiViewONE) AppletHost.launch(args);
	}

	static void close(jiViewONE applet)
	{
		applet.stop();
		applet.destroy();
		// Disposes the window that holds the applet once it is stopped and destroyed.
		SwingUtilities.getWindowAncestor(applet).dispose();
	}

	/**
	 * Begins behind the licence check: the licence counts as loaded.
	 */
	static void license() throws Exception
	{
		set(jiViewONE.class, "licenseBytes", "licence set by the test".getBytes());
	}

	/**
	 * Forgets what a browser session keeps, as a new session would.
	 */
	static void newSession() throws Exception
	{
		// Each static cleared here survives between opens in one JVM; leaving one set would let a
		// test reuse the previous start's version or failure.
		AppletBootstrap.versionInfo = null;
		set(AppletBootstrap.class, "versionKey", null);
		set(AppletBootstrap.class, "repositoryChecked", false);
		VersionCache.data = null;
		AppletBootstrap.fetchFailed = false;
		LoaderRegistry.clear();
	}

	static void set(Class<?> type, String name, Object value) throws Exception
	{
		Field field = type.getDeclaredField(name);
		// setAccessible allows private fields to be written; the null target works only for static
		// fields.
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Writes a .v1 archive holding one text entry.
	 */
	static void writeV1(Path file, String entry, String text) throws IOException
	{
		// The .v1 files are zip archives; this one holds a single entry of the given name with the
		// text.
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(Files.newOutputStream(file)))
		{
			zip.putNextEntry(new java.util.zip.ZipEntry(entry));
			zip.write(text.getBytes());
		}
	}

	static String detail()
	{
		return AppletBootstrap.messageWindow == null ? null : AppletBootstrap.messageWindow.detail;
	}

	static String log()
	{
		return output.toString();
	}

	static Path install(Path cache)
	{
		// The install folder is cache/rep/jiStart.rep/acm.
		return cache.resolve("rep").resolve("jiStart.rep").resolve("acm");
	}

	static Object delegateField(jiViewONE applet, String name) throws Exception
	{
		// Reads a public field of the running viewer by reflection, since its class comes from
		// another loader.
		return applet.apiDelegate.getClass().getField(name).get(applet.apiDelegate);
	}

	static void closeWindows()
	{
		for (Window window : Window.getWindows())
		{
			window.dispose();
		}
	}
}
