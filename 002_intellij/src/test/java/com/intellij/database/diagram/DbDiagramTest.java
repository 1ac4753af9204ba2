/*
 * Checks that the registered database diagram provider turns a data source's model into a diagram.
 * Tables become nodes and a foreign key becomes an edge from the referencing table to the
 * referenced one. The test finds the provider among the registered diagram extensions by its ID
 * and builds a data model for the data source. It then removes a node and checks that the removal
 * lasts through a refresh.
 */
package com.intellij.database.diagram;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ShopModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The registered database diagram shows the tables of a data source as nodes and their foreign keys as edges.
 */
public class DbDiagramTest {
  @Test
  @SuppressWarnings("unchecked")
  public void tablesAreNodesAndForeignKeysAreEdges() throws Exception {
    ShopModel.start();
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("diagram").toString());
    LocalDataSource local = new LocalDataSource(DatabaseDriverManager.getInstance().getDriver("postgresql"), "jdbc:postgresql://localhost:5432/shop");
    local.setName("shop@localhost");
    // The model is set directly on the data source, so the nodes come from that model.
    local.setModel(ShopModel.create());
    DataSourceStorage.getProjectStorage(project).addDataSource(local);
    // Takes the first data source of the project and expects it to be the one just added.
    DbDataSource dataSource = DbPsiFacade.getInstance(project).getDataSources().get(0);

    DiagramProvider<DbElement> provider = null;
    // Every registered diagram provider is checked, and the one whose ID matches the database
    // diagram's ID is kept.
    for (DiagramProvider<?> p : ExtensionPointName.<DiagramProvider<?>>create("com.intellij.diagram.Provider").getExtensionList()) {
      if (DbDiagramProvider.ID.equals(p.getID())) provider = (DiagramProvider<DbElement>)p;
    }
    assertNotNull("the database diagram is registered", provider);
    DiagramDataModel<DbElement> model = provider.createDataModel(project, dataSource, null, null);
    // The nodes and edges are built on refresh, so the asserts must come after this call.
    model.refreshDataModel();
    assertEquals(List.of("customer", "orders"), names(model));
    assertEquals(1, model.getEdges().size());
    DiagramEdge<DbElement> edge = model.getEdges().iterator().next();
    // The edge runs from orders, the table holding the key, to customer, the table it references.
    assertEquals("orders", edge.getSource().getIdentifyingElement().getName());
    assertEquals("customer", edge.getTarget().getIdentifyingElement().getName());
    // The label pairs the referencing column with the referenced column.
    assertEquals("customer_id:id", edge.getRelationship().getLabel());

    // a removed table takes its edges with it and stays out after a rebuild
    DiagramNode<DbElement> customer = model.findNode(edge.getTarget().getIdentifyingElement());
    // Removing customer also removes its only edge.
    model.removeNode(customer);
    assertTrue(model.getEdges().isEmpty());
    model.refreshDataModel();
    // After the refresh only orders remains, so the removal is not undone by rebuilding.
    assertEquals(List.of("orders"), names(model));
  }

  /**
   * Collects node names and sorts them in natural order, so the comparisons do not depend on node
   * order.
   */
  private static List<String> names(DiagramDataModel<DbElement> model) {
    List<String> names = new ArrayList<>();
    for (DiagramNode<DbElement> node : model.getNodes()) names.add(node.getIdentifyingElement().getName());
    names.sort(null);
    return names;
  }
}
