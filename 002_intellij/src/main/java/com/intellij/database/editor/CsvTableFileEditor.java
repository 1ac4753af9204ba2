/*
 * A grid panel is built over a document's text, and the document, format and optional range are
 * handed to a hook-up that reads and writes the text. For a fragment, the editor reports the
 * fragment file but reads the original file's document, limited to the fragment's range. The first
 * page is loaded as soon as the editor is constructed.
 */
package com.intellij.database.editor;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.run.ui.DataGridRequestSource;
import com.intellij.database.vfs.fragment.CsvTableDataFragmentFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows delimiter-separated text as a table: a whole file, or a fragment of one. Edits in the
 * table are written back to the document of the file.
 */
public class CsvTableFileEditor extends TableEditorBase {
  private final VirtualFile myFile;
  private final EditorTableResultPanel myResultPanel;

  public CsvTableFileEditor(@NotNull Project project, @NotNull CsvTableDataFragmentFile fragmentFile) {
    // The fragment file becomes the editor's file, while the data comes from its original file's
    // document inside the fragment's range.
    this(project, fragmentFile, fragmentFile.getOriginalFile(), fragmentFile.getFormat(), fragmentFile.getRange());
  }

  public CsvTableFileEditor(@NotNull Project project, @NotNull VirtualFile file, @NotNull CsvFormat format) {
    // A null range means the whole document is shown.
    this(project, file, file, format, null);
  }

  private CsvTableFileEditor(@NotNull Project project,
                             @NotNull VirtualFile file,
                             @NotNull VirtualFile dataFile,
                             @NotNull CsvFormat format,
                             @Nullable TextRange range) {
    super(project);
    myFile = file;
    // Construction fails when no document is available for the data file.
    Document document = ObjectUtils.assertNotNull(FileDocumentManager.getInstance().getDocument(dataFile));
    CsvDocumentDataHookUp hookUp = new CsvDocumentDataHookUp(project, format, document, range);
    myResultPanel = new EditorTableResultPanel(project, hookUp);
    // The panel is disposed together with the editor.
    Disposer.register(this, myResultPanel);
    DataGridUtil.addGridHeaderComponent(myResultPanel, dataFile);
    // Loading starts only after the header component is added, and the request is tied to this
    // panel.
    hookUp.getLoader().loadFirstPage(GridRequestSource.create(myResultPanel, new DataGridRequestSource(myResultPanel)));
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public DataGrid getDataGrid() {
    return myResultPanel;
  }

  @NotNull
  @Override
  public String getName() {
    return "Table";
  }

  @Override
  public boolean isValid() {
    // Validity follows the editor's file, which for a fragment is the fragment file and not the
    // original.
    return myFile.isValid();
  }
}
