/*
 * Checks reading the VERSION constant of version classes and comparing versions, then
 * VersionInfo's comparison of its two version files by their text.
 */
package startji.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import start.jiStartv2;

class VersionInfoTest
{
	static class Older
	{
		public static final String VERSION = "4.0.9";
	}

	static class Broken
	{
		public static final String VERSION = "4.x";
	}

	@Test
	void versionClassesAreReadAndCompared() throws Exception
	{
		assertEquals("jiStart", VersionInfo.getName(jiStartv2.class));
		assertArrayEquals(new int[] { 4, 1, 0 }, VersionInfo.getVersionNumbers(jiStartv2.class));
		assertNull(VersionInfo.getVersionNumbers(null));
		assertNull(VersionInfo.getBuild(Older.class));
		// A part that is not a number, such as x in 4.x, throws VersionException.
		assertThrows(VersionInfo.VersionException.class, () -> VersionInfo.getVersionNumbers(Broken.class));
		assertEquals("4.1.0", VersionUtil.getVersionName(jiStartv2.class));
		assertTrue(VersionUtil.isSameVersion(jiStartv2.class, jiStartv2.class));
		assertFalse(VersionUtil.isSameVersion(jiStartv2.class, Older.class));
		assertFalse(VersionUtil.isSameVersion(null, null));
	}

	@Test
	void versionFilesAreComparedByWhatTheySay() throws Exception
	{
		VersionInfo info = new VersionInfo();
		assertFalse(info.hasLocalVersion());
		// With no version files read, the versions count as different and the first comparison
		// gives -1.
		assertTrue(info.isDifferent());
		assertEquals(-1, info.compareVersion(false, new int[] { 4, 1 }));
		info.setVersionBytes("#v1\nviewerversion=4.1\n".getBytes(), false);
		info.setVersionBytes("#v1\nviewerversion=4.1.0.2\n".getBytes(), true);
		assertTrue(info.hasLocalVersion());
		assertTrue(info.isDifferent());
		assertEquals(0, info.compareVersion(false, new int[] { 4, 1, 0 }));
		assertEquals(1, info.compareVersion(true, new int[] { 4, 1 }));
		assertEquals(-1, info.compareVersion(false, new int[] { 4, 2 }));
		assertEquals("4.1.0.2", info.getVersionText(true, true));
		assertEquals("4.1", info.getVersionText(true, false));
		info.setVersionBytes("viewerversion=4.1\n".getBytes(), true);
		// Only the stated version matters: the local file without the #v1 line still equals the
		// other.
		assertFalse(info.isDifferent());
		info.setVersionBytes("appversionpro=4.1.3\n".getBytes(), true);
		assertEquals("4.1.3", info.getVersionText(true, true));
	}
}
