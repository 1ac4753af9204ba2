/*
 * Picks the import target from the database element the user started the import on. Schemas,
 * databases and data sources map to NEW_TABLE, and tables map to EXISTING_TABLE. Each constant
 * supplies its own table model, code-generation settings and CSV format defaults. Each also
 * carries a flag that ImportSettings.store checks before saving the lock-table choice. of tests
 * the constants in declaration order and returns the first one whose suitable accepts the element,
 * or null for any other kind.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.ui.CsvFormatUISettings;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ImportType {
  /**
   * Constructor flag false: ImportSettings never saves the lock-table choice for this type.
   */
  NEW_TABLE(false) {
    @Override
    boolean suitable(@NotNull DbElement element) {
      return element.getKind() == ObjectKind.SCHEMA ||
             element.getKind() == ObjectKind.DATABASE ||
             element instanceof DbDataSource;
    }

    @Override
    @NotNull
    public DeTable createTable(@NotNull ImportAction.ImportEditorContext context,
                               @NotNull List<? extends ColumnDescriptor> descriptors,
                               @Nullable List<DataConsumer.Row> rows) {
      // The table's columns come from the input type of the context's builder, so the source
      // format decides the table's shape.
      return context.getBuilder().getInputType().createNewTable(context, descriptors, rows);
    }

    @Override
    @NotNull
    public TableDialogSettings.Settings getCodeGenerationSettings() {
      return new TableDialogSettings.Settings(TableDialogSettings.Settings.FinalAction.EXEC_IN_DB,
                                              TableDialogSettings.Settings.CodeType.CREATE_NEW_CODE);
    }

    @Override
    @NotNull
    public CsvFormatUISettings getCsvFormatSettings() {
      return CsvFormatUISettings.DEFAULT;
    }
  },
  /**
   * Constructor flag true, so ImportSettings.store may save the lock-table choice for this type.
   */
  EXISTING_TABLE(true) {
    @Override
    boolean suitable(@NotNull DbElement element) {
      return element.getKind() == ObjectKind.TABLE;
    }

    @Override
    @NotNull
    public DeTable createTable(@NotNull ImportAction.ImportEditorContext context,
                               @NotNull List<? extends ColumnDescriptor> descriptors,
                               @Nullable List<DataConsumer.Row> rows) {
      // Rebuilds the model of the element that already exists in the data source; descriptors and
      // rows are ignored. assertNotNull fails when the context has no data source.
      return ImportUtil.createDeTableFromDasObject(ObjectUtils.assertNotNull(context.getDataSource()).getModel(), context.getElement(), context.getModel());
    }

    @Override
    @NotNull
    public TableDialogSettings.Settings getCodeGenerationSettings() {
      // ALTER_CODE rather than CREATE_NEW_CODE, because the table is changed, not created.
      return new TableDialogSettings.Settings(TableDialogSettings.Settings.FinalAction.EXEC_IN_DB,
                                              TableDialogSettings.Settings.CodeType.ALTER_CODE);
    }

    @Override
    @NotNull
    public CsvFormatUISettings getCsvFormatSettings() {
      return CsvFormatUISettings.IMPORT_IN_TABLE;
    }
  };

  /**
   * True only for EXISTING_TABLE, despite the name.
   */
  private final boolean myTableCreated;

  ImportType(boolean tableCreated) {
    myTableCreated = tableCreated;
  }

  public boolean isTableCreated() {
    return myTableCreated;
  }

  @NotNull
  public abstract CsvFormatUISettings getCsvFormatSettings();

  @NotNull
  public abstract TableDialogSettings.Settings getCodeGenerationSettings();

  @NotNull
  public abstract DeTable createTable(@NotNull ImportAction.ImportEditorContext context,
                                      @NotNull List<? extends ColumnDescriptor> descriptors,
                                      @Nullable List<DataConsumer.Row> rows);

  /**
   * Predicate used by of to choose a constant; the kinds tested by the two constants do not
   * overlap.
   */
  abstract boolean suitable(@NotNull DbElement element);

  @Nullable
  public static ImportType of(@NotNull DbElement element) {
    // For example, an element of kind TABLE is rejected by NEW_TABLE and accepted by
    // EXISTING_TABLE, while an element of kind COLUMN matches neither and yields null.
    return ContainerUtil.find(values(), importType -> importType.suitable(element));
  }
}
