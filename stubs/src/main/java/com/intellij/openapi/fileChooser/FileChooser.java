// Stand-in for the host platform: the file chooser dialog. The stand-in has no dialogs: nothing is chosen.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileChooser {
  @NotNull
  public static VirtualFile[] chooseFiles(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable VirtualFile toSelect) {
    return ourAnswer;
  }

  private static VirtualFile[] ourAnswer = VirtualFile.EMPTY_ARRAY;

  /** The files the user picks in the choosers shown from now on (the start's answer, there being no window); none by default. */
  public static void setAnswer(@NotNull VirtualFile... files) {
    ourAnswer = files;
  }

  @Nullable
  public static VirtualFile chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable VirtualFile toSelect) {
    return chooseFile(descriptor, null, project, toSelect);
  }

  /** Lets the user choose a file and passes it on; nothing is passed when none is chosen. */
  public static void chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable VirtualFile toSelect,
                                @NotNull com.intellij.util.Consumer<? super VirtualFile> callback) {
    VirtualFile file = chooseFile(descriptor, project, toSelect);
    if (file != null) callback.consume(file);
  }

  @Nullable
  public static VirtualFile chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable javax.swing.JComponent parent,
                                       @Nullable Project project, @Nullable VirtualFile toSelect) {
    VirtualFile[] files = chooseFiles(descriptor, project, toSelect);
    return files.length == 0 ? null : files[0];
  }

  /** Lets the user choose files and passes them on; nothing is passed when none is chosen. */
  public static void chooseFiles(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable VirtualFile toSelect,
                                 @NotNull com.intellij.util.Consumer<? super java.util.List<VirtualFile>> callback) {
    chooseFiles(descriptor, project, null, toSelect, callback);
  }

  /** Lets the user choose files and passes them on; nothing is passed when none is chosen. */
  public static void chooseFiles(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable java.awt.Component parent,
                                 @Nullable VirtualFile toSelect, @NotNull com.intellij.util.Consumer<? super java.util.List<VirtualFile>> callback) {
    VirtualFile[] files = chooseFiles(descriptor, project, toSelect);
    if (files.length > 0) callback.consume(java.util.Arrays.asList(files));
  }
}
