/*
 * Checks the static set of protected paths: a protected file is reported deleted but kept, and
 * protected paths match after normalising separators, case and a single parent step.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartFileTest
{
	@TempDir
	Path dir;

	/**
	 * Protection is static, so it is cleared after each test.
	 */
	@AfterEach
	void unprotect()
	{
		StartFile.unprotectAll();
	}

	@Test
	void aProtectedPathIsKeptButReportedDeletedMatchingItsNormalisedFormInAnyCase() throws Exception
	{
		Path file = Files.createFile(dir.resolve("msg.v1"));
		StartFile.protect(dir + "\\x\\..\\MSG.V1");
		assertTrue(new StartFile(file.toString()).deleteUnlessProtected());
		assertTrue(Files.exists(file));
		StartFile.unprotectAll();
		assertTrue(new StartFile(file.toString()).deleteUnlessProtected());
		assertFalse(Files.exists(file));
	}

	@Test
	void onlyTheFirstParentStepIsCollapsed() throws Exception
	{
		Path file = Files.createFile(dir.resolve("msg.v1"));
		// Neither a double parent step nor a relative path matches, so the file is deleted.
		StartFile.protect(dir + "/x/y/../../msg.v1");
		StartFile.protect("x/../" + file.getFileName());
		assertTrue(new StartFile(file.toString()).deleteUnlessProtected());
		assertFalse(Files.exists(file));
	}
}
