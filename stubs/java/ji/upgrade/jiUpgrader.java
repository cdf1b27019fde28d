package ji.upgrade;

import java.io.PrintStream;
import java.net.URL;

/**
 * Stand-in for the Java plug-in's purge of its own jar cache. There is no plug-in cache here: go()
 * reports the archives of the code base that it stands for purging.
 */
public class jiUpgrader
{
	private URL codeBase = null;

	private String archives = null;

	private PrintStream out = null;

	public void init(URL codeBase, String archives, PrintStream out, Object context)
	{
		this.codeBase = codeBase;
		this.archives = archives;
		this.out = out;
	}

	/**
	 * True once it was given a code base to purge for.
	 */
	public boolean go()
	{
		if (out != null)
		{
			out.println("Purging plug-in cache of " + codeBase + ": " + archives);
		}
		return codeBase != null;
	}
}
