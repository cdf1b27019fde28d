package startji.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import startji.logging.jiLogManager;

/**
 * Reads the zip archives that the .v1 resources are.
 */
public class Archive
{
	/**
	 * The bytes of the named entry, or of the first file entry when name is null. With a target
	 * stream the entry is copied there and null is returned. Null when the data is no archive or
	 * holds no such entry.
	 */
	public static byte[] extract(byte[] data, String name, OutputStream target, String identifier)
	{
		if (data == null)
		{
			return null;
		}
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data)))
		{
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null)
			{
				if (name == null ? !entry.isDirectory() : name.equals(entry.getName()))
				{
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					new StreamCopier(zip, entry.getName()).copyTo(target == null ? bytes : target, 8192);
					return target == null ? bytes.toByteArray() : null;
				}
			}
		}
		catch (IOException e)
		{
			jiLogManager.handleException(identifier, e);
		}
		return null;
	}

	/**
	 * Copies a stream to its end; the name says what is copied when it fails.
	 */
	public static class StreamCopier
	{
		private final InputStream in;

		private final String name;

		public StreamCopier(InputStream in, String name)
		{
			this.in = in;
			this.name = name;
		}

		public long copyTo(OutputStream out, int bufferSize) throws IOException
		{
			byte[] buffer = new byte[bufferSize];
			long total = 0;
			try
			{
				for (int n; (n = in.read(buffer)) != -1; total += n)
				{
					out.write(buffer, 0, n);
				}
			}
			catch (IOException e)
			{
				throw new IOException("Failed to copy " + name, e);
			}
			return total;
		}
	}
}
