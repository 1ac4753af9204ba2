/*
 * Builds one shared project in setUp and checks the model a JPA facet derives from
 * persistence.xml, orm.xml and annotated classes. ourProject and ourFacet are static and set once
 * before any test runs, so every test that reads them sees the same files; one test adds a query
 * file to that project. One test builds a project of its own for mapped superclasses. The model is
 * read through the facet's entity mappings, the query language model, the Main.run start commands
 * and the data source detectors.
 */
package com.intellij.jpa.model;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.idea.Main;
import com.intellij.jpa.DefaultQlModel;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.highlighting.JpaQlInspection;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On one module: the JPA facet read from the module file with its persistence.xml units, the
 * mapping model merged from orm.xml and the annotated classes, queries resolved against that model, and the unit's
 * JDBC properties offered as a data source.
 */
public class JpaModelTest {
  /**
   * Shared by all tests of the class. It is written in setUp, and later only by
   * queriesResolveAgainstTheFacetModel, which adds q.ql.
   */
  private static JpaTestProject ourProject;
  private static JpaFacet ourFacet;

  @BeforeClass
  public static void setUp() throws Exception {
    ourProject = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><mapping-file>META-INF/orm.xml</mapping-file>" +
                      "<class>shop.Order</class><class>shop.Item</class><properties>" +
                      "<property name=\"hibernate.connection.url\" value=\"jdbc:postgresql://127.0.0.1:5432/test\"/>" +
                      "<property name=\"hibernate.connection.username\" value=\"postgres\"/>" +
                      "</properties></persistence-unit>")
      .write("src/META-INF/orm.xml", "<entity-mappings xmlns=\"http://java.sun.com/xml/ns/persistence/orm\" version=\"2.0\">" +
                                     "<entity class=\"shop.Customer\" name=\"Client\"><attributes><id name=\"id\"/>" +
                                     "<basic name=\"name\"/></attributes></entity>" +
                                     // an annotated class's entity here is merged with its annotations
                                     "<entity class=\"shop.Item\"><attributes><basic name=\"name\"/></attributes></entity></entity-mappings>")
      .write("src/shop/Order.java", "package shop; import javax.persistence.*;\n" +
                                    "@Entity(name = \"Orders\") public class Order { @Id long id; @ManyToOne Customer customer; }")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*;\n" +
                                   "@Entity public class Item { @Id long id; @ManyToOne Order order; String name; }")
      .write("src/shop/Customer.java", "package shop; public class Customer { long id; String name; }")
      .write("src/javax/persistence/EntityManager.java", "package javax.persistence; public interface EntityManager { Object createQuery(String q); }")
      .write("src/shop/Queries.java", "package shop; class Queries { javax.persistence.EntityManager em;\n" +
                                      "Object q() { return em.createQuery(\"select i from Item i where i.nme = 1\"); } }");
    ourFacet = JpaFacet.getInstance(ourProject.getModule());
  }

  /**
   * Returns the first unit. setUp's persistence.xml declares exactly one, which
   * facetUnitsAndMergedEntities checks.
   */
  private static PersistencePackage unit() {
    return ourFacet.getPersistenceUnits().get(0);
  }

  @Test
  public void facetUnitsAndMergedEntities() {
    assertEquals(1, ourFacet.getPersistenceUnits().size());
    assertEquals("shop", unit().getName().getValue());
    List<String> entities = new ArrayList<>();
    // Each entity is written as name=class[attributes]. Orders takes its name from @Entity(name)
    // and Client from orm.xml's name attribute; Item, with no name given, appears as Item.
    for (PersistentEntity entity : ourFacet.getEntityMappings(unit()).getModelHelper().getPersistentEntities()) {
      List<String> attributes = new ArrayList<>();
      for (PersistentAttribute attribute : entity.getObjectModelHelper().getAttributes()) attributes.add(attribute.getName().getValue());
      entities.add(entity.getName().getValue() + "=" + entity.getClazz().getStringValue() + attributes);
    }
    // Sorting in natural string order makes the comparison independent of the order in which the
    // model lists entities.
    entities.sort(null);
    // Item's id, order and name merge its annotated fields with the orm.xml basic. Customer has no
    // annotations, yet it still gets id and name from orm.xml.
    assertEquals("[Client=shop.Customer[id, name], Item=shop.Item[id, order, name], Orders=shop.Order[id, customer]]",
                 entities.toString());
  }

  @Test
  public void unitListingItsClassesKeepsTheMappedSuperclassOfEachEntity() throws Exception {
    // both entities reach their shared interface before their own mapped superclass
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"media\"><class>shop.Book</class><class>shop.Film</class>" +
                      "<exclude-unlisted-classes>true</exclude-unlisted-classes></persistence-unit>")
      .write("src/shop/Priced.java", "package shop; public interface Priced {}")
      .write("src/shop/Printed.java", "package shop; @javax.persistence.MappedSuperclass public class Printed { String isbn; }")
      .write("src/shop/Shown.java", "package shop; @javax.persistence.MappedSuperclass public class Shown { int minutes; }")
      .write("src/shop/Book.java", "package shop; @javax.persistence.Entity public class Book extends Printed implements Priced { @javax.persistence.Id long id; }")
      .write("src/shop/Film.java", "package shop; @javax.persistence.Entity public class Film extends Shown implements Priced { @javax.persistence.Id long id; }");
    // The facet of this test's own project, not the shared one.
    JpaFacet facet = JpaFacet.getInstance(p.getModule());
    List<String> superclasses = new ArrayList<>();
    for (PersistentSuperclass superclass : facet.getEntityMappings(facet.getPersistenceUnits().get(0)).getModelHelper().getPersistentSuperclasses()) {
      superclasses.add(superclass.getClazz().getStringValue());
    }
    superclasses.sort(null);
    assertEquals("[shop.Printed, shop.Shown]", superclasses.toString());
  }

  @Test
  public void queriesResolveAgainstTheFacetModel() throws Exception {
    List<String> names = new ArrayList<>();
    // The query model over the module lists entities by persistence name, so Client and Orders
    // appear rather than the class names Customer and Order.
    for (QlEntity entity : new DefaultQlModel(false, ourProject.getModule()).getEntities()) names.add(entity.getPersistenceElementName());
    names.sort(null);
    assertEquals("[Client, Item, Orders]", names.toString());

    // a query file of the module takes the units' model from the registered model provider
    ourProject.write("src/shop/q.ql", "SELECT i FROM Item i, Orders o WHERE i.order.customer.name = 'a' AND o.total = 1");
    // i.order.customer.name resolves step by step: Item.order is an Orders, its customer is a
    // Client, and Client has name from orm.xml. o.total finds no attribute on Order, so exactly
    // one problem is reported, at total.
    assertEquals("[total: Cannot resolve symbol 'total']", ourProject.inspect(new JpaQlInspection(), "src/shop/q.ql").toString());
  }

  @Test
  public void startCompletesAndInspectsInjectedQueries() throws Exception {
    // through the start: a caret in the query injected into createQuery completes in the query, and open reports the
    // query's problems at their place in the Java file
    String path = ourProject.file("src/shop/Queries.java").getVirtualFile().getPath();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // With the caret just after n, completion offers Item's attributes starting with n, and name
    // is the only one.
    Main.run(new String[]{"complete", path, "2:67"}, new PrintStream(out, true, "UTF-8"));
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("(prefix 'n'): 1 items\n  name\n"));
    out.reset();
    Main.run(new String[]{"open", path}, new PrintStream(out, true, "UTF-8"));
    // The open command reports the problem at 2:66, the column in the Java file where nme begins,
    // not its offset inside the query string.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("  2:66 JpaQlInspection (HQL): Cannot resolve symbol 'nme'\n"));
  }

  @Test
  public void unitPropertiesAreOfferedAsDataSources() {
    DataSourceRegistry registry = new DataSourceRegistry(ourProject.getProject());
    for (DataSourceDetector detector : DataSourceDetector.EP_NAME.getExtensions()) {
      // Only detectors whose class is under com.intellij.jpa are run, so no other detector
      // contributes to the result.
      if (detector.getClass().getName().startsWith("com.intellij.jpa.")) detector.collectDataSources(ourProject.getProject(), registry.getBuilder());
    }
    List<String> found = new ArrayList<>();
    for (LocalDataSource dataSource : registry.getDataSources()) {
      found.add(dataSource.getName() + " " + dataSource.getUrl() + " " + dataSource.getUsername());
    }
    // Exactly one data source is expected. Its name is the unit name shop followed by /Hibernate,
    // and its URL and user are the hibernate.connection.url and hibernate.connection.username
    // values.
    assertEquals("[shop/Hibernate jdbc:postgresql://127.0.0.1:5432/test postgres]", found.toString());
  }
}
