package startji.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import startji.logging.jiLogManager;

/**
 * Loads the viewer's classes from its jars in the install path. The jar names are resolved
 * against the code bases, and the JarLocator that asks for the class loader finds (or fetches)
 * each local copy. Classes are defined in the protection domain of the given class; everything
 * else comes from the loader that loaded the start code.
 */
public class JarLoader implements DomainLoader
{
	private final ProtectionDomain domain;

	private final URL[] codeBases;

	private final boolean cacheJarInMemory;

	private final boolean cacheClasses;

	private String[] jarFiles = new String[0];

	private String[] resourceFiles = new String[0];

	// Locators whose jars could not be loaded
	private final Set<PermissionObject> failed = Collections.synchronizedSet(new HashSet<PermissionObject>());

	private ViewerClassLoader loader = null;

	/**
	 * With cacheJarInMemory each jar is read whole and closed; otherwise it stays open until
	 * release. With cacheClasses one class loader serves every request until release or reset.
	 */
	public JarLoader(Class domainClass, URL[] codeBases, URL source, boolean cacheJarInMemory, boolean cacheClasses)
	{
		this.domain = domainClass.getProtectionDomain();
		this.codeBases = codeBases != null && codeBases.length > 0 ? codeBases : new URL[] { source };
		this.cacheJarInMemory = cacheJarInMemory;
		this.cacheClasses = cacheClasses;
	}

	public void setJarFiles(String[] names)
	{
		jarFiles = names == null ? new String[0] : names;
	}

	public void setResourceFiles(String[] names)
	{
		resourceFiles = names == null ? new String[0] : names;
	}

	/**
	 * Ready once the jars to load classes from are named.
	 */
	@Override
	public boolean isReady()
	{
		return jarFiles.length > 0;
	}

	@Override
	public boolean hasPermission(PermissionObject permissionObject)
	{
		return failed.contains(permissionObject);
	}

	@Override
	public synchronized ClassLoader getClassLoader(PermissionObject permissionObject, String key)
	{
		if (loader == null || !cacheClasses)
		{
			release();
			JarLocator locator = (JarLocator) permissionObject;
			loader = new ViewerClassLoader(open(locator, jarFiles, key), open(locator, resourceFiles, key));
		}
		return loader;
	}

	@Override
	public synchronized void release()
	{
		if (loader != null)
		{
			loader.close();
			loader = null;
		}
	}

	/**
	 * Forgets the class loader and the jars that failed, so that the next request starts afresh.
	 */
	@Override
	public synchronized void reset()
	{
		release();
		failed.clear();
	}

	private List<Jar> open(JarLocator locator, String[] names, String key)
	{
		List<Jar> jars = new ArrayList<Jar>();
		for (String name : names)
		{
			File file = locate(locator, name, key);
			if (file != null)
			{
				try
				{
					jars.add(new Jar(file, cacheJarInMemory));
				}
				catch (IOException e)
				{
					failed.add(locator);
					locator.logError("Unable to load " + file, e);
				}
			}
		}
		return jars;
	}

	private File locate(JarLocator locator, String name, String key)
	{
		for (URL codeBase : codeBases)
		{
			try
			{
				URL url = new URL(codeBase, name);
				File file = locator.getJar(url);
				if (file == null)
				{
					file = locator.fetchJar(url, false);
				}
				if (file != null)
				{
					return file;
				}
			}
			catch (IOException e)
			{
				locator.logError("Unable to find " + name, e);
			}
		}
		jiLogManager.logText(key, "Jar not found: " + name);
		return null;
	}

	/**
	 * One jar: its entries in memory, or the open file.
	 */
	private static class Jar
	{
		final File file;

		final Map<String, byte[]> entries;

		final JarFile jar;

		Jar(File file, boolean inMemory) throws IOException
		{
			this.file = file;
			JarFile opened = new JarFile(file);
			if (inMemory)
			{
				entries = new HashMap<String, byte[]>();
				try
				{
					for (Enumeration<JarEntry> e = opened.entries(); e.hasMoreElements();)
					{
						JarEntry entry = e.nextElement();
						entries.put(entry.getName(), read(opened, entry));
					}
				}
				finally
				{
					opened.close();
				}
				jar = null;
			}
			else
			{
				entries = null;
				jar = opened;
			}
		}

		private static byte[] read(JarFile jar, JarEntry entry) throws IOException
		{
			try (InputStream in = jar.getInputStream(entry))
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toByteArray();
			}
		}

		boolean has(String name)
		{
			return entries != null ? entries.containsKey(name) : jar.getJarEntry(name) != null;
		}

		byte[] get(String name) throws IOException
		{
			return entries != null ? entries.get(name) : read(jar, jar.getJarEntry(name));
		}

		void close()
		{
			try
			{
				if (jar != null)
				{
					jar.close();
				}
			}
			catch (IOException e)
			{
				jiLogManager.handleException(null, e);
			}
		}
	}

	private class ViewerClassLoader extends ClassLoader
	{
		private final List<Jar> classJars;

		private final List<Jar> resourceJars;

		ViewerClassLoader(List<Jar> classJars, List<Jar> resourceJars)
		{
			super(JarLoader.class.getClassLoader());
			this.classJars = classJars;
			this.resourceJars = resourceJars;
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException
		{
			String path = name.replace('.', '/') + ".class";
			for (Jar jar : classJars)
			{
				if (jar.has(path))
				{
					try
					{
						byte[] bytes = jar.get(path);
						return defineClass(name, bytes, 0, bytes.length, domain);
					}
					catch (IOException e)
					{
						throw new ClassNotFoundException(name, e);
					}
				}
			}
			throw new ClassNotFoundException(name);
		}

		@Override
		protected URL findResource(String name)
		{
			List<Jar> all = new ArrayList<Jar>(classJars);
			all.addAll(resourceJars);
			for (Jar jar : all)
			{
				if (jar.has(name))
				{
					try
					{
						return new URL("jar:" + jar.file.toURI() + "!/" + name);
					}
					catch (MalformedURLException e)
					{
						jiLogManager.handleException(null, e);
					}
				}
			}
			return null;
		}

		void close()
		{
			for (Jar jar : classJars)
			{
				jar.close();
			}
			for (Jar jar : resourceJars)
			{
				jar.close();
			}
		}
	}
}
