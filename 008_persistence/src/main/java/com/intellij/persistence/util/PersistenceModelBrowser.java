package com.intellij.persistence.util;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Walks the persistence model as seen from some facets and units: objects of classes, their
 * attributes (inherited ones included) and the targets of relationships.
 */
public interface PersistenceModelBrowser {
  /**
   * Whether roles of this kind, facet and unit are seen by the browser.
   */
  boolean acceptsRole(@NotNull PersistenceClassRole role);

  /**
   * Persistent objects of the class; with role kinds given, only of those kinds.
   */
  @NotNull
  Query<PersistentObject> queryPersistentObjects(@Nullable PsiClass psiClass, PersistenceClassRoleEnum... roleTypes);

  /**
   * Attributes of the object followed by those it inherits from mapped superclasses and entities.
   */
  @NotNull
  Query<PersistentAttribute> queryAttributes(@NotNull PersistentObject object);

  /**
   * The persistent objects the relationship refers to, among those whose roles this browser
   * accepts.
   */
  @NotNull
  Query<PersistentObject> queryTargetPersistentObjects(@NotNull PersistentRelationshipAttribute attribute);

  /**
   * The persistent objects the embedded attribute refers to, limited in the same way by the roles
   * this browser accepts.
   */
  @NotNull
  Query<PersistentObject> queryTargetPersistentObjects(@NotNull PersistentEmbeddedAttribute attribute);

  /**
   * The attributes that map the member (field or property accessor).
   */
  @NotNull
  List<PersistentAttribute> getPersistenceAttributes(@NotNull PsiMember member);

  /**
   * The facets that contain the unit.
   */
  @NotNull
  List<PersistenceFacet> getPersistenceFacets(@NotNull PersistencePackage unit);
}
