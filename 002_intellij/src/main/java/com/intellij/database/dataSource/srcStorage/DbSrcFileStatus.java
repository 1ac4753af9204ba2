/*
 * Computes and caches a change status for files of the database source file system by comparing
 * each file's current text with its base file's saved text. getStatus looks up a cached entry by
 * URL and rebuilds it through StatusEntry.of whenever a freshly computed StatusEntryKey no longer
 * equals the one the entry was built from. The key holds the file's stamp (the document's stamp
 * when it has unsaved edits), the base file's stamp and the base file's URL, so an edit or a base
 * change makes the entry stale. The cache holds soft values, so entries can disappear and are then
 * recomputed on the next call.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcFileStatus {

  @NotNull
  public static DbSrcFileStatus getInstance() {
    return ServiceManager.getService(DbSrcFileStatus.class);
  }

  /**
   * Keyed by file URL; a missing value only means the status must be computed again.
   */
  private final Map<String, StatusEntry> myCache = ContainerUtil.createConcurrentSoftValueMap();

  public DbSrcFileStatus() {
  }

  @NotNull
  public StatusEntry getStatus(@NotNull VirtualFile file) {
    String url = file.getUrl();
    assert DbSrcUtils.isDbSrcFile(file) : "DbSrcFile expected, got: " + url;
    // Directories get the shared non-modified entry, whose status is null, without touching the
    // cache.
    if (file.isDirectory()) return StatusEntry.NON_MODIFIED_ENTRY;
    StatusEntry entry = myCache.get(url);
    // The key is recomputed on every call, even on a hit, so a lookup for a file with unsaved
    // edits still waits on the event dispatch thread in getDocument.
    if (entry == null || !entry.isValid(file)) {
      myCache.put(url, entry = StatusEntry.of(file));
    }
    return entry;
  }


  /**
   * Snapshot of the inputs a status depends on; two keys are equal only when both stamps and the
   * base URL all match.
   */
  private static class StatusEntryKey {
    private static StatusEntryKey NON_MODIFIED_KEY = new StatusEntryKey(0, 0, null);

    private final long myStagingStamp;
    private final long myBaseStamp;
    private final String myBaseFileUrl;

    public StatusEntryKey(long stagingStamp, long baseStamp, @Nullable String baseFileUrl) {
      myStagingStamp = stagingStamp;
      myBaseStamp = baseStamp;
      myBaseFileUrl = baseFileUrl;
    }

    @NotNull
    public static StatusEntryKey of(@NotNull VirtualFile file) {
      DbSrcFileSystem dbFs = ObjectUtils.tryCast(file.getFileSystem(), DbSrcFileSystem.class);
      if (dbFs == null) return NON_MODIFIED_KEY;
      FileDocumentManager documentManager = FileDocumentManager.getInstance();
      boolean isDocumentModified = documentManager.isFileModified(file);
      // The getBaseFile call with true serves only as a presence check here; the base file itself
      // comes from the call with false below.
      boolean isModified = isDocumentModified || dbFs.getBaseFile(file, true) != null;
      VirtualFile baseFile = isModified ? dbFs.getBaseFile(file, false) : null;
      // baseFile is only looked up when isModified is true, so this returns exactly for unmodified
      // files.
      if (baseFile == null && !isModified) return NON_MODIFIED_KEY;
      Document document = isDocumentModified ? getDocument(file, documentManager) : null;
      // Unsaved edits use the document's stamp so typing changes the key; if no document is found,
      // the file's own stamp is used.
      long stamp = document != null ? document.getModificationStamp() : getStamp(file);
      return new StatusEntryKey(stamp, getStamp(baseFile), baseFile == null ? null : baseFile.getUrl());
    }

    @Nullable
    private static Document getDocument(@NotNull VirtualFile file, FileDocumentManager documentManager) {
      Application app = ApplicationManager.getApplication();
      Ref<Document> res = Ref.create();
      // invokeAndWait runs the lookup on the event dispatch thread under a read action and blocks
      // the caller until it finishes; the Ref carries the result out of the lambda.
      app.invokeAndWait(() -> app.runReadAction(() -> res.set(documentManager.getDocument(file))));
      return res.get();
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      StatusEntryKey key = (StatusEntryKey)o;

      if (myStagingStamp != key.myStagingStamp) return false;
      if (myBaseStamp != key.myBaseStamp) return false;
      if (myBaseFileUrl != null ? !myBaseFileUrl.equals(key.myBaseFileUrl) : key.myBaseFileUrl != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Folds each long into an int the same way Long.hashCode does, covering the same three
      // fields as equals.
      int result = (int)(myStagingStamp ^ (myStagingStamp >>> 32));
      result = 31 * result + (int)(myBaseStamp ^ (myBaseStamp >>> 32));
      result = 31 * result + (myBaseFileUrl != null ? myBaseFileUrl.hashCode() : 0);
      return result;
    }
  }

  /**
   * Long.MIN_VALUE stands for an absent file so it differs from stamps of real files.
   */
  private static long getStamp(@Nullable VirtualFile baseFile) {
    return baseFile == null ? Long.MIN_VALUE : baseFile.getModificationStamp();
  }


  /**
   * Cached result: a status together with the key it was computed for, used by isValid to detect
   * staleness.
   */
  public static class StatusEntry {
    private static final StatusEntry NON_MODIFIED_ENTRY = new StatusEntry(StatusEntryKey.NON_MODIFIED_KEY, null);
    private final StatusEntryKey myKey;
    private final FileStatus myStatus;

    private StatusEntry(@NotNull StatusEntryKey key, @Nullable FileStatus status) {
      myKey = key;
      myStatus = status;
    }

    @NotNull
    public static StatusEntry of(@NotNull VirtualFile file) {
      StatusEntryKey key = StatusEntryKey.of(file);
      VirtualFile baseFile = key.myBaseFileUrl == null
                             ? null
                             : VirtualFileManager.getInstance().findFileByUrl(key.myBaseFileUrl);
      if (baseFile == null) {
        // For the shared non-modified key the two stamps are equal, so the shared entry is reused;
        // a modified file whose base is absent or cannot be resolved usually has a base stamp of
        // Long.MIN_VALUE and so gets UNKNOWN.
        return key.myBaseStamp == key.myStagingStamp ? NON_MODIFIED_ENTRY : new StatusEntry(key, FileStatus.UNKNOWN);
      }
      // Compares the file's latest text with the base's saved text. Equal texts give a null
      // status.
      return new StatusEntry(
        key,
        Comparing.equal(getContent(file, true), getContent(baseFile, false)) ? null : FileStatus.MODIFIED);
    }

    /**
     * Null means the text matches the base or the file is unmodified.
     */
    @Nullable
    public FileStatus getStatus() {
      return myStatus;
    }

    public boolean isValid(@NotNull VirtualFile file) {
      return StatusEntryKey.of(file).equals(myKey);
    }

    @Nullable
    public String getBaseFileUrl() {
      return myKey.myBaseFileUrl;
    }
  }

  /**
   * Returns null for a null file, a file without a document, or a failed read. With latest true
   * the document text, unsaved edits included, is returned; with latest false and an unsaved
   * document, the stored content is loaded instead, so a base edited in an editor but not saved
   * yields its saved text.
   */
  public static String getContent(@Nullable VirtualFile vFile, boolean latest) {
    if (vFile == null) return null;
    Document doc = ReadAction.compute(() -> FileDocumentManager.getInstance().getDocument(vFile));
    if (doc == null) return null;
    if (!latest && FileDocumentManager.getInstance().isDocumentUnsaved(doc)) {
      try {
        return VfsUtilCore.loadText(vFile);
      }
      catch (IOException e) {
        return null;
      }
    }
    return doc.getText();
  }
}
