// Stand-in for the host platform: creates file dialogs. Without a screen the save dialog accepts what it is
// offered, as a user pressing Enter would: the given folder (else the working folder) and name, with the
// descriptor's first extension added when the name has none of the allowed ones, or the extension the start's answer
// picks in the dialog's list of file types (e.g. svg).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class FileChooserFactory {
  private static final FileChooserFactory INSTANCE = new FileChooserFactory();

  public static FileChooserFactory getInstance() {
    return INSTANCE;
  }

  @NotNull
  public FileSaverDialog createSaveFileDialog(@NotNull FileSaverDescriptor descriptor, @Nullable Project project) {
    return (baseDir, filename) -> {
      if (filename == null || filename.isEmpty()) return null;
      String[] extensions = descriptor.getFileExtensions();
      boolean hasAllowed = extensions.length == 0;
      for (String ext : extensions) {
        if (filename.toLowerCase().endsWith("." + ext.toLowerCase())) hasAllowed = true;
      }
      String name = hasAllowed ? filename : filename + "." + extensions[0];
      for (String ext : extensions) {
        if (!hasAllowed && ext.equalsIgnoreCase(com.intellij.openapi.ui.DialogBuilder.getAnswer())) name = filename + "." + ext;
      }
      File dir = baseDir != null ? new File(baseDir.getPath()) : new File(System.getProperty("user.dir"));
      return new VirtualFileWrapper(new File(dir, name));
    };
  }

  /** A chooser of paths; without a screen nothing is chosen, as when the user cancels. */
  @NotNull
  public PathChooserDialog createPathChooser(@NotNull FileChooserDescriptor descriptor, @Nullable Project project,
                                             @Nullable java.awt.Component parent) {
    return (toSelect, callback) -> {
    };
  }

  @NotNull
  public FileSaverDialog createSaveFileDialog(@NotNull FileSaverDescriptor descriptor, @NotNull javax.swing.JComponent parent) {
    return createSaveFileDialog(descriptor, (Project)null);
  }

  /** Path completion in a text field (none here). */
  public void installFileCompletion(@NotNull javax.swing.JTextField field, @NotNull FileChooserDescriptor descriptor, boolean showHidden,
                                    @Nullable com.intellij.openapi.Disposable parent) {
  }
}
