// Stand-in for the host platform: $FileDir$, the folder of the file.
package com.intellij.ide.macro;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FileDirMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "FileDir";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "File directory";
  }

  @Override
  public String expand(@NotNull VirtualFile file) {
    VirtualFile parent = file.getParent();
    return parent != null ? parent.getPath() : null;
  }
}
