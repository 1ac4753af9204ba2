/*
 * Opens a table editor over a text range of a file, reading the range as CSV with a given format
 * or as SQL inserts with a given dialect. The public helpers wrap the range in a fragment virtual
 * file and open it in a new split of the current editor window. The platform then asks accept,
 * which matches any fragment file, and createEditor, which picks the editor class by fragment
 * subtype. Because the policy hides the default editor, the fragment is shown only as a table.
 */
package com.intellij.database.editor;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.vfs.fragment.CsvTableDataFragmentFile;
import com.intellij.database.vfs.fragment.SqlTableDataFragmentFile;
import com.intellij.database.vfs.fragment.TableDataFragmentFile;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.WeighedFileEditorProvider;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

public class FragmentTableFileEditorProvider extends WeighedFileEditorProvider {
  /**
   * Fixed id, independent of the class name.
   */
  private static final String TYPE_ID = "table-data-fragment-editor";

  public static void openFragmentEditor(@NotNull Project project,
                                        @NotNull VirtualFile file,
                                        @NotNull TextRange range,
                                        @NotNull CsvFormat format) {
    // CSV variant: the format decides how the text in range is parsed into rows.
    openFragmentEditor(project, new CsvTableDataFragmentFile(file, range, format));
  }

  public static void openFragmentEditor(@NotNull Project project,
                                        @NotNull VirtualFile file,
                                        @NotNull TextRange range,
                                        @NotNull SqlLanguageDialect dialect) {
    // SQL variant: the dialect decides how the insert statements in range are read.
    openFragmentEditor(project, new SqlTableDataFragmentFile(file, range, dialect));
  }

  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return file instanceof TableDataFragmentFile;
  }

  @Override
  @NotNull
  public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    // The cast holds only because accept admits nothing but TableDataFragmentFile instances.
    return createEditor(project, (TableDataFragmentFile)file);
  }

  @Override
  @NotNull
  public String getEditorTypeId() {
    return TYPE_ID;
  }

  @NotNull
  @Override
  public FileEditorPolicy getPolicy() {
    return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
  }

  private static void openFragmentEditor(@NotNull Project project, @NotNull TableDataFragmentFile fragmentFile) {
    // Opening goes through the current editor window rather than a plain open call.
    EditorWindow window = FileEditorManagerEx.getInstanceEx(project).getCurrentWindow();
    // The fragment file is shown in a new split of that window, oriented with
    // SwingConstants.HORIZONTAL.
    window.split(SwingConstants.HORIZONTAL, true, fragmentFile, true);
  }

  @NotNull
  private static FileEditor createEditor(@NotNull Project project, @NotNull TableDataFragmentFile fragmentFile) {
    // The SQL subtype is checked first, then CSV. Any other fragment subtype ends in an
    // AssertionError, so a new subtype needs its own branch here.
    if (fragmentFile instanceof SqlTableDataFragmentFile) return new SqlInsertsTableFileEditor(project, (SqlTableDataFragmentFile)fragmentFile);
    if (fragmentFile instanceof CsvTableDataFragmentFile) return new CsvTableFileEditor(project, (CsvTableDataFragmentFile)fragmentFile);
    throw new AssertionError(fragmentFile);
  }
}
