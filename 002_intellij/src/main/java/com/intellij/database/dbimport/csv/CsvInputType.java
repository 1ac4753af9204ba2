/*
 * Describes the import of a single file as delimited text. It wires a CsvInput with a lazily
 * opened stream, the file's charset, the configured char limit and the file length. It also
 * supplies the editor components, dialog title, generic dialect and content-based column typing
 * for a new target table. One CsvPreviewModel is shared by the preview component and the charset
 * component, so both work on the same model of the file.
 */
package com.intellij.database.dbimport.csv;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.dbimport.ui.ImportSettingsComponent;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dbimport.ui.csv.CharsetComponent;
import com.intellij.database.dbimport.ui.csv.CsvFormatComponent;
import com.intellij.database.dbimport.ui.csv.CsvPreviewComponent;
import com.intellij.database.dbimport.ui.csv.CsvTableEditorComponent;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvInputType implements ImportAction.InputType {
  private static final String TITLE_MASK = "Import \"%s\" File";
  private final VirtualFile myFile;
  /**
   * Character limit handed to each CsvInput, which passes it on to the streaming format parser.
   */
  private final int myCharCount;

  public CsvInputType(@NotNull VirtualFile file, int charCountToRead) {
    myFile = file;
    myCharCount = charCountToRead;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public ReaderTask.Input createInput(@NotNull final ImportInfo info) throws IOException {
    // The stream is passed as a supplier, so the file is opened only when CsvInput first reads,
    // not when the input is created.
    @NotNull CsvInput input = new CsvInput(() -> ImportUtil.getInputStream(myFile), myFile.getCharset(), info, myCharCount, myFile.getLength());
    return input;
  }

  @NotNull
  @Override
  public List<ImportComponent<?, ?>> getComponents(@NotNull final ImportAction.ImportEditorContext context) throws Exception {
    CsvPreviewModel model = new CsvPreviewModel(myFile);
    return ContainerUtil.list(new CsvPreviewComponent(context, model), new CsvFormatComponent(context, myFile), new CsvTableEditorComponent(context),
                              new ImportSettingsComponent(context), new DdlPreviewComponent(context), new CharsetComponent(model));
  }

  @Nullable
  @Override
  public DatabaseSystem getProducerSystem() {
    // Null because a plain file has no source database system.
    return null;
  }

  @NotNull
  @Override
  public String getDialogTitle() {
    return String.format(TITLE_MASK, myFile.getName());
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDialect() {
    // The generic dialect is used because no source database exists to take a dialect from.
    return GenericDialect.INSTANCE;
  }

  @NotNull
  @Override
  public DeTable createNewTable(@NotNull ImportAction.ImportEditorContext context,
                                @NotNull List<? extends ColumnDescriptor> descriptors,
                                @Nullable List<DataConsumer.Row> rows) {
    // Column types for the new table are chosen from the preview rows' content; rows may be null.
    return ImportUtil.createTable(context, descriptors, rows, ImportUtil::getPreferredTypeBasedOnContent);
  }
}
