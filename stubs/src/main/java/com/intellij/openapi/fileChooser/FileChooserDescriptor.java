// Stand-in for the host platform: what a file chooser lets the user pick.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
  }

  public boolean isChooseFiles() {
    return myChooseFiles;
  }

  public boolean isChooseFolders() {
    return myChooseFolders;
  }
}
