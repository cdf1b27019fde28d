/*
 * Starts an applet: it builds a class loader over the listed jars, creates the main applet object
 * through that loader, and manages an on-disk repository for each identifier under the cache root.
 * A repository path and its lock file are computed once per identifier and kept in cacheEntries
 * and fileKeys. The version check, the clearing routines and releaseInstance all read those maps
 * while holding the cacheEntries monitor. Downloads open their connection through openConnection,
 * using a NetworkSettings built from a SettingsProvider, and copy the body in adaptive chunks
 * while a ProgressPanel shows the percentage. Repository lookups need versionInfo, so
 * loadVersionInfo has to succeed before getRepositoryFile returns anything, and the message table
 * is loaded on demand by getLocalizedMessage.
 */
package start;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.OverlappingFileLockException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import startji.io.CacheManager;
import startji.io.DirectoryUtil;
import startji.io.DomainLoader;
import startji.io.FileLocking;
import startji.io.JarLoader;
import startji.io.LoaderRegistry;
import startji.io.PermissionObject;
import startji.logging.jiLogManager;
import startji.net.ConnectionSettings;
import startji.net.HttpConnector;
import startji.res.MessageResources;
import startji.util.Archive;
import startji.util.CodeBaseResolver;
import startji.util.FileNames;
import startji.util.MessageText;
import startji.util.SettingsProvider;
import startji.util.StringUtil;
import startji.util.TextUtil;
import startji.util.Utils;
import startji.util.VersionCache;
import startji.util.VersionUtil;

/**
 * Every member apart from the two nested classes is static, so the fields below are shared by
 * every caller in the process that uses this class.
 */
public class AppletBootstrap
{
	static boolean busy = false;

	static boolean disabled = false;

	public static boolean verbose = false;

	static String fileSeparator = null;

	static byte[] cachedBytes = null;

	/**
	 * Parsed version data, set only by loadVersionInfo after a load succeeds; getRepositoryFile
	 * and getVersionKey do nothing useful while it is null.
	 */
	public static LicenseReader versionInfo = null;

	// Key built from the viewer version and the OEM
	private static String versionKey = null;

	// Fallback for whether the repository version has been checked
	private static boolean repositoryChecked = false;

	/**
	 * The locale used to choose the message file to read in.
	 */
	public static String locale = "en";


	public static Hashtable properties = null;

	/**
	 * Message table parsed from the "lang" entry of messageData; getLocalizedMessage builds it
	 * once and reuses it for every later lookup.
	 */
	public static LicenseReader messages = null;
	/**
	 * Raw message archive bytes, either returned by an in-memory download or read back from the
	 * repository file; once non-null, loadMessages returns it without touching disk or network.
	 */
	public static byte[] messageData = null;

	/**
	 * Used to display messages and progress
	 */
	public static ProgressPanel messageWindow = null;

	/**
	 * When false, clearRepository only logs and never deletes anything.
	 */
	public static boolean clearEnabled = true;

	private static String pendingMessage = null;

	private static int flags = 0;
	private static int mode = 0;

	/**
	 * Style passed to DateFormat.getDateInstance by formatTimestamp when formatted output is
	 * requested.
	 */
	private static int dateStyle = DateFormat.LONG;

	/**
	 * Placed at the front of the repository version test data, so a different value makes every
	 * existing test file mismatch and clears the repository.
	 */
	private static long versionStamp = 0;

	/**
	 * Set when the ver file could not be downloaded.
	 */
	public static boolean fetchFailed = false;

	public static boolean cacheEnabled = true;

	private static boolean ready = true;

	private static String cachedPath = null;

	/**
	 * Full paths of the stored message file and its companion version file; loadMessages records
	 * them when a repository exists and deleteMessageFiles removes them.
	 */
	private static String messageFile = null;
	private static String versionFile = null;

	public static String directory = null;

	/**
	 * While false, getLocalizedMessage returns a fixed error text instead of reading messages; the
	 * value is also passed on to readMessages.
	 */
	public static boolean localizationOk = true;

	public static String errorMessage = null;

	/**
	 * Running total of bytes read by copyStream across every download; nothing shown here resets
	 * it.
	 */
	public static int bytesRead = 0;

	public static boolean downloaded = false;

	/**
	 * Lets clearRepository run at most once until the flag is set back to false, which
	 * checkRepositoryVersion does before its own clears.
	 */
	public static boolean repositoryCleared = false;

	public static String statusText = null;

	public static boolean secureClassLoaderThread = false;

	/**
	 * Changed only inside the synchronized increment and decrement methods, so concurrent updates
	 * are not lost.
	 */
	private static int instanceCount = 0;

	/**
	 * Repository cache entries (with their lock files), keyed by identifier
	 */
	private static ConcurrentMap<String, CacheEntry> cacheEntries = new ConcurrentHashMap<String, CacheEntry>();
	// Identifiers using each repository directory
	private static ConcurrentMap<File, ArrayList<String>> fileKeys = new ConcurrentHashMap<File, ArrayList<String>>();

	/**
	 * Optional tag placed in the license file prefix; setLicenseTag sets it and getLicensePrefix
	 * reads it.
	 */
	private static String licenseTag = null;

	private static final Object lock = new Object();

	/**
	 * @return <b>true</b> if trace logging of instances is enabled,
	 *  <b>false</b> otherwise
	 */
	public static final boolean isInstanceTraceEnabled()
	{
		return jiLogManager.isTrace(34);
	}

