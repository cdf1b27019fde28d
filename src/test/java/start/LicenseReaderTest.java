/*
 * Tests LicenseReader on marked name=value resources and on message files.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LicenseReaderTest
{
	@Test
	void markedNameValueLinesAreReadAndOtherDataIsRefused()
	{
		LicenseReader reader = new LicenseReader();
		// Names are found in any letter case, blank lines are skipped, and a null return means the
		// load succeeded.
		assertNull(reader.load("t", "#v1\r\nPro=true\r\n\r\nproStartDate=20120119\r\n".getBytes(), "#v1"));
		assertEquals("true", reader.getProperty("t", "pro"));
		assertEquals("20120119", reader.getProperty("t", "PROSTARTDATE"));
		assertNull(reader.getProperty("t", "rebrandcompany"));

		assertEquals("No resource data", reader.load("t", null, "#v1"));
		assertEquals("No resource data", reader.load("t", new byte[0], "#v1"));
		assertEquals("Not a marked resource", reader.load("t", "pro=true\n".getBytes(), "#v1"));
		assertEquals("Unreadable resource line 3", reader.load("t", "#v1\npro=true\nnot a setting\n".getBytes(), "#v1"));
		assertNull(reader.getProperty("t", "pro"));
	}

	@Test
	void messagesKeepTheirTextAndAreReadOnlyWhenEnabled()
	{
		LicenseReader reader = new LicenseReader();
		// With the last argument false nothing is read. When it is true, values keep leading
		// spaces but lose trailing ones, and close empties the messages.
		reader.readMessages("t", "en.v1", "#v1\n700=Downloading  \n1837= is installed\n".getBytes(), "#v1", false);
		assertEquals(0, reader.getMessageCount());
		reader.readMessages("t", "en.v1", "#v1\n700=Downloading  \n1837= is installed\n".getBytes(), "#v1", true);
		assertEquals(2, reader.getMessageCount());
		assertEquals("Downloading", reader.getMessage("t", 700));
		assertEquals(" is installed", reader.getMessage("t", 1837));
		assertNull(reader.getMessage("t", 701));
		reader.close();
		assertEquals(0, reader.getMessageCount());
	}
}
