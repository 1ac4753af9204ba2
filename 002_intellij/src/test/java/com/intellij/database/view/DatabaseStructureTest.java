package com.intellij.database.view;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ShopModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * J1: the tool window's tree over the project's data sources and their models (no server: the model is the one kept
 * for the data source).
 */
public class DatabaseStructureTest {
  @BeforeClass
  public static void start() {
    ShopModel.start();
  }

  private static List<String> names(List<Object> nodes) {
    List<String> names = new ArrayList<>();
    for (Object node : nodes) names.add(node instanceof DatabaseStructure.GroupElement ? "[" + ((DatabaseStructure.GroupElement)node).name + "]" : String.valueOf(node));
    return names;
  }

  @Test
  public void dataSourceDatabaseSchemaTables() throws Exception {
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("tree").toString());
    LocalDataSource local = new LocalDataSource(DatabaseDriverManager.getInstance().getDriver("postgresql"), "jdbc:postgresql://localhost:5432/shop");
    local.setName("shop@localhost");
    local.setModel(ShopModel.create());
    DataSourceStorage.getProjectStorage(project).addDataSource(local);

    DatabaseViewOptions options = new DatabaseViewOptions();
    DatabaseStructure structure = new DatabaseStructure(DbPsiFacade.getInstance(project), options);
    List<Object> sources = structure.getChildren(structure.getRoot());
    assertEquals(List.of("root:shop@localhost"), names(sources));
    assertTrue(sources.get(0) instanceof DbDataSource);
    List<Object> databases = structure.getChildren(sources.get(0));
    assertEquals(List.of("shop: database"), names(databases));
    List<Object> schemas = structure.getChildren(databases.get(0));
    assertEquals(List.of("public: schema"), names(schemas));
    List<Object> tables = structure.getChildren(schemas.get(0));
    assertEquals(List.of("customer: table", "orders: table"), names(tables));
    Object customer = tables.get(0);
    assertEquals(List.of("id: column", "name: column", "customer_pk: key"), names(structure.getChildren(customer)));

    options.GROUP_CONTENTS = true;
    List<Object> groups = structure.getChildren(customer);
    assertEquals(List.of("[columns]", "[keys]"), names(groups));
    assertEquals(List.of("customer_pk: key"), names(structure.getChildren(groups.get(1))));
    options.GROUP_CONTENTS = false;
    options.SHOW_TABLE_DETAILS = false;
    assertEquals("columns only", List.of("id: column", "name: column"), names(structure.getChildren(customer)));
  }
}
