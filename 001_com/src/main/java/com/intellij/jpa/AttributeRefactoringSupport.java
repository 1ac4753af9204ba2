/*
 * Links JPA persistent attributes to the Java members behind them for field-level refactoring.
 * getAccessors gathers the property field, getter and setter from the attribute's class. For an id
 * attribute of an entity with an id class, it also adds the matching getter and setter from that
 * class. getModelElementFromPsi maps a member back to its attribute, sending setters and unmapped
 * fields on to the getter of the same property before asking the shared persistence model browser.
 * acceptPsiMember decides which members take part at all.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.javaee.JavaeeFieldRefactoringSupport;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AttributeRefactoringSupport extends JavaeeFieldRefactoringSupport<PersistentAttribute> {

  /**
   * One shared instance; the class holds no per-use state.
   */
  public final static AttributeRefactoringSupport INSTANCE = new AttributeRefactoringSupport();

  public AttributeRefactoringSupport() {
    super(PersistentAttribute.class);
  }

  @Override
  public Collection<PsiElement> getAccessors(PersistentAttribute attribute) {
    final PsiMember psiMember = attribute.getPsiMember();
    // An attribute with no backing member has no accessors.
    if (psiMember == null) return Collections.emptyList();

    final PsiClass psiClass = psiMember.getContainingClass();
    final List<PsiElement> accessors = new SmartList<PsiElement>();
    // The attribute's declared name drives every lookup, e.g. the name "id" finds a field id,
    // getId and setId.
    final String name = attribute.getName().getValue();

    // addIfNotNull keeps only the lookups that found something, so these three lines add between
    // zero and three members.
    ContainerUtil.addIfNotNull(accessors, PropertyUtil.findPropertyField(psiClass, name, false));
    ContainerUtil.addIfNotNull(accessors, PropertyUtil.findPropertyGetter(psiClass, name, false, false));
    ContainerUtil.addIfNotNull(accessors, PropertyUtil.findPropertySetter(psiClass, name, false, false));

    // Only an entity with an id class value adds more; a non-entity persistent object, or an
    // entity with no id class, stops here.
    if (attribute.getAttributeModelHelper().isIdAttribute()) {
      final PersistentObject obj = attribute.getPersistentObject();
      final PersistentEntity entity = obj instanceof PersistentEntity ? (PersistentEntity)obj : null;
      final GenericValue<PsiClass> value = entity != null? entity.getIdClassValue() : null;
      final PsiClass idClass = value != null? value.getValue() : null;

      if (idClass != null) {
        ContainerUtil.addIfNotNull(accessors, PropertyUtil.findPropertyGetter(idClass, name, false, false));
        ContainerUtil.addIfNotNull(accessors, PropertyUtil.findPropertySetter(idClass, name, false, false));
      }
    }

    return accessors;
  }

  @Override
  public PersistentAttribute getModelElementFromPsi(PsiMember psiMember) {
    if (!acceptPsiMember(psiMember)) return null;

    // A setter carries no mapping of its own, so resolution is redone on the getter of the same
    // property; a setter with no getter yields null.
    if (psiMember instanceof PsiMethod && PropertyUtil.isSimplePropertySetter((PsiMethod)psiMember)) {
      final String propertyName = PropertyUtil.getPropertyName((PsiMethod)psiMember);
      final PsiMethod getter = PropertyUtil.findPropertyGetter(psiMember.getContainingClass(), propertyName, false, false);
      return getter!=null? getModelElementFromPsi(getter) : null;
    }

    final List<PersistentAttribute> attributes = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(psiMember);
    // A field with no attributes may be mapped through property access, so its getter is tried;
    // other members with no attributes fall through, and getFirstItem then returns null for the
    // empty list.
    if (attributes.isEmpty() && psiMember instanceof PsiField) {
      final String propertyName = PropertyUtil.getPropertyName(psiMember);
      final PsiMethod getter = PropertyUtil.findPropertyGetter(psiMember.getContainingClass(), propertyName, false, false);
      return getter!=null? getModelElementFromPsi(getter) : null;
    }

    // When several attributes match the member, only the first is returned.
    return ContainerUtil.getFirstItem(attributes);
  }

  @Override
  protected boolean acceptPsiMember(@NotNull final PsiMember psiMember) {
    // Only valid, physical members that are neither static nor final qualify, and each must also
    // have a matching accessor or the IdClass annotation.
    return psiMember.isValid() && psiMember.isPhysical() && !psiMember.hasModifierProperty(PsiModifier.STATIC) && !psiMember.hasModifierProperty(PsiModifier.FINAL) &&
           (hasAccessors(psiMember) || isIdAttribute(psiMember));
  }

  /**
   * For a method, having accessors means a matching field exists; for any other member, a getter
   * or a setter. A member with no property name, or with no containing class, fails at once.
   */
  private static boolean hasAccessors(@NotNull PsiMember psiElement) {
    final String name = PropertyUtil.getPropertyName(psiElement);
    if (name == null) return false;

    final PsiClass psiClass = psiElement.getContainingClass();
    if (psiClass == null) return false;

    if (psiElement instanceof PsiMethod) {
      return PropertyUtil.findPropertyField(psiClass, name, false) != null;
    }
    else if (PropertyUtil.findPropertyGetter(psiClass, name, false, false) != null) {
      return true;
    }
    else if (PropertyUtil.findPropertySetter(psiClass, name, false, false) != null) {
      return true;
    }

    return false;
  }

  private static boolean isIdAttribute(@NotNull PsiMember psiElement) {
    // Checks for the IdClass annotation on the member itself, not on its class.
    return AnnotationUtil.isAnnotated(psiElement, Collections.singleton("javax.persistence.IdClass"));
  }
}
