/*
 * Presents a zip archive on disk as an editable set of named entries, buffering every change until
 * close. Reads come from the original archive, writes go to a sibling zip named with ".tmp" added
 * to the path, and deletions of original entries are kept as a set of names. Lookups and iteration
 * check that set first, then the temp zip, then the original. On close, untouched original entries
 * are copied into the temp zip, which then replaces the original through a rename via an ".old"
 * backup; if nothing changed, the temp file is just deleted.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.CommonBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.io.zip.JBZipEntry;
import com.intellij.util.io.zip.JBZipFile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcZipFile implements Closeable {
  private static final Logger LOG = Logger.getInstance(DbSrcZipFile.class);

  private final File myPath;
  /**
   * Null when the path is missing or is not a readable zip, so the archive is then treated as
   * empty.
   */
  private final @Nullable ZipFile myInputFile;
  /**
   * Created on the first write and holds new or overwritten entries; it takes precedence over the
   * original on reads.
   */
  private @Nullable JBZipFile myTmpFile;
  /**
   * Only names that exist in the original archive are added here. Temp-only entries are erased
   * directly instead.
   */
  private @Nullable Set<String> myRemoved;

  public DbSrcZipFile(@NotNull File path) throws IOException {
    myPath = path;
    myInputFile = createInputFile(path);
  }

  public boolean fileExists() {
    return myPath.exists();
  }

  private static @Nullable ZipFile createInputFile(@NotNull File path) throws IOException {
    if (!path.exists()) return null;
    try {
      return new ZipFile(path);
    }
    catch (ZipException e) {
      // A corrupt archive is logged and treated like a missing one; if anything is written before
      // close, the new archive replaces it.
      LOG.warn("Ignoring zip content " + path, e);
    }
    return null;
  }

  public void putData(@NotNull String name, byte @NotNull [] data, long timestamp, @Nullable String comment) throws IOException {
    JBZipFile file = getTmpFile();
    // Clears an earlier deletion so that getData and iteration see the newly written data.
    if (myRemoved != null) myRemoved.remove(name);
    JBZipEntry entry = file.getOrCreateEntry(name);
    // A comment the zip writer rejects is dropped, while the data is still stored.
    try {
      entry.setComment(comment);
    }
    catch (IllegalArgumentException ignore) {
    }
    entry.setData(data, timestamp);
  }

  public byte @Nullable [] getData(@NotNull String name) throws IOException {
    // A deletion hides the name even when the original still has it. Otherwise the temp copy wins
    // over the original.
    if (myRemoved != null && myRemoved.contains(name)) return null;
    if (myTmpFile != null) {
      JBZipEntry entry = myTmpFile.getEntry(name);
      if (entry != null) return entry.getData();
    }
    ZipArchiveEntry entry = myInputFile == null ? null : myInputFile.getEntry(name);
    if (entry == null) return null;
    return FileUtil.loadBytes(myInputFile.getInputStream(entry));
  }

  public void eraseEntry(@NotNull String name) throws IOException {
    // A name present in both places is erased from the temp zip and also hidden from the original.
    ZipArchiveEntry e = myInputFile == null ? null : myInputFile.getEntry(name);
    if (e != null) {
      if (myRemoved == null) myRemoved = ContainerUtil.newHashSet();
      myRemoved.add(name);
    }
    if (myTmpFile != null) {
      JBZipEntry entry = myTmpFile.getEntry(name);
      if (entry != null) entry.erase();
    }
  }

  private @NotNull JBZipFile getTmpFile() throws IOException {
    if (myTmpFile == null) {
      // For example, data.zip is buffered in data.zip.tmp. Any stale file left at that path is
      // deleted by recreateZipFile.
      myTmpFile = recreateZipFile(new File(myPath.getAbsolutePath() + ".tmp"));
    }
    return myTmpFile;
  }

  private static @NotNull JBZipFile recreateZipFile(@NotNull File path) throws IOException {
    FileUtil.createParentDirs(path);
    FileUtil.delete(path);
    return new JBZipFile(path);
  }

  @Override
  public void close() throws IOException {
    // If writeOutTemp throws, needSwap stays false, so the temp file is deleted and the exception
    // propagates. The swap runs only after the original is closed.
    boolean needSwap = false;
    try {
      needSwap = writeOutTemp();
    }
    finally {
      if (myInputFile != null) myInputFile.close();
      if (!needSwap) {
        // do not flush on exception
        FileUtil.delete(new File(myPath.getAbsolutePath() + ".tmp"));
      }
    }
    if (needSwap) swapFiles();
  }

  /**
   * Steps run in order so that a failure leaves either the original or its ".old" copy on disk.
   */
  private void swapFiles() throws IOException {
    File oldFile = new File(myPath.getAbsolutePath() + ".old");
    File tmpFile = new File(myPath.getAbsolutePath() + ".tmp");

    // 1. Check for problems and clean up directory if required.
    if (oldFile.exists() && !FileUtil.delete(oldFile)) {
      FileUtil.delete(tmpFile); // there is a problem with target dir, attempt to delete temp file anyway
      throw new IOException(CommonBundle.message("safe.write.drop.old", myPath, oldFile.getName()));
    }

    // 2. Rename original file if needed.
    try {
      FileUtil.rename(myPath, oldFile);
    }
    catch (IOException e) {
      throw new IOException(
        CommonBundle.message("safe.write.rename.original", myPath, tmpFile.getName()), e);
    }

    // 3. Replace original file with a new one.
    try {
      FileUtil.rename(tmpFile, myPath);
    }
    catch (IOException e) {
      throw new IOException(
        CommonBundle.message("safe.write.rename.backup", myPath, oldFile.getName(), tmpFile.getName()), e);
    }

    // 4. Clean up by deleting the original file.
    if (!FileUtil.delete(oldFile)) {
      throw new IOException(CommonBundle.message("safe.write.drop.old", myPath, oldFile.getName()));
    }
  }

  private boolean writeOutTemp() throws IOException {
    try {
      boolean noCreateModify = myTmpFile == null || myTmpFile.getEntries().isEmpty();
      boolean noRemove = myRemoved == null || myRemoved.isEmpty();
      // With no writes and no deletions, there is nothing to save, and close only removes the temp
      // file.
      if (noCreateModify && noRemove) return false;
      // With no original to merge, the temp zip alone becomes the archive.
      if (myInputFile == null) return true;

      // Deletions alone still need a temp zip to hold the reduced copy.
      if (myTmpFile == null) myTmpFile = recreateZipFile(new File(myPath.getAbsoluteFile() + ".tmp"));

      Enumeration<ZipArchiveEntry> it = myInputFile.getEntries();
      while (it.hasMoreElements()) {
        ZipArchiveEntry entry = it.nextElement();
        String name = entry.getName();
        // Copies entries that were neither deleted nor overwritten, keeping their comment and
        // time. For example, original {a,b,c} with b deleted and c rewritten yields the rewritten
        // c plus a.
        if ((myRemoved == null || !myRemoved.contains(name)) && myTmpFile.getEntry(name) == null) {
          JBZipEntry newEntry = myTmpFile.getOrCreateEntry(name);
          try {
            newEntry.setComment(entry.getComment());
          }
          catch (IllegalArgumentException ignore) {
          }
          newEntry.setData(FileUtil.loadBytes(myInputFile.getInputStream(entry)), entry.getTime());
        }
      }
      return true;
    }
    finally {
      // The temp zip is closed even on failure, so close() can delete or rename it.
      if (myTmpFile != null) myTmpFile.close();
    }
  }

  public @NotNull It iterate() {
    return new It();
  }

  /**
   * Yields raw ZipArchiveEntry or JBZipEntry objects; each accessor checks the type of current().
   * Original entries come first, skipping deleted or overwritten ones, and then every temp entry
   * follows.
   */
  public class It extends JBIterator<Object> {
    private Enumeration<ZipArchiveEntry> myBaseIt = myInputFile == null ? null : myInputFile.getEntries();
    private Iterator<JBZipEntry> myTmpIt;

    @Override
    protected Object nextImpl() {
      if (myBaseIt != null) {
        if (myBaseIt.hasMoreElements()) {
          ZipArchiveEntry entry = myBaseIt.nextElement();
          if (myRemoved != null && myRemoved.contains(entry.getName())) return skip();
          if (myTmpFile != null && myTmpFile.getEntry(entry.getName()) != null) return skip();
          return entry;
        }
        else {
          myBaseIt = null;
        }
      }
      if (myTmpIt == null) {
        if (myTmpFile == null) return stop();
        // Iterates a copy of the entries, so drop() can erase temp entries during iteration.
        myTmpIt = ContainerUtil.newArrayList(myTmpFile.getEntries()).iterator();
      }
      return myTmpIt.hasNext() ? myTmpIt.next() : stop();
    }

    public @NotNull String getName() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      if (entry != null) return entry.getName();
      return ((JBZipEntry)current()).getName();
    }

    public boolean isDirectory() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      if (entry != null) return entry.isDirectory();
      return ((JBZipEntry)current()).isDirectory();
    }

    /**
     * Removes the current entry from the merged view. It takes effect on close.
     */
    public void drop() throws IOException {
      String name = getName();
      JBZipEntry e = ObjectUtils.tryCast(current(), JBZipEntry.class);
      if (e != null) {
        e.erase();
        // A temp entry that also exists in the original must also be marked deleted; otherwise the
        // original would come back on close.
        if (myInputFile == null || myInputFile.getEntry(name) == null) return;
      }
      if (myRemoved == null) myRemoved = ContainerUtil.newHashSet();
      myRemoved.add(name);
    }

    public long getTimestamp() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      if (entry != null) return entry.getTime();
      return ((JBZipEntry)current()).getTime();
    }

    public long getSize() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      if (entry != null) return entry.getSize();
      return ((JBZipEntry)current()).getSize();
    }

    public byte[] getData() throws IOException {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      if (entry != null) return myInputFile == null ? null : FileUtil.loadBytes(myInputFile.getInputStream(entry));
      return ((JBZipEntry)current()).getData();
    }
  }
}
