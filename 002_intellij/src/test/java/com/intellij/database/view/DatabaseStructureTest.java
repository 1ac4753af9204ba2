/*
 * Checks the database tool window's tree in two ways. The first test registers one local data
 * source that holds the in-memory shop model, walks DatabaseStructure.getChildren level by level,
 * and changes a shared DatabaseViewOptions between calls to see how it regroups or trims a table's
 * children. The second test writes a project's data source list and two model files to disk, runs
 * the start's "toolwindow" command through Main.run and checks the printed tree and the action's
 * output. ShopModel.start runs once, before any test calls ShopModel.create.
 */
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
 * The tool window's tree over the project's data sources and their models (no server: the model is the one kept
 * for the data source).
 */
public class DatabaseStructureTest {
  @BeforeClass
  public static void start() {
    ShopModel.start();
  }

  /**
   * Renders each node as the assertions compare it: a group element becomes its name in brackets,
   * such as "[columns]", and any other node goes through String.valueOf.
   */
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
    // The data source is given the shop model directly, and every level below the data source is
    // read from it.
    local.setModel(ShopModel.create());
    DataSourceStorage.getProjectStorage(project).addDataSource(local);

    DatabaseViewOptions options = new DatabaseViewOptions();
    // The options object stays shared with the structure, and later getChildren calls reflect
    // changes to it without building a new structure.
    DatabaseStructure structure = new DatabaseStructure(DbPsiFacade.getInstance(project), options);
    List<Object> sources = structure.getChildren(structure.getRoot());
    // A data source renders with a "root:" prefix before its name.
    assertEquals(List.of("root:shop@localhost"), names(sources));
    assertTrue(sources.get(0) instanceof DbDataSource);
    List<Object> databases = structure.getChildren(sources.get(0));
    assertEquals(List.of("shop: database"), names(databases));
    List<Object> schemas = structure.getChildren(databases.get(0));
    assertEquals(List.of("public: schema"), names(schemas));
    List<Object> tables = structure.getChildren(schemas.get(0));
    assertEquals(List.of("customer: table", "orders: table"), names(tables));
    Object customer = tables.get(0);
    // With the default options, a table's columns and keys appear together, columns first.
    assertEquals(List.of("id: column", "name: column", "customer_pk: key"), names(structure.getChildren(customer)));

    // Grouping splits the table's children by kind, so index 1 is the keys group and holds only
    // customer_pk.
    options.GROUP_CONTENTS = true;
    List<Object> groups = structure.getChildren(customer);
    assertEquals(List.of("[columns]", "[keys]"), names(groups));
    assertEquals(List.of("customer_pk: key"), names(structure.getChildren(groups.get(1))));
    // Grouping is switched back off first so that SHOW_TABLE_DETAILS is checked on its own: with
    // details off, the key drops out and the columns stay.
    options.GROUP_CONTENTS = false;
    options.SHOW_TABLE_DETAILS = false;
    assertEquals("columns only", List.of("id: column", "name: column"), names(structure.getChildren(customer)));
  }

  /**
   * The start's tool window shows the models the data sources keep in .idea/dataSources, each loaded in the background,
   * and acts on a node of the last one loaded.
   */
  @Test
  public void toolWindowOfTheStartShowsEveryStoredModel() throws Exception {
    java.io.File dir = Files.createTempDirectory("window").toFile();
    java.io.File models = new java.io.File(dir, ".idea/dataSources");
    // The assertion relies on the temporary directory being new, so mkdirs has to create both
    // levels.
    assertTrue(models.mkdirs());
    StringBuilder sources = new StringBuilder();
    for (String name : List.of("big", "small")) {
      // Each data source gets its own uuid, which also names its model file, so the entry and its
      // model stay paired.
      String uuid = "00000000-0000-0000-0000-00000000000" + (name.equals("big") ? 1 : 2);
      sources.append("<data-source source=\"LOCAL\" name=\"").append(name).append("\" uuid=\"").append(uuid)
        .append("\"><driver-ref>sqlite.xerial</driver-ref><jdbc-driver>org.sqlite.JDBC</jdbc-driver><jdbc-url>jdbc:sqlite:")
        .append(new java.io.File(dir, name + ".db")).append("</jdbc-url></data-source>");
      // Each model has a root (id 1) and a current, visible schema "main" (id 2) that every table
      // hangs from.
      StringBuilder model = new StringBuilder("<dataSource name=\"" + name + "\"><database-model serializer=\"dbm\" rdbms=\"SQLITE\" " +
                                              "format-version=\"4.6\"><root id=\"1\"/><schema id=\"2\" parent=\"1\" name=\"main\"><current>1</current>" +
                                              "<visible>1</visible></schema>");
      // the first model is large enough to be still loading when the window is first built
      int tables = name.equals("big") ? 3000 : 1;
      // Table i gets id 3+2i and its one column gets 4+2i, so ids never collide. For example, i=0
      // gives 3 and 4, and i=2999 gives 5999 and 6000.
      for (int i = 0; i < tables; i++) {
        model.append("<table id=\"").append(3 + 2 * i).append("\" parent=\"2\" name=\"").append(name).append("_t").append(i).append("\"/>")
          .append("<column id=\"").append(4 + 2 * i).append("\" parent=\"").append(3 + 2 * i)
          .append("\" name=\"id\"><position>1</position><data-type>integer|0</data-type></column>");
      }
      Files.writeString(new java.io.File(models, uuid + ".xml").toPath(), model + "</database-model></dataSource>");
    }
    // multifile-model="true" matches the layout written above: one dataSources/<uuid>.xml file per
    // listed data source.
    Files.writeString(new java.io.File(dir, ".idea/dataSources.xml").toPath(),
                      "<project version=\"4\"><component name=\"DataSourceManagerImpl\" format=\"xml\" multifile-model=\"true\">" +
                      sources + "</component></project>");
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    // The arguments are the command, the tool window id, the project directory, the text of the
    // node to act on and the action id. All output is captured in UTF-8.
    int code = com.intellij.idea.Main.run(new String[]{"toolwindow", "Database", dir.getPath(), "small_t0: table", "DatabaseView.CopyDdlAction"},
                                          new java.io.PrintStream(bytes, true, java.nio.charset.StandardCharsets.UTF_8));
    String out = bytes.toString(java.nio.charset.StandardCharsets.UTF_8);
    // The captured output is used as the failure message, so a non-zero exit shows what the start
    // printed.
    assertEquals(out, 0, code);
    // Seeing big_t2999, the last table of the large model, shows that the whole model reached the
    // tree, while the action line shows the action ran on the small model's node.
    assertTrue(out, out.contains("big_t2999: table") && out.contains("action DatabaseView.CopyDdlAction on small_t0: table"));
  }
}
