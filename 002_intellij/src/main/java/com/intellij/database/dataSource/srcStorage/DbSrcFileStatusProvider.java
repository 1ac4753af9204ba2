/*
 * Connects database source files to the platform's file status and base-content providers.
 * Statuses come from DbSrcFileStatus, with a null status reported as NOT_CHANGED, and the base
 * revision is the file system's base file read as saved text.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vcs.changes.TextRevisionNumber;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vcs.impl.FileStatusProvider;
import com.intellij.openapi.vcs.impl.VcsBaseContentProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcFileStatusProvider implements FileStatusProvider, VcsBaseContentProvider {

  public DbSrcFileStatusProvider() {
  }

  @Override
  public FileStatus getFileStatus(@NotNull final VirtualFile virtualFile) {
    // Directories and files of other file systems get no status; the check must come first because
    // DbSrcFileStatus.getStatus asserts that the file belongs to this file system.
    if (virtualFile.isDirectory() || !DbSrcUtils.isDbSrcFile(virtualFile)) return null;
    return ObjectUtils.chooseNotNull(
      DbSrcFileStatus.getInstance().getStatus(virtualFile).getStatus(),
      FileStatus.NOT_CHANGED
    );
  }

  /**
   * Nothing is needed here because getStatus detects a stale entry itself by comparing stamps,
   * including the unsaved document's stamp.
   */
  @Override
  public void refreshFileStatusFromDocument(@NotNull final VirtualFile virtualFile, @NotNull final Document doc) {
    // do nothing
  }

  @NotNull
  @Override
  public ThreeState getNotChangedDirectoryParentingStatus(@NotNull final VirtualFile virtualFile) {
    return ThreeState.NO;
  }

  @Override
  public boolean isSupported(@NotNull VirtualFile file) {
    return DbSrcUtils.isDbSrcFile(file);
  }

  @Nullable
  @Override
  public BaseContent getBaseRevision(@NotNull VirtualFile file) {
    final VirtualFile baseFile = DbSrcFileSystem.getInstance().getBaseFile(file, false);
    if (baseFile == null) return null;
    return new BaseContent() {
      // The revision text includes the base file's stamp at the time the base is requested, so a
      // changed base gives a different revision number.
      private final VcsRevisionNumber myRevisionNumber = new TextRevisionNumber("remote " + baseFile.getModificationStamp());

      @Nullable
      @Override
      public String loadContent() {
        // Reads the base's saved content and ignores unsaved edits in its document.
        return DbSrcFileStatus.getContent(baseFile, false);
      }

      @NotNull
      @Override
      public VcsRevisionNumber getRevisionNumber() {
        return myRevisionNumber;
      }
    };
  }
}
