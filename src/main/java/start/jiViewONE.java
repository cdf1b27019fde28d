/*
 * Installs, updates and launches a larger viewer, which is kept in a delegate object that this
 * applet hosts. init copies page parameters into fields, sets up the cache manager and creates a
 * jar locator bound to the install directory. start checks the message file and the license, then
 * runs the load sequence: it compares server and local versions, downloads and unpacks the main
 * jar and optional components, and creates the delegate through AppletBootstrap. stop, destroy and
 * the JavaScript-facing methods forward to that delegate once it exists. The lifecycle calls run
 * under a dispatch lock, and many flags shared between the load steps decide which error, recovery
 * rerun or redirect follows a failure.
 */
package start;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import ji.upgrade.jiUpgrader;

import netscape.javascript.JSObject;

import startji.io.CacheManager;
import startji.io.JarLocator;
import startji.jiJavaScriptAPI;
import startji.logging.jiLogManager;
import startji.logging.jiTraceParameterProvider;
import startji.res.MessageResources;
import startji.util.Archive;
import startji.util.EditionHelper;
import startji.util.FileNames;
import startji.util.Platform;
import startji.util.ProductInfo;
import startji.util.StringUtil;
import startji.util.VersionCache;
import startji.util.VersionInfo;
import startji.util.VersionUtil;
import startji.util.ViewerApplet;
import startji.zip.ZipExtractor;

public class jiViewONE extends jiJS implements ViewerApplet, jiTraceParameterProvider
{
	/**
	 * Value of the classpath.jars parameter, passed unchanged to AppletBootstrap.registerLoader by
	 * configureCache; null when the page does not set it.
	 */
	private String classpathJars = null;
	/**
	 * Value of the acm.jars parameter, also passed unchanged to registerLoader; null when the page
	 * does not set it.
	 */
	private String acmJars = null;

	/**
	 * Locator created in initWorker and bound to the install directory. It is passed to
	 * createMainApplet and checkPermission, so classes loaded through the bootstrap find their
	 * jars through fetchJarFile and getJarFileAt.
	 */
	JarLocator jarFetcher;

	private static boolean debugEnabled = false;				//	show additional logging

	/**
	 * Set from the traceMethods parameter, first in initApplet and again in startWorker. When
	 * true, each lifecycle method logs an entry line and an exit line, both prefixed with Pro:.
	 */
	private boolean traceMethods = false;

	//	FileNet-specific settings

	private boolean filenet = false;

	// If true, any Pro features will be disabled, regardless of the licence parameters.
	private boolean standardEdition = false;

	/**
	 * Construction time in milliseconds. startWorker subtracts it from the current time to log the
	 * total start time when instance tracing is on.
	 */
	public long APPLET_START = System.currentTimeMillis();

	/**
	 * Base name of the font list. readFontList swaps its extension to get both the downloaded
	 * archive name and the extracted text name in the repository.
	 */
	public static final String fontList = "ftlist.txt";

	/**
	 * Set in runLoadSequence when no install directory can be resolved during a removal. It keeps
	 * startWorker from treating the pass as a success, from starting a recovery rerun and from
	 * starting the delegate.
	 */
	private boolean certificateProblem = false;

	/**
	 * Each instance takes a fresh id from the static counter. The first applet in a class loader
	 * therefore logs as +p1, the next as +p2, and so on.
	 */
	public jiViewONE()
	{
		instanceId=nextInstanceId();
		logTag = "+p" + instanceId;
	}

	/**
	 * Synchronized on the class, so two applets constructed at the same time never receive the
	 * same id. It returns the counter value from before the increment.
	 */
	private static synchronized int nextInstanceId()
	{
		return ( instanceCounter++ );
	}

	/**
	 * Returns the monitor that serializes init, start, stop and destroy. When
	 * USE_STATIC_APPLET_DISPATCH_LOCK is set, this is the class-wide object and every instance in
	 * the class loader waits on it; otherwise it is this instance's own lock.
	 */
	private Object getDispatchLock()
	{
		if (jiLogManager.isTrace(4))
        	jiLogManager.logText(logTag, "Requesting dispatch lock");
		if ( USE_STATIC_APPLET_DISPATCH_LOCK )
			return ( sharedDispatchLock );
		return ( dispatchLock );
	}

