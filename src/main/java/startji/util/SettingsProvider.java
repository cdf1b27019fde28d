package startji.util;

/**
 * Answers a named setting, such as an applet parameter, or the given default when it is not set.
 */
public interface SettingsProvider
{
	String getParameterWithDefault(String name, String defaultValue);
}
