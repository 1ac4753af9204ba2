package com.intellij.jpa.ql.types;

import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a path that denotes an entity, embeddable, enum or other class.
 */
public class QlClassType extends QlType {
  private final PsiClass myClass;

  public QlClassType(@NotNull PsiClass psiClass) {
    // getQualifiedName is null for local and anonymous classes, which then get the name "null";
    // equality uses the class, not the name.
    super(String.valueOf(psiClass.getQualifiedName()));
    myClass = psiClass;
  }

  @NotNull
  public PsiClass getPsiClass() {
    return myClass;
  }

  /**
   * Another class type fits when its class is this class or one of its subclasses; ENTITY fits any
   * class type.
   */
  @Override
  public boolean isAssignableFrom(QlType other) {
    // An unknown type (null) and ENTITY, as from TYPE(e), fit any class type.
    if (other == null || other == ENTITY) return true;
    if (!(other instanceof QlClassType)) return false;
    PsiClass otherClass = ((QlClassType)other).myClass;
    // Inheritance is checked deeply, so indirect subclasses fit too.
    return myClass.equals(otherClass) || otherClass.isInheritor(myClass, true);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof QlClassType && myClass.equals(((QlClassType)o).myClass);
  }

  @Override
  public int hashCode() {
    return myClass.hashCode();
  }
}
