/*
 * Base for orm.xml attribute elements, acting as their own attribute model helper. getPsiMember
 * finds the Java member behind the attribute, using the nearest enclosing persistent object's
 * class and access mode. getPsiType, isFieldAccess, isContainer and getComponentClass all derive
 * from that member, so each call resolves it again. Column mapping, id and lob checks look at the
 * element's own kind and XML. The nested abstract classes bind this behaviour to the concrete id,
 * basic, version, transient and element-collection element types.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.Version;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * An attribute of orm.xml: its member is the field (field access) or getter (property access) of
 * the owner's class with the attribute's name.
 */
public abstract class AttributeBaseImpl extends BaseImpl implements AttributeBase, PersistentAttributeModelHelper {

  @Nullable
  @Override
  public PsiMember getPsiMember() {
    // Strict lookup, so the search starts above this element; without an owner or class there is
    // no member.
    PersistentObjectBase owner = getParentOfType(PersistentObjectBase.class, true);
    PsiClass psiClass = owner == null ? null : owner.getClazz().getValue();
    String name = getName().getValue();
    if (psiClass == null || name == null) return null;
    boolean fieldAccess;
    // An explicit access on the attribute wins; otherwise the owner's default access mode decides.
    AccessType access = getAccess().getValue();
    if (access != null) {
      fieldAccess = access == AccessType.FIELD;
    }
    else {
      fieldAccess = owner.getObjectModelHelper().getDefaultAccessMode() == PropertyMemberType.FIELD;
    }
    PsiMember field = psiClass.findFieldByName(name, true);
    PsiMember getter = PropertyUtil.findPropertyGetter(psiClass, name, false, true);
    // The preferred kind is tried first and the other kind is the fallback: for name "price" under
    // property access, getPrice is returned if it exists, else the field price. The field search
    // includes superclasses, and the getter search covers non-static getters in superclasses.
    if (fieldAccess) return field != null ? field : getter;
    return getter != null ? getter : field;
  }

  @Nullable
  @Override
  public PersistentObject getPersistentObject() {
    return getParentOfType(PersistentObjectBase.class, true);
  }

  @Nullable
  @Override
  public PsiType getPsiType() {
    PsiMember member = getPsiMember();
    return member == null ? null : PropertyUtil.getPropertyType(member);
  }

  @Override
  public PersistentAttributeModelHelper getAttributeModelHelper() {
    return this;
  }

  @Override
  public boolean isFieldAccess() {
    // Judged by the member actually found, so a property-access attribute that fell back to a
    // field reports true.
    return getPsiMember() instanceof com.intellij.psi.PsiField;
  }

  @Override
  public boolean isIdAttribute() {
    // Only id and embedded-id elements count as id attributes.
    return this instanceof Id || this instanceof EmbeddedId;
  }

  /**
   * The column element's name, else the attribute name.
   */
  @Override
  public List<? extends GenericValue<String>> getMappedColumns() {
    // Only id, basic and version elements are checked for a column element; any other kind uses
    // the attribute name.
    Column column = this instanceof Id ? ((Id)this).getColumn() : this instanceof Basic ? ((Basic)this).getColumn() :
                    this instanceof Version ? ((Version)this).getColumn() : null;
    // The column name is used only when it is written in the XML, so an empty column element still
    // falls back to the attribute name.
    if (column != null && DomUtil.hasXml(column.getName())) return Collections.singletonList(column.getName());
    return Collections.singletonList(getName());
  }

  @Override
  public boolean isContainer() {
    // An element collection counts as a container whatever its Java type.
    if (this instanceof ElementCollection) return true;
    PsiType type = getPsiType();
    if (!(type instanceof PsiClassType)) return false;
    PsiClass psiClass = ((PsiClassType)type).resolve();
    // Any subtype of Collection or Map counts, e.g. List or HashMap; arrays and primitives do not.
    return psiClass != null && (InheritanceUtil.isInheritor(psiClass, CommonClassNames.JAVA_UTIL_COLLECTION) ||
                                InheritanceUtil.isInheritor(psiClass, CommonClassNames.JAVA_UTIL_MAP));
  }

  @Override
  public boolean isLob() {
    return this instanceof Basic && DomUtil.hasXml(((Basic)this).getLob());
  }

  @Override
  public GenericValue<PsiClass> getMapKeyClass() {
    // Attributes of this kind report no map key class.
    return AnnotationGenericValue.nullInstance();
  }

  /**
   * The class a path through the attribute leads to: the element (or map value) type of a
   * collection, else the type.
   */
  @Nullable
  protected PsiClass getComponentClass() {
    PsiType type = getPsiType();
    if (!(type instanceof PsiClassType)) return null;
    if (isContainer()) {
      PsiType[] parameters = ((PsiClassType)type).getParameters();
      // The last type argument is taken, so List<Order> gives Order and Map<String, Item> gives
      // Item; a raw collection has no arguments and gives null.
      PsiType last = parameters.length == 0 ? null : parameters[parameters.length - 1];
      return last instanceof PsiClassType ? ((PsiClassType)last).resolve() : null;
    }
    return ((PsiClassType)type).resolve();
  }

  public abstract static class IdImpl extends AttributeBaseImpl implements Id {
  }

  public abstract static class BasicImpl extends AttributeBaseImpl implements Basic {
  }

  public abstract static class VersionImpl extends AttributeBaseImpl implements Version {
  }

  public abstract static class TransientImpl extends AttributeBaseImpl implements com.intellij.javaee.model.xml.persistence.mapping.Transient {
  }

  public abstract static class ElementCollectionImpl extends AttributeBaseImpl implements ElementCollection {
  }
}
