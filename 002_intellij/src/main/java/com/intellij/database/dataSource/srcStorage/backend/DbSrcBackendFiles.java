/*
 * Keeps database object content on disk under one root directory: SQL text in .sql files, metadata
 * in .meta files, and child objects in group subdirectories, with a second staging tree picked by
 * a boolean flag. Every location comes from DbSrcBackendUtils.getDir, built from the root, the
 * staging flag, the object, an optional group and an optional extension. One reentrant read-write
 * lock guards reads and writes through Locker objects closed by try-with-resources. Mutating
 * methods notify the listener in finally blocks, so it hears of a change even when the write
 * throws. Metadata read from disk is cached with soft values, and zip data for schema roots is
 * cached with writers that are closed on drop, finish and reset.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.util.io.FileSystemUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemDependent;

public class DbSrcBackendFiles {
  private static final Logger LOG = Logger.getInstance(DbSrcBackendFiles.class);
  private final @SystemDependent String myRoot;
  private final DbSrcBackend.Listener myListener;
  private final ReadWriteLock myLock;
  /**
   * Each Locker is created once and reused; every readLock() or writeLock() call takes one more
   * hold on the same lock object, and each close releases one.
   */
  private final Locker myWriteLocker;
  private final Locker myReadLocker;

  /**
   * Soft values let the collector drop entries under memory pressure, so a missing entry only
   * means getMetaData must read the .meta file again.
   */
  private final Map<DbSrcPath, DbSrcStorageDsMetadata.MetaData> myMetaDataCache;
  private final Map<DbSrcPath, DbSrcBackendZipData> myZipDataCache;

  public DbSrcBackendFiles(@NotNull @SystemDependent String root, @NotNull DbSrcBackend.Listener listener) {
    myLock = new ReentrantReadWriteLock();
    myWriteLocker = new Locker(myLock.writeLock());
    myReadLocker = new Locker(myLock.readLock());
    myMetaDataCache = ContainerUtil.createConcurrentSoftValueMap();
    myZipDataCache = ContainerUtil.newConcurrentMap();
    myRoot = root;
    myListener = listener;
  }

  public @NotNull @SystemDependent String getRoot() {
    return myRoot;
  }

  public @NotNull DbSrcBackend.Listener getListener() {
    return myListener;
  }

  public @NotNull Locker readLock() { return myReadLocker.lock(); }
  public @NotNull Locker writeLock() { return myWriteLocker.lock(); }

  /**
   * Returns (dirs, files) for one group directory, or null when that directory is absent or cannot
   * be listed. The first pass maps each .meta base name to its parsed name and identity. The
   * second pass keeps directories, .zip and .zip.tmp files as dirs and .sql files as files,
   * skipping everything else. An entry appears only if a matching .meta was parsed: with "t.sql",
   * "t.meta" and "s.zip", "t" lands in files and "s" is dropped.
   */
  @Nullable
  public Pair<List<DbSrcPath>, List<DbSrcPath>> list(@Nullable DbSrcPath object, @NotNull String group, boolean staging) {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, group, null);

    if (!Files.isDirectory(path)) return null;

    Path[] paths;
    try {
      try (Stream<Path> list = Files.list(path)) {
        paths = list.toArray(Path[]::new);
      }
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }

    Map<String, Pair<String, String>> names = ContainerUtil.newHashMap();
    for (Path p : paths) {
      String value = p.getFileName().toString();
      if (value.endsWith(".meta")) {
        value = StringUtil.trimEnd(value, ".meta");
        try {
          byte[] bytes = Files.readAllBytes(p);
          Pair<String, String> id = DbSrcBackendUtils.extractNameAndIdentity(bytes);
          // Unreadable or unparsable .meta files are logged or skipped, which hides their objects
          // from the result instead of failing the whole listing.
          if (id != null) names.put(value, id);
        }
        catch (IOException e) {
          LOG.warn(e);
        }
      }
    }

    List<DbSrcPath> files = ContainerUtil.newArrayList();
    List<DbSrcPath> dirs = ContainerUtil.newArrayList();
    for (Path p : paths) {
      String value = p.getFileName().toString();

      boolean dir = Files.isDirectory(p);
      if (!dir) {
        if (value.endsWith(".sql")) {
          value = StringUtil.trimEnd(value, ".sql");
        }
        else if (value.endsWith(".zip")) {
          value = StringUtil.trimEnd(value, ".zip");
          dir = true;
        }
        else if (value.endsWith(".zip.tmp")) {
          value = StringUtil.trimEnd(value, ".zip.tmp");
          dir = true;
        }
        else {
          continue;
        }
      }

      // A directory and a .sql file with the same base name share one .meta, so such an object is
      // added to both lists.
      Pair<String, String> id = names.get(value);
      if (id != null) {
        (dir ? dirs : files).add(DbSrcBackendUtils.createPath(object, id.first, group, id.second));
      }
    }

    return Pair.create(dirs, files);
  }

  /**
   * Group names are the names of the object's subdirectories; plain files are ignored, and a
   * missing or unlistable directory yields an empty iterable.
   */
  @NotNull
  public Iterable<String> listGroups(@Nullable DbSrcPath object, boolean staging) {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, null);

    if (!Files.isDirectory(path)) return JBIterable.empty();

    Path[] paths;
    try {
      try (Stream<Path> list = Files.list(path)) {
        paths = list.filter(p -> Files.isDirectory(p)).toArray(Path[]::new);
      }
    }
    catch (IOException e) {
      LOG.warn(e);
      return JBIterable.empty();
    }

    return JBIterable.of(paths).transform(it -> it.getFileName().toString()).toSet();
  }

  /**
   * True only when the object's directory holds at least one subdirectory (a group); .sql or .meta
   * files alone do not count.
   */
  public boolean hasChildren(@Nullable DbSrcPath object, boolean staging) {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, null);

    if (!Files.isDirectory(path)) return false;

    try {
      try (Stream<Path> list = Files.list(path)) {
        return list.anyMatch(p -> Files.isDirectory(p));
      }
    }
    catch (IOException e) {
      LOG.warn(e);
      return false;
    }
  }

  public boolean hasGroup(@Nullable DbSrcPath object, @NotNull String group, boolean staging) {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, null);

    if (!Files.isDirectory(path)) return false;
    try {
      try (Stream<Path> list = Files.list(path)) {
        return list.anyMatch(p -> Files.isDirectory(p) && group.equals(p.getFileName().toString()));
      }
    }
    catch (IOException e) {
      LOG.warn(e);
      return false;
    }
  }

  /**
   * Deletes the highest directory that would be left empty, found by findCascadeRemovalRoot, plus
   * that root's sibling .meta and .sql files. A null object, or a cascade that reaches the top,
   * deletes the whole tree for the given staging flag. In the main tree, open zip writers are
   * closed and cached metadata under the root is evicted before the files go. The listener
   * receives the computed root; root starts as object, so it has a value even if the cascade
   * search throws.
   */
  public void dropObject(@Nullable DbSrcPath object, boolean staging) throws IOException {
    DbSrcPath root = object;
    try (Locker ignored = writeLock()) {
      root = object == null ? null : findCascadeRemovalRoot(object, staging);

      Path path = DbSrcBackendUtils.getDir(myRoot, staging, root, null, null);

      if (!staging) {
        if (object != null && isZipRoot(object.getKind())) {
          // For a schema only its own zip entry is closed; for anything else every cached zip
          // writer is closed and the map emptied.
          DbSrcBackendZipData zip = myZipDataCache.remove(object);
          if (zip != null) zip.closeWriter();
        }
        else {
          for (DbSrcBackendZipData zip : DbSrcBackendUtils.clearAndGet(myZipDataCache.values())) {
            zip.closeWriter();
          }
        }

        removeCachedMetaDataRec(root);
      }

      FileUtil.delete(path.toFile());

      if (root != null) {
        // if there's an object, we are not dropping the whole storage, so drop the metadata as well
        Files.deleteIfExists(path.resolveSibling(path.getFileName() + ".meta"));
        Files.deleteIfExists(path.resolveSibling(path.getFileName() + ".sql"));
      }
    }
    finally {
      getListener().dirChanged(root, staging, true);
      if (root != null) getListener().fileChanged(root, staging);
    }
  }

  /**
   * With a null root the whole cache goes; otherwise root itself and every descendant are evicted,
   * because isAncestor is called non-strict.
   */
  void removeCachedMetaDataRec(@Nullable DbSrcPath root) {
    if (root == null) {
      myMetaDataCache.clear();
    }
    else {
      myMetaDataCache.keySet().removeIf(it -> isAncestor(root, it, false));
    }
  }

  /**
   * Returns null when no regular .sql file exists; the existence check runs before the read lock
   * is taken.
   */
  @Nullable
  public byte @Nullable [] getContent(@NotNull DbSrcPath object, boolean staging) throws IOException {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, ".sql");

    if (Files.isRegularFile(path)) {
      try (Locker ignored = readLock()) {
        return FileUtil.loadFileBytes(path.toFile());
      }
    }
    else {
      return null;
    }
  }

  /**
   * The returned stream keeps a read hold until it is closed, so callers must close it, on the
   * thread that opened it, since read holds belong to threads. If opening the file throws, result
   * is still null and the finally block releases the hold at once.
   */
  @Nullable
  public InputStream getContentInputStream(@NotNull DbSrcPath object, boolean staging) throws IOException {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, ".sql");

    if (Files.isRegularFile(path)) {
      InputStream result = null;
      Locker lock = readLock();
      try {
        result = new DbSrcBackendUtils.InputStreamWrapper(Files.newInputStream(path)) {
          @Override
          public void close() throws IOException {
            try { super.close(); }
            finally { lock.close(); }
          }
        };
        return result;
      }
      finally {
        if (result == null) lock.close();
      }
    }
    else {
      return null;
    }
  }

  /**
   * A null content deletes the .sql file instead of writing an empty one.
   */
  public void putContent(@NotNull DbSrcPath object, boolean staging, @Nullable byte @Nullable [] content) throws IOException {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, ".sql");
    try (Locker ignored = writeLock()) {
      if (content == null) {
        Files.deleteIfExists(path);
      }
      else {
        FileUtil.writeToFile(path.toFile(), content);
      }
    }
    finally {
      getListener().fileChanged(object, staging);
    }
  }

  /**
   * Returns the object itself, one of its ancestors, or null when the whole tree would be emptied
   * by removing the object.
   */
  @Nullable
  public DbSrcPath findCascadeRemovalRoot(@NotNull DbSrcPath object, boolean staging) {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, null);
    return findCascadeRemovalRootImpl(path, object, staging);
  }


  /**
   * Climbs while the object is the only .meta in its group directory, that group is the only one
   * in the parent's directory, and the parent has no .sql (or, in the main tree, non-empty
   * metadata). Example: table t alone in group "table" of schema s, with no other groups and no
   * s.sql, climbs to s. Listing errors count as other content and stop the climb, so less is
   * deleted.
   */
  @Nullable
  private DbSrcPath findCascadeRemovalRootImpl(@NotNull Path path, @NotNull DbSrcPath object, boolean staging) {
    Path group = path.getParent();
    if (group == null) return object;
    if (hasOtherChild(group, object)) return object;

    Path parentPath = group.getParent();
    if (parentPath == null) return object;
    // The group directory is looked up by the object's kind, so group names here match kinds.
    if (hasOtherGroup(parentPath, object.getKind())) return object;
    DbSrcPath parent = object.getParent();
    // A top-level object whose parent directory holds nothing else yields null, which makes
    // dropObject delete the entire tree.
    if (parent == null) return null;
    if (hasSrcOrMeta(parentPath, parent, staging)) return object;

    return findCascadeRemovalRootImpl(parentPath, parent, staging);
  }

  boolean hasSrcOrMeta(@NotNull DbSrcPath object) {
    Path path = DbSrcBackendUtils.getDir(myRoot, false, object, null, null);
    return hasSrcOrMeta(path, object, false);
  }

  /**
   * Staging counts only an existing .sql file; the main tree also counts non-empty metadata, read
   * through the cache.
   */
  private boolean hasSrcOrMeta(@NotNull Path path, @NotNull DbSrcPath object, boolean staging) {
    Path sqlPath = path.resolveSibling(path.getFileName().toString() + ".sql");
    return Files.exists(sqlPath) || !staging && !DbSrcStorageDsMetadata.MetaData.isEmpty(getMetaData(object));
  }

  /**
   * Main tree only, with no lock and no listener notification; callers handle both.
   */
  void dropSrcAndMeta(@NotNull DbSrcPath object) throws IOException {
    Path path = DbSrcBackendUtils.getDir(myRoot, false, object, null, null);
    Files.deleteIfExists(path.resolveSibling(path.getFileName() + ".meta"));
    Files.deleteIfExists(path.resolveSibling(path.getFileName() + ".sql"));
  }

  /**
   * Writers are closed under the write lock first; the two caches are then cleared without it.
   */
  public void resetCaches() {
    finish();
    myMetaDataCache.clear();
    myZipDataCache.clear();
  }

  public void finish() {
    try (Locker ignored = writeLock()) {
      for (DbSrcBackendZipData zip : myZipDataCache.values()) zip.closeWriter();
    }
  }

  /**
   * Staging .meta contents are never parsed: an existing file yields EMPTY and a missing one null.
   */
  @Nullable
  public DbSrcStorageDsMetadata.MetaData getStagingMetaData(@NotNull DbSrcPath object) {
    return Files.isRegularFile(DbSrcBackendUtils.getDir(myRoot, true, object, null, ".meta")) ? DbSrcStorageDsMetadata.MetaData.EMPTY : null;
  }

  /**
   * Closes and forgets every zip writer, then removes the entire root directory.
   */
  public void drop() {
    try (Locker ignored = writeLock()) {
      for (DbSrcBackendZipData zip : DbSrcBackendUtils.clearAndGet(myZipDataCache.values())) zip.closeWriter();
      FileUtil.delete(new File(myRoot));
    }
  }

  /**
   * Scans the group for .meta files and returns true on the first one that is not exactly the
   * object's simple name plus ".meta", or on a second .meta after the object's own. Example:
   * simple name "t" matches only "t.meta", since both length and prefix must agree.
   */
  private static boolean hasOtherChild(@NotNull Path group, @NotNull DbSrcPath object) {
    try (Stream<Path> list = Files.list(group)) {
      boolean foundObj = false;
      for (Iterator<Path> it = list.iterator(); it.hasNext(); ) {
        Path p = it.next();
        String name = p.getFileName().toString();
        if (!Files.isRegularFile(p) || !name.endsWith(".meta")) continue;

        if (foundObj) return true;
        String curName = DbSrcBackendUtils.getSimpleName(object.getName(), object.getDisambiguator());
        boolean isMe = curName.length() + ".meta".length() == name.length() && name.startsWith(curName);
        if (!isMe) return true;
        foundObj = true;
      }
      return false;
    }
    catch (IOException e) {
      LOG.warn(e);
      return true;
    }
  }

  private static boolean hasOtherGroup(@NotNull Path path, @NotNull String group) {
    try (Stream<Path> list = Files.list(path)) {
      for (Iterator<Path> it = list.iterator(); it.hasNext(); ) {
        Path p = it.next();
        if (Files.isDirectory(p) && !p.endsWith(group)) {
          return true;
        }
      }
      return false;
    }
    catch (IOException e) {
      LOG.warn(e);
      return true;
    }
  }

  public void putMetaData(@NotNull DbSrcPath object, boolean staging, @NotNull DbSrcStorageDsMetadata.MetaData metaData) throws IOException {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, ".meta");
    try (Locker ignored = writeLock()) {
      FileUtil.writeToFile(path.toFile(), DbSrcBackendUtils.serializeMetaData(object, metaData));
    }
    finally {
      getListener().dirChanged(object, staging, false);
      getListener().fileChanged(object, staging);
    }
  }

  /**
   * Null results are not cached, so a missing .meta file is checked again on every call.
   */
  @Nullable
  private DbSrcStorageDsMetadata.MetaData getMetaData(@NotNull DbSrcPath object) {
    DbSrcStorageDsMetadata.MetaData metaData = getCachedMetaData(object);
    if (metaData == null) {
      metaData = readMetaData(object);
      if (metaData != null) putMetaDataToCache(object, metaData);
    }
    return metaData;
  }

  /**
   * Always reads the main tree; a read failure is logged and returns null, the same as a missing
   * file.
   */
  @Nullable
  public DbSrcStorageDsMetadata.MetaData readMetaData(@NotNull DbSrcPath object) {
    Path path = DbSrcBackendUtils.getDir(myRoot, false, object, null, ".meta");
    if (Files.isRegularFile(path)) {
      try (Locker ignored = readLock();
           InputStream stream = Files.newInputStream(path)) {
        return DbSrcBackendUtils.deserializeMetaData(stream);
      }
      catch (IOException e) {
        LOG.warn(e);
      }
    }
    return null;
  }

  @Nullable
  public FileAttributes getSrcAttributes(@NotNull DbSrcPath object, boolean staging) {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, ".sql");
    return FileSystemUtil.getAttributes(path.toString());
  }

  @Nullable
  public DbSrcStorageDsMetadata.MetaData getCachedMetaData(@NotNull DbSrcPath object) {
    return myMetaDataCache.get(object);
  }

  /**
   * Passing null evicts the entry rather than storing a null value.
   */
  public void putMetaDataToCache(@NotNull DbSrcPath object, @Nullable DbSrcStorageDsMetadata.MetaData metaData) {
    if (metaData == null) {
      myMetaDataCache.remove(object);
    }
    else {
      myMetaDataCache.put(object, metaData);
    }
  }

  @Nullable
  DbSrcBackendZipData getCachedZipData(@NotNull DbSrcPath root) {
    return myZipDataCache.get(root);
  }

  /**
   * When two threads race, putIfAbsent keeps the first instance stored and the other is discarded.
   * build() runs on every call, including cache hits.
   */
  @NotNull
  DbSrcBackendZipData getZipData(@NotNull DbSrcPath root) {
    DbSrcBackendZipData data = myZipDataCache.get(root);
    if (data == null) {
      String path = DbSrcBackendUtils.getDir(myRoot, false, root, null, ".zip").toString();
      DbSrcBackendZipData prev = myZipDataCache.putIfAbsent(root, data = new DbSrcBackendZipData(path, root, this));
      data = ObjectUtils.chooseNotNull(prev, data);
    }
    data.build();
    return data;
  }

  /**
   * Changes the modification time of the .sql file and then notifies the listener even if that
   * fails.
   */
  public void setTimestamp(@NotNull DbSrcPath object, boolean staging, long timestamp) throws IOException {
    Path path = DbSrcBackendUtils.getDir(myRoot, staging, object, null, ".sql");
    try (Locker ignored = writeLock()) {
      FileUtil.setLastModified(path.toFile(), timestamp);
    }
    finally {
      getListener().fileChanged(object, staging);
    }
  }

  /**
   * Only objects of kind "schema" keep their content in a zip file.
   */
  static boolean isZipRoot(@NotNull String kind) {
    return "schema".equals(kind);
  }

  /**
   * Compares the ancestor with the child's path taken at index aSize - 1; a non-strict call also
   * accepts equal paths.
   */
  private static boolean isAncestor(@NotNull DbSrcPath ancestor, @NotNull DbSrcPath child, boolean strict) {
    int aSize = ancestor.size();
    int cSize = child.size();
    if (aSize > cSize) return false;
    if (aSize == cSize && strict) return false;
    return ancestor.equals(child.getPath(aSize - 1));
  }

  /**
   * lock() blocks until the lock is held and returns this, so a call can open a try-with-resources
   * block whose close releases the same hold.
   */
  public static class Locker implements AutoCloseable {
    private final Lock myLock;

    public Locker(Lock lock) {
      myLock = lock;
    }

    @Override
    public void close() {
      myLock.unlock();
    }

    public Locker lock() {
      myLock.lock();
      return this;
    }
  }
}
