package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the browser's script bridge that the Java plug-in provides. There is no page to
 * run scripts in: each applet's window records the scripts it is asked to evaluate.
 */
public class JSObject
{
	private static final Map<Applet, JSObject> windows = new WeakHashMap<Applet, JSObject>();

	public final List<String> evaluated = new ArrayList<String>();

	public static synchronized JSObject getWindow(Applet applet)
	{
		return windows.computeIfAbsent(applet, a -> new JSObject());
	}

	public Object eval(String script)
	{
		evaluated.add(script);
		return null;
	}
}