	public static boolean isReady()
	{
		// Not ready when no loader has been registered yet or the registered loader reports that
		// it is not ready.
		if (getLoader() == null || !getLoader().isReady())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Builds and registers a JarLoader from the code base, the jar list and the resource list; any
	 * exception from code base resolution propagates to the caller.
	 */
	public static final boolean registerLoader(String identifier, URL source, String archive, String jarList, boolean cacheJarInMemory, String resourceList)
		throws Exception
	{
		// The loader is built only once; when one is already registered, every argument is ignored
		// and the existing loader stays.
		if (getLoader() == null)
		{
			// The lookup list is one longer than the resolver's own list: one extra name goes at
			// index 0, followed by a copy of CodeBaseResolver.propertyFiles.
			String[] networkPropertiesFiles = new String[CodeBaseResolver.propertyFiles.length + 1];
			networkPropertiesFiles[0] = "viewone";
			System.arraycopy(CodeBaseResolver.propertyFiles, 0, networkPropertiesFiles, 1, CodeBaseResolver.propertyFiles.length);
			URL[] codeBase = CodeBaseResolver.resolve(source, archive, networkPropertiesFiles, null);

			String[] jarFiles = null;
			// Splits the jar list on commas and semicolons and trims each token, e.g. "a.jar;
			// b.jar" gives {"a.jar", "b.jar"}; StringTokenizer never yields empty tokens, so every
			// slot sized by countTokens is filled.
			if (!StringUtil.isEmpty(jarList))
			{
				StringTokenizer st = new StringTokenizer(jarList, ",;");
				jarFiles = new String[st.countTokens()];
				int i = 0;
				String jarFile = null;
				while (st.hasMoreElements())
				{
					jarFile = st.nextToken();
					if (!StringUtil.isEmpty(jarFile))
					{
						jarFile = jarFile.trim();
					}
					jarFiles[i++] = jarFile;
				}
			}

			// resources (i.e. non-class) files
			String[] resourceFiles = null;
			// Non-class resource names are split the same way; a null or empty list leaves
			// resourceFiles null.
			if (!StringUtil.isEmpty(resourceList))
			{
				StringTokenizer st = new StringTokenizer(resourceList, ",;");
				resourceFiles = new String[st.countTokens()];
				int i = 0;
				String name = null;
				while (st.hasMoreElements())
				{
					name = st.nextToken();
					if (!StringUtil.isEmpty(name))
					{
						name = name.trim();
					}
					resourceFiles[i++] = name;
				}
			}

			// Registering the loader globally is what makes getLoader, checkPermission,
			// createMainApplet and isReady see it.
			DomainLoader loader = createLoader(identifier, codeBase, source, jarFiles, cacheJarInMemory, true, resourceFiles);
			LoaderRegistry.setLoader(loader);
		}

		return false;
	}

	/**
	 * Creates the class loader for the given jar and resource files.
	 */
	private static DomainLoader createLoader(String identifier, URL[] codeBase, URL source, String[] jarFiles, boolean cacheJarInMemory, boolean bCacheClasses, String[] resourceFiles)
	{
		// If JarLoader cannot be built because of ClassNotFoundException, the trace is printed and
		// null is returned instead of a loader.
		try
		{
			JarLoader loader = new JarLoader(Class.forName("java.lang.String"), codeBase, source, cacheJarInMemory, bCacheClasses);

			loader.setJarFiles(jarFiles);

			loader.setResourceFiles(resourceFiles);

			return loader;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static final boolean checkPermission(PermissionObject permissionObject)
	{
		// Without a registered loader every permission check fails.
		if (getLoader() != null)
		{
			return getLoader().hasPermission(permissionObject);
		}
		else
		{
			return false;
		}
	}

	public static final DomainLoader getLoader()
	{
		return LoaderRegistry.getLoader();
	}

	/**
	 * Creates the main applet first through the registered loader and, when that route is skipped
	 * or yields nothing, through Class.forName in createInstance; every failure is logged with its
	 * attempt number and rethrown.
	 */
	public static final Object createMainApplet(String className, String appletKey, PermissionObject permissionObject, int startupMode)
		throws Throwable
	{
		Object instance = null;

		Class mainApplet = null;

		// The loader route is tried only when a loader exists and the class name is non-empty.
		if (getLoader() != null && className.length() > 0)
		{
			mainApplet = getLoader().getClassLoader(permissionObject, appletKey).loadClass(className);

			if (mainApplet != null)
			{
				try
				{
					// The int constructor receives startupMode; a class without one raises
					// NoSuchMethodException, and that selects the no-argument constructor instead.
					Constructor constructor = mainApplet.getConstructor(new Class[] {
						int.class });
					instance = constructor.newInstance(new Object[] {
						new Integer(startupMode) });
				}
				catch (NoSuchMethodException e)
				{
					// use a no-arg constructor
					try
					{
						instance = mainApplet.newInstance();
					}
					catch (Throwable t2)
					{
						jiLogManager.logText(appletKey, "Unable to create main applet (attempt 2): " + t2.getMessage());
						throw t2;
					}
				}
				catch (Throwable t)
				{
					// Any other failure of the int constructor is logged as attempt 1 and
					// rethrown, so the Class.forName route below is never tried for it.
					jiLogManager.logText(appletKey, "Unable to create main applet (attempt 1): " + t.getMessage());
					throw t;
				}
			}

			if (instance != null)
			{
				return instance;
			}
		}

		try
		{
			// Reached when there is no loader, the name is empty, or the loader route produced no
			// instance; the class is then resolved with Class.forName from this class's own
			// loader.
			return createInstance(className);
		}
		catch (Throwable t)
		{
			jiLogManager.logText(appletKey, "Unable to create main applet (attempt 3): " + t.getMessage());
			throw t;
		}
	}

	public static final Object createInstance(String className)
		throws Exception
	{
		Object instance = null;

		Class c = null;

		// An empty name returns null without a lookup; otherwise the class must have an accessible
		// no-argument constructor for newInstance.
		if (className.length() > 0)
		{
			c = Class.forName(className);

			if (c != null)
			{
				instance = c.newInstance();
			}
		}

		return instance;
	}

	public final static synchronized void incrementInstances(String identifier)
	{
		instanceCount++;

		if (isInstanceTraceEnabled())
		{
			jiLogManager.logText(identifier, "Num instances up: " + instanceCount);
		}
	}

	/**
	 * The steps run in order: the instance count drops, this identifier's repository lock is
	 * released, then the loader itself is released; an exception is logged rather than thrown.
	 */
	public final static void releaseInstance(String identifier)
	{
		try
		{
			decrementInstanceCount(identifier);

			releaseLock(cacheEntries, "rep", identifier);

			if (getLoader() != null)
			{
				getLoader().release();
			}
		}
		catch (Exception e)
		{
			jiLogManager.handleException(identifier, e);
		}
	}

	private synchronized static int decrementInstanceCount(String identifier)
	{
		instanceCount--;
		if (isInstanceTraceEnabled())
		{
			jiLogManager.logText(identifier, "Num instances down: " + instanceCount);
		}

		return instanceCount;
	}

	public static void releaseLock(ConcurrentMap<String, CacheEntry> cacheEntries, String cacheType, String identifier)
	{
		try
		{
			// Holds the shared map's monitor, so a release cannot interleave with
			// getRepositoryDirectory adding an entry or with the version checks reading one.
			synchronized (cacheEntries)
			{
				if (identifier != null)
				{
					CacheEntry e = cacheEntries.get(identifier);

					// Entries whose lock file could not be created keep a null lock and are
					// skipped.
					if (e != null && e.lock != null)
					{
						if (jiLogManager.isTrace(37))
						{
							jiLogManager.logText(identifier, "Releasing lock for " + cacheType + " cache");
						}

						// The handler tells CacheManager how to act on local files: moves are
						// plain renames, removals go through deleteFile, and no path is ever
						// treated as secondary or read-only.
						CacheManager.releaseLock(e.path, identifier, e.lock, cacheEntries, new FileLocking.FileHandler()
						{
							@Override
							public boolean isSecondaryPath(String path)
							{
								return false;
							}

							@Override
							public boolean moveFile(String from, String to)
								throws IOException
							{
								return new File(from).renameTo(new File(to));
							}

							@Override
							public boolean isDirectory(String path, String target)
								throws IOException
							{
								return StartFile.isDirectoryCheck(path, target);
							}

							@Override
							public boolean isReadOnly(String path)
							{
								return false;
							}

							@Override
							public boolean exists(String path, String key)
							{
								return new File(path).exists();
							}

							@Override
							public void log(String text)
							{
							}

							@Override
							public boolean remove(String path, String target, boolean force)
								throws IOException
							{
								// The force flag is ignored; every removal goes through delete.
								return delete(path, target);
							}

							@Override
							public boolean delete(String path, String target)
								throws IOException
							{
								return AppletBootstrap.deleteFile(path);
							}
						});
					}
				}
			}
		}
		catch (Exception e)
		{
			jiLogManager.handleException(identifier, e);
		}
	}

	public static final void clearState()
	{
		LoaderRegistry.clear();
	}

	public static final void deleteMessageFiles()
	{
		// Delete the message file
		try
		{
			// Each file is deleted in its own try block, so a failure on the message file still
			// lets the version file be removed.
			if (!StringUtil.isEmpty(messageFile))
			{
				new StartFile(messageFile).deleteUnlessProtected();
			}
		}
		catch (Exception e)
		{
			jiLogManager.handleException("", e);
		}

		// Delete the version file
		try
		{
			if (!StringUtil.isEmpty(versionFile))
			{
				new StartFile(versionFile).deleteUnlessProtected();
			}
		}
		catch (Exception e)
		{
			jiLogManager.handleException("", e);
		}
	}

	public final static void showMessage(String message, boolean append, Component component)
	{
		try
		{
			// The window is sized from the text. The width is the widest line plus a 10-pixel
			// border on each side, and at least 40. The height is one row per line plus one extra
			// row, so three lines at a 15-pixel row height give 60.
			Graphics graphics = messageWindow.getGraphics();
			int border = 10;
			int maxwidth = 2 * border;
			StringTokenizer st = new StringTokenizer(message, "\n");
			int len = st.countTokens();
			int rowheight = graphics.getFontMetrics().getHeight();
			int height = rowheight;
			String row = null;

			for (int i = 0; i < len; i++)
			{
				row = st.nextToken();
				maxwidth = Math.max(maxwidth, graphics.getFontMetrics().stringWidth(row));
				height += rowheight;
			}
			// The graphics context was needed only for font metrics and is released before the
			// window is resized.
			graphics.dispose();

			int width = maxwidth + (2 * border);

			// The status text is cleared before resizing, and the window is centered before the
			// message is shown as detail text.
			messageWindow.setText("", false);
			messageWindow.setBarWidth(width);

			messageWindow.setFrameHeight(height);
			messageWindow.finish();

			centerMessage(component);
			messageWindow.setDetail(message, append);
		}
		catch (Exception e)
		{
			jiLogManager.handleException("", e);
		}
	}

	public final static void centerMessage(Component component)
	{
		try
		{
			Dimension componentSize = component.getSize();
			Dimension messageSize = messageWindow.getSize();
			// Centers the window over the component and clamps at 0 when the window is larger;
			// e.g. an 800x600 component and a 300x100 window give x 250 and y 250.
			int y = Math.max((componentSize.height - messageSize.height) / 2, 0);
			messageWindow.setBounds(Math.max((componentSize.width - messageSize.width) / 2, 0), y, messageSize.width, messageSize.height);
		}
		catch (Exception e)
		{
			jiLogManager.handleException("", e);
		}
	}

	public final static void showNotice(String message, Component component)
	{
		// The lines holding a single space add a padded row above and below the message, and the
		// text is appended to the existing detail.
		showMessage(" \n" + message + " \n", true, component);
	}

	public static final boolean isDebugTraceEnabled()
	{
		return jiLogManager.isTrace(37);
	}


	/**
	 * Returns the cached root repository path for the identifier, or null.
	 */
	public final static String getRepositoryRoot(String identifier)
	{
		// Only reads an entry that getRepositoryDirectory has already stored; it never computes
		// one, so it returns null before the first getRepositoryDirectory call for the identifier.
		synchronized (cacheEntries)
		{
			String rootPath = null;

			if (identifier != null)
			{
				CacheEntry e = cacheEntries.get(identifier);

				if (e != null)
				{
					rootPath = e.rootPath;
				}
			}

			return rootPath;
		}
	}


	/**
	 * Returns the cached repository path when there is one. Otherwise it builds <root cache>/rep,
	 * adds a <start name>.rep sub directory when a start name is known, creates the directory,
	 * takes a lock file in it and caches the result. Returns null when there is no cache manager
	 * or root directory, or when anything throws.
	 */
	public static final String getRepositoryDirectory(String identifier)
	{
		synchronized (cacheEntries)
		{
			if (identifier != null)
			{
				CacheEntry e = cacheEntries.get(identifier);

				if (e != null)
				{
					String repositoryDir = e.path;
					// An entry with an empty path falls through and is computed again.
					if (!StringUtil.isEmpty(repositoryDir))
					{
						if (isDebugTraceEnabled())
						{
							jiLogManager.logText(identifier, "Rep: Already cached Root Repository directory: " + repositoryDir);
						}
						return repositoryDir;
					}
				}
			}

			try
			{
				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Calculate Repository Directory for first time");
				}

				CacheManager cacheObject = CacheManager.forIdentifier(identifier);
				String rootRepositoryDir = null;
				boolean usesRepVer = false;

				if (cacheObject == null)
				{
					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: Could not get cache directory to calculate repository dir from");
					}
					return null;
				}

				String rootCacheDir = cacheObject.getRootDirectory();
				String rootRepDir = null;
				String repositoryDir = null;

				if (rootCacheDir != null)
				{
					rootRepDir = rootCacheDir + File.separator + "rep";
				}
				else
				{
					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: No root cache directory set");
					}
					return null;
				}

				repositoryDir = rootRepDir;
				rootRepositoryDir = rootRepDir;

				// append the version sub dir, if there is one
				String useVerDir = getRepositorySubDir(identifier, ".rep");

				// With a start name, each start group gets its own repository such as
				// <root>/rep/<name>.rep, and usesVersionDir records this; without one, every
				// caller shares <root>/rep.
				if (useVerDir != null)
				{
					repositoryDir += File.separator + useVerDir;
					usesRepVer = true;
				}
				else
				{
					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: Not using a repository sub dir (no version found)");
					}
				}

				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Make sure repository dir exists (create if necessary): " + repositoryDir);
				}
				// The directory has to exist before the lock file can be created inside it.
				DirectoryUtil.ensureDirectory(repositoryDir, identifier);

				if (identifier != null && repositoryDir != null)
				{
					CacheEntry e = new CacheEntry();
					e.path = repositoryDir;
					e.rootPath = rootRepositoryDir;
					e.usesVersionDir = usesRepVer;

					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: Creating repository dir lock file");
					}

					// An overlapping lock, raised when this process already holds a lock on that
					// file, is logged only under debug trace. Either failure leaves lock null, but
					// the entry is still cached and the path returned.
					try
					{
						e.lock = CacheManager.createLockFile(repositoryDir, identifier, "");
					}
					catch (OverlappingFileLockException ofle)
					{
						if (isDebugTraceEnabled())
						{
							if (!jiLogManager.isTraceException())
							{
								jiLogManager.logText(identifier, "Rep: Repository dir lock file error: " + ofle.toString());
							}
							else
							{
								jiLogManager.handleException(identifier, ofle);
							}
						}
					}
					catch (Exception ex)
					{
						jiLogManager.handleException(identifier, ex);
					}

					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: Adding repository directory to cache: " + e.path);
					}

