/*
 * Keeps database object sources in a DbSrcBackend rooted at rootPath/dataSourceId/storage_v2, with
 * two layers per object: a base ("original") layer and a staging layer that holds edits over it.
 * Reads ask staging first and fall back to base, while edited content goes to staging and is
 * dropped again when it equals base. putOriginalContent writes the base layer and stores a content
 * hash in its metadata, which putContent later uses to skip byte comparisons. The backend listener
 * gathers changed sources and directories into three concurrent sets and schedules flushToFs,
 * which swaps the sets out, marks the cached virtual files of DbSrcFileSystem dirty and refreshes
 * them.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem.ItemType;
import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendFiles.Locker;
import com.intellij.database.model.DasModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.openapi.vfs.newvfs.VfsImplUtil;
import com.intellij.util.Alarm;
import com.intellij.util.AlarmFactory;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcStorage {
  // use this root path not to create too lots of DbSrcPath instances
  private static final DbSrcPath ROOT_PATH = new DbSrcPath(Collections.emptyList(), Collections.emptyList(), null);
  /**
   * Appended to the storage root for the backend; migrate strips it off again to find where the
   * older storage lives.
   */
  public static final String STORAGE_SUBDIR = "storage_v2";

  private final Project myProject;
  private final String myDataSourceId;
  private final DbSrcBackend myBackend;
  /**
   * Directories whose listing changed without recursion; a null directory is stored as ROOT_PATH.
   */
  private final AtomicReference<Set<DbSrcPath>> myDirtyDirs = new AtomicReference<>(ContainerUtil.newConcurrentSet());
  /**
   * Directories changed recursively; flushToFs handles these before the non-recursive ones.
   */
  private final AtomicReference<Set<DbSrcPath>> myDirtyDirsRec = new AtomicReference<>(ContainerUtil.newConcurrentSet());
  /**
   * Objects whose source content changed; each set is replaced by a fresh one in flushToFs, so
   * changes made during a flush go into the next batch.
   */
  private final AtomicReference<Set<DbSrcPath>> myDirtySrc = new AtomicReference<>(ContainerUtil.newConcurrentSet());
  private final Alarm myFlusher;
  /**
   * In unit test mode the hash shortcut in putContent is turned off and stored hashes are checked
   * against real content.
   */
  private final boolean myCheckSanity = ApplicationManager.getApplication().isUnitTestMode();

  public DbSrcStorage(@Nullable Project project, @NotNull String rootPath, @NotNull String dataSourceId) {
    myProject = project;
    // Requests run on a pooled thread; the alarm's parent is the project, or the application when
    // there is no project.
    myFlusher = AlarmFactory.getInstance().create(Alarm.ThreadToUse.POOLED_THREAD,
                                                  project == null ? ApplicationManager.getApplication() : project);
    myDataSourceId = dataSourceId;
    // The staging flag passed to the listener is ignored: both layers feed the same dirty sets.
    myBackend = new DbSrcBackend(rootPath + File.separator + dataSourceId + File.separator + STORAGE_SUBDIR, new DbSrcBackend.Listener() {
      @Override
      public void fileChanged(@NotNull DbSrcPath object, boolean staging) {
        // add returns false for a path already pending, so only the first change of a path since
        // the last flush reschedules.
        if (myDirtySrc.get().add(object)) {
          scheduleFlush();
        }
      }

      @Override
      public void dirChanged(@Nullable DbSrcPath object, boolean staging, boolean recursive) {
        if ((recursive ? myDirtyDirsRec : myDirtyDirs).get().add(ObjectUtils.chooseNotNull(object, ROOT_PATH))) {
          scheduleFlush();
        }
      }

      private void scheduleFlush() {
        // Cancelling before adding makes the flush run 800 ms after the last newly dirty path
        // rather than once per change.
        myFlusher.cancelAllRequests();
        myFlusher.addRequest(() -> flushToFs(false), 800);
      }
    });
  }

  public boolean migrate(@NotNull DasModel model) {
    // For example a root of ".../ds1/storage_v2" gives ".../ds1" as the location of the older
    // storage.
    String v1Path = StringUtil.trimEnd(myBackend.getRoot(), File.separator + STORAGE_SUBDIR);
    if (DbSrcStorageV1.exists(v1Path)) {
      try {
        DbSrcStorageV1.migrate(this, v1Path, model);
        // Returns false only when migration throws; with no older storage, or after a successful
        // migration, it returns true.
        flushToFs(false);
        DbSrcStorageV1.LOG.info("Migrated storage for " + myDataSourceId);
      }
      catch (Throwable e) {
        DbSrcStorageV1.LOG.warn(e);
        return false;
      }
    }
    return true;
  }

  public @NotNull String getDataSourceId() {
    //noinspection ConstantConditions
    return myDataSourceId;
  }

  public boolean hasGroup(@Nullable DbSrcPath object, @NotNull String group) {
    // The staging layer is asked only when the base layer lacks the group.
    boolean res = myBackend.hasGroup(object, group, false);
    res = res || myBackend.hasGroup(object, group, true);
    return res;
  }

  public boolean hasChildren(@Nullable DbSrcPath object) {
    boolean res = myBackend.hasChildren(object, false);
    res = res || myBackend.hasChildren(object, true);
    return res;
  }

  /**
   * With original set, base attributes are returned forced read-only. Otherwise staging attributes
   * win when present, a base-only object is returned forced writable, and null means neither layer
   * has it.
   */
  public @Nullable FileAttributes getSrcAttributes(@NotNull DbSrcPath object, boolean original) {
    if (original) {
      return overrideWritable(myBackend.getSrcAttributes(object, false), false);
    }
    else {
      FileAttributes baseAttrs = myBackend.getSrcAttributes(object, false);
      FileAttributes attrs = myBackend.getSrcAttributes(object, true);
      if (attrs == null || baseAttrs == null) {
        return attrs == null ? overrideWritable(baseAttrs, true) : attrs;
      }
      return attrs;
    }
  }

  /**
   * Union of group names of both layers; toSet removes names present in both.
   */
  public @NotNull Iterable<String> listGroups(@Nullable DbSrcPath object) {
    //noinspection ConstantConditions
    return JBIterable.from(myBackend.listGroups(object, false))
      .append(myBackend.listGroups(object, true)).toSet();
  }

  /**
   * Null only when neither layer has a listing; the first element merges children of both layers,
   * the other two are each layer's second list, empty when that layer has none.
   */
  public @Nullable Trinity<Collection<DbSrcPath>, List<DbSrcPath>, List<DbSrcPath>> list(@Nullable DbSrcPath object, @NotNull String group) {
    Pair<List<DbSrcPath>, List<DbSrcPath>> base = myBackend.list(object, group, false);
    Pair<List<DbSrcPath>, List<DbSrcPath>> staged = myBackend.list(object, group, true);
    if ((base == null) && (staged == null)) return null;
    return Trinity.create(cheapConcat(Pair.getFirst(base), Pair.getFirst(staged)),
                          base == null ? Collections.emptyList() : base.second,
                          staged == null ? Collections.emptyList() : staged.second);
  }

  public void putContent(@NotNull DbSrcPath object, byte @Nullable [] content) throws IOException {
    MetaData metaData = myBackend.getMetaData(object);
    if (metaData == null) metaData = MetaData.EMPTY;

    // The hash is computed only when the metadata stores a non-zero one; otherwise hc and the
    // stored hash are both 0 and the bytes are compared below.
    int hc = metaData.contentHash == 0 ? 0 : DbSrcUtils.StringHashBuilder.hashStep(0, content);
    // Null content always counts as different. Outside tests a hash mismatch proves a change
    // without reading base; a match still needs the byte comparison, since equal hashes don't
    // prove equal bytes.
    boolean differs = (content == null) || (!myCheckSanity && (hc != metaData.contentHash));
    if (!differs) {
      try (InputStream stream = myBackend.getContentInputStream(object, false)) {
        differs = stream == null;
        if (!differs) {
          differs = DbSrcUtils.contentDiffers(stream, content);
          // In tests a hash mismatch with equal bytes means the stored hash is stale, which is
          // reported as an error.
          if (myCheckSanity && (hc != metaData.contentHash) && !differs) {
            throw new AssertionError("wrong hash code stored");
          }
        }
      }
      catch (FileNotFoundException e) {
        // A base file that is missing counts as different content.
        differs = true;
      }
    }
    if (!differs) content = null; // same as base: drop the staging version
    // Null content here removes the staging version unless it still has staged children.
    putContentOrRemove(object, true, content, null);
  }

  private void putContentOrRemove(@NotNull DbSrcPath object, boolean staging, byte @Nullable [] content, @Nullable MetaData metaData) throws IOException {
    // The object is removed only when it has no content, no children in that layer and empty
    // metadata; otherwise it is written, even with null content.
    if (content == null && !myBackend.hasChildren(object, staging) && MetaData.isEmpty(metaData)) {
      myBackend.dropObject(object, staging);
    } else {
      myBackend.putContent(object, staging, content, metaData);
    }
  }

  public void setTimestamp(@NotNull DbSrcPath object, boolean original, long timestamp) throws IOException {
    // The flag is inverted: original=true targets the base layer, false the staging layer.
    myBackend.setTimestamp(object, !original, timestamp);
  }

  public void dropObject(@NotNull DbSrcPath object, boolean original) throws IOException {
    myBackend.dropObject(object, !original);
  }

  public void putOriginalContent(@NotNull DbSrcPath object, byte @Nullable [] content, @NotNull MetaData metaData) throws IOException {
    // Null content hashes to 0, which putContent reads as "no stored hash".
    int hash = content == null ? 0 : DbSrcUtils.StringHashBuilder.hashStep(0, content);
    MetaData curMetaData = myBackend.getMetaData(object);
    MetaData newMetaData = new MetaData(metaData.srcVersion, hash,
                                        metaData.offsets, metaData.kinds,
                                        metaData.introContentVersion, metaData.genContentVersion);
    boolean looksSimilar = newMetaData.equals(curMetaData);
    boolean exists = myBackend.getSrcAttributes(object, false) != null;
    boolean shouldExist = content != null;
    // The write is skipped when the metadata, including the hash, matches the stored one and the
    // object's existence already matches the content.
    if (!looksSimilar || (exists != shouldExist)) {
      // The base write and the staging cleanup happen together under the backend write lock.
      try (Locker lock = myBackend.writeLock()) {
        putContentOrRemove(object, false, content, newMetaData);

        if (content != null) {
          // drop staging version - it's same as base
          boolean differs;
          try (InputStream stream = myBackend.getContentInputStream(object, true)) {
            differs = (stream == null) || DbSrcUtils.contentDiffers(stream, content);
          }
          catch (FileNotFoundException ignore) {
            differs = true;
          }
          if (!differs) {
            // A staging copy equal to the new base is removed, unless it has staged children.
            putContentOrRemove(object, true, null, null);
          }
        }
      }
    }
  }

  public @Nullable OutputStream getContentOutputStream(@NotNull DbSrcPath object) throws IOException {
    // Never returns null: the bytes are buffered and handed to putContent on close, so staging is
    // written or dropped as in putContent.
    return new ByteArrayOutputStream() {
      @Override
      public void close() throws IOException {
        try {
          super.close();
        }
        finally {
          // In finally so the content is stored even if closing the buffer throws.
          putContent(object, toByteArray());
        }
      }
    };
  }

  public void putMetaData(@NotNull DbSrcPath path, @NotNull MetaData metaData) throws IOException {
    // Metadata always goes to the base layer.
    myBackend.putMetaData(path, false, metaData);
  }

  public @Nullable MetaData getMetaData(@NotNull DbSrcPath path) {
    return myBackend.getMetaData(path);
  }

  public @NotNull String getRoot() {
    return myBackend.getRoot();
  }

  public byte @Nullable [] getContent(@NotNull DbSrcPath object, boolean original) throws IOException {
    if (original) return myBackend.getContent(object, false);
    // Staging content wins; base is read only when staging has none.
    byte[] content = myBackend.getContent(object, true);
    if (content == null) content = myBackend.getContent(object, false);
    return content;
  }

  public @Nullable InputStream getContentInputStream(@NotNull DbSrcPath object, boolean original) throws IOException {
    if (original) return myBackend.getContentInputStream(object, false);

    // A missing staging file, reported by FileNotFoundException, falls back to base the same way
    // as a null stream.
    try {
      InputStream stream = myBackend.getContentInputStream(object, true);
      if (stream != null) return stream;
    }
    catch (FileNotFoundException ignore) {
    }
    return myBackend.getContentInputStream(object, false);
  }

  public void finish() {
    myBackend.finish();
  }

  public void drop() {
    myBackend.drop();
  }

  public void resetCaches() {
    myBackend.resetCaches();
  }

  public DbSrcBackend getBackend() {
    return myBackend;
  }

  public void flushToFs(boolean async) {
    // getAndSet takes the current batches and leaves empty sets for changes that arrive during
    // this flush.
    Set<DbSrcPath> dirtySrc = myDirtySrc.getAndSet(ContainerUtil.newConcurrentSet());
    Set<DbSrcPath> dirtyDirs = myDirtyDirs.getAndSet(ContainerUtil.newConcurrentSet());
    Set<DbSrcPath> dirtyDirsRec = myDirtyDirsRec.getAndSet(ContainerUtil.newConcurrentSet());

    DbSrcFileSystem fs = DbSrcFileSystem.getInstance();
    Set<VirtualFile> needSynchronise = ContainerUtil.newHashSet();
    for (DbSrcPath path : dirtySrc) {
      // Pass 0 looks up the object's SRC path, pass 1 its ORIG path.
      for (int i = 0; i < 2; i++) {
        Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(fs, getPath(path, i == 0 ? ItemType.SRC : ItemType.ORIG));
        VirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
        // needSynchronise.add keeps each file, and its parent, from being marked twice.
        if (vfile != null && needSynchronise.add(vfile)) {
          VfsUtil.markDirty(false, false, vfile);
          // The parent is marked too, but only when the first file of the pair was found.
          VirtualFile parent = cached.first == null ? null : cached.first.getParent();
          if (parent != null && needSynchronise.add(parent)) {
            VfsUtil.markDirty(false, false, parent);
          }
        }
      }
    }

    // Recursive directories come first, so a directory in both sets is marked recursively and then
    // skipped by the add check.
    for (int i = 0; i < 2; i++) {
      boolean recursive = i == 0;
      for (DbSrcPath path : recursive ? dirtyDirsRec : dirtyDirs) {
        // An identity check is enough, since the listener stores this very instance for a null
        // directory.
        if (path == ROOT_PATH) path = null;
        Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(fs, getPath(path, ItemType.FOLDER));
        VirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
        if (vfile != null && needSynchronise.add(vfile)) {
          // Recursive marking applies only when the first file of the pair is found; the second is
          // marked alone.
          VfsUtil.markDirty(recursive && cached.first != null, false, vfile);
        }
      }
    }
    if (!needSynchronise.isEmpty()) {
      // Refreshes all marked files recursively, waiting for it unless async is set.
      RefreshQueue.getInstance().refresh(async, true, null, needSynchronise);
    }
  }

  public @NotNull String getPath(@Nullable DbSrcPath path, @NotNull ItemType t) {
    return DbSrcFileSystem.getPath(myProject, myDataSourceId, path, t);
  }

  private static FileAttributes overrideWritable(@Nullable FileAttributes attrs, boolean writable) {
    // Null passes through and a matching flag returns the same instance; only a different flag
    // builds new attributes.
    if (attrs == null || attrs.isWritable() == writable) return attrs;
    return new FileAttributes(attrs.isDirectory(), attrs.isSpecial(), attrs.isSymLink(), attrs.isHidden(), attrs.length, attrs.lastModified, writable);
  }

  private static FileAttributes overrideTimestamp(@Nullable FileAttributes attrs, long timestamp) {
    if (attrs == null || attrs.lastModified == timestamp) return attrs;
    return new FileAttributes(attrs.isDirectory(), attrs.isSpecial(), attrs.isSymLink(), attrs.isHidden(), attrs.length, timestamp, attrs.isWritable());
  }

  private static @NotNull <T> Collection<T> cheapConcat(@Nullable List<T> l1, @Nullable List<T> l2) {
    // An input list is returned as is when the other is null or empty, so duplicates in it are
    // kept. Only when both have items is a set built, for example [a, b] and [b, c] giving {a, b,
    // c}.
    boolean e1 = l1 == null || l1.isEmpty();
    boolean e2 = l2 == null || l2.isEmpty();
    if (e1 && e2) return Collections.emptySet();
    if (e1) return l2;
    if (e2) return l1;
    Set<T> res = ContainerUtil.newHashSet();
    res.addAll(l1);
    res.addAll(l2);
    return res;
  }

  // writes the content as is, without comparing it to the stored one
  void putContentDirect(@NotNull DbSrcPath object, boolean staging, byte @Nullable [] content) throws IOException {
    // Null content is passed straight to the backend with null metadata instead of removing the
    // object as putContentOrRemove would.
    myBackend.putContent(object, staging, content, null);
  }
}
