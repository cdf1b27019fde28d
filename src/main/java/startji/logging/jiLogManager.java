package startji.logging;

import java.util.BitSet;
import java.util.StringTokenizer;

/**
 * Writes the start code's log to standard output and keeps its numbered trace switches.
 * The parameter "trace" lists the switches to turn on (for example "21,37"), and
 * "traceExceptions=true" prints the stack trace of each handled exception.
 */
public class jiLogManager
{
	private static final BitSet traces = new BitSet();

	private static boolean traceExceptions = false;

	public static void logText(String tag, String text)
	{
		System.out.println((tag == null ? "" : tag) + " " + text);
	}

	public static void handleException(String tag, Throwable t)
	{
		if (traceExceptions)
		{
			t.printStackTrace();
		}
		else
		{
			logText(tag, "Exception: " + t);
		}
	}

	public static boolean isTrace(int number)
	{
		return traces.get(number);
	}

	public static void setTrace(int number, boolean on)
	{
		traces.set(number, on);
	}

	public static boolean isTraceException()
	{
		return traceExceptions;
	}

	public static void initTrace(String tag, jiTraceParameterProvider provider)
	{
		String list = provider.getParameter("trace");
		if (list != null)
		{
			StringTokenizer st = new StringTokenizer(list, ", ;");
			while (st.hasMoreTokens())
			{
				String number = st.nextToken();
				try
				{
					setTrace(Integer.parseInt(number), true);
				}
				catch (NumberFormatException e)
				{
					logText(tag, "Unknown trace: " + number);
				}
			}
		}
		traceExceptions = "true".equalsIgnoreCase(provider.getParameter("traceExceptions"));
	}
}
