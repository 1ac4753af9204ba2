/*
 * Builds the tree path that locates a persistent class in the persistence tool window, in the
 * order project, facet, persistence unit, then the entity or entity listener. Only the class's
 * first persistence role is read, and a class with no roles, or whose first role has neither an
 * entity nor a listener, yields an empty path.
 */
package com.intellij.jpa.view;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class JpaClassUrl {
  @NotNull
  public static Object[] getPath(@NotNull PsiClass psiClass) {
    PersistenceClassRole[] classRoles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
    if (classRoles.length == 0) return ArrayUtil.EMPTY_OBJECT_ARRAY;

    final PersistentObject entity = classRoles[0].getPersistentObject();
    final PersistenceListener entityListener = classRoles[0].getEntityListener();
    final PersistencePackage persistenceUnit = classRoles[0].getPersistenceUnit();
    final PersistenceFacet facet = classRoles[0].getFacet();

    if (entity == null && entityListener == null) return ArrayUtil.EMPTY_OBJECT_ARRAY;
    // When the first role carries both an entity and a listener, the entity is chosen as the last
    // path element.
    return new Object[]{facet.getModule().getProject(), facet, persistenceUnit, entity != null ? entity: entityListener};
  }
}
