package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the persistent object manipulators: holds the target and the "new attribute" action of one attribute type.
 */
public abstract class ObjectManipulatorBase<T extends PersistentObject> extends AbstractPersistenceManipulator<T>
  implements PersistentObjectManipulator<T> {

  public ObjectManipulatorBase(T target) {
    super(target);
  }

  /**
   * Adds an attribute of one type to the manipulator's object; a subclass writes the model element, this base
   * reports the object's file as the result.
   */
  public static class MyAttributeAction<T extends ObjectManipulatorBase<?>> extends AbstractPersistenceAction<T> {
    protected final AttributeType myAttributeType;
    /** The attribute to add, as the user described it. */
    protected AttributeInfo myInfo;

    public MyAttributeAction(T manipulator, AttributeType attributeType) {
      super(manipulator, "Create " + attributeType.getTypeName() + " Attribute", attributeType.getTypeName(), attributeType.getIcon());
      myAttributeType = attributeType;
    }

    @Override
    public void update(AnActionEvent e) {
      getPresentation().setEnabled(getManipulator().getManipulatorTarget().isValid());
    }

    /** The relationship the new attribute makes, or null for a plain attribute. */
    @Nullable
    protected RelationshipType getRelationshipType() {
      return null;
    }

    public void setAttributeInfo(AttributeInfo info) {
      myInfo = info;
    }

    @Override
    public void invokeAction(@NotNull Collection<PsiElement> result) throws IncorrectOperationException {
      PsiFile file = getManipulator().getManipulatorTarget().getContainingFile();
      if (file != null) result.add(file);
    }
  }

  /** A new attribute: its name and type and, for a relationship, the attribute on the other side. */
  public static class AttributeInfo {
    public final String name;
    public final PsiType type;
    public final String targetAttribute;
    public final boolean inverse;

    public AttributeInfo(String name, PsiType type, @Nullable String targetAttribute, boolean inverse) {
      this.name = name;
      this.type = type;
      this.targetAttribute = targetAttribute;
      this.inverse = inverse;
    }
  }
}
