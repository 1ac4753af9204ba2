/*
 * Resolves a string annotation value that names a persistent attribute. It splits the value on
 * dots and walks from a start class through each named attribute's component class. At each step
 * it scans the class and then its superclasses, using whichever entity, mapped-superclass or
 * embeddable model covers each class. It takes the first attribute with that name which
 * acceptsAttribute allows. The reference set and its references call resolve and getVariants, so
 * completion and resolution follow the same path rules. Subclasses adjust only the filter and
 * whether a collection may be entered.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts an annotation attribute that names an attribute, possibly by a dotted path
 * ("address.city"). On a class the path starts at the attributes its superclasses map; on a field or
 * getter at those of the member's type (for a collection, with traverseCollection, of its elements).
 */
public abstract class JamAttributeConverter extends JamConverter<PersistentAttribute> {

  /**
   * Whether the attribute found may be what the path names; thisAttr is the annotated attribute.
   */
  protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
    // The default accepts every match. The resolve flag is true only for the last name of a path
    // during resolution, and false for completion variants.
    return true;
  }

  protected boolean traverseCollection() {
    // With the default false, a collection-valued member leads nowhere, so any path starting from
    // it resolves to null.
    return false;
  }

  @Nullable
  @Override
  public PersistentAttribute fromString(@Nullable String s, JamStringAttributeElement<PersistentAttribute> context) {
    if (s == null || context == null) return null;
    PsiMember owner = getOwner(context);
    if (owner == null) return null;
    // The -1 limit keeps trailing empty strings: "address." splits into ["address", ""]. The empty
    // last name then finds no attribute, so the whole value resolves to null instead of resolving
    // to address.
    String[] names = s.split("\\.", -1);
    return resolve(owner, names, names.length);
  }

  @Override
  public String toString(@Nullable PersistentAttribute value, JamStringAttributeElement<PersistentAttribute> context) {
    return value == null ? null : value.getName().getValue();
  }

  @Nullable
  static PsiMember getOwner(@NotNull JamStringAttributeElement<?> context) {
    PsiAnnotation annotation = context.getParentAnnotationElement().getPsiElement();
    // strict=true skips the annotation itself and finds the nearest enclosing member, which is the
    // annotated class, field or method.
    return annotation == null ? null : PsiTreeUtil.getParentOfType(annotation, PsiMember.class, true);
  }

  /**
   * The attribute the first count names of the path lead to, from the owner.
   */
  @Nullable
  PersistentAttribute resolve(@NotNull PsiMember owner, @NotNull String[] names, int count) {
    // thisAttr is null for a class owner; for a field or getter it is that member's attribute
    // model, which may itself be null.
    PersistentAttribute thisAttr = owner instanceof PsiClass ? null : AttributeBaseImpl.getAttribute(owner);
    PsiClass current = getStartClass(owner);
    PersistentAttribute result = null;
    for (int i = 0; i < count; i++) {
      // A name that follows an attribute with no component class, such as a plain String
      // attribute, makes the whole path fail.
      if (current == null) return null;
      result = findAttribute(current, names[i], thisAttr, i == count - 1);
      if (result == null) return null;
      // The next name is looked up in this attribute's component class. For "address.city",
      // address is found from the start class, and city is then searched in the type that address
      // leads to.
      current = result instanceof AttributeBaseImpl ? ((AttributeBaseImpl)result).getComponentClass() : null;
    }
    return result;
  }

  /**
   * The attributes the path may go on with after its first count names.
   */
  @NotNull
  List<PersistentAttribute> getVariants(@NotNull PsiMember owner, @NotNull String[] names, int count) {
    PsiClass current;
    // Count 0 means the first name is being completed. Otherwise the prefix is resolved first; for
    // example, count 1 on ["address", "ci"] lists the attributes of address's component class.
    if (count == 0) {
      current = getStartClass(owner);
    }
    else {
      PersistentAttribute previous = resolve(owner, names, count);
      current = previous instanceof AttributeBaseImpl ? ((AttributeBaseImpl)previous).getComponentClass() : null;
    }
    List<PersistentAttribute> result = new ArrayList<>();
    PersistentAttribute thisAttr = owner instanceof PsiClass ? null : AttributeBaseImpl.getAttribute(owner);
    for (PsiClass psiClass : JamCommonUtil.getSuperClassList(current)) {
      PersistentObjectImpl object = getPersistentObject(psiClass);
      if (object == null) continue;
      for (PersistentAttribute attribute : object.getAttributes()) {
        // Passing false marks these as candidates rather than the final resolved name. Attributes
        // of every class in the hierarchy are offered, and names are not deduplicated.
        if (acceptsAttribute(attribute, thisAttr, false)) result.add(attribute);
      }
    }
    return result;
  }

  @Nullable
  private PsiClass getStartClass(@NotNull PsiMember owner) {
    // On a class the search starts at its direct superclass, so the class's own attributes are
    // never candidates.
    if (owner instanceof PsiClass) return ((PsiClass)owner).getSuperClass();
    AttributeBaseImpl attribute = AttributeBaseImpl.getAttribute(owner);
    // A member that has no attribute model yet still gets an implicit one, so its type can be
    // followed.
    if (attribute == null) attribute = AttributeBaseImpl.createImplicitAttribute(owner);
    if (attribute.isContainer() && !traverseCollection()) return null;
    return attribute.getComponentClass();
  }

  @Nullable
  private PersistentAttribute findAttribute(@NotNull PsiClass psiClass, @NotNull String name, @Nullable PersistentAttribute thisAttr, boolean last) {
    for (PsiClass current : JamCommonUtil.getSuperClassList(psiClass)) {
      PersistentObjectImpl object = getPersistentObject(current);
      if (object == null) continue;
      for (PersistentAttribute attribute : object.getAttributes()) {
        if (name.equals(attribute.getName().getValue()) && acceptsAttribute(attribute, thisAttr, last)) return attribute;
      }
    }
    return null;
  }

  @Nullable
  static PersistentObjectImpl getPersistentObject(@NotNull PsiClass psiClass) {
    // Checked in the order entity, mapped superclass, embeddable; the first model found wins.
    PersistentObjectImpl result = EntityImpl.ENTITY_META.getJamElement(psiClass);
    if (result == null) result = MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiClass);
    if (result == null) result = EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiClass);
    return result;
  }

  /**
   * The references of the attribute's literal: one per name of the path.
   */
  @NotNull
  public PsiReference[] createReferences(@NotNull JamStringAttributeElement<PersistentAttribute> context) {
    PsiLiteral literal = context.getPsiLiteral();
    // Without a literal there is no text to split, so no references are made.
    if (literal == null) return PsiReference.EMPTY_ARRAY;
    return new AttributeReferenceSet(this, literal).getPsiReferences();
  }
}
