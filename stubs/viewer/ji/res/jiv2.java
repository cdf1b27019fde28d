package ji.res;

/**
 * Stand-in for the downloaded viewer's version class: the same version as start.jiStartv2.
 */
public class jiv2
{
	public static final String NAME = "jiViewer";

	public static final String VERSION = "4.1.0";

	public static final String BUILD = "410";
}
