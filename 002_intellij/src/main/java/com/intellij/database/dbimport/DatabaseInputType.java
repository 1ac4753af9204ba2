/*
 * Describes an import whose source is a query against another database, usually a select-all over
 * one table. It hands the import dialog a reader input and preview built from the same query text
 * and search path, a title and the producer's dialect. createNewTable builds the target table
 * definition from the producer columns, then maps each column type to the target dialect through
 * domains, falling back to a guess from sampled row content. Finally it prunes objects the target
 * cannot support or transfer.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ui.ImportSettingsComponent;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dbimport.ui.database.DatabaseDataPreviewComponent;
import com.intellij.database.dbimport.ui.database.DatabaseTableEditorComponent;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseInputType implements ImportAction.InputType {
  private static final String TITLE_MASK = "Import \"%s\" Table";
  private final LocalDataSource myProducerLocalDataSource;
  private final String myQueryText;
  private final String myProducerName;
  private final SearchPath myPath;
  private final DasTable myTable;
  private final Project myProject;
  private final DbDataSource myProducerSource;

  /**
   * Whole-table form: the query selects all rows through the producer dialect, the search path
   * comes from the table's search-path object, and the table's name becomes the producer name.
   */
  public DatabaseInputType(@NotNull LocalDataSource producerLocalDataSource,
                           @NotNull DbDataSource producerDataSource,
                           @NotNull DasTable table,
                           @NotNull Project project) {
    this(producerLocalDataSource, producerDataSource, table.getName(),
         getQueryText(table, producerLocalDataSource, DbImplUtil.getDatabaseDialect(producerDataSource)),
         project, getSearchPath(producerDataSource, table), table);
  }

  /**
   * Path and table may be null; with a null table, createNewTable keeps whatever comment the
   * column-based table already has.
   */
  public DatabaseInputType(@NotNull LocalDataSource producerLocalDataSource,
                           @NotNull DbDataSource source,
                           @NotNull String producerName,
                           @NotNull String queryText,
                           @NotNull Project project,
                           @Nullable SearchPath path,
                           @Nullable DasTable table) {
    myProducerLocalDataSource = producerLocalDataSource;
    myProducerName = producerName;
    myQueryText = queryText;
    myProject = project;
    myProducerSource = source;
    myPath = path;
    myTable = table;
  }

  @NotNull
  @Override
  public ReaderTask.Input createInput(@NotNull ImportInfo info) {
    // The import info is ignored; the input depends only on the source, path and query fixed at
    // construction.
    return new DatabaseTableInput(myProducerSource, myProducerLocalDataSource, myPath, myQueryText, myProject);
  }

  @NotNull
  @Override
  public List<ImportComponent<?, ?>> getComponents(@NotNull ImportAction.ImportEditorContext context) {
    // The data preview receives the same query and path that createInput reads, so previewed rows
    // match imported rows.
    return ContainerUtil.list(
      new DatabaseDataPreviewComponent(context, myProducerLocalDataSource, myPath, myQueryText),
      new ImportSettingsComponent(context),
      new DdlPreviewComponent(context),
      new DatabaseTableEditorComponent(context)
    );
  }

  @NotNull
  @Override
  public String getDialogTitle() {
    return String.format(TITLE_MASK, myProducerName);
  }

  @Nullable
  @Override
  public DatabaseSystem getProducerSystem() {
    return myProducerLocalDataSource;
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDialect() {
    return DbImplUtil.getDatabaseDialect(myProducerLocalDataSource);
  }

  @NotNull
  @Override
  public DeTable createNewTable(@NotNull ImportAction.ImportEditorContext context,
                                @NotNull List<? extends ColumnDescriptor> descriptors,
                                @Nullable List<DataConsumer.Row> rows) {
    // The model is built from the producer data source, so the new table starts out in producer
    // terms before its types are remapped below.
    DatabaseEditorContext modifierContext = new DatabaseEditorContext(myProducerSource, null);
    DeModel model = AbstractDbRefactoringDialog.createModel(modifierContext);
    ImportInfo.Builder builder = context.getBuilder();
    // The builder's visible producer list takes priority; the passed descriptors are used only
    // when that list is null.
    List<? extends ColumnDescriptor> producers = ObjectUtils.chooseNotNull(builder.getVisibleProducers(), descriptors);
    DeTable table = ImportUtil.createDeTableFromColumns(model, producers, myProducerName);
    // Parent and name come from the dialog context rather than the source table, placing the table
    // in the chosen namespace under the chosen name.
    table.parent = context.getNamespace();
    table.name = context.getTableName();
    table.comment = myTable == null ? table.comment : myTable.getComment();
    // Reset on the table and on each child, so none of them stays linked to an object from the
    // producer model.
    table.editedObject = null;
    table.getChildren().forEach(row -> row.editedObject = null);

    // Bounded by the shorter list and paired by position; for example, 5 producers and 4 columns
    // assign types only to the first 4 columns.
    for (int i = 0; i < Math.min(producers.size(), table.columns.size()); i++) {
      ImportUtil.ColumnTypePredictorInfo predictorInfo = new ImportUtil.ColumnTypePredictorInfo(context, producers.get(i), rows);
      String type = getPreferredConsumerColumnType(predictorInfo);
      table.columns.get(i).dataType = type;
    }
    // Pruning comes after typing: first what the target capabilities do not support, then what
    // cannot be transferred.
    ImportUtil.removeUnsupportedObjects(table, context.getCaps());
    ImportUtil.removeUntransferableObjects(table);
    return table;
  }

  /**
   * Finds the producer column's domain for the producer dialect and version, then the most recent
   * matching domain for the target dialect and version, using a null version when the context has
   * no data source. If either lookup yields null, the type is inferred from the sampled row
   * content instead.
   */
  @NotNull
  private String getPreferredConsumerColumnType(@NotNull ImportUtil.ColumnTypePredictorInfo info) {
    DatabaseDialectEx producerDialect = DbImplUtil.getDatabaseDialect(myProducerLocalDataSource);
    String producerVersion = myProducerLocalDataSource.getDatabaseProductVersion();
    Domain producerDomain = DomainRegistry
      .getDomain(producerDialect, producerVersion, info.column, false);

    DatabaseDialectEx dialect = info.context.getDialect();
    DbDataSource source = info.context.getDataSource();
    String version = source == null ? null : source.getDatabaseProductVersion();
    Domain consumerDomain = producerDomain == null ? null : DomainRegistry.getMostRecentDomain(producerDomain, dialect, version);
    return consumerDomain == null ? ImportUtil.getPreferredTypeBasedOnContent(info) : consumerDomain.name();
  }

  @NotNull
  private static String getQueryText(@NotNull DasTable table,
                                     @NotNull LocalDataSource localDataSource,
                                     @NotNull DatabaseDialectEx dialect) {
    // Builds a select-all statement for the table in the producer dialect and returns only its
    // text.
    return DbImplUtil.createSelectAllQuery(table, dialect, localDataSource).getStatement();
  }

  @Nullable
  private static SearchPath getSearchPath(@NotNull DbDataSource producerDataSource, @NotNull DasTable table) {
    // Wraps the table's search-path object, resolved with the producer dialect, as the path that
    // the reader input and preview receive.
    return SearchPath.of(ObjectPath
                           .of(DbImplUtil.getSearchPathObject(DbImplUtil.getDatabaseDialect(producerDataSource), table)));
  }
}
