/*
 * Checks that each attribute's Java type fits its JPA kind. For each non-transient attribute
 * declared in the class with a known type, checkClass works out two things: whether the type is a
 * container (COLLECTION_VALUE, otherwise SINGLE), and what kind of value it holds. It then asks
 * the attribute's AttributeType whether it accepts that pair. getComponentType sorts the value
 * type into entity, embeddable, basic or ANY. It uses only the persistence roles that the same
 * browser accepts, so the result depends on the role's facet and unit. A mismatch is reported on
 * the member's name, showing the type text and the kind's name.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Checks that the Java type of each attribute fits its kind: to-many kinds and element collections
 * need a collection or map, the others a single value; relationships must lead to entities, embedded
 * attributes to embeddables, and basic attributes need a basic type.
 */
public class JpaAttributeTypeInspection extends AbstractJpaInspection {
  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.attribute.type");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JpaAttributeTypeInspection";
  }

  @Override
  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder problemsHolder, boolean isOnTheFly) {
    PersistentObject object = role.getPersistentObject();
    if (object == null) return;
    // The browser is scoped to this role's facet and persistence unit. getComponentType later uses
    // it to filter the roles of value classes.
    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);
    for (PersistentAttribute attribute : browser.queryAttributes(object).findAll()) {
      PsiMember member = attribute.getPsiMember();
      // Attributes inherited from other classes are left to the class that declares them.
      if (member == null || member.getContainingClass() != aClass) continue;
      AttributeType type = AttributeType.getAttributeType(attribute);
      // Transient attributes have no type rules.
      if (type == JpaAttributeType.TRANSIENT) continue;
      PsiType psiType = attribute.getPsiType();
      // If no type can be determined, there is nothing to compare, so the attribute is skipped.
      if (psiType == null) continue;
      JavaTypeInfo info = PersistenceCommonUtil.getTypeInfo(psiType);
      // A non-null containerType marks a collection or map type. For example, List<Address> gives
      // COLLECTION_VALUE with value type Address, while String gives SINGLE with the type itself.
      boolean container = info.containerType != null;
      PersistentAttributeType.AttributeComponent component =
        container ? PersistentAttributeType.AttributeComponent.COLLECTION_VALUE : PersistentAttributeType.AttributeComponent.SINGLE;
      PsiType valueType = container ? info.getValueType() : psiType;
      // The @Lob flag is passed on so the basic-type test can take it into account. Attributes
      // without a model helper are treated as not lob.
      boolean lob = attribute.getAttributeModelHelper() != null && attribute.getAttributeModelHelper().isLob();
      PersistentAttributeType.ComponentType componentType = getComponentType(valueType, browser, lob);
      // The attribute kind decides what it accepts. For example, a to-many kind given SINGLE with
      // a basic String is rejected and reported.
      if (!type.accepts(component, componentType)) {
        // The problem is anchored on the name identifier when there is one, otherwise on the whole
        // member.
        PsiElement anchor = member instanceof PsiNameIdentifierOwner && ((PsiNameIdentifierOwner)member).getNameIdentifier() != null
                            ? ((PsiNameIdentifierOwner)member).getNameIdentifier() : member;
        problemsHolder.registerProblem(anchor, JpaHighlightingMessages.message("attribute.type.0.does.not.fit.1.attribute",
                                                                               psiType.getPresentableText(), type.getTypeName()));
      }
    }
  }

  /**
   * What a value of the type is: an entity or embeddable by the roles of its class, basic when
   * JPA stores it as is, else unknown (ANY, which every kind accepts).
   */
  @NotNull
  private static PersistentAttributeType.ComponentType getComponentType(PsiType type, PersistenceModelBrowser browser, boolean lob) {
    // Only class types resolve to a class. Primitives and arrays leave psiClass null and go
    // straight to the basic test.
    PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    if (psiClass != null) {
      // The first accepted role that is an entity or an embeddable decides the result, in the
      // order the roles are returned. Other role types are passed over.
      for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
        // Roles that belong to a different facet or unit than the browser's are ignored, so such a
        // class is not counted as an entity or embeddable here.
        if (!browser.acceptsRole(role)) continue;
        if (role.getType() == PersistenceClassRoleEnum.ENTITY) return PersistentAttributeType.ComponentType.ENTITY;
        if (role.getType() == PersistenceClassRoleEnum.EMBEDDABLE) return PersistentAttributeType.ComponentType.EMBEDDABLE;
      }
    }
    // Enums count as basic even though they are not a basic type as such. For example, a field of
    // an enum type Status with no entity role resolves to an enum class and yields BASIC.
    if (type != null && (JpaUtil.isBasicPersistentAttributeType(type, lob) || psiClass != null && psiClass.isEnum())) {
      return PersistentAttributeType.ComponentType.BASIC;
    }
    // ANY is the fallback for any type that is not recognised, such as a plain class with no
    // accepted role.
    return PersistentAttributeType.ComponentType.ANY;
  }
}
