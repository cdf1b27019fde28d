/*
 * Checks Archive.extract, which finds one entry in zip bytes held in memory, and
 * ZipExtractor.extract, which unpacks a jar file into a folder, keeping or overwriting existing
 * files and listing each written path.
 */
package startji.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import startji.zip.ZipExtractor;

class ArchiveTest
{
	@TempDir
	Path dir;

	/**
	 * Arguments alternate entry name and text; a name ending in a slash with empty text makes a
	 * directory entry.
	 */
	static byte[] zip(String... namesAndTexts) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			for (int i = 0; i < namesAndTexts.length; i += 2)
			{
				zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
				zip.write(namesAndTexts[i + 1].getBytes());
			}
		}
		return bytes.toByteArray();
	}

	@Test
	void extractGivesTheNamedEntryOrTheFirstFileAndNullOtherwise() throws Exception
	{
		byte[] data = zip("docs/", "", "lang", "700=Downloading", "ver.v1", "viewerversion=4.1.0");
		assertEquals("viewerversion=4.1.0", new String(Archive.extract(data, "ver.v1", null, "t")));
		// With no name the first file is returned, skipping the docs/ directory entry.
		assertEquals("700=Downloading", new String(Archive.extract(data, null, null, "t")));
		assertNull(Archive.extract(data, "lic.v1", null, "t"));
		// Bytes that are not a zip, and null bytes, give null.
		assertNull(Archive.extract("plain text".getBytes(), null, null, "t"));
		assertNull(Archive.extract(null, null, null, "t"));
	}

	@Test
	void extractorWritesTheFilesAndListsEachWrittenPath() throws Exception
	{
		Path archive = dir.resolve("daeja0.jar");
		Files.write(archive, zip("ji/a.class", "A", "ji/b.class", "B"));
		Path install = Files.createDirectories(dir.resolve("acm/ji"));
		Files.write(install.resolve("b.class"), "old".getBytes());
		try (RandomAccessFile list = new RandomAccessFile(dir.resolve("vlocal.tmp").toFile(), "rw"))
		{
			// Entries are named ji/..., so extracting to acm lands them in acm/ji; with the last
			// flag false the existing b.class is kept and only a.class is written and listed,
			// ending in CRLF.
			assertTrue(ZipExtractor.extract("t", archive.toString(), install.getParent().toString(), list, null, "Installing...", false));
		}
		assertEquals("A", Files.readString(install.resolve("a.class")));
		assertEquals("old", Files.readString(install.resolve("b.class")));
		assertEquals(install.resolve("a.class") + "\r\n", Files.readString(dir.resolve("vlocal.tmp")));

		assertTrue(ZipExtractor.extract("t", archive.toString(), install.getParent().toString(), null, null, "Installing...", true));
		assertEquals("B", Files.readString(install.resolve("b.class")));
		assertFalse(ZipExtractor.extract("t", dir.resolve("missing.jar").toString(), install.toString(), null, null, "Installing...", true));
	}
}
