package startji.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import startji.logging.jiLogManager;

/**
 * Unpacks zip archives into the install path. An instance counts the files that the extractions
 * for its identifier write, and logs the count when it is closed.
 */
public class ZipExtractor
{
	private static final Map<String, Integer> written = new ConcurrentHashMap<String, Integer>();

	private final String identifier;

	public ZipExtractor(String identifier)
	{
		this.identifier = identifier;
		written.put(identifier, 0);
	}

	public void close()
	{
		Integer count = written.remove(identifier);
		jiLogManager.logText(identifier, "Files extracted: " + (count == null ? 0 : count));
	}

	/**
	 * Writes each file of the archive under destDir, replacing existing ones only when overwrite
	 * is set, and appends each written path as a line to the list file. The progress shows the
	 * message and the share of entries done. False when the archive cannot be read.
	 */
	public static boolean extract(String identifier, String zipPath, String destDir, RandomAccessFile listFile, ProgressListener progress, String message, boolean overwrite)
	{
		if (progress != null)
		{
			progress.setText(message, true);
		}
		try (ZipFile zip = new ZipFile(zipPath))
		{
			int done = 0;
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();)
			{
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory())
				{
					target.mkdirs();
				}
				else if (overwrite || !target.exists())
				{
					target.getParentFile().mkdirs();
					try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target))
					{
						in.transferTo(out);
					}
					if (listFile != null)
					{
						listFile.write((target.getPath() + "\r\n").getBytes());
					}
					written.computeIfPresent(identifier, (key, count) -> count + 1);
				}
				if (progress != null)
				{
					progress.setPercent(100 * ++done / zip.size());
				}
			}
			return true;
		}
		catch (IOException e)
		{
			jiLogManager.handleException(identifier, e);
			return false;
		}
	}
}
