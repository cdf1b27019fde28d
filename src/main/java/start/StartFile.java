/*
 * Wraps a java.io.File together with a slash-normalised copy of its path, and offers static path
 * helpers. deleteUnlessProtected checks a class-wide list of normalised paths that protect fills
 * and unprotectAll empties. That list is shared by all instances and has to be filled before
 * deletion for protection to apply. The static helpers either swallow exceptions and return a
 * fallback or declare Exception and let File errors propagate.
 */
package start;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Vector;

public class StartFile {
  private File file = null;
  private String path = null;
  private String normalizedPath = null;
  /**
   * Shared by all instances; duplicate entries are allowed and only cost extra comparisons.
   */
  private static Vector protectedPaths = new Vector();

  public StartFile(String filePath)
    throws Exception
  {
    try {
      this.path = filePath;
      // A null path leaves file and normalizedPath null; any failure here is printed and rethrown
      // as FileNotFoundException carrying the path.
      if (filePath != null) {
        this.file = new File(filePath);
        this.normalizedPath = cleanPath(filePath);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new FileNotFoundException(filePath);
    }
  }

  public final boolean exists() {
    return this.file.exists();
  }

  public final long getLength() {
    return this.file.length();
  }

  public final boolean mkdirs() {
    return this.file.mkdirs();
  }

  public final String[] list() {
    return this.file.list();
  }

  public final String[] listNames() {
    return list();
  }

  public final String[] listFiltered(FilenameFilter filter) {
    return this.file.list(filter);
  }

  public static final void protect(String protectedPath)
  {
    protectedPaths.addElement(cleanPath(protectedPath));
  }

  public static final void unprotectAll() {
    while (protectedPaths.size() > 0)
    {
      protectedPaths.removeElementAt(0);
    }
  }

  public static boolean deleteFile(String filePath)
  {
    return new File(filePath).delete();
  }

  public final boolean deleteUnlessProtected() {
    boolean deletable = true;
    if ((protectedPaths.size() > 0) && (this.normalizedPath != null))
    {
      for (int i = 0; i < protectedPaths.size(); i++) {
        String str = (String)protectedPaths.elementAt(i);
        if (str != null) {
          // The match ignores case on the normalised forms, so C:\Dir\A and c:/dir/a both compare
          // as c:/dir/a.
          if (this.normalizedPath.toLowerCase().equals(str.toLowerCase()))
          {
            deletable = false;
            break;
          }
        }
      }
    }
    if (deletable) {
      return this.file.delete();
    }
    // A protected file is left in place yet reported as deleted, so callers see the same result as
    // a successful delete.
    return true;
  }

  @Override
  public final boolean equals(Object other)
  {
    return (other instanceof StartFile) && this.file.equals(((StartFile) other).file);
  }

  @Override
  public final String toString() {
    if (this.path != null) {
      return "jiStartFile(\"" + this.path + "\")";
    }
    return "jiStartFile(No file)";
  }

  /**
   * Reports the charset an InputStreamReader picks when none is given, which is the platform
   * default, or Unknown if that probe throws.
   */
  public final String getDefaultEncoding() {
    String encoding = "Unknown";
    try {
      byte[] bytes = "Test String".getBytes();
      ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
      InputStreamReader reader = new InputStreamReader(stream);
      encoding = reader.getEncoding();
      reader.close();
      stream.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return encoding;
  }

  public static final boolean isDirectoryCheck(String filePath, String unused) {
    return isDirectory(filePath);
  }

  /**
   * Any exception, for instance from a null path, yields false; isDirectoryStrict lets it
   * propagate instead.
   */
  public static final boolean isDirectory(String filePath) {
    try {
      return new File(filePath).isDirectory();
    }
    catch (Exception e) {
    }
    return false;
  }

  public static final String canonicalPath(String filePath)
  {
    try {
      return new File(filePath).getCanonicalPath();
    }
    catch (Exception e) {
    }
    // Falls back to the unchanged input when canonical resolution throws.
    return filePath;
  }

  public final boolean isFileDirectory()
  {
    return this.file.isDirectory();
  }

  public static final boolean isDirectoryStrict(String filePath) throws Exception
  {
    return new File(filePath).isDirectory();
  }

  public static final long lengthOf(String filePath) throws Exception {
    return new File(filePath).length();
  } 
  
  // Converts backslashes to slashes and collapses the first "/.." with its parent segment.
  private static final String normalizePath(String filePath) {
	  int i;
	  int j;
  	  if (filePath != null) {
  		  filePath = AppletBootstrap.replace(filePath, "\\", "/");
  		  // For example, a\b\..\c becomes a/b/../c, the match is at 3 and the slash before it at
  		  // 1, giving a/c; for x/../y no slash precedes the match, so the path is unchanged.
  		  i = filePath.indexOf("/..");
  		  if (i >= 0) {
  			  j = filePath.substring(0, i).lastIndexOf("/");
  			  if (j >= 0)
  				  filePath = filePath.substring(0, j) + filePath.substring(i + 3);
  		  }
  	  }

  	  return filePath;
  }

  private static final String cleanPath(String filePath)
  {
    return normalizePath(filePath);
  }
}
