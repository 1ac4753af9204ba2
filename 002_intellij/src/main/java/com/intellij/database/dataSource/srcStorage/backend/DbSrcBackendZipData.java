/*
 * Keeps an in-memory tree of a zip archive of database sources and writes changes back to the
 * archive. Entries are named "/" plus the path below the root, with ".sql" for source text and
 * ".meta" for metadata. build() reads the tree once: the ".meta" entries supply real names, then
 * the directory and ".sql" entries become DirInfo and FileInfo records. Each write opens the
 * archive under the files write lock, then updates the maps under the myStructure monitor, and
 * notifies the listener in a finally block. The writer asks for a delayed close, and closeWriter
 * deletes the archive once the root has no children.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata;
import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import gnu.trove.THashMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbSrcBackendZipData {
  private static final Logger LOG = Logger.getInstance(DbSrcBackendZipData.class);

  /**
   * Maps each directory path to its child directories and source files; it is also the monitor
   * that guards both maps.
   */
  @NotNull private final THashMap<DbSrcPath, DirInfo> myStructure = ContainerUtil.newTroveMap();
  /**
   * Size and rounded timestamp of each path that has a ".sql" entry.
   */
  @NotNull private final THashMap<DbSrcPath, FileInfo> myFileStamps = ContainerUtil.newTroveMap();
  @NotNull private final DbSrcPath myRoot;
  @NotNull private final DbSrcBackendFiles myFiles;
  @NotNull private final DbSrcBackendZipWriter myWriter;
  /**
   * True once the maps reflect the archive, or when no archive exists. It is volatile so the
   * unlocked check in build sees updates.
   */
  private volatile boolean myLoaded;

  public DbSrcBackendZipData(@NotNull String path, @NotNull DbSrcPath root, @NotNull DbSrcBackendFiles files) {
    myWriter = new DbSrcBackendZipWriter(path, this::scheduleClose);
    myRoot = root;
    myFiles = files;
    // A missing archive means there is nothing to read, so the empty maps already count as loaded.
    myLoaded = !myWriter.isExists();
  }

  private void scheduleClose() {
    // The update's identity is this object, so repeated close requests for the same data merge
    // into one run after the queue delay.
    LazyData.ourCloseQueue.queue(new Update(this, false) {
      @Override
      public void run() {
        if (myWriter.canClose()) closeWriter();
      }
    });
  }

  @NotNull
  public DbSrcPath getRoot() {
    return myRoot;
  }

  /**
   * Loads the tree at most once. myLoaded is set in finally, so an IOException leaves a partial
   * tree that is not re-read until closeWriter resets the flag.
   */
  public void build() {
    synchronized (myStructure) {
      if (myLoaded) return;
      if (!myWriter.isExists()) {
        myLoaded = true;
        return;
      }
      try {
        try (GuardedRef<DbSrcZipFile> zip = myWriter.openZip()) {
          // The names mapping must be built first, because fillStructure resolves every entry name
          // through it.
          fillStructure(zip.get(), extractNamesMapping(zip.get()));
        }
      }
      catch (IOException e) {
        LOG.warn("ZipData build failed", e);
      }
      finally {
        myLoaded = true;
      }
    }
  }

  @Nullable
  public Pair<List<DbSrcPath>, List<DbSrcPath>> list(@Nullable DbSrcPath path, @NotNull String group) {
    DirInfo info = getDirInfo(path);
    if (info == null) return null;
    Condition<DbSrcPath> filter = p -> p.getKind().equals(group);
    return Pair.create(ContainerUtil.filter(info.dirs, filter), ContainerUtil.filter(info.files, filter));
  }

  @NotNull
  public Iterable<String> listGroups(@Nullable DbSrcPath path) {
    DirInfo info = getDirInfo(path);
    if (info == null) return JBIterable.empty();
    // Collects the distinct kinds of all children, for example {"table", "view"}.
    return JBIterable.from(info.dirs).append(info.files).transform(p -> p.getKind()).toSet();
  }

  public boolean hasChildren(@Nullable DbSrcPath path) {
    DirInfo info = getDirInfo(path);
    return info != null &&
           (!info.dirs.isEmpty() ||
            !info.files.isEmpty());
  }

  /**
   * Checks the same condition as list, but stops at the first matching child instead of building
   * the lists.
   */
  public boolean hasGroup(@Nullable DbSrcPath path, @NotNull String group) {
    DirInfo info = getDirInfo(path);
    if (info == null) return false;
    for (DbSrcPath p: info.dirs) {
      if (p.getKind().equals(group)) return true;
    }
    for (DbSrcPath p: info.files) {
      if (p.getKind().equals(group)) return true;
    }
    return false;
  }

  /**
   * Writes path's metadata as "<path>.meta", caches it, and registers path as a child directory of
   * its parent, creating missing ancestors. The listener is notified even when the write fails.
   */
  public void putMetaData(@NotNull DbSrcPath path, @NotNull DbSrcStorageDsMetadata.MetaData metaData) throws IOException {
    StringBuilder buf = new StringBuilder("/");
    DbSrcBackendUtils.appendPath(buf, path, myRoot.size(), "/");
    buf.append(".meta");
    try (DbSrcBackendFiles.Locker ignore = myFiles.writeLock();
         GuardedRef<DbSrcZipFile> ignore2 = myWriter.openZip()) {
      byte[] data = DbSrcBackendUtils.serializeMetaData(path, metaData);
      long stamp = System.currentTimeMillis();
      ignore2.get().putData(buf.toString(), data, stamp, getDisplayName(path));
      myFiles.putMetaDataToCache(path, metaData);
      synchronized (myStructure) {
        DirInfo info = getOrCreateDirInfo(path.getParent());
        if (info != null) {
          info.dirs.add(path);
        }
      }
    }
    finally {
      myFiles.getListener().dirChanged(path, false, false);
      myFiles.getListener().fileChanged(path, false);
    }
  }

  @Nullable
  private DbSrcStorageDsMetadata.MetaData getMetaData(@NotNull DbSrcPath path) {
    DbSrcStorageDsMetadata.MetaData metaData = myFiles.getCachedMetaData(path);
    if (metaData == null) {
      // not cached yet: read it from the archive
      metaData = readMetaData(path);
      if (metaData != null) myFiles.putMetaDataToCache(path, metaData);
    }
    return metaData;
  }

  @Nullable
  public DbSrcStorageDsMetadata.MetaData readMetaData(@NotNull DbSrcPath path) {
    if (!myWriter.isExists()) return null;
    StringBuilder buf = new StringBuilder("/");
    DbSrcBackendUtils.appendPath(buf, path, myRoot.size(), "/");
    buf.append(".meta");
    try (DbSrcBackendFiles.Locker ignore = myFiles.readLock();
         GuardedRef<DbSrcZipFile> ignore2 = myWriter.openZip()) {
      byte[] data = getEntryData(ignore2.get(), buf.toString());
      return data == null ? null : DbSrcBackendUtils.deserializeMetaData(new ByteArrayInputStream(data));
    }
    catch (IOException e) {
      return null;
    }
  }

  /**
   * Synchronized on this, so getData calls on the archive run one at a time even among threads
   * that share the read lock.
   */
  private synchronized byte[] getEntryData(DbSrcZipFile archive, String entryName) throws IOException {
    return archive.getData(entryName);
  }

  /**
   * A non-null content writes "<path>.sql" and records its size and stamp. A null content erases
   * the entry and removes path from its parent's file set and from the stamps.
   */
  public void putContent(@NotNull DbSrcPath path, @Nullable byte[] content) throws IOException {
    StringBuilder buf = new StringBuilder("/");
    DbSrcBackendUtils.appendPath(buf, path, myRoot.size(), "/");
    buf.append(".sql");
    try (DbSrcBackendFiles.Locker ignore = myFiles.writeLock();
         GuardedRef<DbSrcZipFile> ignore2 = myWriter.openZip()) {
      if (content != null) {
        String comment = getDisplayName(path);
        ignore2.get().putData(buf.toString(), content, System.currentTimeMillis(), comment);
        synchronized (myStructure) {
          DirInfo info = getOrCreateDirInfo(path.getParent());
          myFileStamps.put(path, new FileInfo(System.currentTimeMillis(), content.length));
          if (info != null) {
            info.files.add(path);
          }
        }
      }
      else {
        ignore2.get().eraseEntry(buf.toString());
        synchronized (myStructure) {
          DirInfo info = getDirInfo(path.getParent());
          if (info != null) {
            info.files.remove(path);
          }
          myFileStamps.remove(path);
        }
      }
    }
    finally {
      myFiles.getListener().fileChanged(path, false);
    }
  }

  /**
   * For example, name "f" with disambiguator "2" gives "f.2"; this string is stored as the entry
   * comment.
   */
  private static String getDisplayName(@NotNull DbSrcPath path) {
    String disambiguator = path.getDisambiguator();
    return disambiguator == null ? path.getName() : path.getName() + "." + disambiguator;
  }

  @NotNull
  public DbSrcPath findCascadeRemovalRoot(@NotNull DbSrcPath path) {
    return findCascadeRemovalRootImpl(path);
  }

  @NotNull
  private DbSrcPath findCascadeRemovalRootImpl(@NotNull DbSrcPath path) {
    if (path.equals(myRoot)) return path;
    DbSrcPath parent = path.getParent();
    if (parent == null ||
        hasOtherChild(parent, path)) return path;
    if (parent.equals(myRoot)) return parent;
    if (myFileStamps.get(parent) != null) return path;
    // Missing metadata is treated like EMPTY, so only real metadata keeps the parent.
    if (!ObjectUtils.chooseNotNull(getMetaData(parent), DbSrcStorageDsMetadata.MetaData.EMPTY)
      .equals(DbSrcStorageDsMetadata.MetaData.EMPTY)) return path;
    return findCascadeRemovalRootImpl(parent);
  }

  /**
   * True when parent has two or more dirs or files, or when a non-empty set lacks path. A parent
   * without DirInfo counts as having no other child.
   */
  private boolean hasOtherChild(@NotNull DbSrcPath parent, @NotNull DbSrcPath path) {
    DirInfo info = myStructure.get(parent);
    if (info == null) return false;
    if (info.dirs.size() > 1 || info.files.size() > 1) {
      return true;
    }
    if (!info.dirs.isEmpty() && !info.dirs.contains(path)) return true;
    if (!info.files.isEmpty() && !info.files.contains(path)) return true;
    return false;
  }

  /**
   * Returns the bytes of "<path>.sql", or whatever getData yields when the entry is absent;
   * IOException propagates.
   */
  @Nullable
  public byte[] getContent(@NotNull DbSrcPath path) throws IOException {
    StringBuilder buf = new StringBuilder("/");
    DbSrcBackendUtils.appendPath(buf, path, myRoot.size(), "/");
    buf.append(".sql");
    try (DbSrcBackendFiles.Locker ignore = myFiles.readLock();
         GuardedRef<DbSrcZipFile> ignore2 = myWriter.openZip()) {
      return getEntryData(ignore2.get(), buf.toString());
    }
  }

  @Nullable
  public FileAttributes getSrcAttributes(@NotNull DbSrcPath path) {
    FileInfo info;
    synchronized (myStructure) {
      info = myFileStamps.get(path);
    }
    return info == null ? null : new FileAttributes(false, false, false, false,
                                                    info.size, info.stamp, !myWriter.isReadOnly());
  }

  /**
   * Removes path together with any ancestors that would become empty. removedPath starts as path
   * so the listener still gets a path if the lookup throws.
   */
  public void dropObject(@NotNull DbSrcPath path) throws IOException {
    DbSrcPath removedPath = path;
    try (DbSrcBackendFiles.Locker ignore = myFiles.writeLock()) {
      if (path.equals(myRoot)) {
        // the root also drops its own source and meta data
        myFiles.dropSrcAndMeta(path);
      }

      removedPath = findCascadeRemovalRoot(path);

      dropFromStructure(removedPath);
      clearSubEntries(removedPath);
      myFiles.removeCachedMetaDataRec(removedPath);
    }
    finally {
      myFiles.getListener().dirChanged(removedPath, false, true);
      myFiles.getListener().fileChanged(removedPath, false);
    }
  }

  /**
   * Builds three names from one buffer by resetting its length. For path t1 of kind table under
   * the root this gives prefix "/table/t1/", src "/table/t1.sql" and meta "/table/t1.meta". It
   * then drops every entry under the prefix plus the two exact matches.
   */
  private void clearSubEntries(@NotNull DbSrcPath path) throws IOException {
    StringBuilder buf = new StringBuilder("/");
    DbSrcBackendUtils.appendPath(buf, path, myRoot.size(), "/");
    int len = buf.length();
    String prefix = buf.append("/").toString();
    buf.setLength(len);
    String src = buf.append(".sql").toString();
    buf.setLength(len);
    String meta = buf.append(".meta").toString();
    try (GuardedRef<DbSrcZipFile> ignore2 = myWriter.openZip()) {
      DbSrcZipFile.It it = ignore2.get().iterate();
      while (it.advance()) {
        String entryName = it.getName();
        if (entryName.startsWith(prefix) ||
            entryName.equals(src) ||
            entryName.equals(meta)) {
          it.drop();
        }
      }
    }
  }

  /**
   * Recursively removes path's DirInfo, its stamp, and the stamps of all files below it, clearing
   * path's cached metadata first.
   */
  private void dropFromStructure(@NotNull DbSrcPath path) {
    myFiles.putMetaDataToCache(path, null);
    synchronized (myStructure) {
      DirInfo children = myStructure.remove(path);
      myFileStamps.remove(path);
      if (children == null) return;
      for (DbSrcPath childFile : children.files) {
        myFiles.putMetaDataToCache(path, null);
        myFileStamps.remove(childFile);
      }
      for (DbSrcPath childGroup : children.dirs) {
        dropFromStructure(childGroup);
      }
    }
  }

  /**
   * Runs from the close queue. When the writer really closes and the archive file exists but the
   * root has no children, it empties the maps and marks them unloaded so a later build re-reads
   * them. It then deletes the archive, and also the root object when myFiles keeps no source or
   * metadata for it.
   */
  void closeWriter() {
    try (DbSrcBackendFiles.Locker ignore2 = myFiles.writeLock()) {
      if (myWriter.close() && myWriter.isExists()) {
        boolean drop = false;
        synchronized (myStructure) {
          if (!hasChildren(myRoot)) {
            myStructure.clear();
            myFileStamps.clear();
            myLoaded = false;
            drop = true;
          }
        }
        if (drop) {
          try {
            myWriter.dropFile();
            if (!myFiles.hasSrcOrMeta(myRoot)) myFiles.dropObject(myRoot, false);
          }
          catch (IOException e) {
            LOG.warn(e);
          }
        }
      }
    }
  }

  /**
   * Turns archive entries into the tree. Names without a leading '/', group directories, and
   * non-".sql" files are skipped. Names that cannot be resolved through namesMapping are reported
   * and skipped.
   */
  private void fillStructure(@NotNull DbSrcZipFile archive, @NotNull Map<CharSequence, Pair<String, String>> namesMapping) {
    Map<CharSequence, DbSrcPath> paths = ContainerUtil.newHashMap();
    DbSrcZipFile.It it = archive.iterate();
    while (it.advance()) {
      String name = it.getName();
      if (name.isEmpty() || name.charAt(0) != '/') continue;
      boolean isDirectory = it.isDirectory();
      if (isDirectory) {
        if (isGroup(name)) continue;
        // Object directories are stored with a trailing '/', which is removed so the name matches
        // its ".meta" key.
        name = StringUtil.trimEnd(name, "/");
      }
      else {
        if (!name.endsWith(".sql")) continue;
        name = StringUtil.trimEnd(name, ".sql");
      }
      DbSrcPath childPath = createSrcPath(name, paths, namesMapping);
      if (childPath == null) {
        reportCorruptedEntry(name);
        continue;
      }
      DirInfo parent = getOrCreateDirInfo(ObjectUtils.assertNotNull(childPath.getParent()));
      if (isDirectory) {
        parent.dirs.add(childPath);
      }
      else {
        myFileStamps.put(childPath, new FileInfo(it.getTimestamp(), it.getSize()));
        parent.files.add(childPath);
      }
      // Makes sure the root has a DirInfo once any entry has been accepted.
      getOrCreateDirInfo(myRoot);
    }
  }

  /**
   * Creates missing DirInfo records from path up to the root and links each new one into its
   * parent's dirs. It returns null only for a null path. Callers here call it while holding the
   * myStructure monitor.
   */
  private DirInfo getOrCreateDirInfo(@Nullable DbSrcPath path) {
    if (path == null) return null;
    DirInfo info = myStructure.get(path);
    if (info == null) {
      if (!path.equals(myRoot)) {
        DirInfo parent = getOrCreateDirInfo(path.getParent());
        if (parent != null) {
          parent.dirs.add(path);
        }
      }
      myStructure.put(path, info = new DirInfo());
    }
    return info;
  }

  @Nullable
  private DirInfo getDirInfo(@Nullable DbSrcPath path) {
    if (path == null) return null;
    synchronized (myStructure) {
      return myStructure.get(path);
    }
  }

  /**
   * Names alternate "/kind/name", so an even slash count marks a kind level. For example,
   * "/table/" has 2 slashes and is a group, while "/table/t1/" has 3 and is an object.
   */
  private static boolean isGroup(String name) {
    int count = StringUtil.countChars(name, '/');
    return count % 2 == 0;
  }

  /**
   * Resolves an entry name into a DbSrcPath, memoizing results in paths. For "/table/t1/column/c1"
   * the last two slashes give kind "column" and the parent name "/table/t1". The parent resolves
   * recursively, and a slash at index 0 means the parent is the root. It returns null when any
   * level lacks a names mapping.
   */
  @Nullable
  private DbSrcPath createSrcPath(@NotNull CharSequence name,
                                  @NotNull Map<CharSequence, DbSrcPath> paths,
                                  @NotNull Map<CharSequence, Pair<String, String>> namesMapping) {
    DbSrcPath path = paths.get(name);
    if (path != null) return path;

    assert StringUtil.startsWith(name, "/");

    Pair<String, String> realName = namesMapping.get(name);
    if (realName == null) return null;

    int ns = StringUtil.lastIndexOf(name, '/', 0, name.length());
    if (ns == -1) return null;

    int gs = StringUtil.lastIndexOf(name, '/', 0, ns);
    if (gs == -1) return null;

    String kind = name.subSequence(gs + 1, ns).toString();
    // The recursion ends at gs == 0, so each level must be present in namesMapping for the child
    // to resolve.
    DbSrcPath parent = gs == 0 ? myRoot : createSrcPath(name.subSequence(0, gs), paths, namesMapping);
    if (parent == null) return null;

    path = DbSrcBackendUtils.createPath(parent, realName.first, kind, realName.second);
    paths.put(name, path);
    return path;
  }

  @NotNull
  public Map<CharSequence, Pair<String, String>> extractNamesMapping(final DbSrcZipFile archive) {
    Map<CharSequence, Pair<String, String>> namesMap = ContainerUtil.newHashMap();
    DbSrcZipFile.It it = archive.iterate();
    while (it.advance()) {
      String name = it.getName();
      if (it.isDirectory()) continue;
      if (!name.endsWith(".meta")) continue;
      String n = StringUtil.trimEnd(name, ".meta");
      if (namesMap.containsKey(n)) continue;
      Pair<String, String> nameAndIdentity;
      try {
        nameAndIdentity = DbSrcBackendUtils.extractNameAndIdentity(it.getData());
      }
      catch (IOException e) {
        LOG.warn("Failed to read " + name + " from " + getPath(), e);
        nameAndIdentity = null;
      }
      if (nameAndIdentity == null) {
        reportCorruptedEntry(name);
      }
      else {
        namesMap.put(n, nameAndIdentity);
      }
    }
    return namesMap;
  }

  @NotNull
  public String getPath() {
    return myWriter.getPath();
  }

  private void reportCorruptedEntry(String name) {
  }

  /**
   * Rewrites the existing "<object>.sql" entry with the same bytes and the given timestamp,
   * keeping the recorded size. The entry and its FileInfo are asserted to exist.
   */
  public void setTimestamp(@NotNull DbSrcPath object, long timestamp) throws IOException {
    StringBuilder buf = new StringBuilder("/");
    DbSrcBackendUtils.appendPath(buf, object, myRoot.size(), "/");
    buf.append(".sql");
    try (DbSrcBackendFiles.Locker ignore = myFiles.writeLock();
         GuardedRef<DbSrcZipFile> ignore2 = myWriter.openZip()) {
      String path = buf.toString();
      byte[] content = ignore2.get().getData(path);
      assert content != null;
      ignore2.get().putData(path, content, timestamp, getDisplayName(object));
      synchronized (myStructure) {
        FileInfo info = myFileStamps.get(object);
        assert info != null;
        myFileStamps.put(object, new FileInfo(timestamp, info.size));
      }
    }
    finally {
      myFiles.getListener().fileChanged(object, false);
    }
  }

  /**
   * Runs any pending close requests immediately instead of waiting for the queue delay.
   */
  public static void flushCloseQueue() {
    LazyData.ourCloseQueue.flush();
  }

  /**
   * Holder class, so the shared queue is created on first use. Requests merge for 500 ms and then
   * run on a pooled thread.
   */
  private static class LazyData {
    private static final MergingUpdateQueue ourCloseQueue =
      new MergingUpdateQueue("Close DbSrcBackend zips", 500, true, null, ApplicationManager.getApplication(), null, Alarm.ThreadToUse.POOLED_THREAD);
    static {
      ourCloseQueue.setPassThrough(false);
    }
  }

  /**
   * Insertion-ordered sets, so adding an already known child is a no-op and listing order follows
   * the order children were added.
   */
  public static final class DirInfo {
    public final Set<DbSrcPath> dirs = ContainerUtil.newLinkedHashSet();
    public final Set<DbSrcPath> files = ContainerUtil.newLinkedHashSet();
  }

  public static final class FileInfo {
    public final long stamp;
    public final long size;
    public FileInfo(long stamp, long size) {
      // Rounds the stamp down to a multiple of 2000 ms. For example, 12345 becomes 12000.
      this.stamp = stamp - stamp % 2000L;
      this.size = size;
    }
  }
}