	/**
	 * Plugin entry point. Any exception from initApplet is printed here rather than passed to the
	 * caller.
	 */
	@Override
	public void init()
	{
		try
		{
			initApplet();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The traceMethods parameter is read before logging is initialised, so the trace setting is
	 * known at that point. The dispatch-lock parameter is applied before the lock is taken,
	 * because getDispatchLock reads that flag to choose the monitor.
	 */
	private void initApplet()
	{
		try
		{
			String tmp=null;
			try
			{
				tmp = getParameter("traceMethods");
			}
			catch ( Exception ignore )
			{
			}

			if ( tmp != null )
			{
				traceMethods = StringUtil.toBoolean(tmp);
			}

			// Passes this instance as the trace parameter provider, so it has to follow the
			// traceMethods read above.
			jiLogManager.initTrace(logTag, this);

			String sUseStaticAppletDispatchLock = getParameter("useStaticAppletDispatchLock");

			// Only the exact strings false and true change the static flag; any other value, or no
			// parameter, keeps the value from before. Because the flag is static, one page's
			// setting applies to every instance that takes the lock afterwards.
			if ("false".equals(sUseStaticAppletDispatchLock))
			{
				USE_STATIC_APPLET_DISPATCH_LOCK=false;
			}
			else if ("true".equals(sUseStaticAppletDispatchLock))
			{
				USE_STATIC_APPLET_DISPATCH_LOCK=true;
			}

			if (debugEnabled)
			{
				logText( "init..." );
			}

			if (traceMethods)
			{
				logText( "Pro: init()" );
			}

			if ( useDispatchLock )
			{
				synchronized ( getDispatchLock() )
				{
					initWorker();
				}
			}
			else
			{
				initWorker();
			}

			if (traceMethods)
			{
				logText( "Pro: init() done" );
			}

			if (debugEnabled)
			{
				logText( "init done..." );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Copies page parameters into fields, initialises the shared CacheManager and then builds the
	 * jar locator. The locator records the install directory once, in its constructor, so it is
	 * created only after CacheManager.initialise.
	 */
	private void initWorker()
	{
		if (debugEnabled)
		{
			logText( "initWorker..." );
		}

		if (traceMethods)
		{
			logText( "Pro: initWorker()" );
		}

		// Registers this instance with the bootstrap under its log tag; destroy undoes this with
		// releaseInstance in its finally block.
		AppletBootstrap.incrementInstances(logTag);

		// Resets the lifecycle flags so a new init starts from a clean state. destroyWorker acts
		// only while unloaded and destroyed are both false.
		running = true;

		unloaded = false;
		destroyed = false;
		mainAppletStarted = false;
		startable = true;

		try
		{
			// The standard parameter can only force the standard edition on; isPro combines it
			// with the license's pro feature.
			String sStandard = getParameter("standard");

			if (sStandard != null)
				standardEdition = StringUtil.toBoolean(sStandard);
		}
		catch ( Exception ignore )
		{
			jiLogManager.handleException("", ignore);
		}

		// Publishes the pro flag before this instance has read a license. Until the static license
		// parser has been filled, getParamValue returns an empty string and isPro is false.
		ProductInfo.setOperatingMode(ProductInfo.OperatingMode.JAVA);
		ProductInfo.setPro(isPro());

		try
		{
			licPostfix=getParameter("licPostfix");
		}
		catch ( Exception ignore )
		{
		}

		// An empty or missing licPostfix leaves the bootstrap's license tag unchanged.
		if (!StringUtil.isEmpty(licPostfix))
		{
			AppletBootstrap.setLicenseTag(licPostfix);
		}

		try
		{
			cachePath = getParameter( "cachePath" );
		}
		catch ( Exception ignore )
		{
		}

		try
		{
			useWindowsTempPath = getParameter( "useWindowsTempPath" );
		}
		catch ( Exception ignore )
		{
		}

		try
		{
			useTempPath = getParameter( "useTempPath" );
		}
		catch ( Exception ignore )
		{
		}

		try
		{
			secureThreadParam = getParameter( "secureClassLoaderThread" );
		}
		catch ( Exception ignore )
		{
		}

		try
		{
			classpathJars = getParameter( "classpath.jars" );
		}
		catch ( Exception ignore )
		{
		}
		
		try
		{
			acmJars = getParameter( "acm.jars" );
		}
		catch ( Exception ignore )
		{
		}

		// cacheJarMem defaults to true when the parameter is absent; the value goes to
		// registerLoader.
		cacheJarInMem = AppletBootstrap.parseBoolean(getParameter("cacheJarMem"),true);
		
		try
		{
			// The archive list comes from the first of archive, cache_archive and cache-archive
			// that is set.
			archive = getParameter( "archive" );
		}
		catch ( Exception ignore )
		{
		}

		if ( archive == null )
		{
			try
			{
				archive = getParameter( "cache_archive" );
			}
			catch ( Exception ignore )
			{
				jiLogManager.handleException("", ignore);
			}
		}

		if ( archive == null )
		{
			try
			{
				archive = getParameter( "cache-archive" );
			}
			catch ( Exception ex )
			{
				jiLogManager.handleException("", ex);
			}
		}

		// cabbase falls back to the cabinets parameter when cabbase itself is not set.
		try
		{
			cabbase = getParameter( "cabbase" );
		}
		catch ( Exception ignore )
		{
			jiLogManager.handleException("", ignore);
		}

		if ( cabbase == null )
		{
			try
			{
				cabbase = getParameter( "cabinets" );
			}
			catch ( Exception ignore )
			{
				jiLogManager.handleException("", ignore);
			}
		}

		// Reads the edition parameters and publishes an edition to ProductInfo when one can be
		// built.
		initFilenet();

		try
		{
			String s=getParameter("useNormalClasses");
			// Only a non-empty useNormalClasses value changes the default. When it is true,
			// configureCache registers no custom loader and performAutoUpdate never caches.
			if ( !StringUtil.isEmpty(s) )
			{
				// force to normal class loader
				useNormalClasses = StringUtil.toBoolean(s);
			}
		}
		catch ( Exception ignore )
		{
		}

		// Get rid of any redundant slashes:
		// ================================

		if ( cachePath !=null )
		{
			// Strips trailing separators so that later code can append exactly one slash; for
			// example /tmp/cache// becomes /tmp/cache. Forward slashes are stripped first, then
			// backslashes.
			while ( cachePath.endsWith("/") )
			{
				cachePath = cachePath.substring(0,cachePath.length()-1);
			}

			while ( cachePath.endsWith("\\") )
			{
				cachePath = cachePath.substring(0,cachePath.length()-1);
			}
		}

		//
		//	On Windows the temp path is used unless useWindowsTempPath is false,
		//	elsewhere only if useTempPath is true.
		//

		boolean useTempDirectory=false;

		// On Windows the temp directory is on by default and only the value false turns it off. On
		// other platforms it is off unless useTempPath parses as true.
		if ( Platform.isWindows() )
		{
			useTempDirectory=true;
			if ( useWindowsTempPath != null && !StringUtil.toBoolean(useWindowsTempPath) )
			{
				useTempDirectory=false;
			}
		}
		else
		{
			if ( useTempPath != null )
			{
				useTempDirectory=StringUtil.toBoolean(useTempPath);
			}
		}

		// One FileAccess object is passed as both file-access arguments of
		// CacheManager.initialise.
		FileAccess fileAccess = new FileAccess(logTag,useTempDirectory);

		// Creates the cache manager registered under this log tag. destroy finds it again with
		// CacheManager.forIdentifier and releases it.
		CacheManager.initialise(logTag, cachePath, ProductInfo.getCacheName(),fileAccess,fileAccess);

		// The locator records the install directory at this point and keeps it for the life of
		// this applet.
		jarFetcher = new JarFetcher();

		// secureClassLoaderThread sets a static bootstrap flag, so it applies to every instance
		// from then on.
		if ( secureThreadParam != null )
		{
			AppletBootstrap.secureClassLoaderThread = StringUtil.toBoolean(secureThreadParam);
		}

		// traceLoad switches trace level 10 on or off for the whole log manager, not just for this
		// instance.
		if ( getParameter("traceLoad") != null )
		{
			jiLogManager.setTrace(10, StringUtil.toBoolean(getParameter("traceLoad")));
		}

		if (traceMethods)
		{
			logText( "Pro: initWorker() done" );
		}

		if (debugEnabled)
		{
			logText( "init done..." );
		}
	};

	/**
	 * Runs the load sequence under the dispatch lock. A long download inside startApplet holds the
	 * lock, so stop or destroy calls that share the lock wait until the download ends.
	 */
	@Override
	public void start()
	{
		if (debugEnabled)
		{
			logText( "start..." );
		}

		if (traceMethods)
		{
			logText( "Pro: start()" );
		}

		if ( useDispatchLock )
		{
			synchronized ( getDispatchLock() )
			{
				startApplet();
			}
		}
		else
		{
			startApplet();
		}

		if (traceMethods)
		{
			logText( "Pro: start() done" );
		}

		if (debugEnabled)
		{
			logText( "start done..." );
		}
	};

	/**
	 * Wraps startWorker so that an exception is printed instead of reaching the plugin.
	 */
	private void startApplet()
	{
		try
		{
			startWorker();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the edition switch, then builds the edition. initFilenetEdition reads the same switch
	 * again, so the field ends up with the parameter's boolean value either way.
	 */
	private final void initFilenet()
	{
		try
		{
			String tmp=null;
			try
			{
				tmp = getParameter("filenet");
			}
			catch ( Exception ignore )
			{
				jiLogManager.handleException("", ignore);
			}

			if ( tmp != null )
			{
				filenet = StringUtil.toBoolean(tmp);
			}

			initFilenetEdition();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Drives a full start. It reads the install-control parameters, resolves the language and
	 * checks that the message file and the license can be read, then loops over runLoadSequence,
	 * retrying once in recovery mode when nothing loaded and no specific cause was flagged.
	 * Depending on the flags left behind, it then adds and starts the delegate, redirects, or
	 * tidies a partial install.
	 */
	private void startWorker()
	{
		if (debugEnabled)
		{
			logText( "startWorker..." );
		}

		if (traceMethods)
		{
			logText( "Pro: startWorker()" );
		}
		boolean loadOk=true;

		try
		{
			String tmp=null;

			String acmPreParam=null;

			String acmReParam=null;

			String acmRemoveParam=null;

			String traceMethodsParam=null;

			String acmUpdateParam=null;

			String acmCanRemoveParam=null;

			try
			{
				traceMethodsParam = getParameter("traceMethods");
			}
			catch ( Exception ignore )
			{
			}

			if ( traceMethodsParam != null )
			{
				traceMethods = StringUtil.toBoolean(traceMethodsParam);
			}

			try
			{
				languageParam = getParameter("language");
			}
			catch ( Exception ignore )
			{
			}

			if (languageParam != null)
			{
				setLanguage(languageParam.toLowerCase());
			}

			try
			{
				acmRedirect = getParameter("ACMRedirect");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				acmRedirectTarget = getParameter("ACMRedirectTarget");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				acmReParam = getParameter("ACMReInstall");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				acmPreParam = getParameter("ACMPreInstall");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				getParameter("ACMRemoveIfDifferent");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				acmRemoveParam = getParameter("ACMRemove");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				acmUpdateParam = getParameter("ACMUpdate");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				acmCanRemoveParam = getParameter("ACMCanRemoveCachedVersion");
			}
			catch ( Exception ignore )
			{
			}

			try
			{
				getParameter("ACMEncryptedReps");
			}
			catch ( Exception ignore )
			{
			}

			// Each install-control flag keeps its field default unless its parameter is present.
			// ACMUpdate and ACMCanRemoveCachedVersion default to true, and the remove, reinstall
			// and preinstall flags default to false.
			if ( acmReParam != null )
			{
				acmReInstall = StringUtil.toBoolean(acmReParam);
			}

			if ( acmPreParam != null )
			{
				acmPreInstall = StringUtil.toBoolean(acmPreParam);
			}

			if ( acmRemoveParam != null )
			{
				acmRemove = StringUtil.toBoolean(acmRemoveParam);
			}

			if ( acmUpdateParam != null )
			{
				acmUpdate = StringUtil.toBoolean(acmUpdateParam);
			}

			if ( acmCanRemoveParam != null )
			{
				acmCanRemoveCached = StringUtil.toBoolean(acmCanRemoveParam);
			}

			// Resolves AppletBootstrap.locale before the first message lookup below.
			getLanguageTranslation(getCodeBase());

			// A null result for message 700 is taken to mean the message file could not be
			// obtained, and in that case the license is not even attempted.
			tmp = AppletBootstrap.getMessage(logTag,700, getCodeBase(),this);
			
			if (tmp == null )
			{
				messageFileMissing = true;
			}

			if ( !messageFileMissing )
			{
				loadOk=loadLicense(logTag);
			}

			// Failure path: the error text is shown in a progress panel. The load loop never runs,
			// because loadOk stays false and loadFailed is set.
			if ( !loadOk || messageFileMissing  )
			{
				loadOk=false;

				//
				//	Failed to load the message file...
				//

				loadFailed=true;

				tmp = null;

				try
				{
					tmp   = getParameter( "backColor" );
				}
				catch ( Exception ignore ) {jiLogManager.handleException("", ignore);}

				if ( tmp != null )
				{
					setBackground( StringUtil.toColor(tmp,SystemColor.control) );
				}

				setVisible( true );

				setLayout( new BorderLayout() );

				AppletBootstrap.deleteMessageFiles();

				refreshProgressPanel();
				updateProgress();

				String errText=null;

				// Chooses the most specific cause: a missing message file, then a missing main
				// jar. Otherwise it uses the license error text or the license file path, and a
				// non-empty bootstrap error message overrides both.
				if (messageFileMissing)
				{
					errText="Message File not found: " + AppletBootstrap.locale + ".v1";
				}
				else if (resourceMissing)
				{
					errText="Resource file not found: " + getMainJarName();
				}
				else
				{
					if (StringUtil.isEmpty(messageError))
					{
						errText="Message File not found: " + AppletBootstrap.directory;
					}
					else
					{
						errText = messageError;
					}

					if (!StringUtil.isEmpty(AppletBootstrap.errorMessage))
					{
						errText=AppletBootstrap.errorMessage;
					}
				}

				tmp = buildErrorMessage(errText);

				AppletBootstrap.showMessage(tmp,true,this);
			}

			if ( loadOk )
			{
				tmp = null;

				try
				{
					tmp   = getParameter( "backColor" );
				}
				catch ( Exception ignore ) {jiLogManager.handleException("", ignore);}

				if ( tmp != null )
				{
					setBackground( StringUtil.toColor(tmp,SystemColor.control) );
				}

				setVisible( true );

				setLayout( new BorderLayout() );

				// The loop runs at most twice. A first failure with no specific cause sets
				// recovering and reruns; a second failure logs the corrupt-install text and ends
				// the loop, because recovering is already set.
				boolean rerun=true;

				while ( rerun )
				{
					rerun=false;

					runLoadSequence(this);

					// A pass succeeds when something loaded, or when a remove, reinstall or
					// preinstall request was handled, with no install, privilege or certificate
					// failure.
					if ( (loaded || acmRemove || acmReInstall || acmPreInstall) && !installFailed && !insufficientPrivs && !certificateProblem)
					{
						if ( loaded && acmPreInstall )
						{
							logText("Installed.");
						}
						else if ( loaded && acmReInstall )
						{
							logText("ReInstalled.");
						}
						else if ( loaded && recovering )
						{
							logText("RECOVERED.");
						}

						if ( !acmRemove && !acmReInstall && !acmPreInstall && !installFailed )
						{
							apiDelegate.init();
						}
					}
					else
					{
						if ( !installFailed && !insufficientPrivs && !certificateProblem && !loadFailed )
						{
							if ( !recovering )
							{
								logText("APPLET FAILED TO LOAD, RESORTING TO RECOVERY...");

								// 	Re-run the load sequence in recovery mode.
								recovering=true;
								rerun=true;
							}
							else
							{
								logText("APPLET FAILED TO LOAD, CORRUPT INSTALLATION...");
								logText("PLEASE CLEAR OUT " + AppletBootstrap.getAcmDirectory(logTag));
								AppletBootstrap.setStatus("APPLET FAILED TO LOAD", true);

								recovering=true;
							}
						}
					}
				}
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}

		// Runs whether or not loading succeeded: file protection is released and the message file
		// is closed by force.
		StartFile.unprotectAll();

		releaseLanguageFile(4, true, false);

		// startable is cleared when runLoadSequence finds a delegate already in place, and in that
		// case the existing delegate is left untouched.
		if ( !startable )
		{
			return;
		}

		// The delegate is added and started only when every failure flag is clear and no remove,
		// reinstall or preinstall mode is active. Otherwise, a failed load with no resource or
		// message problem redirects, and a missing main jar tidies leftover directories.
		if ( !resourceMissing && !skipRedirect && !stopped && !loadFailed && !acmRemove && !acmReInstall && !acmPreInstall && !installFailed && loadOk && !insufficientPrivs && !certificateProblem )
		{
			add((Component)apiDelegate,BorderLayout.CENTER);

			validate();

			//	Start the viewONE applet.
			apiDelegate.start();
		}
		else if ( !skipRedirect && !loadOk && !resourceMissing && !loadFailed )
		{
			redirectApplet(this);
		}
		else if ( resourceMissing )
		{
			tidyBackup();
		}

		if (traceMethods)
		{
			logText( "Pro: startWorker() done" );
		}

		if (debugEnabled)
		{
			logText( "startWorker done..." );
		}

		if ( AppletBootstrap.isInstanceTraceEnabled() )
		{
			logText( "Applet start time total: " + ( System.currentTimeMillis()-APPLET_START ) );
		}
	}

	/**
	 * Stops under the same dispatch lock as start, so it waits for any start that is still
	 * downloading on that lock.
	 */
	@Override
	public void stop()
	{
		if (debugEnabled)
		{
			logText( "stop..." );
		}

		if (traceMethods)
		{
			logText( "Pro: stop()" );
		}

		if ( useDispatchLock )
		{
			synchronized ( getDispatchLock() )
			{
				stopWorker();
			}
		}
		else
		{
			stopWorker();
		}

		if (traceMethods)
		{
			logText( "Pro: stop() done" );
		}

		if (debugEnabled)
		{
			logText( "stop done..." );
		}
	};

	/**
	 * Sets stopped before stopping the delegate. The load sequence reads stopped to skip starting
	 * the viewer, and performAutoUpdate reads it to discard an update that completes afterwards.
	 */
	private void stopWorker()
	{
		if (debugEnabled)
		{
			logText( "stopWorker..." );
		}

		if (traceMethods)
		{
			logText( "Pro: stopWorker()" );
		}

		stopped = true;
		if ( apiDelegate != null ) {
			apiDelegate.stop();
		}
		running = false;

		if (traceMethods)
		{
			logText( "Pro: stopWorker() done" );
		}

		if (debugEnabled)
		{
			logText( "stopWorker done..." );
		}
	}

	/**
	 * The finally block releases the bootstrap registration and this tag's cache manager even when
	 * destroyWorker throws; errors in that cleanup are printed, not rethrown.
	 */
	@Override
	public void destroy()
	{
		try
		{
			if (debugEnabled)
			{
				logText( "destroy..." );
			}

			if (traceMethods)
			{
				logText( "Pro: destroy()" );
			}

			if ( useDispatchLock )
			{
				synchronized ( getDispatchLock() )
				{
					destroyWorker();
				}
			}
			else
			{
				destroyWorker();
			}
		}
		finally
		{
			try
			{
				AppletBootstrap.releaseInstance(logTag);
				CacheManager manager = CacheManager.forIdentifier(logTag);
				if ( manager != null )
				{
					manager.release();
				}

			}
			catch ( Throwable ex )
			{
				ex.printStackTrace();
			}
		}

		if (traceMethods)
		{
			logText( "Pro: destroy() done" );
		}

		if (debugEnabled)
		{
			logText( "destroy done..." );
		}
	};

	/**
	 * Acts at most once per init, because the destroyed flag set here blocks a second pass. When
	 * checkPermission returns true for the locator, the whole install and cache are removed. The
	 * delegate is then destroyed, detached from this container and released, in that order, before
	 * the reference is cleared.
	 */
	private void destroyWorker()
	{
		if (debugEnabled)
		{
			logText( "destroyWorker..." );
		}

		if (traceMethods)
		{
			logText( "Pro: destroyWorker()" );
		}

		if ( !unloaded && !destroyed)
		{
			try
			{
				try
				{
					if ( AppletBootstrap.checkPermission(jarFetcher) )
					{
						logText("The locally cached ViewONE Pro has been corrupted.");
						logText("Removing the local version entirey to prompt a re-install next time the viewer is used.");
						removeInstall(AppletBootstrap.messageWindow,true,true);
					}
				}
				catch ( Exception ignore )
				{
					jiLogManager.handleException("", ignore);
				}

				destroyed = true;
				if ( apiDelegate != null )
				{
					apiDelegate.destroy();

					remove((Component)apiDelegate);

					apiDelegate.releaseResources();
					apiDelegate = null;
				}

				running = false;
			}

			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}

		if (traceMethods)
		{
			logText( "Pro: destroyWorker() done" );
		}

		if (debugEnabled)
		{
			logText( "destroyWorker done..." );
		}
	}

	/**
	 * Reports the delegate's size once it exists and this container's size before that; getHeight
	 * below follows the same rule.
	 */
	@Override
	public final int getWidth()
	{
		if ( apiDelegate != null )
		{
			return ( apiDelegate.getWidth() );
		}
		else
		{
			return ( super.getWidth() );
		}
	};

	@Override
	public final int getHeight()
	{
		if ( apiDelegate != null )
		{
			return ( apiDelegate.getHeight() );
		}
		else
		{
			return ( super.getHeight() );
		}
	};

	/**
	 * Writes to the browser status line through Applet.showStatus, not to the progress panel.
	 */
	private void showMessage(String _str)
	{
		showStatus(_str);
	}

	// -------------------------------
	// Startup/Loading Sequence
	// -------------------------------

	private static final boolean isDetailTrace()
	{
		// Trace level 21 gates the version-comparison and cache-purge logging in runLoadSequence.
		return ( jiLogManager.isTrace(21) );
	}

	/**
	 * One load pass. In remove mode it deletes the local install and reports the outcome.
	 * Otherwise it loads version info and auto-updates the install, and for a plain run it creates
	 * the delegate, purging the plugin cache first when the installed applet classes differ from
	 * the start stub. It sets loaded, loadFailed and the other flags that startWorker reads, and
	 * it redirects at the end when redirected and success both hold.
	 */
	private void runLoadSequence(Applet applet)
	{
		boolean autoUpdated=false;
		boolean redirected=false;
		boolean success=true;
		int retries=0;

		// loadFailed is reset on each pass, so a recovery rerun is judged only on its own result.
		loadFailed=false;

		try
		{
			URL codeBase = getCodeBase();

			if ( acmRemove )
			{
				try
				{
					logText("ACMRemove=TRUE, removing local version...");

					String destPath=AppletBootstrap.getAcmDirectory(logTag);

					logText("Path1 = " + destPath);

					// An empty install directory is treated as a certificate problem: a dialog is
					// shown and the pass is marked redirected, while certificateProblem keeps
					// startWorker from counting it as a success.
					if ( StringUtil.isEmpty(destPath) )
					{
						logText("Empty destination path (JRE certificate problem).");
						logText("Unsifficient privilegess?...");
						certificateProblem = true;
						JOptionPane.showMessageDialog(this,"Could not start due to a problem with your Java system (the digital certificate was not recognized).\nThis is probably because the version of Java installed on your machine is one that is known to be problematic.");
						redirected = true;
					}
					else
					{
						destPath=AppletBootstrap.getRepositoryDirectory(logTag);

						logText("Path2 = " + destPath);

						//	Read the local version so we can report to log+user.

						VersionInfo localVersion = readLocalVersion(codeBase,destPath);

						refreshProgressPanel();

						// Nothing is installed. If message 712 is available and the fetch did not
						// fail, it becomes the status text and the pass counts as a redirect;
						// otherwise loadFailed is set.
						if ( !isLocalVersionPresent(codeBase) )
						{
							logText("ACMRemove=TRUE, local version not present.");

							if ( AppletBootstrap.getMessage(logTag,712, codeBase, this) != null && !AppletBootstrap.fetchFailed )
							{
								try
								{
									AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,712, codeBase, this),true);
								}
								catch ( Exception ignore )
								{
									jiLogManager.handleException("", ignore);
								}
							}
							else
							{
								//	Failed to download the messages file.

								loadFailed=true;

								success=false;

								autoUpdated=true;
							}

							if ( !loadFailed )
							{
								autoUpdated=true;

								redirected=true;
							}
						}
						else
						{
							// Removal runs twice, first without clearing the install folder and
							// then clearing both the install and cache folders. Either failure
							// sets message 706 as the status and makes success false.
							if ( !removeInstall(AppletBootstrap.messageWindow,false,false))
							{
								autoUpdated=true;

								try
								{
									logText("ACMRemove=TRUE, remove failed(1)");

									AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,706, codeBase, this),true);

									success=false;
								}
								catch ( Exception ignore )
								{
									jiLogManager.handleException("", ignore);
								}
							}

							if ( !removeInstall(AppletBootstrap.messageWindow,true,true) )
							{
								autoUpdated=true;

								try
								{
									logText("ACMRemove=TRUE, remove failed(w)");

									AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,706, codeBase, this),true);

									success=false;
								}
								catch ( Exception ignore )
								{
									jiLogManager.handleException("", ignore);
								}
							}

							// When both removals succeeded, message 705 is reported with the
							// removed version put in place of <VERSIONLOCAL>, and the pass counts
							// as a redirect.
							if ( !autoUpdated )
							{
								try
								{
									String message = AppletBootstrap.replace(AppletBootstrap.getMessage(logTag,705, codeBase, this),"<VERSIONLOCAL>",""+localVersion.getVersionText(true,true));

									logText("ACMRemove=TRUE, " + message);

									AppletBootstrap.setStatus(message,true);

									redirected=true;
								}
								catch ( Exception ignore )
								{
									jiLogManager.handleException("", ignore);
								}
								autoUpdated=true;
							}
						}
					}

					// Uses the same cause order as the normal branch below, except that a missing
					// message file is reported here as a privilege problem.
					if ( loadFailed )
					{
						AppletBootstrap.deleteMessageFiles();

						refreshProgressPanel();

						success=false;

						autoUpdated=true;

						logText("Failed to load message file(#1): " + AppletBootstrap.locale + ".v1");

						updateProgress();

						String errText=null;
						String text=null;

						if (messageFileMissing)
						{
							errText = "Insufficient privileges to download the viewer into external browser cache";
						}
						else if (resourceMissing)
						{
							errText="Resource file not found: " + getMainJarName();
						}
						else if ( !StringUtil.isEmpty(AppletBootstrap.errorMessage) )
						{
							errText = AppletBootstrap.errorMessage;
						}
						else if ( AppletBootstrap.fetchFailed )
						{
							errText="Message File not found: " + VersionUtil.getVersionFileName();
						}
						else if (licLoadFailed)
						{
							errText="Message File not found: " + AppletBootstrap.directory;
						}
						else
						{
							errText="Message File not found: " + AppletBootstrap.locale + ".v1";
						}

						text = buildErrorMessage(errText);

						AppletBootstrap.showMessage(text,true,this);
					}
				}
				catch ( Exception ex )
				{
					ex.printStackTrace();
				}
				finally
				{
					// autoUpdated means a message was left on the progress panel, so the panel is
					// repainted rather than removed.
					if ( !autoUpdated )
					{
						removeProgressPanel();
					}
					else
					{
						try
						{
							AppletBootstrap.messageWindow.repaint();
						}
						catch ( Exception ex )
						{
							jiLogManager.handleException("", ex);
						}
					}
				}
			}
			else
			{
				//	See if we need to do an auto-update...

				String errorHeader = AppletBootstrap.loadVersionInfo(logTag,codeBase,this, this);

				// loadVersionInfo returns a non-null header only on failure, and that header
				// becomes the first line of the error text shown below.
				if ( errorHeader != null )
				{
					refreshProgressPanel();
					loadFailed=true;
				}
				else
				{
					// Resolves the locale again now that version info has loaded.
					getLanguageTranslation(codeBase);

					String message = AppletBootstrap.getMessage(logTag,712, codeBase, this);
					// Message 712 serves as the check that the message file downloaded. The
					// auto-update runs only then, with a status text chosen by the active mode.
					if ( message != null && !AppletBootstrap.fetchFailed && !loadFailed )
					{
						try
						{
							if ( acmPreInstall )
							{
								logText("Auto-Update due to ACMPreInstall=TRUE...");
								showStatus(AppletBootstrap.getMessage(logTag,700,codeBase,this) + "...");
							}
							else if ( acmReInstall )
							{
								logText("Auto-Update due to ACMReInstall=TRUE...");
								showStatus(AppletBootstrap.getMessage(logTag,700,codeBase,this) + "...");
							}
							else
							{
								showStatus(AppletBootstrap.getMessage(logTag,701,codeBase,this) + "...");
							}
						}
						catch ( Exception ignore )
						{
							jiLogManager.handleException("", ignore);
						}

						// success carries the update result into the redirect and loaded decisions
						// further down.
						success = performAutoUpdate(codeBase, null);
					}
					else
					{
						refreshProgressPanel();

						loadFailed=true;

						if ( !AppletBootstrap.fetchFailed && retries == 0 )
						{
							//	messages failed to download even though version file appears to downloaded okay.
							logText("Failed to load message file(#2): " + AppletBootstrap.locale + ".v1");
						}
					}

					// When the bootstrap cache is disabled, the message bundle is loaded again
					// after the update.
					if ( success && !AppletBootstrap.cacheEnabled )
					{
						//	Load actual messages...
						MessageResources.getBundle();

						AppletBootstrap.loadMessages(logTag,codeBase,this, this);
					}

					if ( resourceMissing )
					{
						loadFailed=true;
					}
				}

				if ( loadFailed )
				{
					AppletBootstrap.deleteMessageFiles();

					updateProgress();

					String text = null;

					if ( retries != 0 )
					{
						text = "Restart\n line2";
					}
					else
					{
						// A header from a failed version load is kept as it is. Otherwise the
						// first matching cause supplies the header, in the same order as in the
						// remove branch.
						if ( errorHeader == null )
						{
							if (messageFileMissing)
							{
								errorHeader = "(Insufficient privileges to download and use the viewer)";
							}
							else if (resourceMissing)
							{
								errorHeader="Resource file not found: " + getMainJarName();
							}
							else if ( !StringUtil.isEmpty(AppletBootstrap.errorMessage) )
							{
								errorHeader = AppletBootstrap.errorMessage;
							}
							else if ( AppletBootstrap.fetchFailed )
							{
								errorHeader="Message File not found: " + VersionUtil.getVersionFileName();
							}
							else if (licLoadFailed)
							{
								errorHeader="Message File not found: " + AppletBootstrap.directory;
							}
							else
							{
								errorHeader="Message File not found: " + AppletBootstrap.locale + ".v1";
							}
						}

						text = buildErrorMessage(errorHeader);
					}

					AppletBootstrap.showMessage(text,true,this);
				}
				else if ( AppletBootstrap.verbose )
				{
					// In verbose mode, messages 979 and 980 are shown and no delegate is created
					// in this pass.
					String appletMessage = AppletBootstrap.getMessage(logTag,979,codeBase,this);
					String appletMessage2 = AppletBootstrap.getMessage(logTag,980,codeBase,this);

					AppletBootstrap.showMessage("\n " +
					appletMessage +
					"\n \n" +
					appletMessage2 +"\n ",true,this);
				}
				else if ( certificateProblem )
				{
					JOptionPane.showMessageDialog(this,"Could not start due to a problem with your Java system (the digital certificate was not recognized).\nThis is probably because the version of Java installed on your machine is one that is known to be problematic.");
					redirected=true;
				}
				else if ( insufficientPrivs  )
				{
					//	Couldn't download because not enough permission to create the
					//	local install directory.
					JOptionPane.showMessageDialog(this,"Unable to start due to insufficient privileges to auto-install itself into your program files system.\nThis is probably because the user account that you are using does not have sufficient privileges to create directories and save files in your program files system.\nTo use and install the Viewer you will need to use an account that is able to perform this operation or ask your System Administrator to install it for you.");
					redirected=true;
				}
				else
				{
					// Reinstall and preinstall runs stop after the update and count as redirects.
					// Only a plain run with no install failure goes on to create the delegate.
					if ( !stopped && !unloaded && acmReInstall && !installFailed )
					{
						redirected = true;
					}
					else if ( !stopped && !unloaded && acmPreInstall && !installFailed )
					{
						redirected = true;
					}
					else if ( !stopped && !unloaded && !acmReInstall && !acmPreInstall  && !installFailed )
					{
						showMessage("Starting viewONE...");

						try
						{
							// When a delegate already exists, startable is cleared below, so
							// startWorker returns without adding it a second time.
							if ( apiDelegate == null )
							{
								mainAppletStarted = true;

								boolean sameVersion = false;

								// Resets the registered loader before any main class is created
								// through it.
								if ( AppletBootstrap.getLoader() != null )
								{
									AppletBootstrap.getLoader().reset();
								}

								String vAppletVersion=null;

								try
								{
									if ( isDetailTrace() )
										jiLogManager.logText( logTag, "Determining version of applet" );

									// Compares the version of the start stub class with a class
									// created through the bootstrap loader. The delegate is
									// created directly only when the two versions are the same.
									Class startApplet = StartInfo.findStartClass();

									StartInfo.getStartValues(logTag);

									if ( isDetailTrace() )
									{
										String vStubVersion = VersionUtil.getVersionName(startApplet);
										jiLogManager.logText( logTag,"Stub version " + vStubVersion );
									}

									// For a server older than 4.1, as recorded by
									// performAutoUpdate, the comparison is skipped. sameVersion
									// then stays false and the cache-purge path is taken.
									if ( preVersion41 )
									{
										if ( isDetailTrace() )
											jiLogManager.logText( logTag,"Pre-4.1 version on server, so a JRE Cache Flushg will be required" );
									}
									else
									{
										Class runningApplet=null;

										Object mainApplet = AppletBootstrap.createMainApplet("ji.res.jiv2",logTag,jarFetcher,instanceId);

										if (mainApplet != null)
										{
											runningApplet=mainApplet.getClass();

											vAppletVersion = VersionUtil.getVersionName(runningApplet);

											if ( isDetailTrace() )
												jiLogManager.logText( logTag,"Applet version " + vAppletVersion );
										}

										if ( VersionUtil.isSameVersion(startApplet,runningApplet) )
										{
											sameVersion=true;
										}
										else
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag,"JRE cache flush required" );
										}
									}
								}
								catch ( SecurityException ex )
								{
									// Security failures go to the outer handler, which logs and
									// rethrows them. Any other failure just leaves sameVersion
									// false.
									throw ex;
								}
								catch ( Throwable ignore )
								{
									if ( isDetailTrace() )
										jiLogManager.logText( logTag, "JRE cache flush required: " + ignore.getMessage() );
								}

								if ( sameVersion )
								{
									apiDelegate = (jiJavaScriptAPI)AppletBootstrap.createMainApplet("ji.applet.ViewONE_AppletImpl",logTag,jarFetcher,instanceId);
								}
								else if ( !"true".equals(getParameter("disableAutoPurgeDeploymentCache") ))
								{
									// The purge runs automatically unless
									// disableAutoPurgeDeploymentCache is exactly the string true;
									// otherwise the manual branch below asks the user to purge.
									if ( isDetailTrace() )
										jiLogManager.logText( logTag, "Auto cache purge" );

									// The version text defaults to 4.0 when the running applet's
									// version could not be read.
									if ( vAppletVersion == null )
										vAppletVersion="4.0";

									String message = ProductInfo.expandProductName("<productname> " + vAppletVersion + AppletBootstrap.getMessage(logTag,1837,codeBase,this));

									// pluginCachePurged is static, so once one instance has
									// purged, later instances in the same class loader go straight
									// to the notice. A new deployment JRE is told to restart and
									// the JVM exits; an older one marks the load as failed and
									// shows a dialog.
									if ( pluginCachePurged )
									{
										if ( isDetailTrace() )
											jiLogManager.logText( logTag, "Plugin cache has already been purged" );

										AppletBootstrap.setStatus(message,true);

										if ( AppletBootstrap.isNewDeploymentJre() )
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag, "New plugin detected" );

											JOptionPane.showMessageDialog(this,message + "\n" + AppletBootstrap.getMessage(logTag,1838,codeBase,this));
											System.exit(0);
										}
										else
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag, "Old plugin detected" );

											loadFailed = true;

											errorHeader = message + "\n" + AppletBootstrap.getMessage(logTag,1839,codeBase,this);

											JOptionPane.showMessageDialog(this,errorHeader);
										}
									}
									else
									{
										PrintStream out=null;

										// With detail trace on, the upgrader's output is routed
										// into this applet's log; otherwise out stays null.
										if ( isDetailTrace() )
										{
											out = new PrintStream(System.out) {

												@Override
												public void print(String s)
												{
													jiViewONE.this.logText(s);
												}

												@Override
												public void println(String s)
												{
													jiViewONE.this.logText(s);
												}
											};
										}

										if ( isDetailTrace() )
											jiLogManager.logText( logTag, "About to purge plugin cache" );

										boolean purgeOk = false;

										String fnArchive = getParameter("archive");

										if ( isDetailTrace() )
											jiLogManager.logText( logTag, "Archive: " + fnArchive );

										String fnCacheArchive = getParameter("cache_archive");

										if ( isDetailTrace() )
											jiLogManager.logText( logTag, "Cache archive: " + fnCacheArchive );

										// When both archive and cache_archive are set they are
										// joined with a comma, so a.jar and b.jar give
										// a.jar,b.jar. Otherwise whichever one is set is used, or
										// null.
										if (fnArchive != null && fnCacheArchive != null)
										{
											fnArchive = fnArchive + "," + fnCacheArchive;
										}
										else if (fnCacheArchive != null)
										{
											fnArchive = fnCacheArchive;
										}

										if ( isDetailTrace() )
											jiLogManager.logText( logTag, "Combined archive: " + fnArchive );

										Object upgraderInstance=null;

										// For 4.1 or later, the upgrader is created through the
										// bootstrap loader and driven by reflection. The locally
										// bundled jiUpgrader runs instead when that instance is
										// missing or its go reports failure.
										if ( !preVersion41 )
										{
											upgraderInstance = AppletBootstrap.createMainApplet("ji.upgrade.jiUpgrader",logTag,jarFetcher,instanceId);
										}
										else
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag,"Server contains older Viewer pre4.1 so use local class upgrader class.");
										}

										if ( upgraderInstance != null )
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag, "Using custom class loader" );

											MethodInvoker invoker = new MethodInvoker(upgraderInstance);

											invoker.invokeByNameWithArgs("init", getCodeBase(), fnArchive, out, null );

											// invokeByName returns an Object, and the cast expects
											// go to yield a Boolean.
											purgeOk = (Boolean)invoker.invokeByName("go");
										}

										if ( !purgeOk )
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag, "Using local class" );

											jiUpgrader upgrader = new jiUpgrader();

											upgrader.init(getCodeBase(), fnArchive, out, null );

											purgeOk = upgrader.go();
										}

										if  ( purgeOk )
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag, "Purge was successful" );

