/*
 * Defines an internal IDE file type for data source storage files with extension "ids". It is
 * reported as binary and read-only and is shown with the module icon.
 */
package com.intellij.database.dataSource;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.InternalFileType;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DataSourceStorageFileType implements InternalFileType {
  @NonNls public static final String DEFAULT_EXTENSION = "ids";

  @NotNull
  public String getName() {
    return "DATASOURCE_STORAGE";
  }

  @NotNull
  public String getDescription() {
    return "Data Source Storage";
  }

  @Override
  @NotNull
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.IdeaModule;
  }

  @Override
  public boolean isBinary() {
    return true;
  }

  public boolean isReadOnly() {
    return true;
  }

  /**
   * The charset is always UTF-8, whatever the file or its content bytes.
   */
  public String getCharset(@NotNull VirtualFile file, @NotNull final byte[] content) {
    return "UTF-8";
  }
}
