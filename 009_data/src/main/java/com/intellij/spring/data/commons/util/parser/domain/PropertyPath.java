package com.intellij.spring.data.commons.util.parser.domain;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A chain of properties of a domain class named in a method name, e.g. "AddressCity" for
 * address.city. Camel-case humps are split from the right until the head names a property; "_"
 * forces a split. A path whose property cannot be found has a null type.
 */
public class PropertyPath implements Iterable<PropertyPath> {
  private final String mySegment;
  private final PsiType myType;
  private final PsiClass myOwner;
  /**
   * Not final because the chain is linked after each node is built; it is set only during parsing.
   */
  private PropertyPath myNext;

  private PropertyPath(@NotNull String segment, @Nullable PsiType type, @Nullable PsiClass owner) {
    mySegment = segment;
    myType = type;
    myOwner = owner;
  }

  /**
   * Parses the property source (capitalised, as in the method name) against the domain class.
   */
  @NotNull
  public static PropertyPath from(@NotNull String source, @Nullable PsiClass domainClass) {
    // Separators and empty pieces are dropped, so "Address__City" gives two parts. An empty or
    // all-underscore source gives one unresolved node.
    List<String> explicitParts = StringUtil.split(source, "_", true, true);
    if (explicitParts.isEmpty()) return new PropertyPath(StringUtil.decapitalize(source), null, domainClass);

    PropertyPath head = null;
    PropertyPath tail = null;
    PsiClass owner = domainClass;
    for (String explicitPart : explicitParts) {
      PropertyPath path = resolve(explicitPart, owner);
      // Each explicit part is resolved against the class of the previous leaf. Once that class is
      // null, every later segment stays unresolved.
      if (head == null) head = path;
      else tail.myNext = path;
      tail = path.getLeafProperty();
      owner = tail.getTypeClass();
    }
    return head;
  }

  /**
   * The longest leading humps that name a property of the owner become the head; the rest is
   * resolved against the head's type. With no match the whole text is one unresolved segment.
   */
  @NotNull
  private static PropertyPath resolve(@NotNull String source, @Nullable PsiClass owner) {
    // The whole text is tried first, so a field named addressCity wins over address.city.
    PsiType type = findPropertyType(owner, StringUtil.decapitalize(source));
    // Without an owner nothing can be searched, and the text becomes one node with a null type.
    if (type != null || owner == null) {
      return new PropertyPath(StringUtil.decapitalize(source), type, owner);
    }
    // Splits run from the right, so the longest head is tried first: "AddressZipCode" tries
    // "AddressZip" before "Address".
    for (int split = source.length() - 1; split > 0; split--) {
      if (!Character.isUpperCase(source.charAt(split))) continue;
      String headSource = source.substring(0, split);
      PsiType headType = findPropertyType(owner, StringUtil.decapitalize(headSource));
      if (headType == null) continue;
      PropertyPath head = new PropertyPath(StringUtil.decapitalize(headSource), headType, owner);
      PsiClass headClass = head.getTypeClass();
      // A head whose type has no class, such as a primitive, cannot carry a tail.
      if (headClass == null) continue;
      PropertyPath rest = resolve(source.substring(split), headClass);
      // When the rest fails to resolve, the loop backtracks to a shorter head.
      if (rest.getLeafProperty().getType() == null) continue;
      head.myNext = rest;
      return head;
    }
    return new PropertyPath(StringUtil.decapitalize(source), null, owner);
  }

  /**
   * The type of the named field or getter of the class (fields and getters of superclasses
   * included), or null.
   */
  @Nullable
  private static PsiType findPropertyType(@Nullable PsiClass owner, @NotNull String name) {
    if (owner == null || name.isEmpty()) return null;
    // Fields are checked first, including inherited ones, and then non-static getters of the class
    // or its superclasses.
    PsiField field = owner.findFieldByName(name, true);
    if (field != null) return field.getType();
    PsiMethod getter = PropertyUtil.findPropertyGetter(owner, name, false, true);
    return getter == null ? null : getter.getReturnType();
  }

  /**
   * The property name, e.g. "address".
   */
  @NotNull
  public String getSegment() {
    return mySegment;
  }

  /**
   * The type values of the property have: the element type for collections and arrays, the
   * declared type otherwise; null when the property is unknown.
   */
  @Nullable
  public PsiType getType() {
    if (myType instanceof PsiArrayType) return ((PsiArrayType)myType).getComponentType();
    // An Iterable property yields its element type; a property that is not iterable keeps its
    // declared type.
    PsiType element = PsiUtil.extractIterableTypeParameter(myType, false);
    return element != null ? element : myType;
  }

  /**
   * The class the property belongs to.
   */
  @Nullable
  public PsiClass getOwningType() {
    return myOwner;
  }

  @Nullable
  private PsiClass getTypeClass() {
    return PsiTypesUtil.getPsiClass(getType());
  }

  public boolean isCollection() {
    // Relies on getType returning the very same object when nothing was unwrapped.
    return myType != null && getType() != myType;
  }

  @Nullable
  public PropertyPath next() {
    return myNext;
  }

  public boolean hasNext() {
    return myNext != null;
  }

  @NotNull
  public PropertyPath getLeafProperty() {
    PropertyPath result = this;
    while (result.myNext != null) result = result.myNext;
    return result;
  }

  /**
   * The path in dot notation, e.g. "address.city".
   */
  @NotNull
  public String toDotPath() {
    StringBuilder result = new StringBuilder();
    for (PropertyPath path : this) {
      if (result.length() > 0) result.append('.');
      result.append(path.mySegment);
    }
    return result.toString();
  }

  /**
   * This path and the ones after it, head first.
   */
  @NotNull
  @Override
  public Iterator<PropertyPath> iterator() {
    List<PropertyPath> all = new ArrayList<>();
    // A snapshot list; the chain is walked once per call.
    for (PropertyPath path = this; path != null; path = path.myNext) all.add(path);
    return all.iterator();
  }

  @Override
  public String toString() {
    return toDotPath();
  }
}
