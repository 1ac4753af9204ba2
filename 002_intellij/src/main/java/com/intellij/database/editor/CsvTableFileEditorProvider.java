package com.intellij.database.editor;

import com.intellij.database.csv.CsvFormat;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.WeighedFileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a delimiter-separated file as a table, beside its text editor. A file gets the table once
 * a format has been chosen for it with {@link #openEditor}.
 */
public class CsvTableFileEditorProvider extends WeighedFileEditorProvider {
  /**
   * The chosen format is held on the file object in memory, and its presence is what makes the
   * table available.
   */
  private static final Key<CsvFormat> FORMAT_KEY = Key.create("CsvTableFileEditorProvider.FORMAT_KEY");
  private static final String TYPE_ID = "csv-data-editor";

  /** Remembers the format for the file and opens the file, which then shows the table too. */
  public static void openEditor(@NotNull Project project, @NotNull VirtualFile file, @NotNull CsvFormat format) {
    // The format must be set before opening, because accept checks for it when the file's editors
    // are created.
    file.putUserData(FORMAT_KEY, format);
    FileEditorManager.getInstance(project).openFile(file, true);
  }

  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return file.getUserData(FORMAT_KEY) != null;
  }

  @NotNull
  @Override
  public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    CsvFormat format = file.getUserData(FORMAT_KEY);
    // Guards against the format being removed between accept and createEditor.
    if (format == null) throw new IllegalStateException("No format for " + file);
    return new CsvTableFileEditor(project, file, format);
  }

  @NotNull
  @Override
  public String getEditorTypeId() {
    // Identifies this editor among a file's editors, so it must stay unique and stable.
    return TYPE_ID;
  }

  @NotNull
  @Override
  public FileEditorPolicy getPolicy() {
    // The table opens ahead of the text editor, which stays available beside it.
    return FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR;
  }
}
