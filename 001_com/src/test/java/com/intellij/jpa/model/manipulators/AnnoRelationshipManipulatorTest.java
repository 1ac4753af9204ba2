/*
 * Drives the relationship manipulator registered for annotated attributes. It first toggles
 * mappedBy on Customer.purchases, then, when a PostgreSQL server is reachable, writes join columns
 * taken from database columns onto Purchase.customer. The database part creates two tables if they
 * are missing, loads their model through DataSourceSyncManager and looks columns up with column.
 * manipulator finds each attribute in the first persistence unit and checks that it gets the
 * annotation-based manipulator. Each change is checked by reading the Java file's text after the
 * call.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.PersistenceCommonUtil;
import org.junit.Assume;
import org.junit.Test;

import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.LoaderContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.*;

/** The registered relationship manipulator of annotated classes writes mappedBy and join columns as annotations. */
public class AnnoRelationshipManipulatorTest {
  /**
   * The database the second half needs, reached as user postgres with an empty password.
   */
  private static final String URL = "jdbc:postgresql://localhost:5432/test";

  @Test
  @SuppressWarnings("unchecked")
  public void relationshipMappingIsWrittenAsAnnotations() throws Exception {
    // JoinColumn and Table are written as sources so the annotations with these attributes
    // resolve. Purchase starts with a join column named old, which the test later expects to be
    // replaced.
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Customer</class><class>shop.Purchase</class></persistence-unit>")
      .write("src/javax/persistence/JoinColumn.java", "package javax.persistence; public @interface JoinColumn { String name() default \"\"; " +
                                                      "String referencedColumnName() default \"\"; boolean nullable() default true; }")
      .write("src/shop/Customer.java", "package shop; import javax.persistence.*; @Entity public class Customer { @Id long id;\n" +
                                       "  @OneToMany java.util.List<Purchase> purchases; }")
      .write("src/javax/persistence/Table.java", "package javax.persistence; public @interface Table { String name() default \"\"; }")
      .write("src/shop/Purchase.java", "package shop; import javax.persistence.*; @Entity @Table(name = \"jpa9_purchase\") public class Purchase { @Id long id;\n" +
                                       "  @JoinColumn(name = \"old\") @ManyToOne Customer customer; }");
    // The first persistence facet of the module, cast because the manipulator lookup below goes
    // through JpaFacet.
    JpaFacet facet = (JpaFacet)PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0);

    // the inverse side gets mappedBy
    manipulator(facet, "Customer", "purchases").setMappedByAndInverse("customer", true);
    assertTrue(p.file("src/shop/Customer.java").getText(), p.file("src/shop/Customer.java").getText().contains("@OneToMany(mappedBy = \"customer\")"));
    // made the owning side again, it loses mappedBy
    manipulator(facet, "Customer", "purchases").setMappedByAndInverse(null, false);
    assertFalse(p.file("src/shop/Customer.java").getText(), p.file("src/shop/Customer.java").getText().contains("mappedBy"));

    // the owning side gets the join columns of the database's foreign key
    try (Connection connection = DriverManager.getConnection(URL, "postgres", "")) {
      // if not exists lets repeated runs reuse the tables. customer_id is not null and references
      // jpa9_customer, so it points at that table's primary key id.
      connection.createStatement().execute("create table if not exists jpa9_customer (id int primary key)");
      connection.createStatement().execute("create table if not exists jpa9_purchase (id int primary key, customer_id int not null references jpa9_customer)");
    }
    catch (SQLException e) {
      // A failed connection or statement skips the test instead of failing it. By then the
      // mappedBy checks above have already passed.
      Assume.assumeNoException("no database server at " + URL, e);
    }
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", URL, "postgres", "");
    // Loads the database model into the data source and waits at most 60 seconds. A timeout throws
    // and fails the test.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(p.getProject(), dataSource), true, true)
      .toCompletableFuture().get(60, TimeUnit.SECONDS);
    DasColumn customerId = column(dataSource, "jpa9_purchase", "customer_id");
    // The map goes from jpa9_purchase.customer_id to jpa9_customer.id, the two ends of the foreign
    // key. The expected nullable = false matches the not null on customer_id.
    manipulator(facet, "Purchase", "customer").setJoinColumns(false, Map.of(customerId, column(dataSource, "jpa9_customer", "id")));
    String text = p.file("src/shop/Purchase.java").getText();
    // written in place of the join column the attribute had
    assertTrue(text, text.contains("@javax.persistence.JoinColumn(name = \"customer_id\", referencedColumnName = \"id\", nullable = false)"));
    // Nothing named old remains, so the earlier join column was replaced rather than kept beside
    // the new one.
    assertFalse(text, text.contains("old"));
  }

  /**
   * Searches every table with the given name in the loaded model and returns the first column of
   * that name. It throws AssertionError when none matches, so a missing column fails the test
   * right there.
   */
  private static DasColumn column(LocalDataSource dataSource, String table, String column) {
    for (DasTable t : DasUtil.getTables(dataSource.getModel())) {
      if (!t.getName().equals(table)) continue;
      for (DasColumn c : DasUtil.getColumns(t)) if (c.getName().equals(column)) return c;
    }
    throw new AssertionError("no column " + table + "." + column);
  }

  /**
   * Walks the first unit's entities and their attributes by name and returns the registry's
   * relationship manipulator for the match. It throws AssertionError if either name is not found.
   */
  private static PersistentRelationshipAttributeManipulator<?> manipulator(JpaFacet facet, String entityName, String attributeName) {
    for (PersistentEntity entity : facet.getEntityMappings(facet.getPersistenceUnits().get(0)).getModelHelper().getPersistentEntities()) {
      if (!entityName.equals(entity.getName().getValue())) continue;
      for (PersistentAttribute attribute : entity.getObjectModelHelper().getAttributes()) {
        if (!attributeName.equals(attribute.getName().getValue())) continue;
        PersistentRelationshipAttributeManipulator<?> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry()
          .getManipulator(attribute, PersistentRelationshipAttributeManipulator.class);
        // A null manipulator fails here too, since instanceof is false on null; String.valueOf
        // puts what was found into the message.
        assertTrue(String.valueOf(manipulator), manipulator instanceof JpaAnnoRelationshipAttributeManipulator);
        return manipulator;
      }
    }
    throw new AssertionError("no attribute " + entityName + "." + attributeName);
  }
}
