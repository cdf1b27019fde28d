/*
 * Checks that page-script calls on the applet reach its viewer as recorded calls and seeded
 * answers, that scripts reach the page window, and that a closed applet forwards nothing.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import netscape.javascript.JSObject;

class ScriptCallTest extends BehindTheLicence
{
	@Test
	void pageScriptCallsReachTheRunningViewerAndTheBridgeReachesThePage() throws Exception
	{
		jiViewONE applet = open();
		applet.setScale(250);
		assertEquals(250, applet.getScale());
		applet.openFile("doc.tif", 3);
		applet.findMultiple(new String[] { "a", "b" }, true, false);
		Map<String, Object> values = (Map<String, Object>) Page.delegateField(applet, "values");
		// The delegate answers from its values map under the method's name, so this decides what
		// addAnnotation returns.
		values.put("addAnnotation", true);
		assertTrue(applet.addAnnotation("[RECTANGLE]"));
		values.put("onBeforeUnload", "unsaved annotations");
		assertEquals("unsaved annotations", applet.onBeforeUnload("x"));
		List<?> calls = (List<?>) Page.delegateField(applet, "calls");
		// Calls are recorded as the name plus Arrays.deepToString of the arguments, so the array
		// shows as [a, b].
		assertTrue(calls.containsAll(List.of("openFile[doc.tif, 3]", "findMultiple[[a, b], true, false]", "addAnnotation[[RECTANGLE]]")), calls.toString());
		assertTrue(applet.isReady());

		applet.evalJSCommand("pageLoaded()");
		assertEquals(List.of("pageLoaded()"), JSObject.getWindow(applet).evaluated);

		Page.close(applet);
		assertFalse(applet.isReady());
		assertFalse(applet.isAppletShuttingDown());
		assertEquals("", applet.onBeforeUnload("x"));
	}
}
