/*
 * Drives the schema editor's DDL generation as the table dialogs do, against the shared shop model
 * in PostgreSQL. Each change follows one pattern. An export helper copies a model object into the
 * editable model. A second helper made from the first copies it again for editing. The copy is
 * changed, and the editor helper's create, alter or drop result is fixed and generated into
 * statements. The statements helper makes a new splitting builder for each call, while the preview
 * reuses the dialogs' builder and joins its script.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ShopModel;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeRoutine;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.EditorModelsCache;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/**
 * The schema editor's DDL engine, as the table dialogs drive it: the model's table exported into the editable
 * De-model, then create / alter / drop operations turned into statements.
 */
public class SchemaEditorTest {
  /**
   * These are instance fields, so JUnit gives each test its own model and context, and edits in
   * one test never reach another.
   */
  private final PostgresModModel myModel = ShopModel.create();
  private final DatabaseEditorContext myContext =
    new DatabaseEditorContext(null, PostgresDialect.INSTANCE, myModel, null, ShopModel.schema(myModel), null);

  @BeforeClass
  public static void start() {
    // BeforeClass runs before JUnit constructs any test instance, so the host is started before
    // the model fields above are initialized.
    ShopModel.start();
  }

  private static List<String> statements(SchemaEditorHelper helper, SchemaExportHelper export) {
    // With splitStatements on, each statement is a separate list entry with no terminator, unlike
    // the joined preview below.
    DdlBuilder ddl = new DdlBuilder().withDialect(PostgresDialect.INSTANCE).splitStatements(true);
    // fix comes before generate, and generation reads the export helper's model, which must be the
    // one that holds the objects being scripted.
    return helper.fix().generate(ddl, export.getModel()).getStatements();
  }

  @Test
  public void createAlterAndDropATable() {
    SchemaEditorHelper helper = new SchemaEditorHelper(myContext);
    SchemaExportHelper original = helper.createExportHelper(myModel);
    DeTable customer = original.exportDeep(myModel, ShopModel.table(myModel, "customer"), true);
    assertEquals(List.of("CREATE TABLE customer\n(\n    id int4 PRIMARY KEY NOT NULL,\n    name varchar(100)\n)"),
                 statements(new SchemaEditorHelper(myContext).create(customer, null), original));

    // The edit helper starts from the original one, and alter then receives both the original
    // table and its edited copy.
    SchemaExportHelper edit = new SchemaExportHelper(original);
    DeTable edited = edit.export(customer, true);
    DeColumn email = new DeColumn("email", edited, edit.getModel());
    email.dataType = "varchar(200)";
    edited.columns.add(email);
    // A column added without the NOT_NULL flag is written with an explicit NULL.
    assertEquals(List.of("ALTER TABLE customer ADD email varchar(200) NULL"),
                 statements(new SchemaEditorHelper(myContext).alter(customer, edited, null), edit));
    assertEquals(List.of("DROP TABLE customer"), statements(new SchemaEditorHelper(myContext).drop(customer, null), original));

    // the dialogs' preview: one builder for the whole script, its statements joined
    DdlBuilder preview = DatabaseDialogsHelper.createDdlBuilder(myContext, false);
    new SchemaEditorHelper(myContext).drop(customer, null).fix().generate(preview, original.getModel());
    assertEquals("DROP TABLE customer;", DatabaseDialogsHelper.concatQueries(preview));
  }

  @Test
  public void renameAndRetypeAColumn() {
    SchemaEditorHelper helper = new SchemaEditorHelper(myContext);
    SchemaExportHelper original = helper.createExportHelper(myModel);
    DeTable customer = original.exportDeep(myModel, ShopModel.table(myModel, "customer"), true);
    SchemaExportHelper edit = new SchemaExportHelper(original);
    DeTable edited = edit.export(customer, true);
    // Index 1 is the second column, name, which the shop model creates at position 2.
    DeColumn name = edited.columns.get(1);
    name.name = "full_name";
    name.dataType = "text";
    name.flags.add(DeColumn.Flag.NOT_NULL);
    // the rename comes first, so the later statements name the column by its new name
    assertEquals(List.of("ALTER TABLE customer RENAME COLUMN name TO full_name",
                         "ALTER TABLE customer ALTER COLUMN full_name TYPE text USING full_name::text",
                         "ALTER TABLE customer ALTER COLUMN full_name SET NOT NULL"),
                 statements(helper.alter(customer, edited, null), edit));
  }

  @Test
  public void renameTwoFunctions() {
    SchemaEditorHelper helper = new SchemaEditorHelper(myContext);
    SchemaExportHelper original = helper.createExportHelper(myModel);
    DeNamespace schema = original.exportDeep(myModel, ShopModel.schema(myModel), false);
    // Both functions are made directly in the exported model and exist nowhere in the shop model,
    // so only their renames are scripted.
    DeRoutine f = new DeRoutine("f", original.getModel(), schema);
    DeRoutine g = new DeRoutine("g", original.getModel(), schema);
    // alter returns the helper, so the two edits chain into one generation and their statements
    // keep the call order.
    SchemaExportHelper edit = new SchemaExportHelper(original);
    DeRoutine f2 = edit.export(f, true);
    DeRoutine g2 = edit.export(g, true);
    f2.name = "f2";
    g2.name = "g2";
    // each rename is a statement of its own
    assertEquals(List.of("ALTER FUNCTION f() RENAME TO f2", "ALTER FUNCTION g() RENAME TO g2"),
                 statements(helper.alter(f, f2, null).alter(g, g2, null), edit));
  }

  /** The index dialog names a new index by the default template: table, columns, then 'u' for a unique one. */
  @Test
  public void newIndexIsNamedByTheDefaultTemplate() {
    SchemaExportHelper original = new SchemaEditorHelper(myContext).createExportHelper(myModel);
    DeTable customer = original.exportDeep(myModel, ShopModel.table(myModel, "customer"), true);
    DeIndex index = new DeIndex("", customer, original.getModel());
    index.unique = true;
    index.items.add(new DeIndex.Item(customer.columns.get(1), DasIndex.Sorting.NONE));
    // Constructing the editor model is what sets the name: the empty name becomes the table, the
    // column and the unique suffix joined by underscores, customer_name_uindex.
    new IndexEditorModel(index, new EditorModelsCache(new SqlCodeStyleSettings(new CodeStyleSettings())));
    assertEquals("customer_name_uindex", index.name);
  }
}
