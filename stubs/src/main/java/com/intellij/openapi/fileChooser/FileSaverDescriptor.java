// Stand-in for the host platform: what a save dialog asks for: a title, a description and the allowed extensions.
package com.intellij.openapi.fileChooser;

import org.jetbrains.annotations.NotNull;

public class FileSaverDescriptor extends FileChooserDescriptor {
  private final String myTitle;
  private final String myDescription;
  private final String[] myExtensions;

  public FileSaverDescriptor(@NotNull String title, @NotNull String description, @NotNull String... extensions) {
    super(true, false, false, false, false, false);
    setTitle(title);
    myTitle = title;
    myDescription = description;
    myExtensions = extensions.clone();
  }

  public String getTitle() {
    return myTitle;
  }

  public String getDescription() {
    return myDescription;
  }

  @NotNull
  public String[] getFileExtensions() {
    return myExtensions.clone();
  }
}
