package com.intellij.jpa.ql;

import com.intellij.idea.Main;
import com.intellij.jpa.testing.JpaTestProject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

/**
 * Find usages, as the start runs it: the usages of an entity's attribute include its uses in the JPQL
 * injected into createQuery, shown at their places in the Java file; from the query, the alias's usages.
 */
public class InjectedQueryUsagesTest {
  @Test
  public void usagesOfAnAttributeIncludeTheInjectedQuery() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/javax/persistence/EntityManager.java", "package javax.persistence; public interface EntityManager { Object createQuery(String ql); }")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*;\n" +
                                   "@Entity public class Item { @Id long id; String title;\n" +
                                   "  Object find(EntityManager em) { return em.createQuery(\"select i from Item i where i.title = 't'\"); }\n" +
                                   "}\n");
    String path = p.file("src/shop/Item.java").getVirtualFile().getPath();
    // Places are line:column, both 1-based. 2:49 is the start of "title" in "String title;". Its
    // one usage, 3:87, is the title in "i.title" inside the query literal.
    assertEquals("usages of element: 1\n  3:87 title\n", usages(path, "2:49"));
    // Asked from the use at 3:85, the result lists both the alias declaration at 3:65 and that
    // use.
    assertEquals("usages of Alias 'i': 2\n  3:65 i\n  3:85 i\n", usages(path, "3:85"));
  }

  private static String usages(String path, String place) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Exit code 0 is required. Printing and reading both use UTF-8, and autoflush writes every
    // line into the buffer.
    assertEquals(0, Main.run(new String[]{"usages", path, place}, new PrintStream(bytes, true, StandardCharsets.UTF_8)));
    // Multiline mode lets ^ match at each line, so every line starting with "refused:" is dropped
    // along with its newline.
    return bytes.toString(StandardCharsets.UTF_8).replaceAll("(?m)^refused:.*\n", "");
  }
}
