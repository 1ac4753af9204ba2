/*
 * Answers model lookups by starting from the roles that PersistenceCommonUtil.getPersistenceRoles
 * reports for a class and keeping only those that acceptsRole lets through. The lookups that go
 * from a class to objects are all built on queryPersistentObjects: inherited attributes,
 * relationship and embedded targets, and the attributes of a member. Overriding acceptsRole
 * therefore narrows all of them at once. Each result is built eagerly into a list or set and then
 * wrapped in a CollectionQuery.
 */
package com.intellij.persistence.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A browser that sees every role; subclasses narrow it by overriding {@link #acceptsRole}.
 */
public class PersistenceModelBrowserImpl implements PersistenceModelBrowser {
  /**
   * Shared unfiltered browser; the class has no fields, so one instance can serve every caller.
   */
  public static final PersistenceModelBrowser INSTANCE = new PersistenceModelBrowserImpl();

  /**
   * The only filter point; returning true admits roles of every facet, unit and kind.
   */
  public boolean acceptsRole(@NotNull PersistenceClassRole role) {
    return true;
  }

  @NotNull
  public Query<PersistentObject> queryPersistentObjects(@Nullable PsiClass psiClass, PersistenceClassRoleEnum... roleTypes) {
    // A class that did not resolve, such as a missing relationship target, gives an empty query
    // instead of failing.
    if (psiClass == null) return new CollectionQuery<>(Collections.emptyList());
    // No kinds given means every kind is allowed; with kinds given, a role of another kind is
    // skipped before acceptsRole is asked.
    List<PersistenceClassRoleEnum> types = Arrays.asList(roleTypes);
    // A set: the same object reached through two facets or units is listed once.
    Set<PersistentObject> result = new LinkedHashSet<>();
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      if (!types.isEmpty() && !types.contains(role.getType())) continue;
      if (!acceptsRole(role)) continue;
      // Listener roles carry no persistent object, so even when their kind is allowed they add
      // nothing here.
      PersistentObject object = role.getPersistentObject();
      if (object != null) result.add(object);
    }
    return new CollectionQuery<>(result);
  }

  @NotNull
  public Query<PersistentAttribute> queryAttributes(@NotNull PersistentObject object) {
    // A copy, so appending inherited attributes below leaves the object's own list untouched.
    List<PersistentAttribute> result = new ArrayList<>(object.getObjectModelHelper().getAttributes());
    // Inherited attributes come from the persistent superclasses, nearest first; a class seen
    // twice (a cycle in broken code) ends the walk.
    PsiClass psiClass = object.getClazz().getValue();
    Set<PsiClass> visited = new HashSet<>();
    // Seeding the set with the class itself ends the walk if the superclass chain leads back to
    // it.
    if (psiClass != null) visited.add(psiClass);
    for (PsiClass superClass = psiClass == null ? null : psiClass.getSuperClass();
         superClass != null && visited.add(superClass);
         superClass = superClass.getSuperClass()) {
      // Only the first entity or mapped-superclass object of each class counts. For A extends B
      // extends C, where only C is a mapped superclass, B adds nothing and the walk goes on to C,
      // whose attributes are appended after A's.
      PersistentObject superObject = queryPersistentObjects(superClass, PersistenceClassRoleEnum.ENTITY,
                                                            PersistenceClassRoleEnum.MAPPED_SUPERCLASS).findFirst();
      // Only the superclass's own attributes are added, since the loop itself climbs the rest of
      // the chain.
      if (superObject != null) result.addAll(superObject.getObjectModelHelper().getAttributes());
    }
    return new CollectionQuery<>(result);
  }

  @NotNull
  public Query<PersistentObject> queryTargetPersistentObjects(@NotNull PersistentRelationshipAttribute attribute) {
    // An absent or unresolved target entity class becomes null, which yields an empty query.
    GenericValue<PsiClass> target = attribute.getAttributeModelHelper().getTargetEntityClass();
    return queryPersistentObjects(target == null ? null : target.getValue(), PersistenceClassRoleEnum.ENTITY);
  }

  @NotNull
  public Query<PersistentObject> queryTargetPersistentObjects(@NotNull PersistentEmbeddedAttribute attribute) {
    GenericValue<PsiClass> target = attribute.getTargetEmbeddableClass();
    // Only embeddable roles of the target class count here.
    return queryPersistentObjects(target == null ? null : target.getValue(), PersistenceClassRoleEnum.EMBEDDABLE);
  }

  @NotNull
  public List<PersistentAttribute> getPersistenceAttributes(@NotNull PsiMember member) {
    PsiClass psiClass = member.getContainingClass();
    // A member outside any class, or one whose class has no objects, maps to no attributes.
    if (psiClass == null) return Collections.emptyList();
    String propertyName = getPropertyName(member);
    List<PersistentAttribute> result = new ArrayList<>();
    for (PersistentObject object : queryPersistentObjects(psiClass)) {
      for (PersistentAttribute attribute : object.getObjectModelHelper().getAttributes()) {
        // The member matches when it is the attribute's member, or when both name the same
        // property. For a getter getName() and an attribute named "name" backed by field name,
        // both property names are "name", so the attribute is added.
        PsiMember attributeMember = attribute.getPsiMember();
        // The member itself, or its field/accessor counterpart of the same property.
        if (attributeMember != null && PsiManager.getInstance(member.getProject()).areElementsEquivalent(attributeMember, member)
            || propertyName != null && Comparing.equal(propertyName, attribute.getName().getValue())
               && attributeMember != null && Comparing.equal(getPropertyName(attributeMember), propertyName)) {
          result.add(attribute);
        }
      }
    }
    return result;
  }

  @Nullable
  private static String getPropertyName(@NotNull PsiMember member) {
    // For a field, the property name is simply the field's own name.
    if (member instanceof PsiField) return member.getName();
    // For a method, PropertyUtil derives the property name the accessor stands for.
    if (member instanceof PsiMethod) return PropertyUtil.getPropertyName((PsiMethod)member);
    return null;
  }

  @NotNull
  public List<PersistenceFacet> getPersistenceFacets(@NotNull PersistencePackage unit) {
    // A unit with no module cannot be located in any facet.
    Module module = unit.getModule();
    if (module == null) return Collections.emptyList();
    List<PersistenceFacet> result = new ArrayList<>();
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(module.getProject())) {
      // A unit listed by several facets yields each of them, in the project's module order.
      if (facet.getPersistenceUnits().contains(unit)) result.add(facet);
    }
    return result;
  }
}
