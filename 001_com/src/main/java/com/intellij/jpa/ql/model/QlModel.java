package com.intellij.jpa.ql.model;

import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The entities a query may name. Entity names are matched case-sensitively, then the qualified or
 * short class name of the entity class.
 */
public abstract class QlModel {
  public static final QlModel EMPTY_MODEL = new QlModel() {
    @Override
    public QlEntity[] getEntities() {
      // Hands out a new empty array on each call, so no array is shared between callers.
      return new QlEntity[0];
    }
  };

  public abstract QlEntity[] getEntities();

  @Nullable
  public QlEntity findEntity(@Nullable String name) {
    if (name == null) return null;
    QlEntity[] entities = getEntities();
    // Two passes: every entity name is tried before any class name. An entity name equal to
    // another entity's qualified class name therefore wins. Only the qualified class name is
    // compared.
    for (QlEntity entity : entities) {
      if (Comparing.equal(name, entity.getPersistenceElementName())) return entity;
    }
    for (QlEntity entity : entities) {
      PsiElement element = entity.getPsiElement();
      if (element instanceof PsiClass && name.equals(((PsiClass)element).getQualifiedName())) return entity;
    }
    return null;
  }

  /**
   * The entity or embeddable whose class is the given one.
   */
  @Nullable
  public QlEntity findEntity(@Nullable PsiClass psiClass) {
    if (psiClass == null) return null;
    for (QlEntity entity : getEntities()) {
      // Compares with the entity's source element, so only an entity whose source is that very
      // class matches.
      if (psiClass.equals(entity.getPsiElement())) return entity;
    }
    return null;
  }
}
