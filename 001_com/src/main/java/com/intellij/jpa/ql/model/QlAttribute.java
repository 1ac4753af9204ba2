package com.intellij.jpa.ql.model;

import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

/**
 * An attribute of an entity or embeddable. A path goes on through a component of the attribute:
 * the attribute as a whole, or for a collection its elements or its map keys.
 */
public abstract class QlAttribute extends QlElement {

  public enum ComponentType {
    /** The value of a single-valued attribute. */
    SINGLE,
    /** The elements of a collection-valued attribute. */
    COLLECTION_VALUE,
    /** The map keys of a map-valued attribute. */
    COLLECTION_KEY
  }

  public enum ComponentTarget {
    /** A basic value: the path ends here. */
    VALUE,
    /** An embeddable: the path goes on through its attributes. */
    EMBEDDABLE,
    /** An entity: the path goes on through its attributes. */
    ENTITY
  }

  /**
   * What the component is, or null when the attribute has no such component.
   */
  @Nullable
  public abstract ComponentTarget getComponentTarget(ComponentType componentType);

  /**
   * The model element the component stands for: the entity or embeddable a path goes on through,
   * or the attribute itself for a basic value; null when the attribute has no such component.
   */
  @Nullable
  public abstract QlElement getComponentValue(ComponentType componentType);

  /**
   * Whether the attribute is collection-valued.
   */
  public boolean isCollection() {
    // Decided by whether an element component exists at all, whatever its target kind.
    return getComponentTarget(ComponentType.COLLECTION_VALUE) != null;
  }

  /**
   * The declared Java type: the field type or the accessor's return type.
   */
  @Nullable
  public PsiType getPsiType() {
    // Other elements, such as a class or none, give null. So does a constructor, which has no
    // return type.
    Object element = getPsiElement();
    if (element instanceof PsiField) return ((PsiField)element).getType();
    if (element instanceof PsiMethod) return ((PsiMethod)element).getReturnType();
    return null;
  }
}
