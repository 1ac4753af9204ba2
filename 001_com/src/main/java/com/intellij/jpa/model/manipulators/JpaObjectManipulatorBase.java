/*
 * Shared base for JPA persistent-object manipulators: it lists the cascade and fetch choices
 * offered to users and builds one create action per JPA attribute type. Subclasses supply each
 * action through createNewAttributeAction. MyJpaAttributeAction narrows the base enabling rule so
 * that only basic and transient actions stay enabled when the target is not an entity.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class JpaObjectManipulatorBase<T extends PersistentObject> extends ObjectManipulatorBase<T> {

  public JpaObjectManipulatorBase(T target) {
    super(target);
  }

  @Override
  public void addCascadeVariants(Collection<String> cascadeVariants) {
    // One entry per CascadeTypeMode, using each mode's value.
    for (CascadeTypeMode typeMode : CascadeTypeMode.values()) {
      cascadeVariants.add(typeMode.getValue());
    }
  }

  @Override
  public void addFetchVariants(Collection<String> fetchVariants) {
    // One entry per FetchType, using its display name, the same text addRelationshipAttribute
    // matches on.
    for (FetchType type : FetchType.values()) {
      fetchVariants.add(type.getDisplayName());
    }
  }

  @Override
  public List<PersistenceAction> getCreateActions() {
    ArrayList<PersistenceAction> result = new ArrayList<>();
    for (AttributeType type : AttributeType.values()) {
      // Non-JPA attribute types and TRANSIENT are skipped, so no create action is offered for
      // them.
      if (type instanceof JpaAttributeType && type != JpaAttributeType.TRANSIENT) {
        result.add(createNewAttributeAction(type));
      }
    }
    return result;
  }

  protected abstract MyJpaAttributeAction createNewAttributeAction(AttributeType type);

  public static class MyJpaAttributeAction<T extends JpaObjectManipulatorBase<? extends PersistentObject>> extends MyAttributeAction<T> {

    public MyJpaAttributeAction(T manipulator, AttributeType attributeType) {
      super(manipulator, attributeType);
    }

    @Override
    public void update(AnActionEvent e) {
      super.update(e);

      // Only ever narrows: an action the base update disabled stays disabled.
      if (getPresentation().isEnabled()) {
        PersistentObject target = getManipulator().getManipulatorTarget();
        // Non-entity targets, such as embeddables, keep only the basic and transient actions.
        final boolean enable = myAttributeType == JpaAttributeType.BASIC || myAttributeType == JpaAttributeType.TRANSIENT ||
                      target instanceof PersistentEntityBase;
        getPresentation().setEnabled(enable);
      }
    }

    @Override
    protected RelationshipType getRelationshipType() {
      // Non-null only for the relationship kinds, which tells invokeAction to fill target-entity
      // data.
      return myAttributeType.getRelationshipType();
    }
  }
}