											pluginCachePurged = true;

											AppletBootstrap.setStatus(message,true);

											if ( AppletBootstrap.isNewDeploymentJre() )
											{
												if ( isDetailTrace() )
													jiLogManager.logText( logTag, "New plugin detected" );

												JOptionPane.showMessageDialog(this,message + "\n" + AppletBootstrap.getMessage(logTag,1838,codeBase,this));
												System.exit(0);
											}
											else
											{
												if ( isDetailTrace() )
													jiLogManager.logText( logTag, "Old plugin detected" );

												loadFailed = true;

												errorHeader = message + "\n" + AppletBootstrap.getMessage(logTag,1839,codeBase,this);

												JOptionPane.showMessageDialog(this,errorHeader);
											}
										}
										else
										{
											if ( isDetailTrace() )
												jiLogManager.logText( logTag, "Purge failed" );

											loadFailed = true;
											errorHeader = AppletBootstrap.getMessage(logTag,1840,codeBase,this) + "\n" + AppletBootstrap.getMessage(logTag,1280,codeBase,this);
										}
									}

									// A failure in either purge branch is logged and shown as a
									// notice in a fresh progress panel.
									if ( loadFailed )
									{
										refreshProgressPanel();

										logText(errorHeader);
										AppletBootstrap.showNotice(errorHeader,progressPanel);
									}
								}
								else
								{
									//	Ask the user to purge the Java cache manually.

									if ( isDetailTrace() )
										jiLogManager.logText( logTag, "Manual cache purge" );

									// Manual branch: the notice is shown, the old install is
									// removed without clearing the cache folder, and the notice is
									// shown again after the removal.
									try
									{
										loadFailed = true;
										refreshProgressPanel();
										errorHeader = AppletBootstrap.getMessage(logTag,1280,codeBase,this);
										logText(errorHeader);
										AppletBootstrap.showNotice(errorHeader,progressPanel);
									}
									finally
									{
										//	Delete the old cached installation.
										removeInstallInternal(AppletBootstrap.messageWindow,true,false);

										AppletBootstrap.showNotice(errorHeader,progressPanel);
									}
								}
							}
							else
							{
								// A delegate already exists from an earlier pass, so startWorker
								// must not add or start it again.
								startable=false;
							}
						}
						catch ( SecurityException ex )
						{
							jiLogManager.logText( logTag, "** SECURITY ERROR: " + ex.toString() );
							throw ex;
						}
						catch ( Throwable ex )
						{
							jiLogManager.logText( logTag,"Load of main applet failed: " + ex.getMessage() );
							ex.printStackTrace();
						}

						// The delegate receives its parent applet and the cached data only when it
						// was created in this pass.
						if ( mainAppletStarted && apiDelegate != null )
						{
							setParentApplet(applet);
						}
					}

					// loaded is true when a delegate exists, or when the pass ended in a
					// successful redirect.
					if ( apiDelegate != null || ( redirected && success ) )
					{
						loaded = true;
					}
				}
			}

			// A missing main jar removes the message file for this locale and every installed jar
			// and v1 file. Each step's errors are logged on their own.
			if ( resourceMissing )
			{
				try
				{
					cleanMessageFiles();
				}
				catch ( Exception ex )
				{
					jiLogManager.handleException("", ex);
				}

				try
				{
					deleteInstalledFiles();
				}
				catch ( Exception ex )
				{
					jiLogManager.handleException("", ex);
				}
			}

			// The redirect target is requested only when nothing failed and the pass ended as a
			// redirect.
			if ( !resourceMissing && !loadFailed && redirected && success && !installFailed )
			{
				redirectApplet(applet);
			}

			showMessage("");
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			showMessage("Failed to load viewONE, please see Java Console.");
		}
	}

	/**
	 * Appends a fixed list of three likely causes to the given header. _text must not be null,
	 * because the StringBuffer constructor is given it directly.
	 */
	private String buildErrorMessage(String _text)
	{
		StringBuffer sb = new StringBuffer(_text);

		sb.append("\n \nPlease note, the cause of this problem can be:\n \n");
		sb.append("1) The file is not present on the server.\n ");
		sb.append("2) The file on the server is corrupt.\n ");
		sb.append("3) The mime-type settings for your web server does not include '*.v1' files\n ");
		sb.append("(If you need to add '*.v1' as a mime type to your server, please ensure that it is set to 'application/octet-stream').");

		return ( sb.toString() );
	}

	/**
	 * Closes the message file first when the bootstrap cache is disabled, then deletes the file
	 * for this locale under the install directory, for example <install>/msg/en.v1.
	 */
	private final void cleanMessageFiles() throws Exception
	{
		try
		{
			releaseLanguageFile(1, false, false);

			String acmDir=AppletBootstrap.getAcmDirectory(logTag);

			//
			//	Remove existing messages files.
			//

			String fname = AppletBootstrap.locale + ".v1";
			String msgDir=acmDir+"/msg";
			AppletBootstrap.deleteFile( msgDir +"/"+ fname);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	private final void redirectApplet(Applet applet)
	{
		try
		{
			if ( acmRedirect != null )
			{
				try
				{
					acmRedirect=AppletBootstrap.replace(acmRedirect,"://",":##");
					acmRedirect=AppletBootstrap.replace(acmRedirect,"//","/");
					acmRedirect=AppletBootstrap.replace(acmRedirect,":##","://");

					logText("Redirecting to " + acmRedirect + "...");

					//	Read the resource first so that a servlet target receives the request.

					URL url = new URL( applet.getCodeBase(), acmRedirect );

					AppletBootstrap.downloadToFile(logTag, url, null, null, false, applet.getCodeBase(), this, null, this);

					AppletBootstrap.showDocument(applet,url,acmRedirectTarget, logTag, this);
				}
				catch ( Exception e )
				{
					e.printStackTrace();

					try
					{
						//	redirect failed, so show a message.
						AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,707,applet.getCodeBase(),this),true);
					}
					catch ( Exception ignore )
					{
						jiLogManager.handleException("", ignore);
					}
				}
			}
		}
		catch ( Exception ignore)
		{
			jiLogManager.handleException("", ignore);
		}
	}

	/**
	 * Gives the delegate what the bootstrap has already read, namely the install path, version
	 * data, extracted message data for the current locale and the license bytes, and tells it that
	 * a custom class loader is in use. apiDelegate must be non-null; a failed message extraction
	 * is logged and null bytes are passed on.
	 */
	@Override
	public final void setParentApplet(Applet applet)
	{
		apiDelegate.setParentApplet(applet);
		apiDelegate.setInstallationPath(AppletBootstrap.getAcmDirectory(logTag));
		apiDelegate.setUsingCustomClassLoader(true);
		apiDelegate.setCachedVersionInfo(VersionCache.data);

		byte[] abMessages = null;
		try
		{
			abMessages = Archive.extract(AppletBootstrap.messageData, null, null, logTag);
		}
		catch ( Exception e )
		{
			logException(e);
		}

		apiDelegate.setCachedMessageInfo(abMessages,AppletBootstrap.locale);

		apiDelegate.setCachedLicInfo(licenseBytes);
	}

	/**
	 * An install counts as present if any one of four markers exists, checked in this order: the
	 * local version file in the repository, vlocal.tmp, vlocal.v1, then the main v1 marker in the
	 * install directory.
	 */
	private boolean isLocalVersionPresent(URL codeBase)
	{
		String dirPath=AppletBootstrap.getAcmDirectory(logTag);

		if ( readLocalVersion(codeBase, AppletBootstrap.getRepositoryDirectory(logTag)).hasLocalVersion() )
			return true;

		//	The install directory could have been partly purged.

		try
		{
			String path = (tempLocalPath(dirPath));
			StartFile file = new StartFile(path);
			if ( file.exists() )
				return true;
		}
		catch ( Exception ignore )
		{
			jiLogManager.handleException("", ignore);
		}

		try
		{
			String path = (localArchivePath(dirPath));
			StartFile file = new StartFile(path);
			if ( file.exists() )
				return true;
		}
		catch ( Exception ignore )
		{
			jiLogManager.handleException("", ignore);
		}

		//	Finally, check if the main marker file exists.

		try
		{
			String mainv1 = dirPath+"/"+getMainV1Name();

			StartFile file = new StartFile(mainv1);

			if ( !file.exists() )
				return false;
			else
				return true;
		}
		catch ( Exception ignore )
		{
			jiLogManager.handleException("", ignore);
		}

		return ( false );
	}

	/**
	 * Checks write access by writing four bytes to vtest.tmp in the install directory and deleting
	 * the file again. It returns false when the directory is unknown, the write throws, or the
	 * delete is refused.
	 */
	private final boolean canWriteInstallPath()
	{
		boolean ok = true;
		String dirPath=AppletBootstrap.getAcmDirectory(logTag);

		if ( dirPath == null )
		{
			return ( false );
		}

		String testFile=dirPath+"/vtest.tmp";
		StartFile file = null;

		try
		{
			file = new StartFile(testFile);
			RandomAccessFile rf = new RandomAccessFile(testFile,"rw");
			rf.write( "test".getBytes() );
			rf.close();
		}
		catch ( Exception e )
		{
			ok = false;
			e.printStackTrace();
		}

		try
		{
			if ( ok )
			{
				if ( !file.deleteUnlessProtected() )
				{
					ok = false;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return ( ok );
	}

	/**
	 * Window object of the page that hosts this applet, obtained through the JSObject bridge.
	 */
	public JSObject getJSWindow()
	{
		return ( JSObject.getWindow(this) );
	}

	/**
	 * Evaluates a script in the page window and returns its result, or null when no window is
	 * available.
	 */
	public Object evalJSCommand(String cmd)
	{
		Object o = null;

		JSObject w = getJSWindow();
		if ( w != null )
		{
			o = w.eval(cmd);
		}

		return ( o );
	}

	public Object getEncoding() throws Exception
	{
		return ( new StartFile(null).getDefaultEncoding() );
	}

	@Override
	public String getAppletInfo()
	{
		return ( getVersion() );
	}

	@Override
	public String[][] getParameterInfo()
	{
		return ( null );
	}

	/**
	 * Returns the applet parameter, or the given default when the page does not set it; an empty
	 * value is returned as it is.
	 */
	@Override
	public String getParameterWithDefault(String _parameterName, String _defaultValue)
	{
		String strResult = getParameter(_parameterName);
		if (strResult == null)
		{
			strResult = _defaultValue;
		}
		return strResult;
	}

	public final String getVersion()
	{
		return ( StartInfo.getStartVersion() );
	}

	// -------------------------------
	// General Methods
	// -------------------------------

	private final void deleteInstalledFiles()
	{
		// Deletes vlocal.v1 and vlocal.tmp, then every file directly in the install directory
		// whose name ends in .v1 or .jar in any case, such as MAIN.JAR. Subdirectories are not
		// searched.
		try
		{
			String fname;

			String dirPath=AppletBootstrap.getAcmDirectory(logTag);

			fname = (localArchivePath(dirPath));
			AppletBootstrap.deleteFile(fname);

			fname = (tempLocalPath(dirPath));
			AppletBootstrap.deleteFile(fname);

			try
			{
				String[] names = (new StartFile(dirPath)).listNames();
				if ( names != null )
				{
					for ( int i=0; i<names.length; i++ )
					{
						if ( names[i] == null )
							continue;
						if ( names[i].toLowerCase().endsWith(".v1") || names[i].toLowerCase().endsWith(".jar") )
						{
							String ffname = dirPath + "/" + names[i];
							AppletBootstrap.deleteFile(ffname);
						}
					}
				}
			}
			catch ( Exception ex )
			{
				jiLogManager.handleException("", ex);
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the delegate's reply when it is a String. A null or non-String reply, a missing
	 * delegate, or any throwable gives an empty string instead.
	 */
	@Override
	public final String onBeforeUnload(String _val)
	{
		try
		{
			String delegateMessage = null;
			Object value = apiDelegate.onBeforeUnload(_val);
			if (value == null || !(value instanceof String))
			{
				delegateMessage = "";
			}
			else
			{
				delegateMessage = (String) value;
			}

			return delegateMessage;
		}
		catch ( Throwable e )
		{
		}

		return ( "" );
	}

	/**
	 * Same forwarding and fallback to an empty string as onBeforeUnload, for the user's answer to
	 * the unload prompt.
	 */
	@Override
	public final String onBeforeUnloadResponse(boolean _val)
	{
		try
		{
			String delegateMessage = null;
			Object value = apiDelegate.onBeforeUnloadResponse(_val);
			if (value == null || !(value instanceof String))
			{
				delegateMessage = "";
			}
			else
			{
				delegateMessage = (String) value;
			}

			return delegateMessage;
		}
		catch ( Throwable e )
		{
		}

		return ("");
	}

	/**
	 * Install-list file: a long timestamp, 1024 reserved bytes, then the paths of the installed
	 * files, each preceded by CRLF. removeFiles reads it back in that layout.
	 */
	private final String localArchivePath(String basePath)
	{
		return (basePath+"/vlocal.v1");
	}

	/**
	 * Install list written while an update runs. It is copied to vlocal.v1 and deleted only after
	 * a complete update, so a leftover copy marks an update that did not complete.
	 */
	private final String tempLocalPath(String basePath)
	{
		return (basePath+"/vlocal.tmp");
	}

	/**
	  * Reads the locally cached version file (if present) and the server version.
	  */
	private final VersionInfo readLocalVersion(URL codeBase,String repository)
	{
		// Local side: when the repository holds the version file, its raw bytes and decoded form
		// become the local version, and checkLocalCopy is cleared.
		VersionInfo localVersion = new VersionInfo();
		try
		{
			String fname = repository + "/" + VersionUtil.getVersionFileName();

			if ( (new StartFile(fname)).exists() )
			{
				checkLocalCopy = false;
				RandomAccessFile rf = new RandomAccessFile(fname,"r");
				byte[] bytes = new byte[(int)rf.length()];
				rf.read(bytes);
				rf.close();

				byte[] decoded = Archive.extract(bytes, VersionUtil.getVersionFileName(), null, logTag);

				localVersion.setRawBytes(true, bytes);
				localVersion.setVersionBytes(decoded, true);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		try
		{
			// Server side: a null header from loadVersionInfo means VersionCache.data holds the
			// server's version file, which is stored and decoded as the non-local version. If that
			// load fails, the server side stays empty.
			if ( AppletBootstrap.loadVersionInfo(logTag,codeBase,this, this) == null )
			{
				localVersion.setRawBytes(false, VersionCache.data);
			}

			byte[] bytes = localVersion.getRawBytes(false);

			if ( bytes != null )
				localVersion.setVersionBytes(Archive.extract(bytes,VersionUtil.getVersionFileName(), null, logTag),false);
		}
		catch ( FileNotFoundException ioe )
		{
			ioe.printStackTrace();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return ( localVersion );
	}

	/**
	 * Decides whether the install must be downloaded again. If so, it removes the old install,
	 * downloads and unpacks the main jar, fetches optional components for preinstall runs, and
	 * records the new version and the list of installed files. It returns false when removal, the
	 * license load or the main jar download fails, or when the install path cannot be written;
	 * other exceptions are printed and the current ok value is returned.
	 */
	private final boolean performAutoUpdate(URL codeBase,Applet applet)
	{
		boolean ok = true;
		boolean failed = false;

		try
		{
			String dirPath=AppletBootstrap.getAcmDirectory(logTag);

			if ( dirPath != null )
			{
				new StartFile(dirPath).mkdirs();
			}

			boolean cacheThat=true;

			String repository = AppletBootstrap.getRepositoryDirectory(logTag);

			VersionInfo localVersion = readLocalVersion(codeBase, repository);

			// Compares the server-side version with 4.1, where -1 means lower. A 4.0 server, for
			// example, sets preVersion41 and switches the main file to ji.jar.
			preVersion41 = (localVersion.compareVersion(false, new int[] { 4, 1 })==-1);

			String mainFile=getMainJarName();

			if ( preVersion41 )
				mainFile = "ji.jar";

			URL mainJarUrl = new URL(codeBase,mainFile);

			// The same version is installed. Plain runs and preinstall skip caching, while a
			// reinstall keeps cacheThat true and downloads again.
			if ( localVersion.hasLocalVersion() && !localVersion.isDifferent() )
			{
				//	Installed version is the same as the one on the server.
				if ( !acmReInstall && !acmPreInstall)
				{
					cacheThat=false;
				}
				else
				{
					if ( acmPreInstall )
					{
						cacheThat=false;
						logText("Auto-Update, cached version: " + localVersion.getVersionText(true, true));
						logText("Auto-Update, server version: " + localVersion.getVersionText(false, true));
					}
				}
			}
			else
			{
				// The server version differs. Any old local cache is cleared first; caching then
				// goes ahead for an empty install, or when update, reinstall or preinstall allows
				// it.
				if ( localVersion.hasLocalVersion() )
				{
					//	The version on the server is different to the one that has already
					//	been installed, so we wipe out any existing local version first.
					AppletBootstrap.clearAcmCache(logTag);
				}

				if ( !acmUpdate && !acmReInstall && !acmPreInstall )
				{
					if ( !localVersion.hasLocalVersion() )
					{
						logText("Auto-Update, no local version, caching...");
						cacheThat = true;
					}
					else
					{
						logText("Auto-Update required, but blocked due to ACMUpdate=FALSE");
						cacheThat = false;
					}
				}
				else
				{
					cacheThat = true;
					logText("Auto-Update, cached version: " + localVersion.getVersionText(true, true));
					logText("Auto-Update, server version: " + localVersion.getVersionText(false, true));
				}
			}

			//	Re-install if the installed main jar is missing or invalid.

			if ( getJarFile(mainJarUrl) == null )
			{
				cacheThat=true;
			}

			// The overrides apply in order: recovery forces caching, useNormalClasses forbids it,
			// and outside recovery ACMCanRemoveCachedVersion=false also forbids it.
			if ( recovering )
			{
				cacheThat=true;
			}

			if ( useNormalClasses )
			{
				cacheThat=false;
			}

			if ( !recovering )
			{
				if ( cacheThat && !acmCanRemoveCached )
				{
					logText("Auto-Update required, but blocked due to ACMCanRemoveCachedVersion=FALSE");
					cacheThat = false;
				}
			}
			else
			{
				logText("RECOVERY MODE...");
			}

   			// Write test.
			if ( cacheThat && !canWriteInstallPath() )
			{
				// The path cannot be written, so caching is dropped and insufficientPrivs makes
				// runLoadSequence show the privilege dialog.
				logText("Unable to download files to install path: " + AppletBootstrap.getAcmDirectory(logTag));
				logText("Blocking download attempt until files can be saved in this path.");
				cacheThat = false;
				insufficientPrivs = true;
				ok = false;
			}

			RandomAccessFile rf = null;

			if ( cacheThat )
			{
				downloading=true;

				refreshProgressPanel();

				RandomAccessFile rf2 = null;

				try
				{
					if ( localVersion.hasLocalVersion() )
					{
						//	Delete any existing msg files first.

						cleanMessageFiles();
					}

					// Removal comes before any download. The second removal also clears the
					// install and cache folders when an old version exists. Either failure returns
					// false before anything is fetched.
					if  ( !removeInstall(AppletBootstrap.messageWindow,false,false) )
					{
						logText("Auto-Update, remove failed(3)");

						AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,706, codeBase, this),true);

						failed = true;

						ok = false;
					}

					if ( localVersion.hasLocalVersion() && !removeInstall(AppletBootstrap.messageWindow,true,true) )
					{
						logText("Auto-Update, remove failed(4)");

					 	AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,706, codeBase, this),true);

					 	failed = true;

					 	ok = false;
					}

					if ( failed )
					{
						return ( false );
					}

					String dest = dirPath+"/"+getMainJarName();

					try
					{
						AppletBootstrap.deleteFile(dest);
					}
					catch ( Exception e )
					{
						logException(e);
					}

					MessageResources.getBundle();

					logText("Auto-Update, downloading " + mainJarUrl + "...");

					// The license must load before the download starts. On failure, installFailed
					// keeps the viewer from starting and the license error text is shown.
					if ( !loadLicense(logTag) )
					{
						logText("Auto-Update, failed.");

						AppletBootstrap.messageWindow.setPercent(0);

						AppletBootstrap.showMessage(messageError,false,this);

						AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,711, codeBase, this),true);

						failed = true;

						installFailed=true;

						validate();

						return ( false );
					}

					AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,700, codeBase, this),true);

					File f = new File(dirPath);

					if ( !f.exists() )
					{
						f.mkdirs();
					}

					// Set last update.
					rf2 = new RandomAccessFile(tempLocalPath(dirPath),"rw");
					// The list file starts with the update time; the 1024 reserved bytes are
					// written after the main jar download, matching the layout that removeFiles
					// skips.
					rf2.writeLong(System.currentTimeMillis());

					File jar=fetchJarFile(dirPath, mainJarUrl, false);

					// A missing or empty main jar sets resourceMissing; runLoadSequence then
					// deletes the partial install and startWorker tidies leftover directories.
					if ( jar == null )
					{
						resourceMissing=true;

						failed = true;

						validate();

						return ( false );
					}

					logText("Auto-Update, #1 downloaded " + mainJarUrl + " (" + AppletBootstrap.formatSize(logTag, jar.length(), codeBase, this) + " bytes)...");

					// The loader is registered only once the main jar is on disk.
					configureCache();
					AppletBootstrap.messageWindow.setPercent(0);

					rf2.write(new byte[1024]);

					// Without a bootstrap loader, the jar's classes are extracted into the install
					// directory and the jar is deleted. With one, the jar stays where it was
					// downloaded.
					boolean isLoaderAvailable = AppletBootstrap.isLoaderAvailable( logTag );

					Vector list = new Vector();

					boolean success;

					if ( !isLoaderAvailable )
					{
						logText("Auto-Update, caching class files...");

						logText("Auto-Update, path: " + dirPath);
						ZipExtractor extractor = new ZipExtractor(logTag);

						logText("Auto-Update, exporting classes...");
						success = ZipExtractor.extract(logTag,dest,dirPath,rf2,AppletBootstrap.messageWindow,AppletBootstrap.getMessage(logTag,702, codeBase, this) + "...",true);
						logText("Auto-Update, exported.");

						extractor.close();

						//	Once the files have been exported, we don't need
						//	the zip file any more.
						AppletBootstrap.deleteFile(dest);
					}
					else
					{
						logText("Auto-Update, leaving archive in downloaded path.");
						logText("Auto-Update, path: " + jar.getAbsoluteFile());
						success = true;
					}

					// Preinstall also fetches every optional component now, with the main jar's
					// path placed first in the list.
					if ( acmPreInstall )
					{
						list.addElement(dest);

						try
						{
							if ( loadLicense(logTag) )
							{
								// success is combined with OR, so a failed optional download
								// cannot turn a successful main install into a failure.
								success |= download(dirPath,list,!isLoaderAvailable,rf2);
							}
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
					}

					try
					{
						if ( rf2 != null)
						{
							rf2.close();
						}
					}
					catch ( IOException ignore ) {}

					// Only a complete update that was not stopped or unloaded saves the server's
					// version file as the local one, copies vlocal.tmp to vlocal.v1, appends the
					// downloaded files and deletes vlocal.tmp. A stop or unload deletes the
					// installed files instead.
					if ( success && !stopped && !unloaded )
					{
						String versionPath = repository + "/" + VersionUtil.getVersionFileName();

						//	Save the new version as the local version.

						RandomAccessFile versionFile = new RandomAccessFile(versionPath,"rw");
						versionFile.write( localVersion.getRawBytes(false) );
						versionFile.close();

						//	Make a local archive the same as the tempLocalPath

						RandomAccessFile rf3 = new RandomAccessFile(tempLocalPath(dirPath),"r");

						byte[] buf2 = new byte[(int)rf3.length()];

						rf3.read(buf2);
						rf3.close();

						rf3 = new RandomAccessFile(localArchivePath(dirPath),"rw");

						rf3.write(buf2);
						rf3.close();

						// make a permanent list...

						appendToLocalList(dirPath,list);

						new StartFile(tempLocalPath(dirPath)).deleteUnlessProtected();
					}

					if ( success  )
					{
						logInstallSizes(codeBase);
					}

					if ( !success || stopped || unloaded )
					{
						deleteInstalledFiles();
					}

					releaseLanguageFile(2,true,true);

					AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,544, codeBase, this),true);

					logText("Auto-Update, complete.");
				}
				finally
				{
					// This finally removes the panel only for a successful plain update; the outer
					// finally below removes it in every case.
					if ( !failed )
					{
						if ( !acmReInstall && !acmPreInstall)
						{
							removeProgressPanel();
						}
					}

					try
					{
						if ( rf2 != null )
						{
							rf2.close();
						}
					}
					catch ( IOException ignore ) {}

					downloading=false;
				}

				return ( ok );
			}

			// No caching is needed. The loader is registered and, for preinstall, any optional
			// components missing from the existing install are fetched.
			configureCache();

			//	Version is the same on the server, so only the local list is regenerated.

			boolean isLoaderAvailable = AppletBootstrap.isLoaderAvailable( logTag );

			if ( acmPreInstall )
			{
				Vector list = new Vector();

				try
				{
					if ( loadLicense(logTag) )
					{
						// Rebuilds vlocal.v1 from vlocal.tmp when that file exists, otherwise from
						// vlocal.v1's own contents, and then lets the optional downloads write
						// through rf.
						String source = tempLocalPath(dirPath);
						if ( !AppletBootstrap.exists(source) )
						{
							source = localArchivePath(dirPath);
						}

						RandomAccessFile rf3 = new RandomAccessFile(source,"r");
						byte[] temp = new byte[(int)rf3.length()];
						rf3.read(temp);
						rf3.close();
						AppletBootstrap.deleteFile(localArchivePath(dirPath));
						rf = new RandomAccessFile(localArchivePath(dirPath),"rw");
						rf.write(temp);

						if ( download(dirPath,list,!isLoaderAvailable,rf) )
						{
							logInstallSizes(codeBase);

							AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,544, codeBase, this),true);
						}
					}
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}

				try
				{
					if ( rf != null )
						rf.close();
				}
				catch ( IOException ignore ) {}

				// The download list is appended only when it holds more than one entry.
				if ( list.size() > 1 )
				{
					appendToLocalList(dirPath,list);
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return ( ok );
		}
		finally
		{
			removeProgressPanel();
		}

		return ( ok );
	}

	private void configureCache() {
		try
		{
			if ( !useNormalClasses )
			{
				AppletBootstrap.registerLoader(logTag, getCodeBase(), archive, classpathJars,cacheJarInMem, acmJars);
			}
		}
		catch ( Exception ignore )
		{
			ignore.printStackTrace();
		}
	}

	private File getJarFile( URL url ) throws IOException
	{
		return getJarFileAt(AppletBootstrap.getAcmDirectory(logTag), url );
	}

	private File getJarFileAt( String destPath, URL url ) throws IOException
	{
		File jar = deriveJarFile(destPath, url);

		if (isJarValid(jar))
			return jar;
		else
			return null;
	}

	/**
	 * A jar counts as installed only when both it and its marker are non-empty; for example x.jar
	 * needs a non-empty x.v1 next to it.
	 */
	private boolean isJarValid( File jar )
	{
		if ((jar.exists()) && jar.length()>0)
		{
			String v1File = toVersionName(jar.getName());
			File v1 = new File(jar.getParent(), v1File);
			if ((v1.exists()) && (v1.length() > 0))
			{
				return true;
			}
		}

		if (jiLogManager.isTrace(47))
			logText("Jar not valid: " + jar);

		return false;
	}

	/*
		Derives the filename for the jar and returns a File object for it.
		No actual attempt to retrieve the jar file is made.
	 */
	private File deriveJarFile( String destPath, URL url ) throws IOException
	{
		if (jiLogManager.isTrace(47))
			logText("Getting jar, destination: " + destPath + ", resource: " + url);

		String jarName;

		String resourcePath = url.getPath();

		if (resourcePath.length() > 0)
		{
			String fname = new File(url.getPath()).getName();

			jarName = fname;

			if (jiLogManager.isTrace(47))
				logText("JAR Name: " + fname);

			if (!jarName.toLowerCase( Locale.ENGLISH ).endsWith(".jar"))
			{
				logText("Unable to determine jar filename: " + jarName);

				throw new IOException("Unable to determine jar filename");
			}

			File f = new File(destPath, jarName);

			if (jiLogManager.isTrace(47))
				logText("JAR File determined as: " + f);

			return f;
		}
		else
		{
			logText("Unable to determine jar filename");

			throw new IOException("Unable to determine jar filename");
		}
	}

	/*
		Retrieves the jar file from the specified resource, storing it in the
		destPath. If no force is used, a check will be performed to determine
		if the jar already exists.
	 */
	private File fetchJarFile( String destPath, URL url, boolean force ) throws IOException
	{
		if (jiLogManager.isTrace(47))
		{
			logText("Fetching jar, destination: " + destPath + ", resource: " + url + ", force: " + force);
		}

		File jar = deriveJarFile(destPath, url);

		// An existing valid jar is reused unless force is set; an existing jar that fails
		// validation is downloaded again over the old file.
		if (jar.exists() && !force)
		{
			if (isJarValid(jar))
			{
				return jar;
			}

			if (jiLogManager.isTrace(47))
				logText("Jar validation failed");
		}

		String name = jar.getName();

		// Resolving the file name against the requested URL fetches from the same directory as
		// that URL.
		URL jarUrl = new URL(url, name);

		String fileName = jar.getAbsolutePath();

		// The output file is created before the download, so a failed fetch leaves a zero-length
		// file, which is deleted below.
		OutputStream out = new FileOutputStream(fileName);

		long startTime = System.currentTimeMillis();

		try
		{
			try
			{
				AppletBootstrap.downloadToStream(logTag,jarUrl, out, AppletBootstrap.messageWindow, false, getCodeBase(), this, null, this);
			}
			finally
			{
				try
				{
					out.close();
				}
				catch (IOException ioe)
				{
					// ignore
				}
			}

			if (jar.exists() && (jar.length() > 0))
			{

				// After a non-empty download, the marker file gets the bootstrap's current
				// timestamp, and that marker is what isJarValid later requires.
				String v1 = toVersionName(name);

				if (v1 != null)
				{
					v1 = destPath + File.separator + v1;

					FileOutputStream versionOut = new FileOutputStream(v1);

					versionOut.write(("" + AppletBootstrap.getCurrentTimestamp(true)).getBytes());

					versionOut.close();
				}
			}
			else if ( AppletBootstrap.isInstanceTraceEnabled() )
			{
				logText("Download of " + name + " failed");
			}
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}

		long endTime = System.currentTimeMillis();

		if ( AppletBootstrap.isInstanceTraceEnabled() )
		{
			logText("Time taken to retrieve " + name + ": " + (endTime - startTime));
		}

		// Returns the jar only when it is non-empty; an empty file is deleted and null is
		// returned.
		if (jar.exists())
		{
			long jarLength = jar.length();

			if (jarLength > 0L)
				return jar;

			boolean deleted = jar.delete();

			if (!deleted)
			{
				logText("Unable to remove file from filesystem: " + jar.getName());
			}
		}
		return null;
	}

	/**
	 * a.jar becomes a.v1, a.v1 is returned unchanged, and any other name gives null. The test is
	 * case-sensitive, so A.JAR also gives null.
	 */
	private String toVersionName(String jarFile)
	{
		String v1 = null;
		if (jarFile.endsWith(".jar"))
		{
			v1 = jarFile.substring(0, jarFile.length() - 4) + ".v1";
		}
		else if (jarFile.endsWith(".v1"))
		{
			v1 = jarFile;
		}
		return v1;
	}

	/**
	 * Appends each path, with CRLF before it, to the end of vlocal.v1, so entries a and b add CRLF
	 * a CRLF b. Errors are printed and ignored.
	 */
	private final void appendToLocalList(String dirPath,Vector list)
	{
		try
		{
			RandomAccessFile rf = new RandomAccessFile(localArchivePath(dirPath),"rw");
			rf.seek(rf.length());

			for ( int i=0; i<list.size(); i++ )
			{
				String fname = (String)list.elementAt(i);
				rf.write( ("\r\n"+fname).getBytes() );
			}

			rf.close();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Pro requires the licensed, in-date pro feature and no standard-edition override.
	 */
	protected boolean isPro()
	{
		return ( isFeatureEnabled("pro") && (!standardEdition));
	}

    /**
     * True only for pro, together with at least one of the three office features.
     */
    private final boolean hasOfficeFeatures() {
        return isPro() && (isFeatureEnabled("msexcel") || isFeatureEnabled("mspowerpoint") || isFeatureEnabled("msword"));
	}

    /**
     * A feature is on when its date window includes now and its license value, lowercased, is
     * exactly true.
     */
    private final boolean isFeatureEnabled(String _feature) {
        boolean result = false;
        if (isFeatureDated(_feature)) {
            String tmp = getParam(logTag, _feature); /* either true or false */
            result = tmp.equals("true");
        }
        return ( result );
    }

    /**
     * Like isFeatureEnabled but ignores the feature's dates. A missing license or key gives an
     * empty string, so the result is false and never a NullPointerException.
     */
    private final boolean isParamTrue(String _feature) {
        String tmp = getParam(logTag, _feature); /* either true or false */
        return tmp.equals("true");
    }

    private final boolean isFeatureDated(String _feature) {
        if (hasValidStart(_feature) && hasValidEnd(_feature)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty start date means there is no restriction; otherwise the start must not be later
     * than now.
     */
    private final boolean hasValidStart(String _feature) {
        boolean result = true;
        String sStartDate = startDateParam(_feature);
        /* if there is no restriction, feature is valid */
        if (!StringUtil.isEmpty(sStartDate)) {
            GregorianCalendar gcStart = parseDate(sStartDate);
            result = notAfterNow(gcStart);
        }
        return result;
    }

    private final boolean notAfterNow(GregorianCalendar gc) {
        boolean result = true;
        if (gc != null) {
            result = !gc.after(now());
        }
        return result;
    }

    private final boolean hasValidEnd(String _feature) {
        boolean result = true;
        String sEndDate = endDateParam(_feature);
        if (!StringUtil.isEmpty(sEndDate)) {
            GregorianCalendar gcEnd = parseDate(sEndDate);
            result = isNotExpired(gcEnd);
        }
        return result;
    }

    /**
     * A non-null end date stays valid while now is before it; a parsed end date of 20120119 falls
     * at midnight local time on that day.
     */
    private final boolean isNotExpired(GregorianCalendar gcEnd) {
        boolean result = true;
        if (gcEnd != null) {
            result = now().before(gcEnd) || now().equals(gcEnd);
        }
        return result;
    }

    private final GregorianCalendar now() {
        return new GregorianCalendar();
    }

    /**
     * Reads YYYYMMDD, so 20120119 gives year 2012, month index 0 and day 19. A string shorter than
     * eight characters throws in substring and gives now instead; toInt is given 1 as its fallback
     * for each field.
     */
    private final GregorianCalendar parseDate(String _date) {
        GregorianCalendar gcTime = null;
        try {
            // expected format YYYYMMDD, eg 20120119

            int iYear = StringUtil.toInt(_date.substring(0, 4), 1);
            int iMonth = StringUtil.toInt(_date.substring(4, 6), 1) - 1; /* January = 0 in GregCal */

            int iDate = StringUtil.toInt(_date.substring(6, 8), 1);
            gcTime = new GregorianCalendar(iYear, iMonth, iDate);
        } catch (Exception e) {
            gcTime = now(); /* error case - say now() */
        }
        return gcTime;
    }

    /**
     * Date keys are the feature name plus StartDate or EndDate, for example pdfStartDate.
     */
    private final String startDateParam(String _feature) {
        String sParameter = _feature + "StartDate";
        String sValue = getParam(logTag, sParameter);
        return sValue;
    }

    private final String endDateParam(String _feature) {
        String sParameter = _feature + "EndDate";
        String sValue = getParam(logTag, sParameter);
        return sValue;
    }

    private final String getParam(String _base, String _key) {
        return getParamValue(_base, _key, false);
    }

    /**
     * Looks the key up in the shared license parser under the given section. It never returns
     * null: a missing license or key gives an empty string, and the value is lowercased unless
     * _preserveCase is set.
     */
    private final String getParamValue(String _base, String _key,
            boolean _preserveCase) {
        String value = null;
        if (licenseParser != null) {
            value = licenseParser.getProperty(_base, _key);
            if (value != null) {
                if (_preserveCase) {
                    return value;
                }
                return value.toLowerCase();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Fetches every optional component that the platform and license allow, in a fixed order. The
     * single | operators run each call even after an earlier one has succeeded, so no component is
     * skipped; the result is true when at least one file was downloaded.
     */
    private final boolean download(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        URL codeBase = getCodeBase();

        boolean success = false;

        success |= downloadEx1(dirPath, list, removeJar, rf);

        if (isParamTrue("printAccel"))
            success |= downloadP86(dirPath, list, removeJar, rf);

        success |= downloadFonts(dirPath, list, removeJar, rf)
                | downloadJarIfMissing(dirPath, "daeja1.jar", "daeja1.v1", list, removeJar, rf, AppletBootstrap.getMessage(logTag,768, codeBase, this), false)
                | downloadJarIfMissing(dirPath, "daeja3.jar", "daeja3.v1", list, removeJar, rf, AppletBootstrap.replace(AppletBootstrap.getMessage(logTag,761, codeBase, this), "jpeg", "JPEG"), false);

        if (isParamTrue("pdf")) {
            success |= downloadPdfComponents(dirPath, list, removeJar, rf)
                    | downloadDaejaCore(dirPath, list, removeJar, rf);
        }

        if (isParamTrue("stellent"))
            success |= downloadStellent(dirPath, list, removeJar, rf);

        if (hasOfficeFeatures())
            success |= downloadDaejaExt(dirPath, list, removeJar, rf);

        // The logo and resources are relevant regardless of PDF or not
        success |= downloadLogo(dirPath, list, removeJar, rf)
                | downloadResources(dirPath, list, removeJar, rf)
                | downloadDaeja7(dirPath, list, removeJar, rf)
                | downloadDaeja8(dirPath, list, removeJar, rf);

        try {
            logText("");
            logText("Auto-Update, total downloaded: "
                    + AppletBootstrap.formatSize(logTag, AppletBootstrap.bytesRead, codeBase, this) + "...");
            refreshProgressPanel();
            AppletBootstrap.messageWindow.setPercent(0);
            AppletBootstrap.setStatus(
					AppletBootstrap.getMessage(logTag,703, codeBase, this), true);
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }

        return (success);
    }

    /**
     * Logs the sizes of the install directory, the repository and their sum, formatted through the
     * bootstrap.
     */
    private final void logInstallSizes(URL codeBase) {
        long l = AppletBootstrap.getDirectorySize(AppletBootstrap.getAcmDirectory(logTag), logTag);
        long r = AppletBootstrap.getDirectorySize(AppletBootstrap.getRepositoryDirectory(logTag), logTag);

        logText("Auto-Update, total installation path: "
                + AppletBootstrap.formatSize(logTag, l, codeBase, this) + "...");
        logText("Auto-Update, total in repository: "
                + AppletBootstrap.formatSize(logTag, r, codeBase, this) + "...");

        logText("Auto-Update, total: "
                + AppletBootstrap.formatSize(logTag, l + r, codeBase, this) + "...");
    }

    /**
     * Makes sure the progress panel exists and points messageWindow at its message component.
     * createProgressPanel builds the panel only once, until removeProgressPanel clears it.
     */
    private final void refreshProgressPanel() {
        try {
            AppletBootstrap.messageWindow = createProgressPanel();
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }
    }

    /**
     * Runs only on Windows with the pdf feature on. It fetches two jars; then, if any native pdf
     * library is missing, it obtains the packed library archive, checks that it is non-empty,
     * extracts it into repository/pdf and deletes the archive. A zero-length or unextractable
     * archive triggers purgePdfTemp.
     */
    private final boolean downloadPdfComponents(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean success = false;
        URL codeBase = getCodeBase();
        if (isParamTrue("pdf") && Platform.isWindows()) {
            success = success | downloadJarIfMissing(dirPath, "daeja2.jar",
                    "daeja2.v1", list, removeJar, rf, AppletBootstrap.getMessage(logTag,968, codeBase, this), false)
                    | downloadJarIfMissing(dirPath, "daeja-ext5.jar",
                            "daeja-ext5.v1", list, removeJar, rf, AppletBootstrap.getMessage(logTag,724, codeBase, this), false);
            if (!ensureLibs(pdfLibs, "pdf")) {
                refreshProgressPanel();
                try {
                    // Could use the local file if we find it

                    String fname2 = AppletBootstrap.replace("jpd.zip",
                            FileNames.getExtension("jpd.zip"), "v1");

                    // A locally available copy is tried first. A zero-length copy is purged, and
                    // the archive is downloaded instead.
                    String dest = AppletBootstrap.getFile("jpd.zip", fname2, logTag);

                    if (dest != null)
                        dest = StartFile.canonicalPath(dest);

                    try {
                        if (dest != null && StartFile.lengthOf(dest) <= 0L) {
                            // File is no good, clean out cache & files
                            purgePdfTemp();
                            try {
                                AppletBootstrap.deleteFile(dest);
                            } catch (Exception ignore) {
                                jiLogManager.handleException("", ignore);
                            }

                            dest = null;
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }

                    if (dest == null) {
                        String repository = StartFile
                                .canonicalPath(AppletBootstrap.getRepositoryDirectory(logTag));
                        String fname = AppletBootstrap.replace("jpd.zip",
                                FileNames.getExtension("jpd.zip"), "v1");
                        String dest2 = AppletBootstrap.getRepositoryDirectory(logTag) + "/"
                                + fname;
                        URL url = new URL(codeBase, fname);
                        logText("Auto-Update, downloading " + url + "...");
                        AppletBootstrap.downloadToFile(logTag,url, dest2, AppletBootstrap.messageWindow,
                                true, codeBase, this, AppletBootstrap.getMessage(logTag,
                                        969, codeBase, this), this);
                        success = true;
                        StartFile sf = new StartFile(dest2);
                        logText("Auto-Update, downloading " + url + " ("
                                + AppletBootstrap.formatSize(logTag, sf.getLength(), codeBase, this) + " bytes)...");

                        // When the bootstrap can locate the downloaded file, it is copied to
                        // repository/jpd.zip, and that copy is the one checked and extracted.
                        if ((dest = AppletBootstrap.getFile(fname2, fname2, logTag)) != null) {
                            String dest3 = repository + "/jpd.zip";

                            AppletBootstrap.copyFile(dest, dest3, fname);
                            dest = dest3;
                        }

                        // Check the file is not 0

                        if (dest != null) {
                            if (StartFile.lengthOf(dest) > 0L) {
                                dest = StartFile.canonicalPath(dest);
                            } else {
                                try {
                                    purgePdfTemp();
                                    AppletBootstrap.deleteFile(dest);
                                } catch (Exception ignore) {
                                    jiLogManager.handleException("", ignore);
                                }

                                fname2 = codeBase + fname2;
                                logText("Auto-Update, file not found! (" + fname2
                                        + ")...");

                                dest = null;
                            }
                        }

                        if (dest != null) {
                            long s = StartFile.lengthOf(dest);

                            if (s > 0L) {
                                dest = StartFile.canonicalPath(dest);
                                logText("Auto-Update, #3 downloaded ("
                                        + AppletBootstrap.formatSize(logTag, s, codeBase, this) + ")...");
                            } else {
                                try {
                                    purgePdfTemp();
                                    AppletBootstrap.deleteFile(dest);
                                } catch (Exception ignore) {
                                    jiLogManager.handleException("", ignore);
                                }

                                fname2 = codeBase + fname2;
                                logText("Auto-Update, file not found! (" + fname2
                                        + ")...");

                                dest = null;
                            }
                        }

                        if (dest != null) {
                            //// Expand

                            String path = pathUnder("pdf");

                            boolean expanded = ZipExtractor.extract(logTag,
                                    dest,
                                    path,
                                    rf,
                                    AppletBootstrap.messageWindow,
                                    AppletBootstrap.getMessage(logTag,
                                            702, codeBase, this)
                                    + " "
                                    + AppletBootstrap.getMessage(logTag,
                                            969, codeBase, this)
                                    + "...", true);

                            success |= expanded;

                            if (!expanded) {
                                try {
                                    purgePdfTemp();
                                    AppletBootstrap.deleteFile(dest);
                                } catch (Exception ignore) {
                                    jiLogManager.handleException("", ignore);
                                }

                                logText("Auto-Update, unable to expand jpd.zip!");
                            }

                            try {
                                if (dest != null) {
                                    AppletBootstrap.deleteFile(dest);
                                }
                            } catch (Exception ignore) {
                                jiLogManager.handleException("", ignore);
                            }

                            // Also removes the v1 copy left inside the extraction directory.
                            try {
                                if (fname2 != null) {
                                    AppletBootstrap.deleteFile(AppletBootstrap.replace(StartFile
                                            .canonicalPath(path + "/" + fname2), "\\", "/"));
                                }
                            } catch (Exception ignore) {
                                jiLogManager.handleException("", ignore);
                            }
                        }
                    }
                } catch (Exception ignore) {
                    jiLogManager.handleException("", ignore);
                }
            }
        }

        return ( success );
    }

    /**
     * Runs only on Windows with the matching license feature on. It fetches the native bridge
     * library, and if any of the 27 libraries from getStelLibs is missing from repository/uv, it
     * downloads and unpacks the two library archives.
     */
    private boolean downloadStellent(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean result = false;
        URL codeBase = getCodeBase();

        if (isParamTrue("stellent") && Platform.isWindows()) {
            result |= downloadComponent(dirPath, list, removeJar, rf, "jiuv.v1",
                    "jiuv.dll", uvLibs, AppletBootstrap.getMessage(logTag,1194, codeBase, this));

            if (!ensureLibs(getStelLibs(), "uv")) {
                result = result | downloadZipComponent(dirPath, "stelfi.zip", stelfiLibs, true, false, rf,
                        1290)
                        | downloadZipComponent(dirPath, "stel.zip", sccLibs, false, true, rf,
                        1194);
            }
        }
        return result;
    }

    /**
     * Three jars share message 1721 for their progress text; each one is fetched only when its v1
     * marker is absent.
     */
    private boolean downloadDaejaExt(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean result = false;
        URL codeBase = getCodeBase();

        result |= downloadJarIfMissing(dirPath, "daeja5.jar", "daeja5.v1",
                list, removeJar, rf, AppletBootstrap.getMessage(logTag,1721, codeBase, this), false)
                | downloadJarIfMissing(dirPath, "daeja-ext1.jar",
                        "daeja-ext1.v1", list, removeJar, rf, AppletBootstrap
                        .getMessage(logTag,1721, codeBase, this), false)
                | downloadJarIfMissing(dirPath, "daeja-ext2.jar",
                        "daeja-ext2.v1", list, removeJar, rf, AppletBootstrap
                        .getMessage(logTag,1721, codeBase, this), false);
        return result;
    }

    /**
     * Three jars share message 724; each one is fetched only when its v1 marker is absent.
     */
    private boolean downloadDaejaCore(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean result = false;
        URL codeBase = getCodeBase();

        result |= downloadJarIfMissing(dirPath, "daeja6.jar", "daeja6.v1",
                list, removeJar, rf, AppletBootstrap.getMessage(logTag,724, codeBase, this), false)
                | downloadJarIfMissing(dirPath, "daeja-ext4.jar",
                        "daeja-ext4.v1", list, removeJar, rf, AppletBootstrap
                        .getMessage(logTag,724, codeBase, this), false)
                | downloadJarIfMissing(dirPath, "daeja-ext5.jar",
                        "daeja-ext5.v1", list, removeJar, rf, AppletBootstrap
                        .getMessage(logTag,724, codeBase, this), false);
        return result;
    }

    /**
     * Two jars share message 1922 and are fetched only when their markers are absent.
     */
    private boolean downloadDaeja7(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean result = false;
        URL codeBase = getCodeBase();

        result |= downloadJarIfMissing(dirPath, "daeja7.jar", "daeja7.v1",
                list, removeJar, rf, AppletBootstrap
                .getMessage(logTag,1922, codeBase, this), false)
                | downloadJarIfMissing(dirPath, "daeja-ext6.jar",
                        "daeja-ext6.v1", list, removeJar, rf, AppletBootstrap
                        .getMessage(logTag,1922, codeBase, this), false);
        return result;
    }

    /**
     * A single jar using message 1923, fetched only when its marker is absent.
     */
    private boolean downloadDaeja8(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean result = false;
        URL codeBase = getCodeBase();

        result |= downloadJarIfMissing(dirPath, "daeja8.jar", "daeja8.v1",
                list, removeJar, rf, AppletBootstrap
                .getMessage(logTag,1923, codeBase, this), false);
        return result;

    }

    /**
     * Shared routine for the two library archives. It follows the pdf archive flow but extracts
     * into repository/uv, uses msgId for the progress text, and on a bad archive calls cleanupStel
     * with the given flags. It returns true once the archive was downloaded or extracted.
     */
    private boolean downloadZipComponent(String dirPath,
            String baseFilename,
            String[] libs, boolean cleanStelfi, boolean cleanStel,
            RandomAccessFile rf, int msgId) {
        boolean success = false;
        URL codeBase = getCodeBase();

        refreshProgressPanel();
        try {
            // Could use the local file if we find it

            String fname2 = AppletBootstrap.replace(baseFilename, FileNames
                    .getExtension(baseFilename), "v1");

            String dest = AppletBootstrap.getFile(baseFilename, fname2, logTag);
            if (dest != null)
                dest = StartFile.canonicalPath(dest);

            try {
                if (dest != null && StartFile.lengthOf(dest) <= 0L) {
                    // File is no good, clean out cache & files
                    cleanupStel(cleanStelfi, cleanStel);
                    try {
                        AppletBootstrap.deleteFile(dest);
                    } catch (Exception ignore) {
                        jiLogManager.handleException("", ignore);
                    }

                    dest = null;
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            if (dest == null) {
                String repository = StartFile.canonicalPath(AppletBootstrap
                        .getRepositoryDirectory(logTag));
                String fname = AppletBootstrap.replace(baseFilename, FileNames
                        .getExtension(baseFilename), "v1");
                String dest2 = AppletBootstrap.getRepositoryDirectory(logTag) + "/"
                        + fname;

                URL url = new URL(codeBase, fname);

                logText("Auto-Update, downloading " + url
                        + "...");

                AppletBootstrap.downloadToFile(logTag,url, dest2, AppletBootstrap.messageWindow, true,
                        codeBase, this, AppletBootstrap.getMessage(logTag,
                                msgId, codeBase, this), this);

                success = true;

                StartFile sf = new StartFile(dest2);

                logText("Auto-Update, downloading " + url + " ("
                        + AppletBootstrap.formatSize(logTag, sf.getLength(), codeBase, this) + " bytes)...");

                // When the bootstrap locates the downloaded file, it is copied to
                // repository/<baseFilename>, and the checks below apply to that copy.
                if ((dest = AppletBootstrap.getFile(fname2, fname2, logTag)) != null) {
                    String dest3 = repository + "/" + baseFilename;

                    AppletBootstrap.copyFile(dest, dest3, fname);

                    dest = dest3;
                }

                // Check the file is not 0

                if (dest != null) {
                    if (StartFile.lengthOf(dest) > 0L) {
                        dest = StartFile.canonicalPath(dest);
                    } else {
                        try {
                            cleanupStel(cleanStelfi, cleanStel);
                            AppletBootstrap.deleteFile(dest);
                        } catch (Exception ignore) {
                            jiLogManager.handleException("", ignore);
                        }

                        fname2 = codeBase + fname2;
                        logText("Auto-Update, file not found! (" + fname2
                                + ")...");

                        dest = null;
                    }
                }

                if (dest != null) {
                    long s = StartFile.lengthOf(dest);

                    if (s > 0L) {
                        dest = StartFile.canonicalPath(dest);
                        logText("Auto-Update, #3 downloaded ("
                                + AppletBootstrap.formatSize(logTag, s, codeBase, this) + ")...");
                    } else {
                        try {
                            cleanupStel(cleanStelfi, cleanStel);
                            AppletBootstrap.deleteFile(dest);
                        } catch (Exception ignore) {
                            jiLogManager.handleException("", ignore);
                        }

                        fname2 = codeBase + fname2;
                        logText("Auto-Update, file not found! (" + fname2
                                + ")...");

                        dest = null;
                    }
                }

                if (dest != null) {
                    //// Expand into the uv path
                    String path = pathUnder("uv");

                    boolean expanded = ZipExtractor.extract(logTag,
                            dest,
                            path,
                            rf,
                            AppletBootstrap.messageWindow,
                            AppletBootstrap.getMessage(logTag,
                                    702, codeBase, this)
                            + " "
                            + AppletBootstrap.getMessage(logTag,
                                    msgId, codeBase, this)
                            + "...", true);

                    success |= expanded;

                    if (!expanded) {
                        try {
                            cleanupStel(cleanStelfi, cleanStel);
                            AppletBootstrap.deleteFile(dest);
                        } catch (Exception ignore) {
                            jiLogManager.handleException("", ignore);
                        }

                        logText("Auto-Update, unable to expand " + baseFilename + "!");

                    }

                    try {
                        if (dest != null) {
                            AppletBootstrap.deleteFile(dest);
                        }
                    } catch (Exception ignore) {
                        jiLogManager.handleException("", ignore);
                    }

                    try {
                        if (fname2 != null) {
                            AppletBootstrap.deleteFile(AppletBootstrap.replace(
                                    StartFile.canonicalPath(path + "/" + fname2),
                                    "\\", "/"));
                        }
                    } catch (Exception ignore) {
                        jiLogManager.handleException("", ignore);
                    }
                }
            }
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }

        return ( success );
    }

    /**
     * Windows only; on other platforms it returns false without any download.
     */
    private final boolean downloadEx1(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        if (Platform.isWindows()) {
            URL codeBase = getCodeBase();

            return downloadComponent(dirPath, list, removeJar, rf, "jiex1.v1",
                    "jiex1.dll", exLibs, AppletBootstrap.getMessage(logTag,256, codeBase, this));
        }

        return ( false );
    }

    /**
     * No platform check here, but downloadComponent itself returns false on non-Windows platforms.
     */
    private final boolean downloadP86(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        URL codeBase = getCodeBase();

        return downloadComponent(dirPath, list, removeJar, rf, "jip86.v1",
                "jip86.dll", p86Libs, AppletBootstrap.getMessage(logTag,972, codeBase, this));
    }

    /**
     * showResellersLogo selects the alternative logo resource; any other value keeps the default.
     */
    private final boolean downloadLogo(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        String fname = "vl1"; // default logo file

        if (isParamTrue("showResellersLogo"))
            fname = "vlr1"; // reseller's logo file

        try {
            URL codeBase = getCodeBase();

            return downloadResourceFile(dirPath,
                    list, removeJar, rf, fname + ".v1",
                    AppletBootstrap.getMessage(logTag,256, codeBase, this));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fetches eight resource files in a fixed order, and x numbers the progress text. The first
     * reads (1 <message 266> 2) and the eighth (8 <message 266> 9), because x++ yields the old
     * value and x is then read after the increment.
     */
    private final boolean downloadResources(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean success = false;

        try {
            URL codeBase = getCodeBase();
            int x = 1;

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res1.v1", AppletBootstrap.getMessage(
                            logTag,256, codeBase, this)
                    + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res2.v1", AppletBootstrap.getMessage(
                            logTag,256, codeBase, this)
                    + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res3.v1", AppletBootstrap.getMessage(
                            logTag,256, codeBase, this)
                    + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res4.v1", AppletBootstrap.getMessage(
                            logTag,256, codeBase, this)
                    + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res1s1.v1", AppletBootstrap.getMessage(
                            logTag,256, codeBase, this)
                    + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res2s1.v1",
                    AppletBootstrap.getMessage(logTag,256, codeBase, this) + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res3s1.v1",
                    AppletBootstrap.getMessage(logTag,256, codeBase, this) + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");

            success |= downloadResourceFile(dirPath,
                    list, removeJar, rf, "res4s1.v1",
                    AppletBootstrap.getMessage(logTag,256, codeBase, this) + " ("
                    + (x++) + " " + AppletBootstrap.getMessage(logTag,266,
                            codeBase, this) + " " + x + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ( success );
    }

    /**
     * Downloads a resource into the repository only when it is not already there, adds it to list
     * and returns true. An existing file returns false.
     */
    private final boolean downloadResourceFile(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf, String fname,
            String message) {
        boolean success = false;

        try {
            String repository = AppletBootstrap.getRepositoryDirectory(logTag);
            String fnameNew = AppletBootstrap.replace(fname, FileNames
                    .getExtension(fname), "v1");

            URL codeBase = getCodeBase();
            URL url = new URL(codeBase, fnameNew);

            String fullName = repository + "/" + fnameNew;

            // Presence in the repository is the only check, so a file that exists but is damaged
            // is not fetched again.
            if (!AppletBootstrap.exists(fullName)) {
                logText("Auto-Update, downloading " + url + " (" + message
                        + ")...");

                AppletBootstrap.downloadToFile(logTag,url, fullName,
                        AppletBootstrap.messageWindow, true, codeBase, this,
                        message, this);

                success = true;
                list.addElement(fullName);
                logText("Auto-Update, #4 downloaded " + url + " ("
                        + AppletBootstrap.formatSize(logTag, StartFile.lengthOf(fullName), codeBase, this)
                        + " bytes)...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ( success );
    }

    /**
     * Loads the font list, then downloads each listed font's v1 file that is missing from the
     * repository, with progress numbered as i+1 of the total entries.
     */
    private final boolean downloadFonts(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf) {
        boolean success = false;

        try {
            loadFontList(list);

            String repository = AppletBootstrap.getRepositoryDirectory(logTag);

            for (int i = 0; i < fontEntries.length; i++) {
                String fname = AppletBootstrap.replace(fontNames[i], FileNames
                        .getExtension(fontNames[i]), "v1");
                URL codeBase = getCodeBase();
                URL url = new URL(codeBase, fname);
                String fullName = repository + "/" + fname;

                if (!AppletBootstrap.exists(fullName)) {
                    String message = AppletBootstrap.getMessage(logTag,756,
                            codeBase, this)
                            + " ("
                            + (i + 1)
                            + " "
                            + AppletBootstrap.getMessage(logTag,266, codeBase, this)
                            + " " + fontEntries.length + ")";

                    logText("Auto-Update, downloading " + url + " (" + message
                            + ")...");
                    AppletBootstrap.downloadToFile(logTag,url, fullName, AppletBootstrap.messageWindow,
                            true, codeBase, this, message, this);

                    success = true;
                    list.addElement(fullName);
                    logText("Auto-Update, #5 downloaded " + url
                            + " ("
                            + AppletBootstrap.formatSize(logTag, StartFile.lengthOf(fullName), codeBase, this)
                            + " bytes)...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ( success );
    }

    /**
     * Parses the list once per instance. Each line is name:size:fileName, optionally followed by
     * codePage, optional, localOnly and cached; for example f:10:g gives name f, size 10, file g
     * and code page 84. A line with fewer than three fields, or a null list, throws into the
     * handler below and parsing stops there.
     */
    private final void loadFontList(Vector list) throws Exception {
        try {
            if (fontNames == null) {
                fontNames = readFontList(AppletBootstrap.getMessage(logTag,973,
                        getCodeBase(), this), list);
                fontEntries = new DownloadEntry[fontNames.length];
                for (int i = 0; i < fontNames.length; i++) {
                    StringTokenizer st = new StringTokenizer(fontNames[i], ":");
                    int iTokens = st.countTokens();

                    String name = st.nextToken();
                    String size = st.nextToken();
                    String fileName = st.nextToken();
                    fontNames[i] = name;
                    fontEntries[i] = new DownloadEntry();
                    fontEntries[i].size = StringUtil.toInt(size, 1);
                    fontEntries[i].fileName = fileName;
                    fontEntries[i].codePage = 84;

                    // Extra fields are read only when present, in this fixed order, so a line
                    // cannot set localOnly without also giving codePage and optional.
                    if (iTokens > 3) {
                        String sCodePage = st.nextToken();
                        fontEntries[i].codePage = StringUtil.toInt(sCodePage, 1);
                    }

                    if (iTokens > 4) {
                        String ascii = st.nextToken();
                        boolean optional = AppletBootstrap.parseBoolean(ascii, false);

                        fontEntries[i].optional = optional;
                    }

                    if (iTokens > 5) {
                        String ascii = st.nextToken();
                        boolean localOnly = AppletBootstrap.parseBoolean(ascii, false);

                        fontEntries[i].localOnly = localOnly;
                    }
                    if (iTokens > 6) {
                        String ascii = st.nextToken();
                        boolean cached = AppletBootstrap.parseBoolean(ascii, true);

                        fontEntries[i].cached = cached;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the lines of the font list text file in the repository, downloading and extracting
     * it first when absent. A fresh download also writes an index file holding the ints 0, 0 and 1
     * (12 bytes), and adds the archive, text and index paths to list. It returns null when the
     * text has no lines.
     */
    private final String[] readFontList(String message, Vector list)
            throws Exception {
        String fname = fontList;

        fname = AppletBootstrap.replace(fname, FileNames
                .getExtension(fname), "v1");

        String fullName = AppletBootstrap.getRepositoryDirectory(logTag) + "/" + fname;
        String fname2 = fontList;

        fname2 = AppletBootstrap.replace(fname2, FileNames
                .getExtension(fname2), "txt");

        fname2 = AppletBootstrap.getRepositoryDirectory(logTag) + "/" + fname2;

        byte[] data = null;

        if (!AppletBootstrap.exists(fname2)) {
            URL codeBase = getCodeBase();
            URL url = new URL(codeBase, fname);

            logText("Auto-Update, downloading " + url + " (" + message
                    + ")...");

            AppletBootstrap.downloadToFile(logTag,url, fullName,
                    AppletBootstrap.messageWindow, true, codeBase, this,
                    message, this);

            list.addElement(fullName);

            RandomAccessFile rf = new RandomAccessFile(fullName, "r");
            byte[] temp = new byte[(int) rf.length()];
            rf.read(temp);
            rf.close();
            logText("Auto-Update, #6 downloaded " + url + " ("
                    + AppletBootstrap.formatSize(logTag, temp.length, codeBase, this) + " bytes)...");

            if (temp == null) {
                AppletBootstrap.deleteFile(fullName);
                logText("Auto-Update, font list download failed.");
                return null;
            }

            logText("Auto-Update, exporting...");
            data = Archive.extract(temp, fname, null, logTag);
            rf = new RandomAccessFile(fname2, "rw");
            rf.write(data);
            rf.close();

            list.addElement(fname2);

            logText("Auto-Update, exported " + url + " ("
                    + AppletBootstrap.formatSize(logTag, data.length, codeBase, this) + " bytes)...");

            // The index file sits next to the text file with an idx extension and is listed so
            // that removal deletes it too.
            String indexName = indexFileName(fname2);

            rf = new RandomAccessFile(indexName, "rw");
            rf.writeInt(0);
            rf.writeInt(0);
            rf.writeInt(1);
            rf.close();

            list.addElement(indexName);
        } else {
            RandomAccessFile rf = new RandomAccessFile(fname2, "r");
            data = new byte[(int) rf.length()];
            rf.read(data);
            rf.close();
        }

        String fileNames[] = null;

        if (data != null) {
            StringTokenizer st = new StringTokenizer(new String(data), "\r\n");
            int s = st.countTokens();
            if (s >= 1) {
                fileNames = new String[s];
                int q = 0;

                for (int i = 0; i < s; i++)
                    fileNames[q++] = st.nextToken();
            } else
                logText("No fonts!");
        }

        return ( fileNames );
    }

    /**
     * Replaces the extension of the given file name with ".idx".
     */
    private static final String indexFileName(String fileName) {
        String rc = fileName;

        if (fileName != null) {
            // Cuts at the last dot, so /r/ftlist.txt becomes /r/ftlist.idx.
            int q = fileName.lastIndexOf(".");
            rc = fileName.substring(0, q) + ".idx";
        }

        return ( rc );
    }

    /**
     * Runs only on Windows, and only when some of libs is missing from the repository. A non-empty
     * local copy found by the bootstrap is used; otherwise remoteFile is downloaded, its entry
     * localFile is unpacked with Archive.extract into repository/localFile and listed, and the
     * downloaded file is deleted. It returns true once a download happened, even if unpacking
     * failed.
     */
    private final boolean downloadComponent(String dirPath, Vector list,
            boolean removeJar, RandomAccessFile rf, String remoteFile, String localFile,
            String[] libs, String message) {
        boolean success = false;

        if (Platform.isWindows()) {
            boolean libsOk = true;

            if (!libsPresent(libs))
            {
                refreshProgressPanel();

                try {
                    URL codeBase = getCodeBase();

                    // Could use the local file if we find it

                    String dest = AppletBootstrap.getFile(localFile, remoteFile, logTag);
                    if (dest != null)
                        dest = StartFile.canonicalPath(dest);

                    try {
                        if (dest != null && StartFile.lengthOf(dest) <= 0L) {
                            // File is no good, clean out cache & files
                            try {
                                AppletBootstrap.deleteFile(dest);
                            } catch (Exception ignore) {
                                jiLogManager.handleException("", ignore);
                            }

                            dest = null;
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }

                    if (dest == null) {
                        String repository = StartFile.canonicalPath(AppletBootstrap
                                .getRepositoryDirectory(logTag));
                        String fname2 = remoteFile;
                        String dest2 = AppletBootstrap.getRepositoryDirectory(logTag)
                                + "/" + fname2;

                        URL url = new URL(codeBase, fname2);

                        logText("Auto-Update, downloading " + url
                                + " (" + message + ")...");

                        AppletBootstrap.downloadToFile(logTag,url, dest2,
                                AppletBootstrap.messageWindow, true, codeBase, this,
                                message, this);

                        success = true;

                        StartFile sf = new StartFile(dest2);

                        logText("Auto-Update, #7 downloaded " + url
                                + " ("
                                + AppletBootstrap.formatSize(logTag, sf.getLength(), codeBase, this)
                                + " bytes)...");

                        if ((dest = AppletBootstrap.getFile(remoteFile, remoteFile, logTag)) != null) {
                            String dest3 = repository + "/" + localFile;

                            RandomAccessFile rf2 = new RandomAccessFile(dest, "r");
                            byte[] buf1 = new byte[(int) rf2.length()];
                            rf2.read(buf1);
                            rf2.close();

                            logText("Auto-Update, exporting...");

                            // A null extraction result deletes both the downloaded file and any
                            // target copy.
                            byte[] buf2 = Archive.extract(buf1, localFile, null, logTag);

                            if (buf2 == null)
                                libsOk = false;
                            else
                                logText("Auto-Update, exported " + url
                                        + " ("
                                        + AppletBootstrap.formatSize(logTag, buf2.length, codeBase, this)
                                        + " bytes)...");

                            if (libsOk) {
                                rf2 = new RandomAccessFile(dest3, "rw");
                                rf2.write(buf2);
                                rf2.close();

                                list.addElement(dest3);

                                dest = dest3;
                            } else {
                                AppletBootstrap.deleteFile(dest);
                                AppletBootstrap.deleteFile(dest3);
                            }
                        }

                        // Check the file is not 0

                        if (dest != null) {
                            if (StartFile.lengthOf(dest) > 0L) {
                                dest = StartFile.canonicalPath(dest);
                            } else {
                                AppletBootstrap.deleteFile(dest);

                                remoteFile = codeBase + remoteFile;
                                logText("Auto-Update, file not found! ("
                                        + remoteFile + ")...");

                                dest = null;
                            }
                        }

                        if (dest != null) {
                            long s = StartFile.lengthOf(dest);
                            if (s > 0L) {
                                StartFile.canonicalPath(dest);

                                logText("Auto-Update, #8 downloaded ("
                                        + AppletBootstrap.formatSize(logTag, s, codeBase, this)
                                        + ")...");
                            } else {
                                AppletBootstrap.deleteFile(dest);

                                String notFound = codeBase + remoteFile;
                                logText("Auto-Update, file not found! ("
                                        + notFound + ")...");
                            }
                        }

                        AppletBootstrap.deleteFile(dest2);
                    }
                } catch (Exception ignore) {
                    jiLogManager.handleException("", ignore);
                }

            }
        }

        return ( success );
    }

    /**
     * Deletes the packed pdf archive and its v1 copy from the repository root. ensureLibs runs
     * first and does its own cleanup if a pdf library is missing.
     */
    private final void purgePdfTemp() {
        try {
            ensureLibs(pdfLibs, "pdf");

            String dest = StartFile.canonicalPath(AppletBootstrap
                    .getRepositoryDirectory(logTag));
            String dest3 = dest + "/jpd.zip";
            String dest4 = dest
                    + "/"
                    + AppletBootstrap.replace("jpd.zip", FileNames
                    .getExtension("jpd.zip"), "v1");

            try {
                AppletBootstrap.deleteFile(dest3);
            } catch (Exception ignore) {
                jiLogManager.handleException("", ignore);
            }

            try {
                AppletBootstrap.deleteFile(dest4);
            } catch (Exception ignore) {
                jiLogManager.handleException("", ignore);
            }
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }
    }

    /**
     * Joins the three library lists once and keeps the result in a static field: 5 + 13 + 9 = 27
     * names.
     */
    private String[] getStelLibs() {
        if (allStelLibs == null) {
            String[] tempAllStelLibs = new String[stelfiLibs.length +
                    sccLibs.length + stelAddLibs.length];

            System.arraycopy(stelfiLibs, 0, tempAllStelLibs, 0, stelfiLibs.length);
            System.arraycopy(sccLibs, 0, tempAllStelLibs, stelfiLibs.length, sccLibs.length);
            System.arraycopy(stelAddLibs, 0, tempAllStelLibs, stelfiLibs.length + sccLibs.length, stelAddLibs.length);

            allStelLibs = tempAllStelLibs;
        }
        return allStelLibs;
    }

    /**
     * Returns the names in repository/uv that start with vs and end in .dll, both tested
     * case-insensitively, for example VSABC.DLL.
     */
    private String[] listVsDlls() throws Exception {
        String[] allFileNames = (new StartFile(pathUnder("uv"))).listFiltered(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name != null && name.length() > 0) {
                    if (name.toLowerCase().startsWith("vs") && name.toLowerCase().endsWith(".dll")) {
                        return true;
                    }
                }
                return false;
            }
        });
        return allFileNames;
    }

    /**
     * Builds the check list from the 13 + 9 fixed names plus any vs DLLs found, lets ensureLibs
     * clean up when one is missing, then deletes stel.zip and its v1 copy from the repository
     * root.
     */
    private void removeUvTemp() {
        try {
            String[] vsDlls = listVsDlls();
            int vsQty = (vsDlls == null) ? 0 : vsDlls.length;

            String[] allUvLibs = new String[sccLibs.length + stelAddLibs.length + vsQty];

            int currentLength = 0;
            System.arraycopy(sccLibs, 0, allUvLibs, currentLength, sccLibs.length);
            currentLength += sccLibs.length;

            System.arraycopy(stelAddLibs, 0, allUvLibs, currentLength, stelAddLibs.length);
            currentLength += stelAddLibs.length;

            // vsDlls will be null if vsQty = 0.
            if (vsQty > 0) {
                System.arraycopy(vsDlls, 0, allUvLibs, currentLength, vsDlls.length);
            }

            ensureLibs(allUvLibs, "uv");

            String dest = StartFile.canonicalPath(getUvPath());
            String dest3 = dest + "/stel.zip";
            String dest4 = dest + "/"
                    + AppletBootstrap.replace("stel.zip", FileNames
                    .getExtension("stel.zip"), "v1");

            try {
                AppletBootstrap.deleteFile(dest3);
            } catch (Exception ignore) {
                jiLogManager.handleException("", ignore);
            }

            try {
                AppletBootstrap.deleteFile(dest4);
            } catch (Exception ignore) {
                jiLogManager.handleException("", ignore);
            }
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }

    }

    /**
     * Lets ensureLibs check the five libraries in repository/uv, then deletes stelfi.zip and its
     * v1 copy from the repository root.
     */
    private void removeStelfiTemp() {
        try {
            ensureLibs(stelfiLibs, "uv");

            String dest = StartFile.canonicalPath(getUvPath());
            String dest3 = dest + "/stelfi.zip";
            String dest4 = dest + "/"
                    + AppletBootstrap.replace("stelfi.zip", FileNames
                    .getExtension("stelfi.zip"), "v1");

            try {
                AppletBootstrap.deleteFile(dest3);
            } catch (Exception ignore) {
                jiLogManager.handleException("", ignore);
            }

            try {
                AppletBootstrap.deleteFile(dest4);
            } catch (Exception ignore) {
                jiLogManager.handleException("", ignore);
            }
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }
    }

    /**
     * Each flag selects its own cleanup; both may run, with the uv set first.
     */
    private final void cleanupStel(boolean cleanStelfi, boolean cleanStel) {
        if (cleanStel) {
            removeUvTemp();
        }

        if (cleanStelfi) {
            removeStelfiTemp();
        }
    }

    /**
     * JARfile names the v1 marker, not the jar: fname is downloaded only when dirPath/JARfile is
     * absent. With removeJar the jar's classes are extracted and the jar deleted; otherwise the
     * jar is listed. Either way the marker then receives the current timestamp and is listed,
     * which prevents a repeat download.
     */
    private final boolean downloadJarIfMissing(String dirPath,
            String fname, String JARfile,
            Vector list, boolean removeJar, RandomAccessFile rf,
            String message, boolean partialOnly) {
        boolean success = false;

        try {
            String r = (dirPath + "/" + JARfile);

            StartFile f = new StartFile(r);

            if (!f.exists()) {
                URL codeBase = getCodeBase();
                URL url = new URL(codeBase, fname);
                String dest = dirPath + "/" + fname;

                logText("Auto-Update, downloading " + url + "...");
                AppletBootstrap.downloadToFile(logTag,url, dest, AppletBootstrap.messageWindow, false,
                        codeBase, this, message, this);

                success = true;
                StartFile sf = new StartFile(dest);
                logText("Auto-Update, downloading " + url + " ("
                        + AppletBootstrap.formatSize(logTag, sf.getLength(), codeBase, this) + " bytes)...");

                // Extraction writes through rf, the same list file that performAutoUpdate builds.
                if (removeJar) {
                    ZipExtractor extractor = new ZipExtractor(
                            logTag);

                    logText("Auto-Update, exporting classes...");
                    ZipExtractor.extract(logTag,dest, dirPath, rf,
                            AppletBootstrap.messageWindow,
                            AppletBootstrap.getMessage(logTag, 702, codeBase, this)
                            + " " + message + "...", true);
                    logText("Auto-Update, exported.");

                    extractor.close();

                    AppletBootstrap.deleteFile(dest);
                } else
                    list.addElement(dest);

                FileOutputStream fos = new FileOutputStream(r);
                fos.write(("" + AppletBootstrap.getCurrentTimestamp(true)).getBytes());
                fos.close();
                list.addElement(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ( success );
    }

    /**
     * detree becomes detree.dll and dewp.dll is kept as it is. The check ignores case and only
     * looks at the last three letters, not the dot.
     */
    private final String toDllName(String name) {
        String dllFileName = name;
        String dllName = "dll";

        if (!name.toLowerCase().endsWith(dllName)) {
            dllFileName += "." + dllName;
        }

        return dllFileName;
    }

    /**
     * Checks the repository root, because a null subdirectory is passed.
     */
    private final boolean libsPresent(String[] libs) {
        return ( ensureLibs(libs, null) );
    }

    /**
     * True when every library is found in the repository subdirectory; the scan stops at the first
     * missing one. When any library is missing, deletion is attempted for each library's file name
     * and false is returned.
     */
    private final boolean ensureLibs(String[] libs, String subDir) {
        boolean present = true;

        try {
            for (int i = 0; i < libs.length; i++) {
                String libName = toDllName(libs[i]);

                if (AppletBootstrap.getFileInRepository(toDllName(
                        libs[i]), libName, logTag, subDir) == null) {
                    present = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            present = false;
        }

        // The deletions use the bare file names, not repository paths.
        if (!present) {
            try {
                for (int i = 0; i < libs.length; i++) {
                    String name = toDllName(libs[i]);

                    try {
                        AppletBootstrap.deleteFile(name);
                    } catch (Exception ignore) {
                        jiLogManager.handleException("", ignore);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                present = false;
            }
        }

        return ( present );
    }

    private final String getUvPath() {
        return ( pathUnder(null) );
    }

    /**
     * An empty or null argument gives the repository root; otherwise the result is root/underDir,
     * so pdf gives <repository>/pdf.
     */
    private final String pathUnder(String underDir) {
        if (StringUtil.isEmpty(underDir))
            return ( AppletBootstrap.getRepositoryDirectory(logTag) );
        else
            return ( AppletBootstrap.getRepositoryDirectory(logTag) + "/" + underDir );
    }

    /**
     * Marks the language as chosen explicitly, which stops getLanguageTranslation from using the
     * system locale, and closes any open message file so that it loads again for the new locale.
     */
    private final void setLanguage(String language) {
        AppletBootstrap.locale = language;
        languageSet = true;

        releaseLanguageFile(0, true, false);
    }

    /**
     * Closes and clears the shared message file and its data when a file is open and either
     * caching is off or force is set; with ignoreLoaders, its loaders are released first.
     */
    private final void releaseLanguageFile(int level, boolean force, boolean ignoreLoaders) {
        try {
            if (AppletBootstrap.messages != null && (!AppletBootstrap.cacheEnabled || force)) {
                if (ignoreLoaders)
                {
                    AppletBootstrap.messages.releaseLoaders();
                }
                AppletBootstrap.messageData = null;

                AppletBootstrap.messages.close();
                AppletBootstrap.messages = null;
            }
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }
    }

    /**
     * Without an explicit language, the first two characters of the default locale are used; fr_CA
     * gives fr and country ca, and fr_ca is tried before fr. With no bundle loaded yet, an
     * unsupported language falls back to en with Cp1252. When a bundle is already present, the
     * locale is also set to en with Cp1252.
     */
    public final String getLanguageTranslation(URL codeBase) {
        if (!languageSet) {
            Locale locale = Locale.getDefault();

            try {
                if (locale != null)
                    AppletBootstrap.locale = locale.toString().toLowerCase().substring(0, 2);
            } catch (Exception t) {
                logException(t);
            }
        }

        boolean languageOk = true;

        language = AppletBootstrap.locale;

        try {
            // The country defaults to us if the default locale cannot be read.
            localeCountry = Locale.getDefault().getCountry().toLowerCase();
        } catch (Exception ignore) {
            localeCountry = "us";
        }

        if (MessageResources.getBundle() == null) {
            String exactLocale = null;

            if (!languageSet)
            // If the language param was not set, try the full locale string first.
            {
                exactLocale = MessageResources.findLanguage(AppletBootstrap.locale + "_"
                        + localeCountry, logTag);
            }

            if (exactLocale == null)
            // Otherwise fall back to the language on its own.
            {
                AppletBootstrap.locale = MessageResources.findLanguage(AppletBootstrap.locale, logTag);
            } else
                AppletBootstrap.locale = exactLocale;

            if (AppletBootstrap.locale != null) // supported.
            {
                languageOk = true;
            } else {
                languageOk = false; // not supported
            }
        } else {
            languageOk = false;
        }

        if (!languageOk) {
            AppletBootstrap.locale = "en";
            MessageResources.setEncoding("Cp1252");
        }

        return ( AppletBootstrap.locale );
    }

    /**
     * The panel is kept while resourceMissing is set. Otherwise the status and percent are
     * cleared, the panel is detached and both references are set to null, so the next refresh
     * builds a new panel.
     */
    private final void removeProgressPanel() {
        if (progressPanel != null && !resourceMissing) {
            try {
                AppletBootstrap.setStatus("", false);
                AppletBootstrap.messageWindow.setPercent(0);
                progressPanel.remove(AppletBootstrap.messageWindow);
                remove(progressPanel);
            } catch (Exception ignore) {
                jiLogManager.handleException("", ignore);
            }

            progressPanel = null;
            AppletBootstrap.messageWindow = null;
        }
    }

    private final void updateProgress() {
        try {
            if (AppletBootstrap.messageWindow != null)
                AppletBootstrap.messageWindow.finish();
        } catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }
    }

    /**
     * Builds the panel only when none exists: a white ProgressPanel inside a panel with this
     * applet's background, added as the centre component. Toolkit.sync then flushes pending
     * drawing at once.
     */
    private final ProgressPanel createProgressPanel() {
        if (progressPanel == null) {
            progressPanel = new Panel();
            progressPanel.setBackground(getBackground());
            progressPanel.setLayout(new BorderLayout());

            AppletBootstrap.messageWindow = new ProgressPanel();

            AppletBootstrap.messageWindow.setBackground( Color.white );
            AppletBootstrap.centerMessage(this);
            AppletBootstrap.messageWindow.setVisible(true);

            progressPanel.add(AppletBootstrap.messageWindow, BorderLayout.CENTER);

            add(progressPanel, BorderLayout.CENTER);

            progressPanel.setVisible(true);
            validate();

            Toolkit.getDefaultToolkit().sync();
        }

        return( AppletBootstrap.messageWindow );
    }

    /**
     * Loads the license once for all instances, because licenseBytes is static and a non-null
     * value returns true at once. It downloads the license file from the code base, unpacks it and
     * parses it, then publishes the rebranding values with their case kept. On failure it stores a
     * help text in messageError, sets licLoadFailed and clears both static fields so that a later
     * call tries again.
     */
    private final boolean loadLicense(String tag) {
        try {
            //	Might already be available
            if (licenseBytes != null) {
                return ( true );
            }

            licenseParser = new LicenseReader();

            String fname = AppletBootstrap.getLicenseFileName(tag);

            AppletBootstrap.directory = fname;

            URL codeBase = getCodeBase();

            if (licenseBytes == null) {
                String failedMsg = null;
                try {
                    licenseBytes = AppletBootstrap.downloadToBytes(logTag,new URL(
                            codeBase, fname), null, null, false,
                            codeBase, this, null, true, this);
                } catch (FileNotFoundException ex) {
                    // A FileNotFoundException supplies the error text directly; no URL is added to
                    // it.
                    failedMsg = ex.getMessage();
                }

                if (licenseBytes == null) {
                    licLoadFailed = true;
                    String message;
                    if (failedMsg != null) {
                        message = failedMsg;
                    } else {
                        try {
                            message = AppletBootstrap.getMessage(logTag,260,
                                    codeBase, this);
                        } catch (Exception e) {
                            message = "File Not Found";
                        }
                    }

                    // Builds a help text of several paragraphs; messages 942, 943 and 945 each
                    // fall back to built-in English when missing.
                    if (message != null) {
                        message = " \n" + message;
                        if (failedMsg == null) {
                            message += ": " + new URL(codeBase, fname);
                        }
                        String m = AppletBootstrap.getMessage(logTag,942, codeBase,
                                this);
                        if (m == null) {
                            m = "Please make sure this file can be accessed by typing it into your browsers address bar then pressing enter.";
                        }
                        message += "\n \n" + m;
                        m = AppletBootstrap.getMessage(logTag,943, codeBase,
                                this);
                        if (m == null) {
                            m = "If the file exists then the browser will prompt you to download it.";
                        }
                        message += "\n \n" + m;
                        m = AppletBootstrap.getMessage(logTag,945, codeBase,
                                this);
                        if (m == null) {
                            m = "If the file does not exist then the browser will provide you with an error message that may help further.";
                        }

                        message += "\n \n" + m + "\n";

                        licenseParser = null;
                    } else {
                        message = "License load failed";
                        licenseParser = null;
                    }
                    logText(message);

                    messageError = message;
                    return ( false );
                }

                // The downloaded bytes are unpacked with Archive.extract before parsing.
                licenseBytes = Archive.extract(licenseBytes, null, null, logTag);
            }

            if (licenseBytes == null) {
                logText("(3) Can't load " + new URL(codeBase, fname));
                licenseParser = null;
                return false;
            }

            // A null result from load means the license parsed. Any other result clears both
            // static fields, so the next call loads the license again.
            if (licenseParser.load(logTag,licenseBytes, MessageResources.resourceKey) == null) {
                ProductInfo.setRebrandCompany(getParamValue(logTag,
                        "rebrandcompany", true));
                String name = getParamValue(logTag,
                        "rebrandproduct", true);
                boolean ignorePro = false;
                String tmp = getParamValue(logTag,
                        "rebrandignorepro", true);
                if (!StringUtil.isEmpty(tmp)) {
                    ignorePro = tmp.toLowerCase( Locale.ENGLISH ).equals("true");
                }
                ProductInfo.setRebrandProduct(name, ignorePro);
                ProductInfo.setRebrandWebSite(getParamValue(logTag,
                        "rebrandweb", true));
                ProductInfo.setRebrandEmail(getParamValue(logTag,
                        "rebrandemail", true));
                return ( true );
            } else {
                logText("(4) Can't load " + new URL(codeBase, fname));
                licenseBytes = null;
                licenseParser = null;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

            licLoadFailed = true;

            logText("License load failed");

            licenseBytes = null;

            licenseParser = null;

            return false;
        }

    }

    /**
     * An edition is built from the system and edition parameters only when the switch is on; with
     * no edition built, ProductInfo keeps its current edition.
     */
    private final void initFilenetEdition() {
        String filenetParam = null;
        String systemParam = null;
        String editionParam = null;
        String edition = null;

        try {
            filenetParam = getParameter( "filenet" );
        } catch ( Exception ignore ) {}

        if ( filenetParam != null ) {
            filenet = StringUtil.toBoolean( filenetParam );
        }

        try {
            systemParam = getParameter( "filenetSystem" );
        } catch ( Exception ignore ) {}

        try {
            editionParam = getParameter( "filenetEdition" );
        } catch ( Exception ignore ) {}

        if ( filenet ) {
            // Build the edition from the FileNet system and edition parameters.
            edition = EditionHelper.buildEdition(StringUtil.normalize(systemParam), StringUtil.normalize(editionParam));
        }

        if ( edition != null ) {
            ProductInfo.setEdition( edition );
        }
    }

    /**
     * Thin wrapper; the flags pass straight to removeInstallInternal.
     */
    private final boolean removeInstall(ProgressPanel messageWindow, boolean clearInstallFolder, boolean clearCacheFolder) {
        return ( removeInstallInternal(messageWindow, clearInstallFolder, clearCacheFolder) );
    }

    /**
     * Deletes the main v1 marker. It returns true if the marker is gone or was never there, and
     * false if it is protected or an error occurs.
     */
    private final boolean checkInstallRemoved(String dirPath) {
        boolean allRemoved = false;

        try {
            String fname = dirPath + "/" + getMainV1Name();

            StartFile file = new StartFile(fname);

            if(file.exists()) {
                allRemoved = file.deleteUnlessProtected();
            } else {
                allRemoved = true;
            }
        }
        catch (Exception ignore) {
            jiLogManager.handleException("", ignore);
        }

        return (allRemoved);
    }

    /**
     * Removes the listed install files. When clearInstallFolder is set, it also tidies leftover
     * subdirectories, empties the repository if clearCacheFolder is set, and deletes the main
     * marker. Only the result of removeFiles is returned.
     */
    private final boolean removeInstallInternal(ProgressPanel messageWindow, boolean clearInstallFolder, boolean clearCacheFolder) {
        String dirPath = AppletBootstrap.getAcmDirectory(logTag);

        if (jiLogManager.isTrace(34))
            logText("Removing (new) previous version from " + dirPath);

        boolean success = removeFiles(dirPath, messageWindow, clearInstallFolder);

        if ( clearInstallFolder ) {
            tidyBackup();
            if ( clearCacheFolder ) {
                AppletBootstrap.clearDirectory(AppletBootstrap.getRepositoryDirectory(logTag), logTag);
            }

            checkInstallRemoved(dirPath);
        }

        return (success);
    }

    /**
     * Reads the install list (vlocal.tmp if present, else vlocal.v1), skips the timestamp and the
     * 1024 reserved bytes, and deletes each distinct path, sweeping until all are gone or a whole
     * sweep deletes nothing. Success also needs the main marker removed and no refused deletion.
     * removeMainJar then deletes the remaining jars and v1 files; otherwise any failure triggers
     * tidyBackup.
     */
    private final boolean removeFiles(String dirPath, ProgressPanel messageWindow, boolean removeMainJar) {
        int failed = 0;
        boolean success = true;
        RandomAccessFile rf = null;

        AppletBootstrap.clearState();

        try {
            // A missing install directory counts as already removed.
            if (!new StartFile(dirPath).exists())
                return ( true );

            // An unwritable directory refuses removal before any file is touched.
            if (!canWriteInstallPath()) {
                logText("Unable to remove files from install path: "
                        + dirPath);

                logText("Blocking remove attempt until files can be removed from this path.");

                return ( false );
            }

            // The in-progress list takes priority, because it can hold entries that were never
            // copied into vlocal.v1.
            String fname = tempLocalPath(dirPath);

            if (!new StartFile(fname).exists())
                fname = localArchivePath(dirPath);

            rf = new RandomAccessFile(fname,"r");

            // 	Skip the timestamp and the reserved block.
            rf.readLong();
            rf.read(new byte[1024]);

            String line = rf.readLine();

            try {
                logText("Removing installation from: " + dirPath
                        + "...");
                // The Hashtable drops duplicate lines after // has been turned into /, so a//b and
                // a/b become one entry.
                Hashtable table = new Hashtable();

                while (line != null) {
                    String path = AppletBootstrap.replace(line, "//", "/");
                    table.put(path, path);

                    line = rf.readLine();
                }

                Enumeration keys = table.keys();
                int deleted = 0;
                int total = table.size();

                if (total > 0) {
                    if (acmRemove)
                        AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,704,
                                getCodeBase(), this)
                                + "...", true);
                    else
                        AppletBootstrap.setStatus(AppletBootstrap.getMessage(logTag,702,
                                getCodeBase(), this)
                                + "...", true);
                }

                // Repeat until every entry is gone or no further progress is made.
                for (; keys.hasMoreElements(); keys = table.keys())
                {
                    // Progress is deletions as a share of the first total: 3 deleted out of 12
                    // shows 25.
                    if (messageWindow != null)
                        messageWindow.setPercent(100 * deleted / total);

                    int prevTotal = table.size();
                    int locked = 0;

                    while (keys.hasMoreElements()) {
                        String key = (String) keys.nextElement();
                        String value = (String) table.get(key);

                        try {
                            value = AppletBootstrap.replace(value, "//", "/");
                            StartFile file = new StartFile(value);

                            if (file.exists()) {
                                if (file.deleteUnlessProtected()) {
                                    table.remove(key);
                                    ++deleted;
                                } else {
                                    ++locked;
                                    ++failed;
                                }
                            } else {
                                table.remove(key);
                                ++deleted;
                            }
                        } catch (Exception ignore) {
                            ++locked;
                            ++failed;
                        }
                    }

                    // The loop stops when every entry left failed in this sweep, so locked files
                    // cannot keep it running forever.
                    if (locked == prevTotal)
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (messageWindow != null) {
                AppletBootstrap.setStatus("", true);
                messageWindow.setPercent(0);
            }

            showMessage("");

            rf.close();

            AppletBootstrap.deleteFile(fname);
        } catch (Exception e) {
            try {
                if (rf != null)
                    rf.close();
            } catch (IOException ignore) {
            }
        }

        try {
            String dirPathNew=AppletBootstrap.getAcmDirectory(logTag);

            // failed counts every refused deletion across all sweeps, so a file that was deleted
            // only on a later sweep still marks the removal as unsuccessful.
            success &= checkInstallRemoved(dirPathNew) && failed == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whether or not the list was read, removeMainJar still clears the leftover jars and v1
        // files.
        if (removeMainJar) {
            deleteInstalledFiles();
        } else {
            if (failed > 0)
                tidyBackup();
        }

        return ( success );
    }

    private final String getMainJarName() {
        return ( "daeja0.jar" );
    }

    private final String getMainV1Name() {
        return ( "daeja0.v1" );
    }

    /**
     * Falls back to a forward slash if the system property cannot be read.
     */
    private static final String fileSeparator() {
        String ret = null;

        try {
            ret = System.getProperty("file.separator");
        } catch (Exception e) {
            ret = "/";
        }

        return ( ret );
    }

    /**
     * Walks the install directory breadth-first and collects subdirectories whose path contains
     * /acm in any case, or that directly hold a name containing v1.v1; each one is then emptied
     * and deleted. A directory that cannot be fully cleared goes back in the queue. The loop ends
     * when the queue is empty, which returns early, or after as many failures in a row as
     * directories were found, which logs the warning.
     */
    private final void tidyBackup() {
        try {
            String dirPath=AppletBootstrap.getAcmDirectory(logTag);

            Vector list = new Vector();
            Vector check = new Vector();

            list.addElement(dirPath);

            String fs = fileSeparator();

            try {
                while (list.size() > 0) {
                    String fname = (String) list.elementAt(0);
                    list.removeElementAt(0);
                    String[] names = new StartFile(fname).listNames();

                    if (names == null)
                        continue;

                    for (int i = 0; i < names.length; i++) {
                        String fname2 = fname + fs + names[i];

                        StartFile entry = new StartFile(fname2);

                        if (entry.isFileDirectory()) {
                            // Backslashes become slashes before the /acm test, so C:\x\ACM\y
                            // matches.
                            fname2 = AppletBootstrap.replace(fname2, "\\", "/");

                            if (fname2.toLowerCase().indexOf("/acm") >= 0) {
                                list.addElement(fname2);
                                check.addElement(fname2);
                            } else {
                                // V1.V1 sub directory type.

                                String[] sub = entry.listNames();

                                if (sub != null) {
                                    for (int j = 0; j < sub.length; j++) {
                                        if (sub[j].toLowerCase().indexOf("v1.v1") >= 0) {
                                            list.addElement(fname2);
                                            check.addElement(fname2);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // fails is fixed at the number of directories found and serves as the limit on
            // failures in a row.
            int fails = check.size();
            int retries = 0;

            do {
                if (check.size() <= 0)
                    return;

                String fname = (String) check.elementAt(0);
                check.removeElementAt(0);

                boolean ret = true;
                StartFile directory = null;

                try {
                    directory = new StartFile(fname);

                    String[] names = directory.listNames();

                    if (names != null) {
                        for (int i = 0; i < names.length; i++) {
                            String aName = names[i];
                            StartFile file = new StartFile(fname + fs + aName);

                            try {
                                if (directory.exists() && !file.deleteUnlessProtected()) {
                                    // Failed to delete the file, may be open.
                                    ret = false;
                                }
                            } catch (Exception e) {
                                jiLogManager.handleException("", e);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!ret) {
                    check.addElement(fname);
                    ++retries;
                } else {
                    try {
                        if (directory.exists() && !directory.deleteUnlessProtected()) {
                            // Failed to delete the directory, may be in use.
                            ret = false;
                        }
                    } catch (Exception e) {
                        jiLogManager.handleException("", e);
                    }

                    if (!ret) {
                        check.addElement(fname);
                        ++retries;
                    } else {
                        retries = 0;
                    }
                }
            } while (retries < fails);

            if (fails > 0)
                logText("Failed to delete files after running backup tidy process - check security priveleges of " + dirPath);
        } catch (Exception e) {
            jiLogManager.handleException("", e);
        }
    }

    /**
     * Prints every system property as key = value, one per line because propertiesPerLine is 1.
     */
    public static final void showProps() {
        try {
            Properties props = System.getProperties();
            Enumeration keys = props.propertyNames();

            String message = "";
            String separator = ",   ";
            int propertiesPerLine = 1;
            int untilLineEnd = propertiesPerLine;

            while (keys.hasMoreElements()) {
                String aKey = keys.nextElement().toString();
                message += aKey + " = " + props.getProperty(aKey);

                --untilLineEnd;

                if (untilLineEnd == 0) {
                    untilLineEnd = propertiesPerLine;

                    message += "\n";
                } else
                    message += separator;
            }

            System.out.println(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when there is no delegate, or when asking it throws.
     */
    @Override
    public boolean isAppletShuttingDown() {
        boolean shuttingDown = false;
        try {
            if (apiDelegate == null) {
                return false;
            } /* not loaded after all */

            shuttingDown = apiDelegate.isAppletShuttingDown();
        } catch (Throwable e) {
            // something went wrong - ignore
        }
        return shuttingDown;
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        try {
            if (apiDelegate == null)
                return false;
            ready = apiDelegate.isReady();
        } catch (Throwable e) {
            // something went wrong - ignore
        }
        return ready;
    }

    /**
     * These setters meet the ViewerApplet interface and store nothing here; the delegate gets
     * these values through setParentApplet.
     */
    @Override
    public void releaseResources() {
    }

    @Override
    public void setInstallationPath(String installationPath) {
    }

    @Override
    public void setCachedVersionInfo(byte[] versionFileContents) {
    }

    @Override
    public void setCachedMessageInfo(byte[] messageFileContents,
            String fileCode) {
    }

    @Override
    public void setCachedLicInfo(byte[] licenseFileContents) {
    }

    /**
     * Forwarded only when a delegate exists; otherwise the request is ignored.
     */
    @Override
    public void requestFocus() {
        if (apiDelegate != null)
            apiDelegate.requestFocus();
    }

    /**
     * The applet itself serves as the content pane.
     */
    public Container getContentPane() {
        return ( this );
    }

    /**
     * Prefix for every log line of this instance, +p followed by the instance id. It is also the
     * key under which CacheManager and the bootstrap register this instance.
     */
    String logTag = "";

    private final void logText(String text) {
        jiLogManager.logText(logTag, text);
    }

    private final void logException(Throwable t) {
        jiLogManager.handleException(logTag, t);
    }

    /**
     * Locator handed to the bootstrap. It fetches and validates jars in the install directory
     * through the outer applet and logs under its tag. Two locators are equal when their install
     * paths match, and hashCode follows the same path.
     */
    private class JarFetcher implements JarLocator {

        private String installPath;

        public JarFetcher()
        {
            // Read once here; later changes to the install directory are not seen by this locator.
            this.installPath = AppletBootstrap.getAcmDirectory(jiViewONE.this.logTag);

            if (jiLogManager.isTrace(34))
                log("Jar fetcher install path: " + installPath);
        }

        @Override
        public File fetchJar(URL url, boolean force)
                throws IOException {
            return (jiViewONE.this.fetchJarFile( installPath, url, force ));
        }

        @Override
        public File getJar(URL url) throws IOException {
            if (jiLogManager.isTrace(47))
                log("Getting jar via ViewONE from path: " + installPath);

            return ( jiViewONE.this.getJarFileAt( installPath, url) );
        }

        @Override
        public final boolean isTraceEnabled() {
            return ( jiLogManager.isTrace(47) );
        }

        @Override
        public final boolean isDetailTraceEnabled()
        {
            return ( jiLogManager.isTrace(48) );
        }

        @Override
        public void log(String text) {
            jiViewONE.this.logText(text);
        }

        @Override
        public String getInstallPath() {
            return ( installPath );
        }

        /**
         * Equality compares only install paths, so locators from different applets using the same
         * directory are equal.
         */
        @Override
        public boolean equals(Object other) {
            if ((other instanceof JarLocator)
                    && ((JarLocator) other).getInstallPath().equals(
                    getInstallPath())) {
                return ( true );
            } else {
                return ( false );
            }
        }

        @Override
        public int hashCode() {
            return ( getInstallPath().hashCode() );
        }

        @Override
        public void logError(String logMessage, Throwable throwable) {
            jiViewONE.this.logText(logMessage);
            jiViewONE.this.logException(throwable);
        }
    };

    /**
     * Native libraries that the pdf component needs in repository/pdf; toDllName adds .dll when a
     * name lacks it.
     */
    private static final String pdfLibs[] = {
        "icudt40", "icucnv40", "DL100pdfport", "DL100pdfsettings",
        "DL100AXE8SharedExpat", "DL100BIBUtils",
        "DL100BIB", "DL100JP2KLib",
        "DL100ACE", "DL100ARE", "DL100AGM",
        "DL100CoolType", "DL100AdobeXMP", "DL100PDFL", "PDFLJNI100"
    };

    private static final String p86Libs[] = {
        "jiP86"
    };

    private static final String uvLibs[] = {
        "jiuv"
    };

    private static final String exLibs[] = {
        "jiex1"
    };

    /**
     * Thirteen libraries, checked through getStelLibs and removeUvTemp.
     */
    private static final String sccLibs[] = {
        "sccch", "sccfa", "sccda", "sccfmt", "sccfnt", "sccdu", "sccind",
        "sccca", "sccanno", "sccvw", "sccole", "ocemul", "oswin32"
    };

    private static final String stelfiLibs[] = {
        "wvcore", "sccut", "scclo", "sccfut", "sccfi"
    };

    private static final String stelAddLibs[] = {
            "lwpapin", "ltscsn10", "isgdi32", "dewp.dll", "detree", "dess",
            "devect", "dehex", "debmp"
    };

    /**
     * Built lazily by getStelLibs and static, so it is shared by all instances.
     */
    private static String allStelLibs[] = null;

    /**
     * Static. It is set after one successful plugin cache purge, and later attempts in the same
     * class loader then show the notice instead of purging again.
     */
    private static boolean pluginCachePurged = false;

    /**
     * Cleared when readLocalVersion finds a local version file.
     */
    private boolean checkLocalCopy = true;

    private boolean unloaded = false;

    private boolean destroyed = false;

    /**
     * Bare font names after loadFontList, indexed like fontEntries; null until the list is first
     * loaded.
     */
    private String fontNames[] = null;

    /**
     * Parsed metadata for each font line; an entry stays null if parsing stopped before reaching
     * its line.
     */
    private DownloadEntry fontEntries[] = null;

    /**
     * Set by stopWorker and read by the load and update steps to skip starting the viewer or to
     * discard an update.
     */
    private boolean stopped = false;

    private Thread workerThread = null;

    private Panel progressPanel = null;

    private boolean downloading = false;

    private boolean autoUpdate = true;

    private boolean running = true;

    /**
     * Set by runLoadSequence when a delegate exists or a redirect succeeded; startWorker reads it
     * to judge the pass.
     */
    private boolean loaded = false;

    /**
     * Set after the first failed load pass. It forces caching in performAutoUpdate so the install
     * is downloaded again, and it makes a second failure final.
     */
    private boolean recovering = false;

    private String secureThreadParam = null;

    private String cachePath = null;

    private String licPostfix = null;

    private String archive = null;

    private String cabbase = null;

    private String useWindowsTempPath = null;

    private String useTempPath = null;

    private String acmRedirect = null;

    private String acmRedirectTarget = null;

    private String acmName = "acm";

    private boolean acmRemove = false;

    /**
     * Last license error text, shown by startWorker when no more specific cause applies.
     */
    private String messageError = null;

    private boolean messageFileMissing = false;

    private boolean acmPreInstall = false;

    private boolean acmReInstall = false;

    private boolean useNormalClasses = false;

    private boolean acmUpdate = true;

    private boolean acmCanRemoveCached = true;

    private boolean mainAppletStarted = false;

    private boolean startable = true;

    private boolean insufficientPrivs = false;

    private boolean licLoadFailed = false;

    private boolean skipRedirect = false;

    private String languageParam = null;

    private boolean resourceMissing = false;

    private String localeCountry = null;

    private String language = "en";

    private boolean languageSet = false;

    private boolean installFailed = false;

    private boolean loadFailed = false;


    /**
     * Static: once any instance has loaded the license, loadLicense returns true at once for every
     * later instance in the class loader.
     */
    private static byte[] licenseBytes = null;

    /**
     * Static parser shared by all instances; isFeatureEnabled and getParamValue read it, and it is
     * null until a license loads.
     */
    private static LicenseReader licenseParser = null;

    FileClassLoader fileClassLoader = null;

    /**
     * Public and static: any instance's useStaticAppletDispatchLock parameter sets it, and every
     * instance's getDispatchLock reads it.
     */
    public static boolean USE_STATIC_APPLET_DISPATCH_LOCK = false;

    /**
     * Class-wide monitor, used when the static dispatch lock is selected.
     */
    static final Object sharedDispatchLock = new Object();

    final Object dispatchLock = new Object();

    /**
     * When true, the four lifecycle methods run inside the monitor returned by getDispatchLock.
     */
    private static boolean useDispatchLock = true;

    /**
     * Starts at 1, so the first instance's tag is +p1.
     */
    static int instanceCounter =1;

    int instanceId;

    public boolean cacheJarInMem = true;

    /**
     * Loads classes from files under basePath, turning a.b.C into basePath + a/b/C.class, so with
     * /x/ it reads /x/a/b/C.class. basePath must end with a separator, since no slash is added. A
     * read failure is printed and leaves the data null.
     */
    class FileClassLoader extends ClassLoader {
        String basePath;

        @Override
        public Class findClass(String name) {
            byte[] b = loadClassData(name);
            return ( defineClass(name, b, 0, b.length) );
        }

        byte[] loadClassData(String name) {
            // load the class data from the class file...
            byte[] data = null;

            try {
                String classFileName = basePath + AppletBootstrap.replace(name, ".", "/") + ".class";

                RandomAccessFile classFile = new RandomAccessFile(classFileName, "r");
                data = new byte[(int) classFile.length()];
                classFile.read(data);
                classFile.close();
            }

            catch ( Exception e ) {
                e.printStackTrace();
            }

            return ( data );
        }
    };

    /**
     * Metadata for each font parsed from the list. codePage starts at 0 here, and loadFontList
     * sets 84 when a line gives no code page.
     */
    class DownloadEntry {
        public int size = 0;
        public int codePage = 0;
        public String fileName = null;
        public boolean optional = false;
        public boolean localOnly = false;
        public boolean cached = true;
    }

    /**
     * Set by performAutoUpdate when the server version is below 4.1. runLoadSequence then skips
     * the version comparison and uses the local upgrader.
     */
    private boolean preVersion41 = false;

}
