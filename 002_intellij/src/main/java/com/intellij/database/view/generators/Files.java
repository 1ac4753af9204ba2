package com.intellij.database.view.generators;

import com.intellij.util.Consumer;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Lets a schema script ask the user where to save and tell the IDE about the files it wrote. */
public interface Files {
  /** Asks for a file to save to; the action runs only when one is chosen. */
  void chooseFileAndSave(@NotNull String title, @NotNull String description, @NotNull Consumer<File> saveAction);

  /** Asks for a directory to save into; the action runs only when one is chosen. */
  void chooseDirectoryAndSave(@NotNull String title, @NotNull String description, @NotNull Consumer<File> saveAction);

  /** Makes the IDE see the current state of the file on disk. */
  void refresh(@NotNull File file);
}
