/*
 * Checks the JPA inspections on a fixture built by project: each case inspects one file and
 * compares the messages, each given as the highlighted text, a colon and the message. The facet
 * settings passed in change what the class signature rule reports. A second persistence.xml
 * outside the facet exercises the descriptor registration check.
 */
package com.intellij.jpa.inspections;

import com.intellij.jpa.highlighting.JpaDomFacetInspection;
import com.intellij.jpa.highlighting.JpaDomInspection;
import com.intellij.jpa.testing.JpaTestProject;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The JPA class rules on the classes of the facet's units, and the persistence.xml check. */
public class JpaInspectionsTest {
  private static JpaTestProject project(String facetSettings) throws Exception {
    return new JpaTestProject(facetSettings)
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Order</class><class>shop.Item</class>" +
                      "<class>shop.Missing</class></persistence-unit>")
      .write("src/shop/Order.java", "package shop; import javax.persistence.*;\n" +
                                    "@Entity public class Order {\n" +
                                    "  @Id long id;\n" +
                                    "  @OneToMany(mappedBy = \"order\") java.util.List<Item> items;\n" +
                                    "  @OneToMany(mappedBy = \"nope\") java.util.List<Item> others;\n" +
                                    "}")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*;\n" +
                                   "@Entity public final class Item { @ManyToOne Order order; String name; }")
      .write("src/shop/Plain.java", "package shop; public final class Plain { String name; }");
  }

  @Test
  public void entityClassRules() throws Exception {
    JpaTestProject p = project("");
    // Only Item lacks an identifier, since Order has its @Id.
    assertEquals(Collections.singletonList("Item.java: Persistent entity 'Item' should have a primary key"),
                 p.inspect(new JpaMissingIdInspection(), "src/shop/Item.java"));
    assertEquals(Collections.singletonList("Item: Persistent object class 'Item' should not be final"),
                 p.inspect(new JpaObjectClassSignatureInspection(), "src/shop/Item.java"));
    // Only mappedBy "nope" fails, because Item does have an order field.
    assertEquals(Collections.singletonList("\"nope\": Cannot resolve attribute 'nope'"),
                 p.inspect(new JpaModelReferenceInspection(), "src/shop/Order.java"));
    // Plain is neither annotated nor listed in the unit, so neither rule reports it, even though
    // it is final.
    assertEquals(Collections.emptyList(), p.inspect(new JpaMissingIdInspection(), "src/shop/Plain.java"));
    assertEquals(Collections.emptyList(), p.inspect(new JpaObjectClassSignatureInspection(), "src/shop/Plain.java"));
  }

  @Test
  public void hibernateAllowsFinalEntityClasses() throws Exception {
    // With the provider set to Hibernate, the final Item passes the class signature check.
    JpaTestProject p = project("<setting name=\"provider-name\" value=\"Hibernate\"/>");
    assertEquals(Collections.emptyList(), p.inspect(new JpaObjectClassSignatureInspection(), "src/shop/Item.java"));
  }

  @Test
  public void persistenceXmlClassesMustResolve() throws Exception {
    assertEquals(Collections.singletonList("<class>shop.Missing</class>: Cannot resolve class 'shop.Missing'"),
                 project("").inspect(new JpaDomInspection(), "src/META-INF/persistence.xml"));
  }

  @Test
  public void descriptorOutsideTheFacetIsReported() throws Exception {
    // This descriptor is not named in the facet's configuration, while the one under src is.
    JpaTestProject p = project("").write("conf/META-INF/persistence.xml", "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"2.0\"/>");
    assertEquals(Collections.singletonList("persistence.xml: The descriptor is not registered in any facet"),
                 p.inspect(new JpaDomFacetInspection(), "conf/META-INF/persistence.xml"));
    assertEquals(Collections.emptyList(), p.inspect(new JpaDomFacetInspection(), "src/META-INF/persistence.xml"));
  }
}
