package com.intellij.database.dump;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.extractors.DataExtractorProperties;
import com.intellij.database.extractors.ui.ChooseExtractorForm;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.util.ui.TextTransferable;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a dump goes and with which extractor. A dump of several results (several queries or
 * tables) asks once and writes all of them.
 */
public abstract class ExtractionHelper {
  /** The extractor to write with; null when the user cancels. */
  @Nullable
  public DataExtractorFactory chooseExtractorFactory(@NotNull DataContext dataContext, @NotNull Project project) {
    // By default the current extractor is used without asking. The file helper overrides this to
    // show a chooser.
    return DataExtractorProperties.getCurrentExtractorFactory(project);
  }

  /**
   * Prepares the output for results named as given, written with the file extension; false when
   * the user cancels (nothing is written then).
   */
  public abstract boolean prepare(@NotNull Project project, @NotNull List<String> names, @NotNull String extension);

  /** Takes the text of the result with the index (of the names given to prepare). */
  public abstract void write(@NotNull Project project, int index, @NotNull String text) throws IOException;

  /** All results are written; a short line for the user about where they went. */
  @NotNull
  public abstract String finish(@NotNull Project project);

  /**
   * Writes to files: one result to the file the user picks; several to files named after the
   * results in the directory of the picked file.
   */
  public static class FileExtractionHelper extends ExtractionHelper {
    private File myFile;
    private List<String> myNames;
    private String myExtension;
    private int myWritten;
    private final Set<File> myUsed = new HashSet<>();

    @Override
    @Nullable
    public DataExtractorFactory chooseExtractorFactory(@NotNull DataContext dataContext, @NotNull Project project) {
      return ChooseExtractorForm.chooseExtractorFactory(project, DatabaseDataKeys.DATA_GRID_KEY.getData(dataContext));
    }

    @Override
    public boolean prepare(@NotNull Project project, @NotNull List<String> names, @NotNull String extension) {
      String title = names.size() == 1 ? "Dump Data to File" : "Dump Data to Files (the directory of the chosen file)";
      VirtualFileWrapper wrapper = FileChooserFactory.getInstance()
        .createSaveFileDialog(new FileSaverDescriptor(title, "Save data in a local file.", extension), project)
        .save(null, fileName(names.get(0), extension));
      if (wrapper == null) return false;
      myFile = wrapper.getFile();
      myNames = names;
      myExtension = extension;
      // Clears the names taken by an earlier dump, so this dump's file names start fresh.
      myUsed.clear();
      return true;
    }

    @Override
    public void write(@NotNull Project project, int index, @NotNull String text) throws IOException {
      // One result goes to the exact file picked. With several, only the picked file's directory
      // is used and its name is ignored.
      File file = myNames.size() == 1 ? myFile : new File(myFile.getParentFile(), fileName(myNames.get(index), myExtension));
      // Example: two results named "t" with extension csv are written as t.csv and t_2.csv, and a
      // third as t_3.csv. Only names taken in this dump count, not files already on disk.
      for (int n = 2; myNames.size() > 1 && !myUsed.add(file); n++) {
        file = new File(myFile.getParentFile(), fileName(myNames.get(index) + "_" + n, myExtension));
      }
      FileUtil.writeToFile(file, text);
      // Counts the files actually written, which can be fewer than the names when results fail or
      // select nothing.
      myWritten++;
    }

    @NotNull
    @Override
    public String finish(@NotNull Project project) {
      return myNames.size() == 1 ? "Data saved to " + myFile.getPath()
                                 : myWritten + " files saved to " + myFile.getParentFile().getPath();
    }

    @NotNull
    static String fileName(@NotNull String name, @NotNull String extension) {
      // Names come from console titles and table names, so they are sanitized into valid file
      // names.
      return FileUtil.sanitizeFileName(name) + "." + extension;
    }
  }

  /** Copies the results to the clipboard, one after the other. */
  public static class ClipboardExtractionHelper extends ExtractionHelper {
    private final StringBuilder myText = new StringBuilder();
    private int myCount;

    @Override
    public boolean prepare(@NotNull Project project, @NotNull List<String> names, @NotNull String extension) {
      return true;
    }

    @Override
    public void write(@NotNull Project project, int index, @NotNull String text) {
      // A newline is added only when the previous result does not already end with one, so results
      // never run together.
      if (myText.length() > 0 && myText.charAt(myText.length() - 1) != '\n') myText.append('\n');
      myText.append(text);
      myCount++;
    }

    @NotNull
    @Override
    public String finish(@NotNull Project project) {
      CopyPasteManager.getInstance().setContents(new TextTransferable(myText.toString()));
      // The clipboard is filled once, with all results, when the dump finishes.
      return myCount == 1 ? "Data copied to the clipboard" : myCount + " results copied to the clipboard";
    }
  }
}
