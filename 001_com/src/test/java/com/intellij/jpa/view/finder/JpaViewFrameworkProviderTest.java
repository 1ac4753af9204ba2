/*
 * Picks the JPA provider from those available for the module and builds its column under a stub
 * root panel. It checks the column's entity list and which entries open a further column. It then
 * selects an entity and builds the attributes column from that selection, checking the attribute
 * labels.
 */
package com.intellij.jpa.view.finder;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.ui.FinderRecursivePanel;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The JPA column of the Java EE tool window: offered for modules with a JPA facet, listing the entities by name; the
 * column of a selected entity lists its attributes by name.
 */
public class JpaViewFrameworkProviderTest {
  @Test
  public void jpaColumnListsTheEntitiesOfTheModule() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"/>")
      .write("src/shop/Item.java", "package shop; @javax.persistence.Entity public class Item { @javax.persistence.Id long id; String name; }")
      .write("src/shop/Bill.java", "package shop; @javax.persistence.Entity(name = \"Account\") public class Bill {}");
    JavaeeViewFrameworkProvider provider = null;
    // Keeps the last matching provider; provider stays null if none is available.
    for (JavaeeViewFrameworkProvider available : JavaeeViewFrameworkProvider.getAvailableProviders(p.getModule())) {
      if (available instanceof JpaViewFrameworkProvider) provider = available;
    }
    assertNotNull("registered and available for a module with a JPA facet", provider);
    // A stub parent: it lists nothing, uses toString for text and claims children for every item,
    // so the JPA column has a parent to hang from.
    FinderRecursivePanel<Object> root = new FinderRecursivePanel<Object>(p.getProject(), "root") {
      protected List<Object> getListItems() { return Collections.emptyList(); }
      protected String getItemText(Object o) { return String.valueOf(o); }
      protected boolean hasChildren(Object o) { return true; }
    };
    // The cast requires createModuleView to return the entity column type.
    JpaEntitiesFinderRecursivePanel column = (JpaEntitiesFinderRecursivePanel)provider.createModuleView(root, p.getModule(), new DefaultActionGroup());
    List<String> items = new ArrayList<>();
    // " >" marks entries whose hasChildren is true. For example, Bill has no fields and gets no
    // mark.
    for (PersistentObject object : column.getListItems()) items.add(column.getItemText(object) + (column.hasChildren(object) ? " >" : ""));
    // by entity name, then the class; only an entity with attributes opens a column
    assertEquals(Arrays.asList("Account shop.Bill", "Item shop.Item >"), items);
    column.initPanel();
    // Index 1 is Item in the order asserted above, the entity that has attributes.
    column.setSelectedValue(column.getListItems().get(1));
    // The attributes column is built from the entity column, so it is created after the selection
    // is made.
    JpaEntityAttributesFinderRecursivePanel attributes = new JpaEntityAttributesFinderRecursivePanel(column);
    List<String> names = new ArrayList<>();
    for (PersistentAttribute attribute : attributes.getListItems()) names.add(attributes.getItemText(attribute));
    // Each label is the attribute name followed by its type's simple name, in declaration order.
    assertEquals(Arrays.asList("id long", "name String"), names);
  }
}
