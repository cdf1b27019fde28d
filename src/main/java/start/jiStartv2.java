package start;

/**
 * The start code's version, read by name through StartInfo. The viewer's version class
 * ji.res.jiv2 carries the same version.
 */
public class jiStartv2
{
	public static final String NAME = "jiStart";

	public static final String VERSION = "4.1.0";

	public static final String BUILD = "410";
}
