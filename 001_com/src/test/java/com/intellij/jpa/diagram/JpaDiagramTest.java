/*
 * Builds a persistence unit with two entities linked in both directions, finds the registered
 * diagram provider whose id is "Persistence", and builds its data model for that unit. The facet
 * and the unit reach the provider through a data context layered over the project's context. The
 * test checks node names, edges labelled with relationship names, and that the open-diagram action
 * is disabled when the context lacks those keys.
 */
package com.intellij.jpa.diagram;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.util.PersistenceCommonUtil;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** The registered JPA ER diagram of a unit has its entities as nodes and its relationships as edges. */
public class JpaDiagramTest {
  @Test
  @SuppressWarnings("unchecked")
  public void entitiesAreNodesAndRelationshipsAreEdges() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class><class>shop.Customer</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity public class Item { @Id long id; @ManyToOne Customer buyer; }")
      .write("src/shop/Customer.java", "package shop; import javax.persistence.*; @Entity public class Customer { @Id long id; " +
                                       "@OneToMany(mappedBy = \"buyer\") java.util.List<Item> items; }");
    DiagramProvider<Object> provider = null;
    // If several providers had the id "Persistence", the last one would be kept.
    for (DiagramProvider<?> registered : ExtensionPointName.<DiagramProvider<?>>create("com.intellij.diagram.Provider").getExtensionList()) {
      if ("Persistence".equals(registered.getID())) provider = (DiagramProvider<Object>)registered;
    }
    assertNotNull("the JPA diagram is registered", provider);
    PersistenceFacet facet = PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0);
    Map<String, Object> values = new HashMap<>();
    // The keys are stored by name; findInDataContext reads the unit from these entries, and the
    // project context underneath supplies the project.
    values.put(PersistenceDataKeys.PERSISTENCE_FACET.getName(), facet);
    values.put(PersistenceDataKeys.PERSISTENCE_UNIT.getName(), facet.getPersistenceUnits().get(0));
    DataContext context = SimpleDataContext.getSimpleContext(values, SimpleDataContext.getProjectContext(p.getProject()));

    Object unit = provider.getElementManager().findInDataContext(context);
    DiagramDataModel<Object> model = provider.createDataModel(p.getProject(), unit, null, null);
    model.refreshDataModel();
    List<String> nodes = new ArrayList<>();
    for (DiagramNode<Object> node : model.getNodes()) nodes.add(model.getNodeName(node));
    // Both classes listed in the unit become nodes, in the order the model returns them.
    assertEquals(List.of("Customer", "Item"), nodes);
    List<String> edges = new ArrayList<>();
    for (DiagramEdge<Object> edge : model.getEdges()) {
      edges.add(model.getNodeName(edge.getSource()) + " -" + edge.getRelationship().getLabel() + "-> " + model.getNodeName(edge.getTarget()));
    }
    // Each side of the relationship is its own edge, labelled with the field on its source: items
    // on Customer and buyer on Item.
    assertEquals(List.of("Customer -items-> Item", "Item -buyer-> Customer"), edges);

    // the action is offered only where a facet and a unit are selected
    AnActionEvent event = new AnActionEvent(null, SimpleDataContext.getProjectContext(p.getProject()), "popup", new com.intellij.openapi.actionSystem.Presentation(),
                                            ActionManager.getInstance(), 0);
    // The event's context holds only the project, without the facet and unit entries set up above.
    ActionManager.getInstance().getAction("Jpa.OpenERDiagram").update(event);
    assertFalse(event.getPresentation().isEnabled());
  }
}
