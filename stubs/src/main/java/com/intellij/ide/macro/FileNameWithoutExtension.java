// Stand-in for the host platform: $FileNameWithoutExtension$.
package com.intellij.ide.macro;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FileNameWithoutExtension extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "FileNameWithoutExtension";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "File name without extension";
  }

  @Override
  public String expand(@NotNull VirtualFile file) {
    return file.getNameWithoutExtension();
  }
}
