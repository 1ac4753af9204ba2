// Stand-in for the host platform: the file chooser dialog. The stand-in has no dialogs: nothing is chosen.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileChooser {
  @NotNull
  public static VirtualFile[] chooseFiles(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable VirtualFile toSelect) {
    return VirtualFile.EMPTY_ARRAY;
  }
}
