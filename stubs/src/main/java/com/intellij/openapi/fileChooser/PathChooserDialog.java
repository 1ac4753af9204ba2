// Stand-in for the host platform: PathChooserDialog (com.intellij.openapi.fileChooser), lets the user choose files.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface PathChooserDialog {
  /** Shows the chooser; the callback gets the chosen files and is not called when the user cancels. */
  void choose(@Nullable VirtualFile toSelect, @NotNull Consumer<? super List<VirtualFile>> callback);
}
