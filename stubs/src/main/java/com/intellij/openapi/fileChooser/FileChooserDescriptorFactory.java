// Stand-in for the host platform: the usual file chooser descriptors.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptorFactory {
  public static FileChooserDescriptor createSingleFolderDescriptor() {
    return new FileChooserDescriptor(false, true, false, false, false, false);
  }

  public static FileChooserDescriptor createSingleFileOrFolderDescriptor() {
    return new FileChooserDescriptor(true, true, false, false, false, false);
  }

  /** A single file; on macOS an application bundle counts as one. */
  public static FileChooserDescriptor createSingleFileOrExecutableAppDescriptor() {
    // Here a bundle, being a folder, cannot be chosen.
    return new FileChooserDescriptor(true, false, false, false, false, false);
  }

  public static FileChooserDescriptor createSingleFileNoJarsDescriptor() {
    return new FileChooserDescriptor(true, false, false, false, false, false);
  }
}
