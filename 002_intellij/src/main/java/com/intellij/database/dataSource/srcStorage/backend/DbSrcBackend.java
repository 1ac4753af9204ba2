/*
 * Routes each read and write of the source storage to one of two places: zip-backed data, when a
 * non-staging path has an element whose kind marks a zip root, or plain files otherwise. Staging
 * requests always go to files. Non-staging metadata is read through a cache and written back to
 * it. Writing metadata first makes sure every parent has a metadata entry, and putContent writes
 * metadata before the content itself. Change events reach the Listener given to the file layer.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.BufferExposingByteArrayInputStream;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.util.ObjectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DbSrcBackend {
  private final DbSrcBackendFiles myFiles;

  public DbSrcBackend(@NotNull String root, @NotNull Listener listener) {
    myFiles = new DbSrcBackendFiles(root, listener);
  }

  public @NotNull String getRoot() {
    return myFiles.getRoot();
  }

  public @Nullable Pair<List<DbSrcPath>, List<DbSrcPath>> list(@Nullable DbSrcPath object, @NotNull String group, boolean staging) {
    // Listing accepts the zip root itself, so its children are read from the zip.
    DbSrcBackendZipData data = getZipData(object, staging, true);
    return data != null ? data.list(object, group) : myFiles.list(object, group, staging);
  }

  public @NotNull Iterable<String> listGroups(@Nullable DbSrcPath object, boolean staging) {
    DbSrcBackendZipData data = getZipData(object, staging, true);
    return data != null ? data.listGroups(object) : myFiles.listGroups(object, staging);
  }

  public boolean hasChildren(@Nullable DbSrcPath object, boolean staging) {
    DbSrcBackendZipData data = getZipData(object, staging, true);
    return data != null ? data.hasChildren(object) : myFiles.hasChildren(object, staging);
  }

  public boolean hasGroup(@Nullable DbSrcPath object, @NotNull String group, boolean staging) {
    DbSrcBackendZipData data = getZipData(object, staging, true);
    return data != null ? data.hasGroup(object, group) : myFiles.hasGroup(object, group, staging);
  }

  public void dropObject(@Nullable DbSrcPath object, boolean staging) throws IOException {
    DbSrcPath zipRoot = staging ? null : getZipRoot(object);
    if (zipRoot != null) {
      // When the object is the zip root itself, getCachedZipData is asked instead of getZipData;
      // if that yields null, nothing is dropped.
      DbSrcBackendZipData data = zipRoot == object ? myFiles.getCachedZipData(zipRoot) : myFiles.getZipData(zipRoot);
      if (data != null) {
        data.dropObject(object);
      }
    }
    else {
      myFiles.dropObject(object, staging);
    }
  }

  public byte @Nullable [] getContent(@NotNull DbSrcPath object, boolean staging) throws IOException {
    // Without acceptRoot, the zip root's own content comes from the files.
    DbSrcBackendZipData data = getZipData(object, staging, false);
    return data != null ? data.getContent(object) : myFiles.getContent(object, staging);
  }

  public @Nullable InputStream getContentInputStream(@NotNull DbSrcPath object, boolean staging) throws IOException {
    DbSrcBackendZipData data = getZipData(object, staging, false);
    if (data != null) {
      byte[] content = data.getContent(object);
      // Missing content in the zip gives a null stream, not an empty one.
      return content == null ? null : new BufferExposingByteArrayInputStream(content);
    }
    return myFiles.getContentInputStream(object, staging);
  }

  public @Nullable FileAttributes getSrcAttributes(@NotNull DbSrcPath object, boolean staging) {
    DbSrcBackendZipData data = getZipData(object, staging, false);
    return data != null ? data.getSrcAttributes(object) : myFiles.getSrcAttributes(object, staging);
  }

  public void putContent(@NotNull DbSrcPath object, boolean staging, byte @Nullable [] content, @Nullable MetaData metaData) throws IOException {
    // Without given metadata, a non-staging write keeps the current metadata; staging, or no
    // metadata found, falls back to EMPTY.
    if (metaData == null && !staging) metaData = getMetaData(object);
    if (metaData == null) metaData = MetaData.EMPTY;
    // Metadata is written before the content, so parent entries exist by the time content lands.
    putMetaData(object, staging, metaData);

    DbSrcBackendZipData zipData = getZipData(object, staging, false);
    if (zipData != null) {
      zipData.putContent(object, content);
    }
    else {
      myFiles.putContent(object, staging, content);
    }
  }

  public void setTimestamp(@NotNull DbSrcPath object, boolean staging, long timestamp) throws IOException {
    DbSrcBackendZipData data = getZipData(object, staging, false);
    if (data != null) {
      data.setTimestamp(object, timestamp);
    }
    else {
      myFiles.setTimestamp(object, staging, timestamp);
    }
  }

  private void cascadeObjectCreation(@NotNull DbSrcPath object, boolean staging) throws IOException {
    // A parent keeps its existing non-staging metadata; in staging it only gets EMPTY, and only if
    // its staging metadata differs.
    putMetaData(object, staging, staging ? MetaData.EMPTY : ObjectUtils.chooseNotNull(getMetaData(object), MetaData.EMPTY));
  }

  public void putMetaData(@NotNull DbSrcPath object, boolean staging, @NotNull MetaData md) throws IOException {
    MetaData actualMeta = staging ? myFiles.getStagingMetaData(object) : getMetaData(object);
    // Returning on equal metadata also stops the upward cascade at the first ancestor that already
    // matches.
    if (Comparing.equal(actualMeta, md)) return;

    DbSrcPath parent = object.getParent();
    // Recursion through cascadeObjectCreation walks up until an ancestor's metadata already
    // matches or the path has no parent.
    if (parent != null) cascadeObjectCreation(parent, staging);

    DbSrcBackendZipData data = getZipData(object, staging, false);
    if (data != null) {
      data.putMetaData(object, md);
    }
    else {
      myFiles.putMetaData(object, staging, md);
    }
    // Only non-staging metadata goes to the cache, since getMetaData serves non-staging reads
    // alone.
    if (!staging) {
      myFiles.putMetaDataToCache(object, md);
    }
  }

  public @Nullable MetaData getMetaData(@NotNull DbSrcPath object) {
    MetaData res = myFiles.getCachedMetaData(object);
    if (res != null) return res;

    DbSrcBackendZipData data = getZipData(object, false, false);
    // The zip root's own metadata is read from the files, because acceptRoot is false here.
    res = data != null ? data.readMetaData(object) : myFiles.readMetaData(object);
    // A null result is not cached, so a later call reads storage again.
    if (res != null) {
      myFiles.putMetaDataToCache(object, res);
    }
    return res;
  }

  private @Nullable DbSrcBackendZipData getZipData(@Nullable DbSrcPath object, boolean staging, boolean acceptRoot) {
    DbSrcPath zipRoot = staging ? null : getZipRoot(object);
    // Staging has no zip root; the zip root object itself counts only when acceptRoot is set.
    return zipRoot != null && (object != zipRoot || acceptRoot) ? myFiles.getZipData(zipRoot) : null;
  }

  public @NotNull DbSrcBackendFiles.Locker writeLock() {
    return myFiles.writeLock();
  }

  private static @Nullable DbSrcPath getZipRoot(@Nullable DbSrcPath object) {
    if (object == null) return null;

    int size = object.size();
    // Scans from index 0 upward and returns the path up to the first element whose kind is a zip
    // root.
    for (int i = 0; i < size; i++) {
      if (DbSrcBackendFiles.isZipRoot(object.kind(i))) {
        return object.getPath(i);
      }
    }
    return null;
  }

  public void resetCaches() {
    myFiles.resetCaches();
  }

  public void finish() {
    myFiles.finish();
  }

  public void drop() {
    myFiles.drop();
  }

  /**
   * Change callbacks; the directory variant takes a nullable path and a flag for whether the
   * change is recursive.
   */
  interface Listener {
    void fileChanged(@NotNull DbSrcPath mutant, boolean staging);

    void dirChanged(@Nullable DbSrcPath mutant, boolean staging, boolean recursive);
  }
}
