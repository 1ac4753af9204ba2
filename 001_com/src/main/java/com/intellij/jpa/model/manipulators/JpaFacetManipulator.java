/*
 * Offers a single create action for a JPA facet: adding a named persistence unit to a persistence
 * descriptor. preInvoke must run first; it looks up or lets the user pick the descriptor root,
 * then asks for a unit name, storing both in fields of the action. addAffectedElements,
 * getTargetElement and invokeAction then read those fields. preInvoke returns false, cancelling
 * the action, when no root is found or the name is empty.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceFacetManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;
import com.intellij.util.JavaeeIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JpaFacetManipulator extends AbstractPersistenceManipulator<JpaFacetImpl> implements PersistenceFacetManipulator<JpaFacetImpl> {
  public JpaFacetManipulator(JpaFacetImpl target) {
    super(target);
  }

  @Override
  public List<PersistenceAction> getCreateActions() {
    return Arrays.<PersistenceAction>asList(new AbstractPersistenceAction<JpaFacetManipulator>(this,
                                                                            JpaMessages.message("action.name.create.persistence.unit"),
                                                                            JpaMessages.message("persistence.unit.type"),
                                                                            JavaeeIcons.PERSISTENCE_UNIT_ICON) {
      // State carried from preInvoke to the later calls; it stays null until preInvoke has run,
      // which those calls depend on.
      private String myUnitName;
      private Persistence myRoot;

      @Override
      public int getGroupId() {
        return 10;
      }

      @Override
      public boolean preInvoke(UserResponse response) {
        final JpaFacetImpl facet = getManipulatorTarget();
        // Finds the persistence root among the facet's descriptors, or lets the user choose one;
        // null means nothing was found or chosen.
        myRoot = JpaUtil.getOrChooseElement(facet.getModule(), facet.getDescriptorsContainer(),
                                                                       JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
                                                                       Persistence.class, JpaMessages.message("title.new.persistence.xml"),
                                                                       false);
        if (myRoot == null) return false;

        myUnitName = response.getPersistenceUnitName(facet);
        // A null or empty unit name cancels the action.
        return !StringUtil.isEmpty(myUnitName);
      }

      @Override
      public void addAffectedElements(@NotNull Collection<PsiElement> affectedElements) {
        // The descriptor root is reported as the element the action will change.
        affectedElements.add(myRoot.getIdentifyingPsiElement());
      }

      protected PsiElement getTargetElement() {
        return myRoot.getIdentifyingPsiElement();
      }

      @Override
      public void invokeAction(@NotNull Collection<PsiElement> result) {
        // The new unit is added to the chosen root, named, and its PSI element handed back through
        // result.
        final PersistenceUnit unit = myRoot.addPersistenceUnit();
        unit.getName().setValue(myUnitName);
        result.add(unit.getIdentifyingPsiElement());
      }
    });
  }
}
