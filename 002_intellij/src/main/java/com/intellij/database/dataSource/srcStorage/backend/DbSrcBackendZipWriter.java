/*
 * Shares one open DbSrcZipFile per path among callers by reference counting. openZip increments
 * the count and returns a guarded reference whose closing decrements it, and the onClose callback
 * runs each time the count returns to zero. close then shuts the shared session and refreshes the
 * existence flag. dropFile deletes the file and expects no references or session.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public final class DbSrcBackendZipWriter {
  private static final Logger LOG = Logger.getInstance(DbSrcBackendZipWriter.class);
  private final String myPath;
  private final Runnable myOnClose;

  /**
   * Volatile so that isExists and isReadOnly can read them without taking the object lock.
   */
  private volatile boolean myReadOnly;
  private volatile boolean myExists;

  /**
   * The session and myRefCount are read and written only inside synchronized methods.
   */
  private DbSrcZipFile myFileSession;
  private int myRefCount;

  public DbSrcBackendZipWriter(@NotNull String path, @NotNull Runnable onClose) {
    myPath = path;
    myOnClose = onClose;
    Path targetPath = FileSystems.getDefault().getPath(myPath);
    myExists = Files.isRegularFile(targetPath);
    // When the file is absent, writability is judged on the parent directory, where it would be
    // created.
    myReadOnly = !Files.isWritable(myExists ? targetPath : targetPath.getParent());
  }

  public boolean isExists() {
    return myExists;
  }

  public boolean isReadOnly() {
    return myReadOnly;
  }

  synchronized void dropFile() throws IOException {
    if (!myExists) return;
    LOG.assertTrue(myRefCount == 0, "Ref count should be 0");
    LOG.assertTrue(myFileSession == null, "Session should be closed");
    Files.deleteIfExists(FileSystems.getDefault().getPath(myPath));
    myExists = false;
  }

  @NotNull
  public GuardedRef<DbSrcZipFile> openZip() throws IOException {
    return new GuardedRef<DbSrcZipFile>(acquire()) {
      @Override
      protected void close(@NotNull DbSrcZipFile ref) {
        DbSrcBackendZipWriter.this.release();
      }
    };
  }

  @NotNull
  private synchronized DbSrcZipFile acquire() throws IOException {
    if (myFileSession == null) {
      File file = new File(myPath);
      // The file counts as existing as soon as a session is opened, and close later corrects this
      // from the session itself.
      myExists = true;
      myFileSession = new DbSrcZipFile(file);
    }
    myRefCount++;
    return myFileSession;
  }

  private synchronized void release() {
    myRefCount--;
    if (myRefCount == 0) {
      // Reaching zero only notifies the owner, and the session stays open until close is called.
      myOnClose.run();
    }
  }

  public synchronized boolean close() {
    LOG.assertTrue(myRefCount == 0, "Ref count should be 0");
    try {
      DbSrcZipFile session = myFileSession;
      // The field is cleared before closing, so even a failed close leaves no session recorded.
      myFileSession = null;
      if (session == null) return false;
      session.close();
      myExists = session.fileExists();
      return true;
    }
    catch (IOException e) {
      LOG.warn("Failed to close zip", e);
      return false;
    }
  }

  public synchronized boolean canClose() {
    return myRefCount == 0;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }
}
