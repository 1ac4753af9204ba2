/*
 * Base for read-only binary file types of embedded database storage. Each type is named after its
 * database and gives the leading text by which DbFileTypeDetector recognizes a file. SQLite and H2
 * are the two singleton variants, and only H2 sets a default extension.
 */
package com.intellij.database.vfs;

import com.intellij.openapi.fileTypes.UserBinaryFileType;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

abstract public class DbStorageFileType extends UserBinaryFileType {
  @Override
  public Icon getIcon() {
    return DatabaseIcons.Dbms;
  }

  @NotNull
  @Override
  public String getName() {
    // Yields, for example, SQLite Database.
    return getDatabaseName() + " Database";
  }

  @Override
  public @NotNull String getDescription() {
    return getDatabaseName() + " Database File";
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  public abstract @NotNull String getDatabaseName();

  /**
   * Must be non-empty for the detector to consider the type.
   */
  abstract @NotNull String getFilePrefix();

  public static class SqliteStorage extends DbStorageFileType {
    public static final SqliteStorage INSTANCE = new SqliteStorage();

    @Override
    public @NotNull String getDatabaseName() {
      return "SQLite";
    }

    @Override
    @NotNull
    String getFilePrefix() {
      return "SQLite format ";
    }
  }

  public static class H2Storage extends DbStorageFileType {
    public static final H2Storage INSTANCE = new H2Storage();

    @Override
    public @NotNull String getDefaultExtension() {
      return "h2.db";
    }

    @Override
    public @NotNull String getDatabaseName() {
      return "H2";
    }

    @Override
    @NotNull
    String getFilePrefix() {
      return "-- H2 0.5/B --";
    }
  }
}
