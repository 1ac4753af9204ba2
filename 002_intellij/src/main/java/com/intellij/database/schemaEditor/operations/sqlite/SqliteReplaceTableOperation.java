/*
 * Rebuilds a SQLite table by dropping the old table's indices, creating the new table, copying the
 * rows across with INSERT ... SELECT, dropping the old table and, when needed, renaming the new
 * one into place. When the old and new tables share a name, getView builds a renamed deep copy and
 * stores it in the state holder under TMP_VIEW. generate reads that copy back to decide where to
 * insert and whether a final rename is needed. The graph hooks make the operation depend on a
 * BEGIN_TRANSACTION stub and precede a COMMIT stub, so the steps sit between them.
 */
package com.intellij.database.schemaEditor.operations.sqlite;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteReplaceTableOperation extends DasDdlOperations.CreateTableOperation {
  public static final DdlOperation SQLITE_REPLACE_TABLE = new DdlOperation("sqlite-replace-table", DasDdlOperations.CREATE_TABLE);
  /**
   * Holds the renamed deep copy made by getView, so repeated getView calls for the same state
   * return one and the same temporary table.
   */
  private static final Key<DeTable> TMP_VIEW = Key.create("SqliteReplaceTableOperation.TMP_NAME");

  public SqliteReplaceTableOperation() {
    super(SQLITE_REPLACE_TABLE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable table, @Nullable UserDataHolder input, @NotNull DdlBuildingContext context) {
    // The assertion requires a distinct old version, because the index drops, the SELECT source
    // and the table drop below all target it.
    DeTable from = (DeTable)DasDdlOperations.getAlterFrom(table, input);
    assert from != table;

    for (DeIndex idx : from.indices) {
      builder.getDialect().sqlDropIndex(builder, from, idx, idx.getName(), true).newStatement();
    }

    super.generate(builder, table, input, context); // recreate

    // copy the data from the old table into the new one (possibly created under a temporary name)
    DeTable tmpView = TMP_VIEW.get(input);
    // Without a temporary copy from getView, rows go straight into the table under its final name.
    String tmpName = ObjectUtils.chooseNotNull(tmpView, table).name;
    builder.keywords("INSERT", "INTO").space().identifier(table, tmpName).symbol("(");
    // f is true until the first column is written, so the comma separator appears only between
    // names.
    boolean f = true;
    for (DeColumn c : table.columns) {
      // Columns with no editedObject have no source column and are skipped; both loops skip the
      // same columns in the same order, so the lists stay aligned, e.g. a, b (new), c gives INSERT
      // INTO t(a, c) SELECT a_old, c_old.
      if (c.editedObject == null) continue;
      if (!f) builder.symbol(",").space();
      f = false;
      builder.identifier(c, c.name);
    }
    builder.symbol(")").space().keyword("SELECT").space();
    f = true;
    for (DeColumn c : table.columns) {
      if (c.editedObject == null) continue;
      if (!f) builder.symbol(",").space();
      f = false;
      // The source side uses the old column's own name, so a renamed column still copies from
      // where its data was.
      builder.identifier(c.editedObject, c.editedObject.getName());
    }
    builder.space().keyword("FROM").space().identifier(from, from.name).newStatement();

    // The old table is dropped only after its rows have been copied out.
    builder.getDialect().sqlDropTable(builder, from, true, false, from.model).newStatement();
    // The rename happens after the drop, because the target name is still taken until then.
    if (tmpView != null) {
      builder.getDialect().sqlRenameTable(builder, tmpView, table.name).newStatement();
    }
    return builder;
  }

  @Override
  protected @NotNull DeTable getView(@NotNull DeTable table, @Nullable UserDataHolder state) {
    DeObject from = DasDdlOperations.getAlterFrom(table, state);
    // the new table keeps the old name, so it is created under a temporary name first
    if (from != table && Comparing.equal(from.name, table.name)) {
      DeTable tmp = TMP_VIEW.get(state);
      if (tmp != null) return tmp;

      tmp = DeObject.copy(table, true, DeObject.DeCopier.deepSubTree(table));
      Application application = ApplicationManager.getApplication();
      // Unit tests and runs without an application get the fixed suffix "_tmp" for predictable
      // output; otherwise four characters of a random UUID are used, e.g. "users" becomes
      // "users3f9a".
      String uuid = application == null || application.isUnitTestMode() ? "_tmp" : UUID.randomUUID().toString().substring(0, 4);
      tmp.name += uuid;
      TMP_VIEW.set(state, tmp);
      return tmp;
    }
    return super.getView(table, state);
  }

  @Override
  public @NotNull DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable das, @Nullable UserDataHolder state) {
    generator.addOperation(builder, DdlOperation.BEGIN_TRANSACTION, DeTable.STUB, null);
    generator.addOperation(builder, DdlOperation.COMMIT, DeTable.STUB, null);
    return super.addToBuilder(generator, builder, das, state);
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getDependencies(@NotNull DeTable object, @Nullable UserDataHolder input) {
    return super.getDependencies(object, input).append(new DdlOperationKey(DeTable.STUB, DdlOperation.BEGIN_TRANSACTION));
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getDependants(@NotNull DeTable object, @Nullable UserDataHolder input) {
    return super.getDependants(object, input).append(new DdlOperationKey(DeTable.STUB, DdlOperation.COMMIT));
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getImplemented(@NotNull DeTable object, @Nullable UserDataHolder input) {
    // Declares that this operation also covers the create and drop keys of the table and every
    // object beneath it in the model tree.
    JBIterable<DeObject> tree = object.model.traverser().withRoot(object).filter(DeObject.class);
    return super.getImplemented(object, input).append(DasDdlOperations.getObjectsCreateKeys(tree)).append(DasDdlOperations.getObjectsDropKeys(tree));
  }
}
