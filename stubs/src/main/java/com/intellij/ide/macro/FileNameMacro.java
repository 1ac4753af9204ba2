// Stand-in for the host platform: $FileName$, the file's name.
package com.intellij.ide.macro;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FileNameMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "FileName";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "File name";
  }

  @Override
  public String expand(@NotNull VirtualFile file) {
    return file.getName();
  }
}
