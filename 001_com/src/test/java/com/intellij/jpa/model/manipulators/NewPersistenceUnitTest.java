/*
 * Checks the New group registered as Jpa.NewPersistence against a facet placed in a data context.
 * The group must offer exactly one child, which update enables and labels Persistence Unit.
 * Running the facet manipulator's first create action with an empty name must leave the unit list
 * as it was.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.actions.NewGroupPersistence;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.util.PersistenceCommonUtil;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** The registered New group offers, for a JPA facet, a new persistence unit (named by the user) for its persistence.xml. */
public class NewPersistenceUnitTest {
  @Test
  public void newUnitIsOfferedForTheFacet() throws Exception {
    JpaTestProject p = new JpaTestProject().persistenceXml("<persistence-unit name=\"shop\"/>");
    PersistenceFacet facet = PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0);
    // The facet is stored under the name of the PERSISTENCE_FACET_CONTEXT key, with the project
    // context as parent.
    DataContext context = SimpleDataContext.getSimpleContext(Map.of(PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getName(), facet),
                                                             SimpleDataContext.getProjectContext(p.getProject()));
    ActionGroup group = (ActionGroup)ActionManager.getInstance().getAction("Jpa.NewPersistence");
    // getChildren and update each get their own event over the same context, so update fills a
    // fresh presentation.
    AnAction[] children = group.getChildren(new AnActionEvent(null, context, "", new Presentation(), ActionManager.getInstance(), 0));
    assertEquals(1, children.length);
    AnActionEvent event = new AnActionEvent(null, context, "", new Presentation(), ActionManager.getInstance(), 0);
    children[0].update(event);
    assertTrue(event.getPresentation().isEnabled());

    // The first create action of the manipulator the registry returns for the facet.
    PersistenceAction action = (PersistenceAction)PersistenceHelper.getHelper().getManipulatorsRegistry()
      .getManipulator(facet, PersistenceManipulator.class).getCreateActions().get(0);
    // The text is checked on the presentation that update filled in.
    assertEquals("Persistence Unit", event.getPresentation().getText());
    // an empty name is refused: nothing is added
    NewGroupPersistence.runAction(p.getProject(), context, action, f -> "");
    // The units are read back from the facet; only the original shop unit must remain.
    List<String> units = new ArrayList<>();
    for (PersistencePackage unit : facet.getPersistenceUnits()) units.add(unit.getName().getValue());
    assertEquals(List.of("shop"), units);
  }
}
