package startji.logging;

/**
 * The source of the trace switches, such as the applet's own parameters.
 */
public interface jiTraceParameterProvider
{
	String getParameter(String name);
}
