/*
 * Looks up the start.jiStartv2 class by name on each call and hands it to the inherited
 * VersionInfo helpers for name, version, build and numeric version. When that class cannot be
 * loaded the lookup yields null, and getStartValues then returns null without consulting
 * VersionInfo.
 */
package start;

import startji.util.VersionInfo;

public class StartInfo extends VersionInfo {
	public static final String getStartName(String n) {
		return VersionInfo.getName(findStartClass());
	}

	public static final String getStartVersion() {
		return VersionInfo.getVersion(findStartClass());
	}

	public static final String getStartBuild() {
		return VersionInfo.getBuild(findStartClass());
	}

	public static final Class findStartClass() {
		Class startClass;
		try {
			startClass = Class.forName("start.jiStartv2");
		} catch (ClassNotFoundException e) {
			startClass = null;
		}
		return startClass;
	}

	public static final int[] getStartValues(String n) throws VersionInfo.VersionException {
		int[] values = null;
		Class startClass = findStartClass();
		if (startClass != null) {
			values = VersionInfo.getVersionNumbers(startClass);
		}
		return values;
	}
}
