/*
 * Makes the code base's viewer jar report 4.0.9 instead of 4.1.0 and checks the start's answers: a
 * manual purge request that removes the installed jar, or an automatic purge announced in a modal
 * dialog, which a polling thread closes so that open can return. An unreadable jar is removed only
 * when the applet closes.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VersionMismatchTest extends BehindTheLicence
{
	jiViewONE applet;

	@BeforeEach
	void anotherViewerVersion() throws Exception
	{
		Path jar = codeBase.resolve("daeja0.jar");
		ByteArrayOutputStream patched = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar)); ZipOutputStream out = new ZipOutputStream(patched))
		{
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;)
			{
				byte[] bytes = in.readAllBytes();
				if (entry.getName().equals("ji/res/jiv2.class"))
				{
					// ISO-8859-1 maps each byte to one char and back, so only the version text
					// changes; both versions have five characters, so any length stored in the
					// class stays right.
					bytes = new String(bytes, "ISO-8859-1").replace("4.1.0", "4.0.9").getBytes("ISO-8859-1");
				}
				// A fresh entry leaves size and CRC to the stream, which computes them for the
				// changed bytes.
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(bytes);
			}
		}
		// Written after the try block, once closing the stream has finished the archive.
		Files.write(jar, patched.toByteArray());
	}

	@Test
	void withoutAutoPurgeItAsksForAManualPurgeAndRemovesTheInstall() throws Exception
	{
		jiViewONE applet = open("disableAutoPurgeDeploymentCache=true");
		assertEquals(" \nA different version of the viewer is cached by Java.\nPlease clear the Java cache and restart the browser. \n", Page.detail());
		assertFalse(Files.exists(Page.install(cache).resolve("daeja0.jar")));
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}

	/**
	 * Starts the applet, closing the dialog that the start opens; returns the dialog's message.
	 * The dialog is closed once it has been showing for a while: closed at once, it could go
	 * before its modal loop starts, which then waits for ever.
	 */
	String startClosingTheDialog() throws Exception
	{
		AtomicReference<String> dialog = new AtomicReference<String>();
		AtomicBoolean started = new AtomicBoolean();
		Thread closer = new Thread(() ->
		{
			// A dialog is closed only on the second poll that finds it showing, at least 100
			// milliseconds after it appeared.
			boolean seen = false;
			while (!started.get())
			{
				for (Window window : Window.getWindows())
				{
					if (window instanceof JDialog && window.isShowing())
					{
						if (seen)
						{
							dialog.set(String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage()));
							EventQueue.invokeLater(window::dispose);
						}
						seen = true;
					}
				}
				LockSupport.parkNanos(100_000_000);
			}
		});
		closer.start();
		applet = open("trace=21");
		// open returns only after the dialog is gone, so this ends the polling; the result is null
		// if no dialog was seen.
		started.set(true);
		return dialog.get();
	}

	@Test
	void withAutoPurgeItPurgesThePluginCacheAndAsksForAReload() throws Exception
	{
		String expected = "Viewer 4.0.9 is installed, but Java has cached a different version.\nThe Java cache has been cleared. Please reload the page.";
		assertEquals(expected, startClosingTheDialog());
		assertEquals(" \n" + expected + " \n", Page.detail());
		assertTrue(Page.log().contains("Using custom class loader"), Page.log());
		assertTrue(Page.log().contains("Purge was successful"));
		assertNull(applet.apiDelegate);
		Page.close(applet);
	}

	@Test
	void aJarThatCannotBeLoadedIsRemovedWhenTheAppletGoes() throws Exception
	{
		Files.write(codeBase.resolve("daeja0.jar"), "not a jar".getBytes());
		startClosingTheDialog();
		// The broken jar stays installed while the applet runs; closing it logs the corruption and
		// removes the jar.
		assertTrue(Files.exists(Page.install(cache).resolve("daeja0.jar")));
		Page.close(applet);
		assertTrue(Page.log().contains("has been corrupted"), Page.log());
		assertFalse(Files.exists(Page.install(cache).resolve("daeja0.jar")));
	}
}
