/*
 * Holds one value behind the GenericValue interface, detached from any XML element. It also
 * provides a shared read-only null instance and factories. getStringValue gives strings as they
 * are, a PsiClass as its qualified name, and anything else through toString.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

public class GenericValueImpl<T> implements GenericValue<T> {
  /**
   * A single shared read-only wrapper of null, which nullInstance hands out under any type
   * parameter.
   */
  public static GenericValue NULL = ReadOnlyGenericValue.getInstance(null);

  @SuppressWarnings({"unchecked"})
  public static <T> GenericValue<T> nullInstance() {
    return NULL;
  }

  @SuppressWarnings({"unchecked"})
  public static <T> GenericValueImpl<T> getInstance(T value) {
    return new GenericValueImpl<T>(value);
  }

  /**
   * This overload is chosen when the argument's static type is PsiClass. Its override gives the
   * qualified name, or null for a null class.
   */
  public static GenericValueImpl<PsiClass> getInstance(final PsiClass value) {
    return new GenericValueImpl<PsiClass>(value) {
      @SuppressWarnings({"ConstantConditions"})
      public String getStringValue() {
        return this.value == null ? null :this.value.getQualifiedName();
      }
    };
  }


  /**
   * Package-private so the anonymous PsiClass subclass can read it directly.
   */
  T value;

  public GenericValueImpl() {
  }

  public GenericValueImpl(T value) {
    this.value = value;
  }

  /**
   * For example, the Integer 5 gives "5" and a null value gives null.
   */
  public String getStringValue() {
    if (value == null) return null;
    if (value instanceof String) return ((String)value);
    if (value instanceof PsiClass) return ((PsiClass)value).getQualifiedName();
    return value.toString();
  }

  public T getValue() {
    return value;
  }

  public void setValue(final T value) {
    this.value = value;
  }
}