					// Only the first entry stored for an identifier is recorded in fileKeys under
					// its directory; that map is passed with cacheEntries to
					// CacheManager.getLockState when deciding whether a directory may be deleted.
					if (cacheEntries.putIfAbsent(identifier, e) == null)
					{
						// add mapping for lock
						ArrayList<String> keys = fileKeys.get(new File(e.path));
						// A directory not yet in fileKeys gets a new list. A list already present
						// is extended in place, so putIfAbsent then keeps the existing mapping.
						if (keys == null)
						{
							keys = new ArrayList<String>();
						}
						keys.add(identifier);
						fileKeys.putIfAbsent(new File(e.path), keys);
					}
				}

				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Calculated Root Repository directory: " + repositoryDir);
				}

				return repositoryDir;
			}
			catch (Exception ex)
			{
				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Could not find a Repository dir due to: " + ex.toString());
				}
				jiLogManager.handleException(identifier, ex);
				return null;
			}
		}
	}

	public final static String replace(String temp, String from, String to)
	{
		return TextUtil.replace(temp, from, to);
	}

	/**
	 * <p>Checks if the new Java Plug-in is in use (system property
	 * <code>"deployment.jpi.mode.new"</code>) and the JRE version is at least
	 * 1.6.0_10.</p>
	 */
	public final static boolean isNewDeploymentJre()
	{
		int major = -1;
		int minor = -1;
		int update = 0;
		int build = 0;
		int requiredMajor = 1;
		int requiredMinor = 6;
		int requiredUpdate = 0;
		int requiredBuild = 10;
		String version = null;

		if (!"true".equals(System.getProperty("deployment.jpi.mode.new")))
		{
			return false;
		}

		try
		{
			// Major, minor, update, build, for example 1.6.0_12

			version = System.getProperty("java.version");

			// Fields are parsed from java.version and compared one by one with the required
			// values; e.g. "1.6.0_12" yields major 1, minor 6, update 0 and build 12, and build 12
			// >= 10 gives true, while "1.6.0_07" gives false.
			if (version != null)
			{
				int i = version.indexOf(".");
				major = Integer.valueOf(version.substring(0, i));
				version = version.substring(i + 1);

				i = version.indexOf(".");
				minor = Integer.valueOf(version.substring(0, i));
				version = version.substring(i + 1);

				i = version.indexOf("_");

				// Without an underscore the whole remainder is the update number and the build
				// stays 0; e.g. "1.7.0" gives minor 7, which is above 6 and passes.
				if (i >= 0)
				{
					update = Integer.valueOf(version.substring(0, i));
					build = Integer.valueOf(version.substring(i + 1));
				}
				else
				{
					update = Integer.valueOf(version);
					build = 0;
				}
			}
		}
		catch (Exception t)
		{
			t.printStackTrace();
		}

		boolean newDeploymentJre = false;

		// A higher major, or an equal major with a higher minor, passes whatever the later fields
		// are.
		if (version != null)
		{
			if (major == requiredMajor)
			{
				if (minor == requiredMinor)
				{
					if (update == requiredUpdate)
					{
						if (build >= requiredBuild)
						{
							newDeploymentJre = true;
						}
					}
					else if (update > requiredUpdate)
					{
						newDeploymentJre = true;
					}
				}
				else if (minor > requiredMinor)
				{
					newDeploymentJre = true;
				}
			}
			else if (major > requiredMajor)
			{
				newDeploymentJre = true;
			}
		}

		return newDeploymentJre;
	}

	public final static void showDocument(Applet applet, Object url, String frame, String identifier, SettingsProvider settingsProvider)
	{
		try
		{
			// Replace all backslashes with forward slashes
			String location = replace(url.toString(), "\\", "/");

			// Prefix "file:///" in case it is missing
			if (!isUrl(location))
			{
				location = "file:///" + location;
			}

			if (location.toLowerCase().startsWith("file"))
			{
				try
				{
					// Opening the three-slash file URL tests whether it is reachable; if that
					// throws, the location is rewritten to the two-slash form before it is shown.
					openConnection(new URL(location), true, identifier, settingsProvider);
				}
				catch (Exception e)
				{
					// fall back to a file URL with two slashes
					location = replace(location, "///", "//");
				}
			}

			if (frame != null)
			{
				applet.getAppletContext().showDocument(new URL(location), frame);
			}
			else
			{
				applet.getAppletContext().showDocument(new URL(location));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method to determine whether a given string is a valid url or not.
	 */
	public static final boolean isUrl(String test)
	{
		boolean isUrl = false;
		try
		{
			// Any parse failure also goes to the log manager's exception handler, so every non-URL
			// string produces a handled exception.
			new URL(test);
			isUrl = true;
		}
		catch (Exception ex)
		{
			jiLogManager.handleException("", ex);
		}
		return isUrl;
	}

	/**
	 * <p>Opens a URLConnection using the network settings of the given
	 * settings provider.</p>
	 */
	public final static URLConnection openConnection(URL url, boolean userDefined, String identifier, SettingsProvider settingProvider)
		throws Exception
	{
		// A new NetworkSettings is built for each connection, and it reads its parameters from the
		// provider on first use.
		return HttpConnector.open(url, userDefined, new NetworkSettings(identifier, settingProvider));
	}

	/**
	 * <p>This method checks that the specified URL connection is able to
	 * provide content as expected.</p>
	 *
	 * @return null if OK, or an error message otherwise.
	 */
	public final static String checkResponse(URLConnection connection, String identifier, SettingsProvider settingsProvider)
	{
		return HttpConnector.checkResponse(connection, identifier, new NetworkSettings(identifier, settingsProvider));
	}

	public final static boolean createDirectories(String file, RandomAccessFile allDirs)
		throws Exception
	{
		boolean created = true;

		file = replace(replace(replace(file, "\\", "/"), "\\", "/"), "//", "/");
		boolean isRoot = file.startsWith("/");

		// Paths with more than two segments are checked one level at a time, starting at the first
		// two segments; e.g. /x/y/z creates /x/y and then /x/y/z, each only if missing. Shorter
		// paths go straight to mkdirs.
		StringTokenizer st = new StringTokenizer(file, "/");
		int toks = st.countTokens();

		if (toks > 2)
		{
			String ret = st.nextToken();

			while (st.hasMoreTokens())
			{
				ret += ("/" + st.nextToken());
				int ddidx = ret.indexOf("/..");

				if (ddidx >= 0)
				{
					// A "/.." segment removes itself and the segment before it, e.g. "a/b/.."
					// becomes "a", so "/a/b/../c" ends by checking /a and then /a/c.
					int previdx = ret.substring(0, ddidx).lastIndexOf("/");

					if (previdx >= 0)
					{
						ret = ret.substring(0, previdx) + ret.substring(ddidx + 3);
					}
				}
				String tempstr = ret;

				// Tokenizing drops the leading slash, so it is put back on absolute paths before
				// each File is built.
				if (isRoot)
				{
					// add back the front slash
					tempstr = "/" + tempstr;
				}
				File f = new File(tempstr);

				if (!f.exists())
				{
					try
					{
						boolean madeDir = f.mkdir();
						// created stays true only while every missing level is made; levels that
						// already exist do not affect it.
						created = created && madeDir;

						if (madeDir && allDirs != null)
						{
							allDirs.write((f.getAbsolutePath() + "\r\n").getBytes());
						}

						if (madeDir)
						{
							// Each new directory gets a v1.v1 file holding the current formatted
							// timestamp. When allDirs is given, the paths of the new directories
							// and files are appended to it, one per CRLF-terminated line.
							String verFile = null;
							try
							{
								verFile = tempstr + "/v1.v1";
								FileOutputStream fos = new FileOutputStream(verFile);
								String date = getCurrentTimestamp(true) + "";
								fos.write(date.getBytes());
								fos.close();
								if (allDirs != null)
								{
									allDirs.write((verFile + "\r\n").getBytes());
								}
							}
							catch (IOException ioe)
							{
								//ignore
							}
							if (allDirs != null)
							{
								if (verFile != null)
								{
									allDirs.write((verFile + "\r\n").getBytes());
								}
								allDirs.write((tempstr + "\r\n").getBytes());
							}
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}

			return created;
		}
		else
		{
			// For two or fewer segments the mkdirs result is returned directly, and it is false
			// when the directory already exists.
			return new File(file).mkdirs();
		}
	}

	public static final String getFileSeparator()
	{
		try
		{
			// Read once and cached; if reading the property throws, "/" is used instead.
			if (fileSeparator == null)
			{
				fileSeparator = System.getProperty("file.separator");
			}
		}
		catch (Exception e)
		{
			fileSeparator = "/";
		}

		return fileSeparator;
	}

	/**
	 * Only "true" or "false", in any letter case, change the result; null, empty or any other text
	 * returns def.
	 */
	public final static boolean parseBoolean(String att, boolean def)
	{
		if (att == null)
		{
			return def;
		}
		else
		{
			if (att.equals(""))
			{
				return def;
			}
			else if (att.toLowerCase().equals("true"))
			{
				return true;
			}
			else if (att.toLowerCase().equals("false"))
			{
				return false;
			}
			else
			{
				return def;
			}
		}
	}

	// Decodes %XX escapes in the string
	private final static String decodeUrl(String str)
	{
		char[] chars;
		char[] charsUpper;
		int highDigit;
		int lowDigit;
		int digitBase = '0';
		String result = "";

		try
		{
			if (str != null)
			{
				chars = str.toCharArray();
				charsUpper = str.toUpperCase().toCharArray();

				// Each %XX becomes one char built from two hex digits read from the upper-cased
				// copy, so lowercase hex works. A digit above 9 after subtracting '0' is a letter
				// and is shifted down by 7, e.g. "%4a" gives 4*16 + 10 = 74.
				for (int i = 0; i < chars.length; i++)
				{
					if (chars[i] == '%')
					{
						i++;
						highDigit = (charsUpper[i] & 255) - digitBase;
						i++;
						lowDigit = (charsUpper[i] & 255) - digitBase;

						if (highDigit > 9)
						{
							highDigit -= 7;
						}

						if (lowDigit > 9)
						{
							lowDigit -= 7;
						}

						chars[i] = (char) (lowDigit + (highDigit * 16));
						result += chars[i];
					}
					else
					{
						result += chars[i];
					}
				}
			}
		}
		catch (Exception e)
		{
			// An escape cut short at the end of the string throws inside the loop; the exception
			// is logged here, and the text decoded up to that point is returned.
			jiLogManager.handleException(null, e);
		}

		return result;
	}

	/**
	 * Decodes %XX escapes and returns everything up to and including the last '/', '\\' or
	 * platform separator; e.g. "dir%20a/b.txt" gives "dir a/". A separator found only at index 0,
	 * or none at all, gives "".
	 */
	public final static String getParentPath(String s)
	{
		String str = decodeUrl(s);
		String result = "";
		int i = 0;
		String separator = getFileSeparator();

		for (i = str.length() - 1; i >= 0; i--)
		{
			if (str.charAt(i) == '/' || str.charAt(i) == '\\' || str.charAt(i) == separator.charAt(0))
			{
				break;
			}
		}

		if (i > 0)
		{
			result = str.substring(0, i + 1);
		}

		return result;
	}

	/**
	 * The repository version is checked, and the repository possibly cleared, before the acm
	 * directory is returned; the acm directory is created on demand, and null comes back when
	 * there is no repository or anything throws.
	 */
	public final static String getAcmDirectory(String identifier)
	{
		synchronized (cacheEntries)
		{
			try
			{
				/* Check if there is a valid repository directory */
				String repositoryDir = getRepositoryDirectory(identifier);

				if (repositoryDir == null)
				{
					return null;
				}

				/* Check that the repository and viewer versions match */
				checkRepositoryVersion(identifier, repositoryDir);

				/* Check for acm directory (if not create it) */
				File acmFile = new File(repositoryDir, "acm");
				if (!acmFile.exists())
				{
					acmFile.mkdirs();
				}
				return acmFile.getAbsolutePath();
			}
			catch (Exception ex)
			{
				jiLogManager.handleException(identifier, ex);
				return null;
			}
		}
	}

	public static final void copyFile(String from, String to, String identifier)
	{
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try
		{
			if (from != null && to != null)
			{
				fis = new FileInputStream(from);
				fos = new FileOutputStream(to);
				// Copies with a 100 KiB buffer and prints any copy failure. Both streams are
				// closed in finally, each in its own try, so one failed close does not skip the
				// other.
				new Archive.StreamCopier(fis, to).copyTo(fos, 100 * 1024);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fis != null)
				{
					fis.close();
					fis = null;
				}
			}
			catch (Exception e)
			{
				jiLogManager.handleException(identifier, e);
			}
			try
			{
				if (fos != null)
				{
					fos.close();
					fos = null;
				}
			}
			catch (Exception e)
			{
				jiLogManager.handleException(identifier, e);
			}
		}
	}

	public final static void printTrace()
	{
		try
		{
			// Throws and catches an exception only so that the current call stack is printed.
			throw new Exception("trace");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final static GregorianCalendar getCurrentCalendar()
	{
		Date actDate = new Date();
		GregorianCalendar cr = new GregorianCalendar();
		cr.setTime(actDate);
		// Rebuilds the calendar from its fields down to the second, so the result always has zero
		// milliseconds.
		return new GregorianCalendar(cr.get(Calendar.YEAR), cr.get(Calendar.MONTH),
			cr.get(Calendar.DAY_OF_MONTH), cr.get(Calendar.HOUR_OF_DAY),
			cr.get(Calendar.MINUTE), cr.get(Calendar.SECOND));
	}

	public static String getCurrentTimestamp(boolean format)
	{
		return formatTimestamp(getCurrentCalendar(), format);
	}

	public final static String formatTimestamp(GregorianCalendar cal, boolean format)
	{
		if (cal != null)
		{
			try
			{
				if (format)
				{
					// In SimpleDateFormat the 'k' pattern counts hours from 1 to 24, so midnight
					// prints as 24; the date part follows dateStyle in the default locale.
					SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss, z");

					return (DateFormat.getDateInstance(dateStyle)).format(cal.getTime()) +
						", " + sdf.format(cal.getTime());
				}
				else
				{
					SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy, kk:mm:ss, z");
					return sdf.format(cal.getTime());
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return "";
			}
		}
		return "";
	}

	public final static boolean isLoaderAvailable(String identifier)
	{
		if (!isReady())
		{
			return false;
		}

		return true;
	}

	/**
	 * Decodes escapes and returns the text after the last '/', '\\', '?' or platform separator;
	 * e.g. "a/b%20c.gif" gives "b c.gif". A null path gives null, and a path ending in a separator
	 * gives "".
	 */
	public final static String getFileName(String path)
	{
		if (path == null)
		{
			return null;
		}

		String file = decodeUrl(path);

		String filename = "";
		String separator = getFileSeparator();

		for (int i = file.length() - 1; i >= 0; i--)
		{
			if (file.charAt(i) == '/' || file.charAt(i) == '\\' ||
				file.charAt(i) == '?' || file.charAt(i) == separator.charAt(0))
			{
				break;
			}
			else
			{
				filename = file.charAt(i) + filename;
			}
		}

		return filename;
	}

	/**
	 * Changes GIF and PNG file names to DAT.
	 */
	public final static String toDataName(String file)
	{
		// The extension comes from FileNames.getExtension, so "pic.gif" becomes "pic.dat" and
		// "logo.png" becomes "logo.dat"; any other extension is returned unchanged.
		if (("gif").equals(FileNames.getExtension(file)))
		{
			file = replace(file, ".gif", ".dat");
		}
		else if (("png").equals(FileNames.getExtension(file)))
		{
			file = replace(file, ".png", ".dat");
		}

		return file;
	}

	static String getLicensePrefix(String identifier)
	{
		// e.g. tag "x" gives "lic-x", and getLicenseFileName then gives "lic-x.v1"; with no tag
		// the prefix is just "lic".
		if (!StringUtil.isEmpty(licenseTag))
		{
			return "lic-" + licenseTag;
		}
		else
		{
			return "lic";
		}
	}

	public final static boolean isLicenseFile(String filePath, boolean valid, String identifier)
	{
		// The prefix is lowercased but filePath is not, so the name has to start with the
		// lowercase prefix; ".v1" matches case-sensitively, while ".txt" is accepted only when
		// valid is true and matches in any case.
		boolean validFile = filePath.startsWith(getLicensePrefix(identifier).toLowerCase());

		if (validFile)
		{
			validFile = filePath.endsWith(".v1");

			// optionally accept plain text license files
			if (!validFile && valid)
			{
				validFile = filePath.toLowerCase().endsWith(".txt");
			}
		}

		return validFile;
	}

	public final static String getLicenseFileName(String identifier)
	{
		return getLicensePrefix(identifier) + ".v1";
	}

	public final static boolean deleteFile(String file)
	{
		boolean result = false;
		try
		{
			// Doubled slashes collapse before the lookup, and a file that is already absent counts
			// as deleted.
			String newFile = replace(file, "//", "/");
			StartFile f = new StartFile(newFile);

			if (!f.exists())
			{
				// if it didn't exist anyway, then it's already deleted
				return true;
			}

			result = f.deleteUnlessProtected();
		}
		catch (Exception e)
		{
			jiLogManager.handleException("", e);
		}
		return result;

	}

	/**
	 * Clears repositoryDir at most once until repositoryCleared is reset, and not at all while
	 * clearEnabled is false; failures are logged, not thrown.
	 */
	private final static void clearRepository(String repositoryDir, String identifier)
	{
		try
		{
			if (clearEnabled)
			{
				if (!repositoryCleared)
				{
					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Clearing repository from " + repositoryDir);
					}

					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: Clear " + repositoryDir);
					}

					clearRepositoryDirs(repositoryDir, identifier);
					// Set even when some deletions failed inside clearRepositoryDirs, because
					// those failures are only logged there.
					repositoryCleared = true;
				}
				else if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Repository already cleared " + repositoryDir);
				}
			}
			else if (isDebugTraceEnabled())
			{
				jiLogManager.logText(identifier, "Clear repository blocked " + repositoryDir);
			}
		}
		catch (Exception ex)
		{
			jiLogManager.handleException(identifier, ex);
		}
	}

	/**
	 * <p>Clears cached rep and acm directories.</p>
	 */
	public static final void clearAcmCache(String identifier)
	{
		try
		{
			// Clear rep
			String repDir = getRepositoryDirectory(identifier);

			// getRepositoryDirectory may create the directory and its lock just before clearing.
			// The clear is skipped if repositoryCleared is already set.
			clearRepository(repDir, identifier);

			// Clear acm
			CacheManager cacheObject = CacheManager.forIdentifier(identifier);

			if (cacheObject != null)
			{
				String rootCacheDir = cacheObject.getRootDirectory();
				// The acm tree cleared here sits directly under the root cache directory.
				String acmDir = rootCacheDir + File.separator + "acm";
				clearAcmDirs(acmDir, identifier);
			}
		}
		catch (Exception ex)
		{
			jiLogManager.handleException(identifier, ex);
		}
	}

	/**
	 * Uses the per-identifier flag when an entry exists. Without an entry, it uses the global
	 * repositoryChecked flag, which markRepositoryValid sets to true.
	 */
	private static boolean isRepositoryValid(String identifier)
	{
		synchronized (cacheEntries)
		{
			if (identifier != null)
			{
				CacheEntry entry = cacheEntries.get(identifier);

				if (entry != null)
				{
					return entry.valid;
				}
			}

			// fall back to the global flag when there is no entry
			return repositoryChecked;
		}
	}

	private static void markRepositoryValid(String identifier)
	{
		// set the global fallback too
		repositoryChecked = true;

		synchronized (cacheEntries)
		{
			if (identifier != null)
			{
				CacheEntry entry = cacheEntries.get(identifier);

				if (entry != null)
				{
					entry.valid = true;
				}
			}
		}
	}

	/**
	 * Returns the repository path of a file only if it already exists there, and null otherwise.
	 * It also returns null while versionInfo is not loaded and for license files, which are never
	 * served from the repository. A GIF or PNG name is looked up under its .dat name.
	 */
	public static final String getRepositoryFile(String filePath, String identifier, String subDir)
	{
		String cacheFile = null;

		try
		{
			String repDir = getRepositoryDirectory(identifier);

			if (repDir == null)
			{
				return null;
			}

			// e.g. "logo.png" is looked up as <repository>/logo.dat, or
			// <repository>/<subDir>/logo.dat when subDir is given.
			filePath = toDataName(filePath);

			if (versionInfo != null && !isLicenseFile(getFileName(filePath), false, identifier))
			{
				// Clear the repository if its version test file does not match
				checkRepositoryVersion(identifier, repDir);

				// The version check above runs first and may empty the repository, so the
				// existence test sees the state after any clear.
				if (StringUtil.isEmpty(subDir))
				{
					cacheFile = repDir + "/" + getFileName(filePath);
				}
				else
				{
					cacheFile = repDir + "/" + subDir + "/" + getFileName(filePath);
				}

				// Return the filePath found in the local cache
				if (exists(cacheFile))
				{
					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: " + cacheFile + " is in repository");
					}
				}
				else
				{
					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: " + cacheFile + " is NOT in repository");
					}
					cacheFile = null;
				}
			}
		}
		catch (Exception e)
		{
			cacheFile = null;

			if (isDebugTraceEnabled())
			{
				jiLogManager.logText(identifier, "Rep: Could not retrieve repository file " + filePath + " due to: " + e.toString());
			}
			jiLogManager.handleException(identifier, e);
		}

		return cacheFile;
	}

	/**
	 * Runs when the identifier is not yet marked valid or its test file
	 * <repository>/<versionKey>.v1 is missing. The file must hold versionStamp followed by the
	 * version key, e.g. stamp 5 and key K need the text "5K". A missing, unreadable or different
	 * file clears the repository and then rewrites the test file.
	 */
	public static void checkRepositoryVersion(String identifier, String repositoryDir)
	{
		String viewerVerTestFile = repositoryDir + "/" + getVersionKey(identifier) + ".v1";

		if (!isRepositoryValid(identifier) || !exists(viewerVerTestFile))
		{
			boolean clearRepository = false;
			String versionTestData = "" + versionStamp + getVersionKey(identifier);
			FileInputStream fis = null;

			if (!exists(viewerVerTestFile))
			{
				clearRepository = true;
				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Could not find version test file: " + viewerVerTestFile);
				}
			}
			else
			{
				try
				{
					fis = new FileInputStream(viewerVerTestFile);
					// available() sizes the buffer from this local file, and its bytes are
					// compared as a String in the default charset.
					byte[] b = new byte[fis.available()];
					fis.read(b);
					fis.close();
					String res = new String(b);

					if (!res.equals(versionTestData))
					{
						if (isDebugTraceEnabled())
						{
							jiLogManager.logText(identifier, "Rep: Version test file data: " + res + " does not match required data: " + versionTestData);
						}
						clearRepository = true;
					}
				}
				catch (Exception e)
				{
					if (isDebugTraceEnabled())
					{
						jiLogManager.logText(identifier, "Rep: Could not determine test version data: " + e.toString());
					}
					jiLogManager.handleException(identifier, e);
					clearRepository = true;
				}
			}

			if (clearRepository)
			{
				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Clear repository " + versionStamp + " for " + getVersionKey(identifier));
				}

				// Clearing has to happen before the test file is rewritten. Once a start name is
				// known, clearSubDirs selects every entry in the directory except that one sub
				// dir, so a test file written first would be deleted by this call. An earlier
				// check for another identifier leaves the global flag set, so it is reset for an
				// identifier's first check.
				if (!isRepositoryValid(identifier))
				{
					repositoryCleared = false;
				}
				clearRepository(repositoryDir, identifier);

				try
				{
					FileOutputStream fos = new FileOutputStream(viewerVerTestFile);
					fos.write(versionTestData.getBytes());
					fos.close();
					fos = null;
				}
				catch (Exception e)
				{
					jiLogManager.handleException(identifier, e);
				}
			}
			else
			{
				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Repository " + versionStamp + " OK for " + getVersionKey(identifier));
				}
			}

			// Marked valid whether or not a clear happened, so later calls skip this block until
			// the test file disappears.
			markRepositoryValid(identifier);

			// also clear unused sub dirs of the root repository
			String rootPath = getRepositoryRoot(identifier);
			// Resetting repositoryCleared lets the root rep directory be cleared as well. With a
			// known start name, every root entry except that group's sub directory is selected,
			// and deleteFiles removes it only when its lock state allows.
			if (rootPath != null)
			{
				repositoryCleared = false;
				clearRepository(rootPath, identifier);
			}
		}
	}

	public static void clearRepositoryDirs(String repositoryDir, String identifier)
	{
		// Entries are chosen by filterSubDirs with the .rep extension, so the current start
		// group's directory is kept.
		clearSubDirs(repositoryDir, ".rep", identifier);
	}

	public final static void clearAcmDirs(String acmDir, String identifier)
	{
		clearSubDirs(acmDir, ".acm", identifier);

		// if no acm directories left then remove acm dir itself
		String[] list = DirectoryUtil.list(acmDir, identifier);

		// Once nothing is left inside, or the listing fails, the acm directory itself is deleted.
		if (list == null || list.length == 0)
		{
			StartFile.deleteFile(acmDir);
		}
	}

	/**
	 * Lists parentDir, selects entries through filterSubDirs and passes them to deleteFiles; a
	 * null parentDir does nothing, and errors are logged.
	 */
	private final static void clearSubDirs(String parentDir, String extension, String identifier)
	{
		if (isDebugTraceEnabled())
		{
			jiLogManager.logText(identifier, "Removing unused repository sub dirs from " + parentDir);
		}

		String[] list = null;

		if (parentDir != null)
		{
			try
			{
				list = DirectoryUtil.list(parentDir, identifier);

				if (isDebugTraceEnabled())
				{
					String listSize = "None";

					if (list != null)
					{
						listSize = list.length + "";
					}

					jiLogManager.logText(identifier, "Rep: Number of rep sub dirs: " + listSize);
				}

				list = filterSubDirs(list, extension, identifier);

				if (isDebugTraceEnabled())
				{
					String listSize = "None";

					if (list != null)
					{
						listSize = list.length + "";
					}

					jiLogManager.logText(identifier, "Rep: Number of filtered rep sub dirs: " + listSize);
				}

				deleteFiles(parentDir, list, identifier);
			}
			catch (Exception ex)
			{
				jiLogManager.handleException(identifier, ex);
			}
		}
	}

	/**
	 * Returns the start name turned into a directory name with the extension appended. It returns
	 * null when there is no start name, when the conversion yields null, or when the lookup
	 * throws.
	 */
	private static String getRepositorySubDir(String identifier, String subDirExtension)
	{
		String subDir = null;
		String startGroupName = null;

		try
		{
			startGroupName = StartInfo.getStartName(identifier);

			if (startGroupName != null)
			{
				startGroupName = Utils.toDirectoryName(startGroupName);

				if (startGroupName != null)
				{
					subDir = startGroupName + subDirExtension;
				}
			}

			if (isDebugTraceEnabled())
			{
				jiLogManager.logText(identifier, "Using " + subDir + " as sub dir");
			}
		}
		catch (Exception ex)
		{
			jiLogManager.handleException(identifier, ex);
		}

		return subDir;
	}

	private static String[] filterSubDirs(String[] dirs, String subDirExtension, String identifier)
	{
		// e.g. for {"a.rep", "b.rep", "x.v1"} with start group "a.rep" the result is {null,
		// "b.rep", "x.v1"}; with no start group it is {"a.rep", "b.rep", null}.
		String startGroupDir = getRepositorySubDir(identifier, subDirExtension);

		if (dirs != null)
		{
			// The result has the input's length, with null marking kept entries; deleteFiles skips
			// those nulls.
			String[] subDirs = new String[dirs.length];

			for (int i = 0; i < dirs.length; i++)
			{
				if (dirs[i] != null)
				{
					if (startGroupDir == null)
					{
						// if not known then select all sub dirs with the extension
						if (dirs[i].endsWith(subDirExtension))
						{
							subDirs[i] = dirs[i];
						}
					}
					else if (!dirs[i].equals(startGroupDir))
					{
						// if start name known, don't delete files in that dir
						subDirs[i] = dirs[i];
					}
				}
			}
			return subDirs;
		}
		return null;
	}

	/**
	 * Deletes each non-null entry under acmDir. A directory is emptied recursively and removed
	 * only when getLockState reports it UNLOCKED, while a plain file is removed only when its
	 * parent acmDir is UNLOCKED. Failures are logged and the loop goes on.
	 */
	private final static void deleteFiles(String acmDir, String[] list, String identifier)
	{
		if (list != null)
		{
			if (isDebugTraceEnabled())
			{
				jiLogManager.logText(identifier, "Rep: Attempt to Clear " + list.length + " files");
			}

			for (int i = 0; i < list.length; i++)
			{
				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: Clear file: " + list[i]);
				}

				if (list[i] != null)
				{
					try
					{
						String path = CacheManager.resolvePath(acmDir, list[i], identifier);

						if (StartFile.isDirectory(path))
						{
							try
							{
								if (CacheManager.getLockState(path, cacheEntries, fileKeys, identifier) == CacheManager.LockState.UNLOCKED)
								{
									// Check if not locked
									String[] subDirs = DirectoryUtil.list(path, identifier);

									if (subDirs != null)
									{
										deleteFiles(path, subDirs, identifier);
									}

									if (isDebugTraceEnabled())
									{
										jiLogManager.logText(identifier, "Rep: Removing dir " + path);
									}

									if (!deleteFile(path))
									{
										if (isDebugTraceEnabled())
										{
											jiLogManager.logText(identifier, "Rep: Can't remove dir " + path + " probably locked");
										}
									}
									else
									{
										if (isDebugTraceEnabled())
										{
											jiLogManager.logText(identifier, "Rep: Deleted dir " + path);
										}
									}
								}
								else if (isDebugTraceEnabled())
								{
									jiLogManager.logText(identifier, "Rep: Not removing dir " + path + " as it is in use");
								}
							}
							catch (Exception ex)
							{
								jiLogManager.handleException(identifier, ex);
							}
						}
						else if (CacheManager.getLockState(acmDir, cacheEntries, fileKeys, identifier) == CacheManager.LockState.UNLOCKED)
						{
							// Check if not locked
							if (!deleteFile(path))
							{
								if (isDebugTraceEnabled())
								{
									jiLogManager.logText(identifier, "Rep: Can't remove " + path + " probably locked");
								}
							}
						}
						else if (isDebugTraceEnabled())
						{
							jiLogManager.logText(identifier, "Rep: Not removing " + path + " as " + acmDir + " is in use");
						}
					}
					catch (Exception ex)
					{
						if (isDebugTraceEnabled())
						{
							jiLogManager.logText(identifier, "Rep: Cannot remove " + list[i] + " - " + ex.toString());
						}
						jiLogManager.handleException(identifier, ex);
					}
				}
			}
		}
		else if (isDebugTraceEnabled())
		{
			jiLogManager.logText(identifier, "Rep: No rep sub dirs to clear.");
		}
	}

	public final static boolean exists(String file)
	{
		try
		{
			String newFile = replace(file, "//", "/");
			StartFile f = new StartFile(newFile);
			return f.exists();
		}
		catch (Exception e)
		{
			jiLogManager.handleException("", e);
			return false;
		}
	}

	/**
	 * Built once and cached in versionKey: the viewer version turned into a directory name, plus
	 * "_" and the oem property when present. While versionInfo is null it stays null and is tried
	 * again on the next call.
	 */
	private static String getVersionKey(String identifier)
	{
		if (versionKey == null && versionInfo != null)
		{
			String verKey = getViewerVersion(identifier);
			String verOem = versionInfo.getProperty(identifier, "oem");

			// get unique version_OEM string
			versionKey = Utils.toDirectoryName(verKey);

			if (!StringUtil.isEmpty(verOem))
			{
				versionKey += "_" + verOem;
			}
		}
		return versionKey;
	}

	/**
	 * <p>Returns the viewer version from the version info.</p>
	 */
	public static String getViewerVersion(String identifier)
	{
		if (versionInfo != null)
		{
			String verKey = versionInfo.getProperty(identifier, "viewerversion");
			if (verKey != null)
			{
				return verKey;
			}
			else
			{
				// fall back to the pro application version
				return versionInfo.getProperty(identifier, "appversionpro");
			}
		}

		return null;
	}

	public final static String getFile(String startName, String defaultName, String identifier)
		throws Exception
	{
		return getFileInRepository(startName, defaultName, identifier, null);
	}

	public final static String getFileInRepository(String startName, String defaultName, String identifier, String subDir)
		throws Exception
	{
		if (startName != null || defaultName != null)
		{
			// Only the last path component of startName, or of defaultName when startName is null,
			// is looked up.
			String filename = getFileName(startName != null ? startName : defaultName);

			return getRepositoryFile(filename, identifier, subDir);
		}
		else
		{
			return null;
		}
	}

	/**
	 * <p>converts a long block size into a friendly string</p>
	 */
	public final static String formatSize(String identifier, long i, URL url, jiViewONE owner)
	{
		String size = null;

		// Under 1024 bytes the number is followed by a space and message 312. Larger sizes use
		// truncated hundredths; e.g. 1536 bytes gives a = 1 and b = (153600 - 102400) / 1024 = 50,
		// so "1.50" followed by message 313.
		if (i < 1024)
		{
			size = i + " " + getLocalizedMessage(identifier, 312, url, owner, owner);
		}
		else if (i < 1024 * 1024)
		{
			long a = i / 1024;
			// hundredths of a kilobyte
			long b = (i * 100 - a * 100 * 1024) / 1024;

			// A single-digit b needs a leading zero, e.g. 1100 bytes gives b = 7 and "1.07"; b = 0
			// drops the fraction entirely.
			if (b < 10)
			{
				if (b != 0)
				{
					size = "" + a + ".0" + b +
						getLocalizedMessage(identifier, 313, url, owner, owner);
				}
				else
				{
					size = "" + a +
						getLocalizedMessage(identifier, 313, url, owner, owner);
				}
			}
			else
			{
				size = "" + a + "." + b +
					getLocalizedMessage(identifier, 313, url, owner, owner);
			}
		}
		else
		{
			// The megabyte branch works the same way, e.g. 1572864 bytes gives a = 1 and b = 50,
			// so "1.50" followed by message 314.
			long a = i / (1024 * 1024);
			// hundredths of a megabyte
			long b = (i * 100 - a * 1024 * 1024 * 100) / (1024 * 1024);

			if (b < 10)
			{
				if (b != 0)
				{
					size = "" + a + ".0" + b +
					getLocalizedMessage(identifier, 314, url, owner, owner);
				}
				else
				{
					size = "" + a +
						getLocalizedMessage(identifier, 314, url, owner, owner);
				}
			}
			else
			{
				size = "" + a + "." + b +
					getLocalizedMessage(identifier, 314, url, owner, owner);
			}
		}

		return size;
	}

	/**
	 * <p>Returns the directory size in bytes.</p>
	 */
	public final static long getDirectorySize(String directory, String identifier)
	{
		// Adds up entry lengths recursively, counting each subdirectory's own reported length as
		// well as its contents; errors are logged and the partial sum is returned.
		long size = 0;

		if (directory != null)
		{
			try
			{
				String[] list = DirectoryUtil.list(directory, identifier);

				for (int i = 0; i < list.length; i++)
				{
					String f = directory + "/" + list[i];

					if (StartFile.isDirectoryStrict(f))
					{
						size += StartFile.lengthOf(f);
						size += getDirectorySize(f, identifier);
					}
					else
					{
						size += StartFile.lengthOf(f);
					}
				}
			}
			catch (Exception e)
			{
				jiLogManager.handleException(identifier, e);
			}
		}

		return size;
	}

	/**
	 * <p>Clears the contents of a directory.</p>
	 */
	public final static void clearDirectory(String directory, String identifier)
	{
		// Each subdirectory is emptied recursively and then deleted, while the given directory
		// itself is kept; deletions that fail are logged under debug trace.
		if (!StringUtil.isEmpty(directory))
		{
			if (jiLogManager.isTrace(37))
			{
				jiLogManager.logText(identifier, "Clearing directory " + directory);
			}

			long size = 0;

			if (exists(directory))
			{
				try
				{
					String[] list = DirectoryUtil.list(directory, identifier);
					String f = null;

					for (int i = 0; i < list.length; i++)
					{
						f = directory + "/" + list[i];

						if (StartFile.isDirectoryStrict(f))
						{
							clearDirectory(f, identifier);
						}

						if (!deleteFile(f))
						{
							if (isDebugTraceEnabled())
							{
								jiLogManager.logText(identifier, "Failed to delete (probably locked): " + f);
							}
						}
					}
				}
				catch (Exception e)
				{
					jiLogManager.handleException(identifier, e);
				}
			}
		}
	}

	/**
	 * Returns cached messageData when present. Otherwise it downloads the locale file, e.g. en.v1,
	 * from codeBase into <repository>/msg when a repository exists, or into memory when none does.
	 * A non-empty stored copy is read instead of downloading.
	 */
	public final static byte[] loadMessages(String identifier, URL codeBase, Component component, SettingsProvider settingProvider)
		throws Exception
	{
		if (messageData == null)
		{
			String repositoryDir = getRepositoryDirectory(identifier);

			if (isDebugTraceEnabled())
			{
				if (repositoryDir == null)
				{
					jiLogManager.logText(identifier, "Rep: Could not find a Repository dir, so reading messages into memory");
				}
				else
				{
					jiLogManager.logText(identifier, "Rep: Install local messages in " + repositoryDir);
				}
			}

			String file = locale + ".v1";
			StartFile f = null;
			String fullMessageFile = null;
			String repositoryMsgDir = repositoryDir + File.separator + "msg";

			if (repositoryDir != null)
			{
				// Recording these paths lets deleteMessageFiles remove the files later, even when
				// the download fails.
				fullMessageFile = repositoryMsgDir + File.separator + file;
				messageFile = fullMessageFile;
				versionFile = repositoryMsgDir + "/v1.v1";
				f = new StartFile(fullMessageFile);
			}
			// Delete the message file if it exists but is empty
			if (f != null && f.exists() && f.getLength() == 0)
			{
				f.deleteUnlessProtected();

				if (isDebugTraceEnabled())
				{
					jiLogManager.logText(identifier, "Rep: File is empty so deleting so that is can be re-downloaded: " + f);
				}
			}
			if ((f == null) || (!f.exists()))
			{
				if (fullMessageFile != null)
				{
					// If the msg directory cannot be made, nothing is downloaded and null is
					// returned.
					createDirectories(repositoryMsgDir, null);

					if (!new StartFile(repositoryMsgDir).exists())
					{
						if (isDebugTraceEnabled())
						{
							jiLogManager.logText(identifier, "Rep: Could not create msg subdirectory " + repositoryMsgDir);
						}

						return null;
					}
				}

				URL messageFileURL = new URL(codeBase, file);

				try
				{
					// With a repository the bytes go to fullMessageFile and null comes back;
					// without one, fullMessageFile is null and the bytes come back in memory.
					byte[] data = downloadToFile(identifier, messageFileURL, fullMessageFile, null, false, codeBase, component, null, settingProvider);

					if (data != null)
					{
						messageData = data;
					}

					// Set whenever downloadToFile returns, including a null return after a failure
					// logged inside download.
					downloaded = true;

					// Delete an empty downloaded message file
					if (f != null && f.exists() && f.getLength() == 0)
					{
						f.deleteUnlessProtected();

						if (isDebugTraceEnabled())
						{
							jiLogManager.logText(identifier, "Rep: File " + f + " is empty so deleting. This will cause Viewer startup problems.");
						}
					}
				}
				catch (Exception ex)
				{
					jiLogManager.handleException(identifier, ex);
				}
			}

			// When the download went to the file, downloadToFile returns null, so the bytes are
			// read back from disk here.
			if (messageData == null && f != null && f.exists())
			{
				RandomAccessFile raf = new RandomAccessFile(fullMessageFile, "r");
				try
				{
					byte[] b = new byte[(int) raf.length()];
					raf.read(b);
					messageData = b;
				}
				finally
				{
					if (raf != null)
					{
						try
						{
							raf.close();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
		return messageData;
	}

	/**
	 * <p>Displays a status message during startup.</p>
	 */
	public final static void setStatus(String message, boolean absolute)
	{
		try
		{
			messageWindow.setText(message, absolute);
		}
		catch (Exception e)
		{
			jiLogManager.handleException("", e);
		}
	}

	/**
	 * Downloads into a local file, or into memory when localFile is null, without probing the
	 * response; a FileNotFoundException becomes null.
	 */
	public final static byte[] downloadToFile(String identifier, URL source, String localFile, ProgressPanel progressBar, boolean hasSize, URL codeBase, Component component, String progressPrefix, SettingsProvider settingProvider)
	{
		try
		{
			return downloadToBytes(identifier, source, localFile, progressBar, hasSize, codeBase, component, progressPrefix, false, settingProvider);
		}
		catch (FileNotFoundException ex)
		{
			return null;
		}
	}

	/**
	 * <p>Downloads data from a url to an output stream.  This can be used
	 * to extract data from zips on demand.</p>
	 */
	public final static byte[] downloadToStream(String identifier, URL source, OutputStream os, ProgressPanel progress, boolean hasSize, URL codeBase, Component component, String progressPrefix, SettingsProvider settingProvider)
	{
		try
		{
			// When os is non-null the data goes only to it and null is returned; a null os gives
			// the bytes back from memory.
			return download(identifier, source, os, progress, hasSize, codeBase, component, progressPrefix, false, settingProvider);
		}
		catch (FileNotFoundException ex)
		{
			return null;
		}
	}

	/**
	 * <p>Downloads data from a url to a local file.</p>
	 *
	 * @throws java.io.FileNotFoundException
	 */
	public final static byte[] downloadToBytes(String identifier, URL source, String localFile, ProgressPanel progress, boolean hasSize, URL codeBase, Component component, String progressPrefix, boolean probingConnection, SettingsProvider settingProvider) throws FileNotFoundException
	{
		FileOutputStream fos = null;

		try
		{
			if (progress != null)
			{
				progress.setPercent(0);
			}

			// Any existing file is deleted first and then recreated empty by the output stream;
			// the finally block closes that stream whatever download does.
			if (localFile != null)
			{
				try
				{
					StartFile f = new StartFile(localFile);
					f.deleteUnlessProtected();
				}
				catch (Exception ex)
				{
					jiLogManager.handleException(identifier, ex);
				}

				fos = new FileOutputStream(localFile);
			}
			return download(identifier, source, fos, progress, hasSize, codeBase, component, progressPrefix, probingConnection, settingProvider);
		}
		finally
		{
			try
			{
				if(fos!= null)
				{
					fos.close();
				}
			}
			catch(IOException ex)
			{
				//no need to do anything
			}
		}
	}

	/**
	 * Opens the connection, probes the response when asked, and copies the body into os. When os
	 * is null the body goes into a memory buffer whose bytes are returned; every other path
	 * returns null.
	 */
	private static byte[] download(String identifier, URL source, OutputStream os, ProgressPanel progress, boolean hasSize, URL codeBase, Component component, String progressPrefix, boolean probingConnection, SettingsProvider settingProvider)
		throws FileNotFoundException
	{
		boolean handled = false;
		try
		{
			int contentLength = 0;

			if (progress != null)
			{
				progress.setPercent(0);
			}

			URLConnection connection = openConnection(source, hasSize, identifier, settingProvider);

			// A probe failure is the only exception marked handled: it is rethrown to the caller
			// before the notice below. Every other failure is logged, shown through showNotice and
			// turned into null.
			if (probingConnection)
			{
				String failure = checkResponse(connection, identifier, settingProvider);
				if (failure != null)
				{
					handled = true;
					throw new FileNotFoundException(failure);
				}
			}

			// httpUseContentLengthOnly defaults to "true" and its negation is passed, so by
			// default getContentLength receives false.
			contentLength = HttpConnector.getContentLength(connection, !parseBoolean(settingProvider.getParameterWithDefault("httpUseContentLengthOnly", "true"), true), identifier);

			InputStream is = connection.getInputStream();

			String progressMessage = null;

			if (progress != null)
			{
				progressMessage =
					getLocalizedMessage(identifier, 700, codeBase, component, settingProvider);

				if (progressPrefix != null)
				{
					progressMessage += " " + progressPrefix;
				}

				progressMessage += "...";
			}

			// only create a memory stream to copy into if no other stream is given
			boolean memoryStream = false;
			if (os == null)
			{
				memoryStream = true;
				// e.g. a content length of 500 gives a 2048-byte initial buffer and 100000 gives
				// 100000, while an unknown length of -1 uses is.available(), which is also raised
				// to at least 2048.
				int bufMemSize = contentLength;
				// -1 if the content length is not known
				if (contentLength == -1)
				{
					bufMemSize = is.available();
				}
				if (bufMemSize < 2048)
				{
					bufMemSize = 2048;
				}
				os = new ByteArrayOutputStream(bufMemSize);
			}

			try
			{
				copyStream(identifier, os, is, contentLength, progress, progressMessage);
			}
			finally
			{
				// The input is closed even if copying fails; the output stream is left open
				// because the caller owns it.
				is.close();
			}

			if (memoryStream)
			{
				return ((ByteArrayOutputStream)os).toByteArray();
			}
		}
		catch (Exception e)
		{
			if (handled)
			{
				if (e instanceof FileNotFoundException)
				{
					throw ((FileNotFoundException)e);
				}
			}
			else
			{
				jiLogManager.logText(identifier, "Failed to load: " + source);
				e.printStackTrace();
			}

			showNotice(e.toString(), component);
		}

		return null;
	}

	private static void copyStream(String identifier, OutputStream os, InputStream is, int contentLength, ProgressPanel progress, String progressMessage) throws Exception
	{
		int percent = 0;

		if (progress != null)
		{
			progress.setPercent(percent);
		}

		// Force a delay (in milliseconds) when testing
		int delay = 0;

		int writeSize = 2048;
		int originalSize = 2048;

		byte[] buf = new byte[writeSize];
		int len;
		int totalLen = 0;
		int base = -1;
		int sub = 0;

		if (contentLength > 0)
		{
			// Progress is pushed about every 1% of contentLength: base is one hundredth, e.g.
			// 50000 bytes gives 500, and sub counts down by each chunk read. With an unknown or
			// zero length no percentage is shown.
			base = (int) (contentLength / 100);
			sub = base;
		}

		if (progress != null && progressMessage != null)
		{
			setStatus(progressMessage, true);
		}

		long start = System.currentTimeMillis();
		long current = start;

		while ((len = is.read(buf)) != -1)
		{
			if (delay > 0)
			{
				jiLogManager.logText(identifier, "> Net: Simulated delay(1) " + delay + " milliseconds");
				Utils.sleep(delay, 55, identifier);
			}

			bytesRead += len;
			totalLen += len;

			os.write(buf, 0, len);

			current = System.currentTimeMillis();

			// Adaptive buffer size: double it when a full buffer is read within
			// half a second, halve it when more than three seconds have passed.
			long elapsed = current - start;
			// e.g. a full 2048-byte read within 500 ms doubles the buffer to 4096, capped at the
			// bytes still expected but never below 2048. A read after more than 3 seconds halves
			// it, never below 1024. Between those limits start is not reset and the size stays the
			// same.
			if (elapsed < 500)
			{
				if (len == writeSize)
				{
					int newWriteSize = writeSize * 2;
					if (contentLength > 0)
					{
						newWriteSize = Math.min(newWriteSize, contentLength - totalLen);
					}
					writeSize = Math.max(newWriteSize, originalSize);
				}
				start = current;
			}
			else if (elapsed > 3000)
			{
				int newWriteSize = writeSize / 2;
				if (contentLength > 0)
				{
					newWriteSize = Math.min(newWriteSize, contentLength - totalLen);
				}
				writeSize = Math.max(newWriteSize, originalSize / 2);
				start = current;
			}

			// A new array is made only when the size changes, and the previous chunk has already
			// been written, so no data is lost.
			if (buf.length != writeSize)
			{
				buf = new byte[writeSize];
			}

			if (contentLength > 0)
			{
				if (progress != null)
				{
					sub -= len;
					if (sub <= 0)
					{
						sub = base;
						// e.g. 25000 of 50000 bytes read sets 50 percent.
						progress.setPercent(100 * totalLen / contentLength);
					}
				}
			}
		}
	}

	/**
	 * Returns null on success, or at once when versionInfo is already loaded; otherwise it returns
	 * the failure text from the probe or from LicenseReader.load. The raw archive stays in
	 * VersionCache.data, so a later call parses it without downloading again.
	 */
	public final static String loadVersionInfo(String identifier, URL codeBase, final Component component, SettingsProvider settingProvider)
		throws Exception
	{
		String failureMessage = null;

		if (versionInfo == null)
		{
			if (VersionCache.data == null)
			{
				try
				{
					VersionCache.data =
						download(identifier, new URL(codeBase,
						VersionUtil.getVersionFileName()), null,
						null, false,
						codeBase,
						component,
						null,
						true,
						settingProvider);
				}
				catch (FileNotFoundException ex)
				{
					failureMessage = ex.getMessage();

					if (failureMessage == null)
					{
						failureMessage = ex.toString();
					}
				}
				finally
				{
					if (VersionCache.data == null)
					{
						// Records that the download produced no data, whether the probe failed or
						// download returned null after a logged error.
						fetchFailed = true;
					}
				}
			}

			if (VersionCache.data != null)
			{
				// The entry named like the version file is extracted from the downloaded archive
				// before it is parsed.
				byte[] versionData =
					Archive.extract(VersionCache.data, VersionUtil.getVersionFileName(), null, identifier);

				LicenseReader v = new LicenseReader();

				failureMessage = v.load(identifier, versionData, MessageResources.resourceKey);

				if (failureMessage == null)
				{
					versionInfo = v;
				}
			}
		}

		return failureMessage;
	}

	public final static String getMessage(String identifier, int i, URL codeBase, jiViewONE owner)
	{
		// The owner serves as both the component and the settings provider.
		return getLocalizedMessage(identifier, i, codeBase, owner, owner);
	}

	/**
	 * Loads and checks the message table on first use, then formats message i. Returns null when
	 * the messages cannot be loaded, are found invalid, or when an exception is thrown.
	 */
	public final static String getLocalizedMessage(String identifier, int i, URL codeBase, Component component, SettingsProvider settingProvider)
	{
		boolean handled = false;

		try
		{
			if (!localizationOk)
			{
				String failureMessage = "Localization error #1!";
				jiLogManager.logText(identifier, failureMessage);
				return "Localization error #1";
			}
			else if (messages == null)
			{
				byte[] messageData =
					loadMessages(identifier, codeBase, component, settingProvider);

				if (messageData == null)
				{
					handled = true;
					return null;
				}

				LicenseReader messageReader = new LicenseReader();

				if (messageData != null)
				{
					byte[] res = Archive.extract(messageData, "lang", null, identifier);

					// An archive with no "lang" entry is treated as corrupt: the stored file is
					// deleted so a later load can fetch it again, errorMessage is set and null is
					// returned.
					if (res == null)
					{
						try
						{
							if (!StringUtil.isEmpty(messageFile))
							{
								AppletBootstrap.deleteFile(messageFile);
							}
						}
						catch (Exception e)
						{
							jiLogManager.handleException(identifier, e);
						}

						errorMessage = "Invalid message file format #2!";
						jiLogManager.logText(identifier, errorMessage);
						return null;
					}

					messageReader.readMessages(identifier, messageFile, res, MessageResources.resourceKey, localizationOk);

					// Fewer than 64 messages also counts as an invalid file and is handled the
					// same way.
					if (messageReader.getMessageCount() < 64)
					{
						try
						{
							if (!StringUtil.isEmpty(messageFile))
							{
								AppletBootstrap.deleteFile(messageFile);
							}
						}
						catch (Exception e)
						{
							jiLogManager.handleException(identifier, e);
						}

						errorMessage = "Invalid message file format #1 !" +
							messageFile;

						jiLogManager.logText(identifier, errorMessage);
						return null;
					}

					// The table is cached only after both checks pass.
					messages = messageReader;
				}
			}

			if (!handled)
			{
				if (messages == null)
				{
					return "";
				}
				else
				{
					return MessageText.format(messages.getMessage(identifier, i));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sets the tag used in the license file name prefix
	 */
	public static void setLicenseTag(String tag)
	{
		AppletBootstrap.licenseTag = tag;
	}

	/**
	 * Connection settings backed by a SettingsProvider. Parameters are read on the first getter
	 * call and kept for the object's life, and every connection callback does nothing.
	 */
	static class NetworkSettings implements ConnectionSettings
	{
		private String key;
		private SettingsProvider settings;

		private boolean initialized;

		private boolean jreCacheDisabled;
		private boolean followRedirects;
		private boolean sslRedirects;
		private boolean testAllStatusCodes;
		private String logoutRedirectMatch;
		private int redirectLimit;
		private int readTimeout;

		private NetworkSettings(String key, SettingsProvider settings)
		{
			this.key = key;
			this.settings = settings;
			this.initialized = false;
		}

		/**
		 * Defaults are a redirect limit of 5, a read timeout of 60000 and "true" for testing all
		 * status codes; the other boolean parameters pass their null default to
		 * StringUtil.toBoolean.
		 */
		private void loadSettings()
		{
			if (!initialized)
			{
				jreCacheDisabled = StringUtil.toBoolean(settings.getParameterWithDefault("disableJREPluginCache", null));

				followRedirects = StringUtil.toBoolean(settings.getParameterWithDefault("processHttpRedirects", null));

				sslRedirects = StringUtil.toBoolean(settings.getParameterWithDefault("httpRedirectAllowSSL", null));

				logoutRedirectMatch = settings.getParameterWithDefault("userLogoutRedirectMatch", null);

				redirectLimit = StringUtil.toInt(settings.getParameterWithDefault("httpRedirectCountLimit", "5"), 5);

				testAllStatusCodes = StringUtil.toBoolean(settings.getParameterWithDefault("HttpTestAllNonSuccessStatusCodes", "true"));

				readTimeout = StringUtil.toInt(settings.getParameterWithDefault("httpReadTimeout", "60000"), 60000);

				initialized = true;
			}
		}

		@Override
		public final String getIdentifier()
		{
			return key;
		}

		@Override
		public final String getString(int property)
		{
			loadSettings();

			// String index 0 is the logout redirect pattern; any other index gives null.
			switch (property)
			{
			case 0:
				return logoutRedirectMatch;
			default:
				return null;
			}
		}

		@Override
		public final boolean getBoolean(int property)
		{
			loadSettings();

			// Boolean indexes 0 to 3 give followRedirects, sslRedirects, a constant false and
			// jreCacheDisabled; any other index gives false.
			switch (property)
			{
			case 0:
				return followRedirects;
			case 1:
				return sslRedirects;
			case 2:
				return false;
			case 3:
				return jreCacheDisabled;
			default:
				return false;
			}
		}

		@Override
		public final int getInt(int property)
		{
			loadSettings();

			// Int index 0 is the redirect limit and index 1 the read timeout; any other index
			// gives -1.
			switch (property)
			{
			case 0:
				return redirectLimit;
			case 1:
				return readTimeout;
			default:
				return -1;
			}
		}

		@Override
		public final void beforeConnect(URLConnection connection)
		{
			// noop
		}

		@Override
		public final boolean isAuthenticationRequired()
		{
			return false;
		}

		@Override
		public final void afterConnect(URLConnection connection)
		{
			// noop
		}

		@Override
		public final boolean isProxyRequired()
		{
			return false;
		}

		@Override
		public final String getUserId()
		{
			return null;
		}

		@Override
		public final String getFailureMessage()
		{
			// The failure text is message 1332, looked up with no code base, component or settings
			// provider.
			return AppletBootstrap.getMessage(key, 1332, null, null);
		}

		@Override
		public final void onResponse(URLConnection connection, String message)
		{
			// noop
		}

		@Override
		public final void onRedirect(URLConnection connection, String message)
		{
			// noop
		}

		@Override
		public final void onError(URLConnection connection, String message)
		{
			// noop
		}

		@Override
		public final void onWarning(URLConnection connection, String message)
		{
			// noop
		}

		@Override
		public final void onLogout(URLConnection connection, String message)
		{
			// noop
		}
	}

	/**
	 * One repository entry per identifier. path is the directory in use, rootPath the shared rep
	 * root above it, and lock the stream holding the lock file, null if creation failed.
	 * usesVersionDir is true when path is a start group sub directory, and valid is set once the
	 * version check has passed.
	 */
	public static class CacheEntry
	{
		public String path;
		public String rootPath;
		public FileOutputStream lock;
		public boolean usesVersionDir;
		public boolean valid;
	}
}
