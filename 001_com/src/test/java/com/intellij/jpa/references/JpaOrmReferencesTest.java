/*
 * Needs a reachable PostgreSQL server: it creates a small table over JDBC, and the test is skipped
 * through Assume when the connection fails. A project with one annotation-mapped entity is then
 * tied to a data source whose schema is loaded and waited for (up to 60 seconds), the source is
 * stored in the project, and the entity's only unit is pointed at it. String literals in the
 * annotations must then resolve to the table and its columns and offer the names that exist.
 */
package com.intellij.jpa.references;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.LoaderContext;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.Assume;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Table and column names in mapping annotations refer to the tables and columns of the unit's PostgreSQL data source. */
public class JpaOrmReferencesTest {
  /**
   * The direct JDBC connection and the data source both use this URL, so both see the same table.
   */
  private static final String URL = "jdbc:postgresql://localhost:5432/test";

  @Test
  public void annotationNamesResolveToTablesAndColumns() throws Exception {
    try (Connection connection = DriverManager.getConnection(URL, "postgres", "")) {
      // "if not exists" lets reruns reuse the table.
      connection.createStatement().execute("create table if not exists jpa_ref_item (id int primary key, item_name varchar(20))");
    }
    catch (SQLException e) {
      // Marks the test as skipped, not failed, when the server cannot be reached.
      Assume.assumeNoException("no database server at " + URL, e);
    }
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/javax/persistence/Table.java", "package javax.persistence; public @interface Table { String name() default \"\"; }")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity @Table(name = \"JPA_REF_ITEM\") public class Item { " +
                                   "@Id long id; @Column(name = \"item_name\") String name; @Column(name = \"nosuch\") String other; }");
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", URL, "postgres", "");
    // The schema is loaded before the source is added, and get blocks until loading finishes, so
    // the table and its columns are known before any reference is resolved.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(p.getProject(), dataSource), true, true)
      .toCompletableFuture().get(60, TimeUnit.SECONDS);
    DataSourceStorage.getProjectStorage(p.getProject()).addDataSource(dataSource);
    JpaFacet facet = (JpaFacet)PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0);
    // Maps the facet's first and only unit, shop, to the loaded data source.
    facet.setDataSourceId(facet.getPersistenceUnits().get(0), dataSource.getUniqueId());

    // the table name matches ignoring case; its variants are the tables of the data source
    PsiReference table = reference(p, "\"JPA_REF_ITEM\"");
    assertEquals("jpa_ref_item", ((DasObject)table.resolve()).getName());
    assertTrue(Arrays.asList(table.getVariants()).contains("jpa_ref_item"));
    // a column of the entity's table, and one that the table lacks
    assertEquals("item_name", ((DasObject)reference(p, "\"item_name\"").resolve()).getName());
    PsiReference missing = reference(p, "\"nosuch\"");
    assertNull(missing.resolve());
    // Variants for an unknown column are the table's columns in their order, id then item_name.
    assertEquals(Arrays.asList("id", "item_name"), Arrays.asList(missing.getVariants()));
  }

  /**
   * Returns the single reference of the first literal whose text, quotes included, equals literal;
   * it fails when that literal has any other number of references or no such literal exists.
   */
  private static PsiReference reference(JpaTestProject p, String literal) {
    for (PsiLiteralExpression expression : PsiTreeUtil.findChildrenOfType(p.file("src/shop/Item.java"), PsiLiteralExpression.class)) {
      if (expression.getText().equals(literal)) {
        PsiReference[] references = expression.getReferences();
        assertEquals(literal, 1, references.length);
        return references[0];
      }
    }
    throw new AssertionError(literal);
  }
}
