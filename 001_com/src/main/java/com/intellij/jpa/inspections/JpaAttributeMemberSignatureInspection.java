/*
 * Reports signature problems on the persistent attributes a class declares itself: a final field,
 * a getter that is neither public nor protected, and a getter whose property has no setter in the
 * class. checkClass gets the attributes from a model browser scoped to the role's facet and
 * persistence unit. It skips attributes whose member belongs to another class and transient
 * attributes. Each problem is placed on the member's name through anchor.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.util.PropertyUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Checks the members persistent attributes are declared on: a persistent field must not be final,
 * and with property access the getter must be public or protected and have a setter.
 */
public class JpaAttributeMemberSignatureInspection extends AbstractJpaInspection {
  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.attribute.member.signature");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JpaAttributeMemberSignatureInspection";
  }

  @Override
  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder problemsHolder, boolean isOnTheFly) {
    PersistentObject object = role.getPersistentObject();
    // A role with no persistent object has no attributes to check.
    if (object == null) return;
    // The browser is limited to the role's facet and persistence unit, so queryAttributes returns
    // the attributes as that unit maps them.
    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);
    for (PersistentAttribute attribute : browser.queryAttributes(object).findAll()) {
      PsiMember member = attribute.getPsiMember();
      // Inherited attributes are skipped so that each member is reported only in the class that
      // declares it. Transient attributes are not persisted, so none of these rules apply to them.
      if (member == null || member.getContainingClass() != aClass || attribute instanceof PersistentTransientAttribute) continue;
      // The name can be null. Only the setter check guards against that; the final-field message
      // takes the name as it is.
      String name = attribute.getName().getValue();
      if (member instanceof PsiField) {
        if (member.hasModifierProperty(PsiModifier.FINAL)) {
          problemsHolder.registerProblem(anchor(member), JpaHighlightingMessages.message("persistent.field.0.should.not.be.final", name));
        }
      }
      else if (member instanceof PsiMethod) {
        // Private and package-private getters both fail this test.
        if (!member.hasModifierProperty(PsiModifier.PUBLIC) && !member.hasModifierProperty(PsiModifier.PROTECTED)) {
          problemsHolder.registerProblem(anchor(member), JpaHighlightingMessages.message("property.accessor.0.should.be.public.or.protected",
                                                                                         ((PsiMethod)member).getName()));
        }
        // The setter is looked up in this class by property name, not by the getter's name, so a
        // getter getFirstName needs a setter for the property firstName.
        if (name != null && PropertyUtil.findPropertySetter(aClass, name, false, true) == null) {
          problemsHolder.registerProblem(anchor(member), JpaHighlightingMessages.message("property.0.has.no.setter", name));
        }
      }
    }
  }

  /**
   * The problem is marked on the member's name identifier, so only the name is highlighted. When
   * there is no identifier, for example in incomplete code, the whole member is marked instead.
   */
  @NotNull
  private static PsiElement anchor(@NotNull PsiMember member) {
    PsiElement identifier = member instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)member).getNameIdentifier() : null;
    return identifier != null ? identifier : member;
  }
}
