// Stand-in for the host platform: ArchiveFileType (com.intellij.ide.highlighter), the type of jar and zip files.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class ArchiveFileType implements FileType {
  public static final ArchiveFileType INSTANCE = new ArchiveFileType();

  protected ArchiveFileType() {
  }

  @NotNull @Override public String getName() { return "ARCHIVE"; }
  @NotNull @Override public String getDescription() { return "Archive"; }
  @NotNull @Override public String getDefaultExtension() { return "zip"; }
  /**
   * Null here; the platform gives an archive icon.
   */
  @Override public Icon getIcon() { return null; }
  @Override public boolean isBinary() { return true; }
}
