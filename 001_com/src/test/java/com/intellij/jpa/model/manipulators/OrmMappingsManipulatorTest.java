/*
 * Reads orm.xml as a DOM EntityMappings root and gets the mappings manipulator the registry
 * returns for it. It then runs the first create action twice: once with a class that does not
 * exist in the project, expecting IncorrectOperationException, and once with shop.Customer. The
 * final count of one entity shows that the refused run added nothing.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.DomManager;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The registered orm.xml manipulator adds an entity element for an existing class, and refuses a class that does not exist. */
public class OrmMappingsManipulatorTest {
  @Test
  public void newEntityIsAddedToOrmXml() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><mapping-file>META-INF/orm.xml</mapping-file></persistence-unit>")
      .write("src/META-INF/orm.xml", "<entity-mappings xmlns=\"http://java.sun.com/xml/ns/persistence/orm\" version=\"2.0\"></entity-mappings>")
      .write("src/shop/Customer.java", "package shop; public class Customer { long id; }");
    // The DOM root over orm.xml; the cast treats the project file as an XML file.
    EntityMappings mappings = DomManager.getDomManager(p.getProject())
      .getFileElement((XmlFile)p.file("src/META-INF/orm.xml"), EntityMappings.class).getRootElement();
    PersistenceMappingsManipulator<?> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry()
      .getManipulator(mappings, PersistenceMappingsManipulator.class);
    assertTrue(manipulator instanceof JpaDomMappingsManipulator);

    List<PersistenceAction> actions = manipulator.getCreateActions();
    // The first create action is cast to MyObjectAction so the class name can be set before
    // invoking it.
    MappingsManipulatorBase.MyObjectAction<?, ?> entityAction = (MappingsManipulatorBase.MyObjectAction<?, ?>)actions.get(0);
    entityAction.setClassName("shop.Missing");
    try {
      // shop.Missing has no class in the project, so invoking must throw; reaching fail means it
      // did not.
      entityAction.invokeAction(new ArrayList<>());
      fail();
    }
    catch (IncorrectOperationException expected) {
    }
    entityAction.setClassName("shop.Customer");
    List<PsiElement> result = new ArrayList<>();
    // The result list is passed in and not read afterwards.
    entityAction.invokeAction(result);

    // Exactly one entity is expected. Both the DOM and the file text must show the new element for
    // shop.Customer.
    assertEquals(1, mappings.getEntities().size());
    Entity entity = mappings.getEntities().get(0);
    assertEquals("shop.Customer", entity.getClazz().getStringValue());
    assertTrue(p.file("src/META-INF/orm.xml").getText().contains("<entity class=\"shop.Customer\""));
  }
}
