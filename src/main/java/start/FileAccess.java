/*
 * Adapts the FileHandler query and option interfaces to static helpers: AppletBootstrap.exists for
 * existence, StartFile.isDirectory for directory tests and FileOps.copy for copying. The target
 * argument of each two-path query is ignored, so answers depend on the path alone. Readability,
 * hiddenness and locking are reported as false whatever the input, and the only changing state is
 * the flag written by setFlag and read by getFlag.
 */
package start;

import java.io.File;
import java.io.IOException;

import startji.io.FileHandler;
import startji.io.FileOps;

/**
 * Exposes file queries by delegating to static helpers. Only flag and useTempDirectory are read
 * back here; name is stored but never read in this class.
 */
public class FileAccess implements FileHandler.Queries, FileHandler.Options {
  private String name;
  private boolean useTempDirectory;
  private boolean flag;

  public FileAccess(String name, boolean useTempDirectory) {
    this.name = name;
    this.useTempDirectory = useTempDirectory;
  }

  @Override
  public boolean canRead(String path) {
    return false;
  }

  @Override
  public void onSelect(String path) {
  }

  @Override
  public boolean checkExists(String path, String target) {
    return AppletBootstrap.exists(path);
  }

  @Override
  public boolean copyFile(String source, String target) throws IOException {
    return FileOps.copy(source, target);
  }

  @Override
  public boolean isDirectory(String path, String target) throws IOException {
    return StartFile.isDirectory(path);
  }

  @Override
  public boolean isPlainFile(String path, String target) throws IOException {
    // A plain file is one that exists and is not a directory, so a missing path yields false.
    return AppletBootstrap.exists(path) && !StartFile.isDirectory(path);
  }

  @Override
  public boolean canOverwrite(String path, String target, boolean force) throws IOException {
    // Overwrite is allowed when the path is absent or, if present, writable; force is not
    // consulted.
    return !AppletBootstrap.exists(path) || new File(path).canWrite();
  }

  @Override
  public boolean isHidden(String path) {
    return false;
  }

  @Override
  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  @Override
  public boolean isLocked() {
    return false;
  }

  @Override
  public boolean getFlag() {
    return this.flag;
  }

  @Override
  public boolean getUseTempDirectory() {
    return this.useTempDirectory;
  }
}
