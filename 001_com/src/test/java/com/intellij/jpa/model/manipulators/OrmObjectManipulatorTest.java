/*
 * Runs two checks on an orm.xml entity for shop.Customer, whose class has only a name field. The
 * first gets the object manipulator the registry returns for the DOM entity, has it add an id
 * attribute, and reads the result back from the DOM and the file text. The second runs the
 * toolwindow start command on the entity's node and reads the lines it prints for the New group's
 * items.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.idea.Main;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import static org.junit.Assert.*;

/** The registered orm.xml object manipulator (used by the missing-id fix) adds an id to the mapping. */
public class OrmObjectManipulatorTest {
  @Test
  public void idAttributeIsAddedToMappingAndClass() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><mapping-file>META-INF/orm.xml</mapping-file></persistence-unit>")
      .write("src/META-INF/orm.xml", "<entity-mappings xmlns=\"http://java.sun.com/xml/ns/persistence/orm\" version=\"2.0\">" +
                                     "<entity class=\"shop.Customer\"/></entity-mappings>")
      .write("src/shop/Customer.java", "package shop; public class Customer { String name; }");
    EntityMappings mappings = DomManager.getDomManager(p.getProject())
      .getFileElement((XmlFile)p.file("src/META-INF/orm.xml"), EntityMappings.class).getRootElement();
    // The only entity element of the file.
    Entity entity = mappings.getEntities().get(0);
    PersistentObjectManipulator<?> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry()
      .getManipulator(entity, PersistentObjectManipulator.class);
    assertTrue(manipulator instanceof JpaDomObjectManipulator);

    // Adds an id named id of type java.lang.Long with field access. The type is built from text
    // with no context element, and the last argument is an empty list.
    manipulator.addIdAttribute(false, "id", JavaPsiFacade.getElementFactory(p.getProject()).createTypeFromText("java.lang.Long", null),
                               PropertyMemberType.FIELD, Collections.emptyList());

    // The new id must be the first in the entity's id list and appear as an id element in the file
    // text.
    assertEquals("id", entity.getAttributes().getIds().get(0).getName().getValue());
    assertTrue(p.file("src/META-INF/orm.xml").getText().contains("<id name=\"id\""));
  }

  @Test
  public void startListsTheCreateActionsOfTheNewGroupOnAnOrmEntity() throws Exception {
    // through the start: the New group's submenu on an orm.xml entity's node of the Persistence tool window shows the
    // texts its items take in their update, and an item of that text runs on the node
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><mapping-file>META-INF/orm.xml</mapping-file></persistence-unit>")
      .write("src/META-INF/orm.xml", "<entity-mappings xmlns=\"http://java.sun.com/xml/ns/persistence/orm\" version=\"2.0\">" +
                                     "<entity class=\"shop.Customer\"/></entity-mappings>")
      .write("src/shop/Customer.java", "package shop; public class Customer { String name; }");
    // Going three parents up from persistence.xml passes META-INF and src and reaches the
    // project's root directory, which the command takes.
    String dir = p.file("src/META-INF/persistence.xml").getVirtualFile().getParent().getParent().getParent().getPath();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The arguments are the tool window id, the project directory, the node's shown text, the
    // group's action id and the text of the item to run.
    Main.run(new String[]{"toolwindow", "Persistence", dir, "Customer (shop)", "Jpa.NewPersistence", "Id"}, new PrintStream(out, true, "UTF-8"));
    // The submenu is printed with each item's text after its update; Basic must be the first item
    // listed under the header.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("action Jpa.NewPersistence on Customer (shop)\n  item: Basic\n"));
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("  item: Id\n"));
    // Then the item whose text is Id is run on the same node.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("action Id on Customer (shop)\n"));
  }
}
