package com.intellij.javaee.model.annotations;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.psi.*;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads model values from annotations.
 */
public class AnnotationModelUtil {
  private AnnotationModelUtil() {
  }

  /** True when the marker annotation is there (pointing at it), else false. */
  @NotNull
  public static GenericValue<Boolean> getBooleanValue(@Nullable PsiAnnotation annotation) {
    // The value is never null: a missing annotation gives false.
    return AnnotationGenericValue.getInstance(annotation != null, annotation, null);
  }

  /** The constant an enum-valued attribute names (Type.CONSTANT), read as the model enum's constant of that name. */
  @NotNull
  public static <T extends Enum<T>> GenericValue<T> getEnumValue(@Nullable PsiAnnotation annotation, @NonNls @NotNull String attribute,
                                                                 @NotNull Class<T> enumClass) {
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    // A missing annotation or an unwritten attribute gives a null value, still pointing at the
    // annotation.
    if (value == null) return AnnotationGenericValue.getInstance(null, annotation, null);
    String text = value.getText().trim();
    // Takes the text after the last dot: "Type.REQUIRED" gives "REQUIRED". Text without a dot is
    // taken whole.
    String name = text.substring(text.lastIndexOf('.') + 1);
    for (T constant : enumClass.getEnumConstants()) {
      if (constant.name().equals(name)) return AnnotationGenericValue.getInstance(constant, annotation, value);
    }
    // A name that matches no constant gives null, still pointing at the written value.
    return AnnotationGenericValue.getInstance(null, annotation, value);
  }

  /** The constant value of an attribute if it is of the class. */
  @NotNull
  public static <T> AnnotationGenericValue<T> getObjectValue(@Nullable PsiAnnotation annotation, @NonNls @NotNull String attribute, @NotNull Class<T> aClass) {
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    Object o = JamCommonUtil.computeMemberValue(value);
    // A constant of another type gives a null value, not an exception.
    return AnnotationGenericValue.getInstance(aClass.isInstance(o) ? aClass.cast(o) : null, annotation, value);
  }

  /** The class a class-valued attribute names (A.class), else the default class (e.g. the annotated member's type). */
  @NotNull
  public static AnnotationGenericValue<PsiClass> getPsiClassValue(@Nullable PsiAnnotation annotation, @NonNls @NotNull String attribute,
                                                                  @Nullable PsiClass defaultClass) {
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    PsiClass psiClass = value == null ? null : JamCommonUtil.getPsiClass(value);
    // The default is used when the attribute is absent or doesn't name a class.
    return AnnotationGenericValue.getInstance(psiClass != null ? psiClass : defaultClass, annotation, value);
  }

  /** The classes a class-valued attribute lists ({A.class, B.class} or one class). */
  @NotNull
  public static List<AnnotationGenericValue<PsiClass>> getPsiClassArrayValue(@Nullable PsiAnnotation annotation, @NonNls @NotNull String attribute) {
    if (annotation == null) return Collections.emptyList();
    List<AnnotationGenericValue<PsiClass>> result = new ArrayList<AnnotationGenericValue<PsiClass>>();
    JamCommonUtil.processObjectArrayValue(annotation.findDeclaredAttributeValue(attribute), value -> {
      // Every entry is added with whatever class it resolves to, so the list keeps one item per
      // written entry.
      result.add(AnnotationGenericValue.getInstance(JamCommonUtil.getPsiClass(value), annotation, value));
      // Returning true continues with the next entry.
      return true;
    });
    return result;
  }

  /** The annotations an annotation-valued attribute lists that have the given name. */
  @NotNull
  public static List<PsiAnnotation> getAnnotationsValue(@Nullable PsiAnnotation annotation, @NonNls @NotNull String attribute,
                                                        @NonNls @NotNull String annoName) {
    if (annotation == null) return Collections.emptyList();
    List<PsiAnnotation> result = new ArrayList<PsiAnnotation>();
    JamCommonUtil.processObjectArrayValue(annotation.findDeclaredAttributeValue(attribute), value -> {
      // Entries are matched by qualified name. Entries of other kinds are skipped.
      if (value instanceof PsiAnnotation && annoName.equals(((PsiAnnotation)value).getQualifiedName())) result.add((PsiAnnotation)value);
      return true;
    });
    return result;
  }

  /** The annotations the plural annotation (its value) lists, and the singular annotation itself. */
  @NotNull
  public static List<PsiAnnotation> getAnnotationsValueIncludingSingle(@Nullable PsiModifierListOwner owner, @NonNls @NotNull String multiName,
                                                                       @NonNls @NotNull String singleName) {
    PsiModifierList list = owner == null ? null : owner.getModifierList();
    if (list == null) return Collections.emptyList();
    // Entries of the plural annotation come first, and the singular annotation is appended last.
    List<PsiAnnotation> result = new ArrayList<PsiAnnotation>(getAnnotationsValue(list.findAnnotation(multiName), "value", singleName));
    PsiAnnotation single = list.findAnnotation(singleName);
    if (single != null) result.add(single);
    return result;
  }

  /** A field's name, or the property name of a getter or setter (else the method's name). */
  @Nullable
  public static String getPsiMemberName(@Nullable PsiMember member) {
    if (member instanceof PsiMethod) {
      String property = PropertyUtil.getPropertyName((PsiMethod)member);
      // A getter getName() gives "name". A method that is not a getter or setter keeps its own
      // name.
      return property != null ? property : member.getName();
    }
    return member == null ? null : member.getName();
  }

  /** The class of a field's type, a setter's parameter or a getter's result. */
  @Nullable
  public static PsiClass getPsiMemberType(@Nullable PsiMember member) {
    PsiType type = null;
    if (member instanceof PsiField) {
      type = ((PsiField)member).getType();
    }
    else if (member instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)member;
      PsiParameter[] parameters = method.getParameterList().getParameters();
      // With one parameter its type is used (setFoo(Bar) gives Bar). Otherwise the return type is
      // used. Primitive and array types give null.
      type = parameters.length == 1 ? parameters[0].getType() : method.getReturnType();
    }
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }
}
