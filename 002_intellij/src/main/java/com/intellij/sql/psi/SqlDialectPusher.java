/*
 * Pushes a per-file SQL dialect through the platform's file-property mechanism, storing it under
 * SQL_DIALECT_KEY. The value for a file comes from the project's SqlDialectMappings, modules
 * contribute none, and the default dialect is the fallback. Every directory is accepted, but only
 * files whose type, judged by name, is the SQL file type take the value. persistAttribute records
 * the dialect ID in a VFS attribute and, when that write returns true, asks the updater to re-push
 * properties for accepted files.
 */
package com.intellij.sql.psi;

import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdater;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.messages.MessageBus;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectPusher implements FilePropertyPusher<SqlLanguageDialect> {

  @Override
  public void initExtra(@NotNull Project project, @NotNull MessageBus bus, @NotNull Engine languageLevelUpdater) {}

  @NotNull
  @Override
  public Key<SqlLanguageDialect> getFileDataKey() {
    return SqlDialectMappings.SQL_DIALECT_KEY;
  }

  @Override
  public boolean pushDirectoriesOnly() {
    return false;
  }

  /**
   * Resolves the type from the file name alone, so file contents never influence whether a file is
   * treated as SQL.
   */
  protected static FileType getFileType(VirtualFile file) {
    return FileTypeRegistry.getInstance().getFileTypeByFileName(file.getName());
  }

  @NotNull
  @Override
  public SqlLanguageDialect getDefaultValue() {
    return SqlDialectMappings.getDefaultSqlDialect();
  }

  @Override
  public SqlLanguageDialect getImmediateValue(@NotNull Project project, @Nullable VirtualFile file) {
    SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    return mappings.getImmediateMapping(file);
  }

  @Override
  public SqlLanguageDialect getImmediateValue(@NotNull Module module) {
    // Null means no module-level dialect, leaving the value to the project mappings and the
    // default.
    return null;
  }

  @Override
  public boolean acceptsFile(@NotNull VirtualFile file) {
    return SqlFileType.INSTANCE.equals(getFileType(file));
  }

  @Override
  public boolean acceptsDirectory(@NotNull VirtualFile file, @NotNull Project project) {
    return true;
  }

  @Override
  public void persistAttribute(@NotNull Project project, @NotNull VirtualFile fileOrDir, @NotNull SqlLanguageDialect dialect)
    throws IOException {
    if (fileOrDir.isDirectory() || SqlFileType.INSTANCE.equals(getFileType(fileOrDir))) {
      if (DbImplUtil.writeVFSAttribute(fileOrDir, PERSISTENCE, dialect.getID())) {
        PushedFilePropertiesUpdater.getInstance(project).filePropertiesChanged(fileOrDir, file -> acceptsFile(file));
      }
    }
  }

  @Override
  public void afterRootsChanged(@NotNull Project project) {

  }

  /**
   * The name and version together identify where persistAttribute stores dialect IDs in the VFS.
   */
  private static final FileAttribute PERSISTENCE = new FileAttribute("sql_dialect", 2, true);
}
