/*
 * Checks that renaming persistent attributes and entities works. One test calls the registered
 * rename processor directly on an entity's field and getter. The others run the rename command
 * through Main.run and read what it prints. The direct path goes through renames: the processor
 * substitutes the element to rename, prepareRenaming adds companion renames to a map, and the map
 * is reported by old name. The command tests build a small project from persistence.xml, Java
 * sources and sometimes orm.xml, and point at an element by a line:column position in a source
 * file.
 */
package com.intellij.jpa.model;

import com.intellij.idea.Main;
import com.intellij.jpa.AttributeRenameProcessor;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.LinkedHashMap;

import static org.junit.Assert.*;

/**
 * Renaming a persistent attribute through the registered processor (from its field or its getter) renames the
 * field and keeps the accessors' prefixes; a static field or a field without accessors is no attribute to rename.
 */
public class AttributeRenameTest {
  @Test
  public void fieldAndAccessorsRenamedTogether() throws Exception {
    // Item has four kinds of field here: name has a getter and a setter, kind is static with a
    // static getter, note has no accessors, and id is the key.
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity public class Item { @Id long id; String name; " +
                                   "static String kind; String note; " +
                                   "public String getName() { return name; } public void setName(String n) { name = n; } " +
                                   "public static String getKind() { return kind; } }");
    RenamePsiElementProcessor processor = null;
    // Scans every instance registered at the rename extension point. If several are
    // AttributeRenameProcessor, the last one found is kept; if none is, processor stays null and
    // the next assert fails.
    for (Object o : ExtensionInstances.get("com.intellij.renamePsiElementProcessor")) {
      if (o instanceof AttributeRenameProcessor) processor = (RenamePsiElementProcessor)o;
    }
    assertNotNull("registered", processor);
    PsiClass item = p.findClass("shop.Item");
    // Renaming the field to title also yields getTitle and setTitle. The accessors keep their get
    // or set prefix and only the property part changes.
    assertEquals("{getName=getTitle, name=title, setName=setTitle}", renames(processor, item.findFieldByName("name", false)));
    // Starting from the getter gives the same map, so substituteElementToRename must hand back the
    // field. Had it kept the getter, the map would hold getName=title instead of getName=getTitle.
    assertEquals("{getName=getTitle, name=title, setName=setTitle}", renames(processor, item.findMethodsByName("getName", false)[0]));
    // kind has a getter, but both the field and the getter are static, so the processor must
    // decline the field.
    assertFalse("static", processor.canProcessElement(item.findFieldByName("kind", false)));
    assertFalse("no accessors", processor.canProcessElement(item.findFieldByName("note", false)));
  }

  @Test
  public void renamingAnEntityFromTheStartRenamesItsQueries() throws Exception {
    // A minimal EntityManager interface is written into the sources so that em.createQuery in
    // Queries resolves and its string argument can be read as a query.
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*;\n@Entity public class Item { @Id long id; }")
      .write("src/javax/persistence/EntityManager.java", "package javax.persistence; public interface EntityManager { Object createQuery(String q); }")
      .write("src/shop/Queries.java", "package shop; class Queries { javax.persistence.EntityManager em;\n" +
                                      "Object q() { return em.createQuery(\"select i from Item i\"); } }");
    // The command takes the absolute path of the file on disk.
    String path = p.file("src/shop/Item.java").getVirtualFile().getPath();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Main.run(new String[]{"rename", path, "2:23", "Article"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The printed result must show both the renamed declaration and the query text that names the
    // entity.
    assertTrue(text, text.contains("@Entity public class Article {") && text.contains("createQuery(\"select i from Article i\")"));
    // The file on disk still says Item, so the command prints its changes without saving them.
    // This also lets the next run start from the original sources.
    assertTrue("not written", new String(Files.readAllBytes(Paths.get(path)), "UTF-8").contains("class Item "));
    // a place in the query renames the query's alias
    out.reset();
    Main.run(new String[]{"rename", p.file("src/shop/Queries.java").getVirtualFile().getPath(), "2:44", "x"}, new PrintStream(out, true, "UTF-8"));
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("createQuery(\"select x from Item x\")"));
  }

  @Test
  public void renamingFromTheStartRenamesTheNamesInTheXmlFiles() throws Exception {
    // an entity mapped in orm.xml only: its attribute is the orm.xml one
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><mapping-file>META-INF/orm.xml</mapping-file><class>shop.Book</class></persistence-unit>")
      .write("src/META-INF/orm.xml", "<entity-mappings xmlns=\"http://java.sun.com/xml/ns/persistence/orm\" version=\"2.0\">\n" +
                                     "<entity class=\"shop.Book\"><attributes><basic name=\"title\"/></attributes></entity>\n" +
                                     "<entity class=\"shop.Book\" name=\"B\"/></entity-mappings>")
      .write("src/shop/Book.java", "package shop;\npublic class Book { long id;\nString title; " +
                                   "public String getTitle() { return title; } public void setTitle(String t) { this.title = t; } }");
    // Book is not annotated; it is an entity only through persistence.xml and the two orm.xml
    // entity elements, and its attribute title exists only as the orm.xml basic.
    String path = p.file("src/shop/Book.java").getVirtualFile().getPath();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Main.run(new String[]{"rename", path, "2:14", "Volume"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("<persistence-unit name=\"shop\"><mapping-file>META-INF/orm.xml</mapping-file><class>shop.Volume</class>") &&
                     text.contains("<entity class=\"shop.Volume\"><attributes><basic name=\"title\"/>") &&
                     text.contains("<entity class=\"shop.Volume\" name=\"B\"/>"));
    out.reset();
    Main.run(new String[]{"rename", path, "3:8", "name"}, new PrintStream(out, true, "UTF-8"));
    text = out.toString("UTF-8");
    assertTrue(text, text.contains("<entity class=\"shop.Book\"><attributes><basic name=\"name\"/>") && text.contains("String getName()") &&
                     text.contains("{ this.name = t; }"));
  }

  /**
   * Imitates the preparation step of a rename to title. The element is first substituted, then put
   * into the map, and prepareRenaming may add more entries. The result is returned as old name to
   * new name.
   */
  private static String renames(RenamePsiElementProcessor processor, PsiElement element) {
    assertTrue(processor.canProcessElement(element));
    // The element returned here, not the one passed in, is the one that actually gets renamed; the
    // second argument is passed as null.
    PsiElement substituted = processor.substituteElementToRename(element, null);
    // The substituted element goes in first, as the rename itself would put it, so prepareRenaming
    // adds the accessors next to it.
    Map<PsiElement, String> renames = new LinkedHashMap<>();
    renames.put(substituted, "title");
    processor.prepareRenaming(substituted, "title", renames);
    // The TreeMap sorts by old name, so the string is stable whatever order prepareRenaming adds
    // entries in, e.g. {getName=getTitle, name=title, setName=setTitle}. The cast assumes every
    // renamed element is a named element.
    Map<String, String> byName = new TreeMap<>();
    for (Map.Entry<PsiElement, String> e : renames.entrySet()) byName.put(((PsiNamedElement)e.getKey()).getName(), e.getValue());
    return byName.toString();
  }
}
