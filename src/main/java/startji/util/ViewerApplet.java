package startji.util;

import java.applet.Applet;

/**
 * What the start applet hands to, and asks of, the viewer it runs.
 */
public interface ViewerApplet extends SettingsProvider
{
	void setParentApplet(Applet applet);

	boolean isReady();

	boolean isAppletShuttingDown();

	void releaseResources();

	void setInstallationPath(String installationPath);

	void setCachedVersionInfo(byte[] versionFileContents);

	void setCachedMessageInfo(byte[] messageFileContents, String fileCode);

	void setCachedLicInfo(byte[] licenseFileContents);

	String onBeforeUnload(String value);

	String onBeforeUnloadResponse(boolean value);
}
