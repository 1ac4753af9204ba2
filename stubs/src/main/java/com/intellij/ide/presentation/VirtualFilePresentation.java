// Stand-in for the host platform: how a file is shown: the icon of its file type.
package com.intellij.ide.presentation;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class VirtualFilePresentation {
  public static Icon getIcon(@NotNull VirtualFile vFile) {
    return vFile.getFileType().getIcon();
  }
}
