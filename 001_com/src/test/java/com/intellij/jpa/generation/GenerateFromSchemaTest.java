/*
 * Generates entities from a live PostgreSQL schema through the registered Jpa.GenerateMapping
 * group. The generate helper creates two related tables, syncs a new data source to load their
 * model and adds it to the project. It then binds the facet's first unit to that data source and
 * updates the group on a context carrying the facet, and returns an event over that same context.
 * Each test finds the By Database Schema child by its text, runs it and checks the written entity
 * files; the first test also drives the import dialog's relationship step directly.
 */
package com.intellij.jpa.generation;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.generation.ui.DatabaseRelationshipData;
import com.intellij.jpa.generation.ui.DatabaseSchemaImportDialog;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.util.PersistenceCommonUtil;
import org.junit.Assume;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * From a database schema: the registered Generate group's "By Database Schema" goes through the schema import
 * dialog, whose relationships are added through the relationship dialog, and writes an entity per table.
 */
public class GenerateFromSchemaTest {
  /**
   * The generate helper connects here both to set up the tables and to define the data source it
   * binds to the unit.
   */
  private static final String URL = "jdbc:postgresql://localhost:5432/test";

  @Test
  public void tablesBecomeEntitiesThroughTheImportDialog() throws Exception {
    // The unit is empty; the tables reach it only through the data source that generate binds to
    // it.
    JpaTestProject p = new JpaTestProject().persistenceXml("<persistence-unit name=\"shop\"/>");
    AnActionEvent event = generate(p);
    AnAction bySchema = null;
    // The group is fetched again from the action manager after generate updated it; if several
    // children carried the matching text, the last would be kept.
    for (AnAction action : ((DefaultActionGroup)ActionManager.getInstance().getAction("Jpa.GenerateMapping")).getChildren(null)) {
      if ("By Database Schema".equals(action.getTemplatePresentation().getText())) bySchema = action;
    }
    assertNotNull(bySchema);
    // the import dialog is accepted as shown (no display here), then the entities are written
    bySchema.actionPerformed(event);
    // jpa9_purchase gets the default Entity suffix, giving Jpa9PurchaseEntity, and keeps its table
    // and schema names in @Table.
    assertTrue(p.file("Jpa9PurchaseEntity.java").getText().contains("@javax.persistence.Table(name = \"jpa9_purchase\", schema = \"public\")"));
    // the column types come through the data source's dialect
    assertTrue(p.file("Jpa9PurchaseEntity.java").getText().contains("private java.lang.String note;"));
    // PostgreSQL names int4 "integer" (as introspected)
    assertTrue(p.file("Jpa9PurchaseEntity.java").getText().contains("private int customerId;"));

    // the import dialog's Add Relationship shows the relationship dialog; the accepted relationship is added
    DatabaseSchemaImportDialog dialog = new DatabaseSchemaImportDialog(p.getProject(), DbPsiFacade.getInstance(p.getProject()).getDataSources().get(0));
    // Picks the purchase table from the dialog's data source by its exact name.
    DasTable purchase = DasUtil.getTables(dialog.getDatasource()).filter(t -> t.getName().equals("jpa9_purchase")).first();
    // A non-null result means the relationship dialog was accepted, and the returned relationship
    // is then the only one the import dialog lists.
    DatabaseRelationshipData relationship = dialog.addRelationship(purchase);
    assertNotNull(relationship);
    assertEquals(java.util.List.of(relationship), dialog.getRelationships());
    assertSame(purchase, relationship.getSource().getTable());
    // The relationship starts at the table it was added from, and its target's entity name follows
    // the same naming as the generated file.
    assertEquals("Jpa9PurchaseEntity", dialog.getEntityName(relationship.getTarget().getTable()));
  }

  /** The entities go into the source folder that the module file names, and into the unit with the setting to add them. */
  @Test
  public void entitiesAreWrittenIntoTheModulesSourceFolder() throws Exception {
    JpaTestProject p = new JpaTestProject().persistenceXml("<persistence-unit name=\"shop\"/>")
      .write("jpa.iml", "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\">" +
                        "<configuration><deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
                        "</configuration></facet></component><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\">" +
                        "<sourceFolder url=\"file://$MODULE_DIR$/src\" isTestSource=\"false\"/></content></component></module>");
    AnActionEvent event = generate(p);
    // This is a global setting, so the finally block restores false even when an action throws.
    GenerationSettings.getInstance().setAddToUnit(true);
    try {
      for (AnAction action : ((DefaultActionGroup)ActionManager.getInstance().getAction("Jpa.GenerateMapping")).getChildren(null)) {
        if ("By Database Schema".equals(action.getTemplatePresentation().getText())) action.actionPerformed(event);
      }
    }
    finally {
      GenerationSettings.getInstance().setAddToUnit(false);
    }
    // The generated file sits under src, and persistence.xml gains a class entry naming it without
    // a package.
    assertNotNull(p.file("src/Jpa9PurchaseEntity.java"));
    assertTrue(p.file("src/META-INF/persistence.xml").getText().contains("<class>Jpa9PurchaseEntity</class>"));
  }

  /** The tables, the unit bound to a synchronized data source, and the event of the unit's facet, the group updated. */
  private static AnActionEvent generate(JpaTestProject p) throws Exception {
    // Tables are created only when missing and the note column is added only when absent, so
    // repeated runs against the same database reuse them.
    try (Connection connection = DriverManager.getConnection(URL, "postgres", "")) {
      connection.createStatement().execute("create table if not exists jpa9_customer (id int primary key)");
      connection.createStatement().execute("create table if not exists jpa9_purchase (id int primary key, customer_id int not null references jpa9_customer)");
      connection.createStatement().execute("alter table jpa9_purchase add column if not exists note text");
    }
    catch (SQLException e) {
      // Skips the calling test when no server answers, before any data source is made.
      Assume.assumeNoException("no database server at " + URL, e);
    }
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", URL, "postgres", "");
    // Loads the whole introspected model of the new data source and waits up to 60 seconds; a
    // slower load fails the test with a timeout.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(p.getProject(), dataSource), true, true)
      .toCompletableFuture().get(60, TimeUnit.SECONDS);
    DataSourceStorage.getProjectStorage(p.getProject()).addDataSource(dataSource);
    // The module's first persistence facet and its first unit, shop, are bound to the data source
    // by its unique id.
    JpaFacet facet = (JpaFacet)PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0);
    facet.setDataSourceId(facet.getPersistenceUnits().get(0), dataSource.getUniqueId());

    // Maps the facet key to the facet and keeps the project's context behind it for every other
    // key.
    DataContext context = SimpleDataContext.getSimpleContext(Map.of(PersistenceDataKeys.PERSISTENCE_FACET.getName(), facet),
                                                             SimpleDataContext.getProjectContext(p.getProject()));
    DefaultActionGroup group = (DefaultActionGroup)ActionManager.getInstance().getAction("Jpa.GenerateMapping");
    // Updating the group with this context lets it settle which importers apply before its
    // children are read.
    group.update(new AnActionEvent(null, context, "", new Presentation(), ActionManager.getInstance(), 0));
    return new AnActionEvent(null, context, "", new Presentation(), ActionManager.getInstance(), 0);
  }
}
