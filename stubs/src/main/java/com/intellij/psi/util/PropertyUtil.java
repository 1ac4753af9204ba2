// Stand-in for the host platform: JavaBeans properties of classes (getters, setters, fields).
package com.intellij.psi.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.*;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.beans.Introspector;
import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyUtil {
  private PropertyUtil() {
  }

  /** getX()/isX() with no parameters and a non-void result (isX only for boolean), not static. */
  public static boolean isSimplePropertyGetter(@Nullable PsiMethod method) {
    if (method == null || method.isConstructor() || method.hasModifierProperty(PsiModifier.STATIC)) return false;
    if (method.getParameterList().getParametersCount() != 0) return false;
    return getPropertyNameByGetter(method) != null;
  }

  /** setX(value), one parameter, not static. */
  public static boolean isSimplePropertySetter(@Nullable PsiMethod method) {
    if (method == null || method.isConstructor() || method.hasModifierProperty(PsiModifier.STATIC)) return false;
    if (method.getParameterList().getParametersCount() != 1) return false;
    return getPropertyNameBySetter(method) != null;
  }

  public static boolean isSimplePropertyAccessor(@Nullable PsiMethod method) {
    return isSimplePropertyGetter(method) || isSimplePropertySetter(method);
  }

  public static boolean hasGetterName(@NotNull PsiMethod method) {
    return getPropertyNameByGetter(method) != null;
  }

  /** The property a getter reads: getFoo -> foo, isFoo -> foo (boolean only); else null. */
  @Nullable
  public static String getPropertyNameByGetter(@NotNull PsiMethod getterMethod) {
    String name = getterMethod.getName();
    PsiType type = getterMethod.getReturnType();
    if (type == null || PsiType.VOID.equals(type)) return null;
    // Any name longer than "get" passes, so getaway yields the property away; the platform rejects
    // a getter name whose letter after the prefix is lowercase when the letter after it is
    // lowercase too or absent.
    if (name.startsWith("get") && name.length() > 3) return decapitalize(name.substring(3));
    if (name.startsWith("is") && name.length() > 2 && isBoolean(type)) return decapitalize(name.substring(2));
    return null;
  }

  @Nullable
  public static String getPropertyNameBySetter(@NotNull PsiMethod setterMethod) {
    String name = setterMethod.getName();
    // Any return type passes here, so this stub counts a setter that returns an unrelated type;
    // the platform's setter check accepts only void or a return type whose erasure resolves to the
    // method's containing class.
    return name.startsWith("set") && name.length() > 3 ? decapitalize(name.substring(3)) : null;
  }

  /** The property of a getter, setter or field; null for other members. */
  @Nullable
  public static String getPropertyName(@Nullable PsiMember member) {
    if (member instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)member;
      if (isSimplePropertyGetter(method)) return getPropertyNameByGetter(method);
      if (isSimplePropertySetter(method)) return getPropertyNameBySetter(method);
      return null;
    }
    if (member instanceof PsiField) return ((PsiField)member).getName();
    return null;
  }

  @Nullable
  public static String getPropertyName(@Nullable PsiElement element) {
    return element instanceof PsiMember ? getPropertyName((PsiMember)element) : null;
  }

  /** The property of an accessor name: getFoo, isFoo, setFoo -> foo; else null. */
  @Nullable
  public static String getPropertyName(@NonNls @NotNull String methodName) {
    if ((methodName.startsWith("get") || methodName.startsWith("set")) && methodName.length() > 3) return decapitalize(methodName.substring(3));
    if (methodName.startsWith("is") && methodName.length() > 2) return decapitalize(methodName.substring(2));
    return null;
  }

  @Nullable
  public static PsiType getPropertyType(@NotNull PsiMember member) {
    if (member instanceof PsiField) return ((PsiField)member).getType();
    if (member instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)member;
      if (isSimplePropertyGetter(method)) return method.getReturnType();
      if (isSimplePropertySetter(method)) return method.getParameterList().getParameters()[0].getType();
    }
    return null;
  }

  @Nullable
  public static PsiMethod findPropertyGetter(@Nullable PsiClass aClass, @NotNull String propertyName, boolean isStatic, boolean checkSuperClasses) {
    if (aClass == null) return null;
    for (PsiMethod method : checkSuperClasses ? aClass.getAllMethods() : aClass.getMethods()) {
      if (method.hasModifierProperty(PsiModifier.STATIC) != isStatic || method.isConstructor()) continue;
      if (method.getParameterList().getParametersCount() != 0) continue;
      if (propertyName.equals(getPropertyNameByGetter(method))) return method;
    }
    return null;
  }

  @Nullable
  public static PsiMethod findPropertySetter(@Nullable PsiClass aClass, @NotNull String propertyName, boolean isStatic, boolean checkSuperClasses) {
    if (aClass == null) return null;
    for (PsiMethod method : checkSuperClasses ? aClass.getAllMethods() : aClass.getMethods()) {
      if (method.hasModifierProperty(PsiModifier.STATIC) != isStatic || method.isConstructor()) continue;
      if (method.getParameterList().getParametersCount() != 1) continue;
      if (propertyName.equals(getPropertyNameBySetter(method))) return method;
    }
    return null;
  }

  @Nullable
  public static PsiField findPropertyField(@Nullable PsiClass aClass, @NotNull String propertyName, boolean isStatic) {
    if (aClass == null) return null;
    for (PsiField field : aClass.getAllFields()) {
      if (field.hasModifierProperty(PsiModifier.STATIC) == isStatic && propertyName.equals(field.getName())) return field;
    }
    return null;
  }

  /** The properties of the class: name -> getter (acceptGetters) or setter (acceptSetters), getters winning. */
  @NotNull
  public static Map<String, PsiMethod> getAllProperties(@NotNull PsiClass psiClass, boolean acceptSetters, boolean acceptGetters) {
    return getAllProperties(psiClass, acceptSetters, acceptGetters, true);
  }

  @NotNull
  public static Map<String, PsiMethod> getAllProperties(@NotNull PsiClass psiClass, boolean acceptSetters, boolean acceptGetters,
                                                        boolean includeSuperClass) {
    Map<String, PsiMethod> result = new LinkedHashMap<>();
    for (PsiMethod method : includeSuperClass ? psiClass.getAllMethods() : psiClass.getMethods()) {
      PsiClass owner = method.getContainingClass();
      if (owner != null && CommonClassNames.JAVA_LANG_OBJECT.equals(owner.getQualifiedName())) continue;
      if (acceptGetters && isSimplePropertyGetter(method)) {
        String name = getPropertyNameByGetter(method);
        if (name != null && !result.containsKey(name)) result.put(name, method);
      }
      else if (acceptSetters && isSimplePropertySetter(method)) {
        String name = getPropertyNameBySetter(method);
        if (name != null && !result.containsKey(name)) result.put(name, method);
      }
    }
    return result;
  }

  @NotNull
  public static String suggestGetterName(@NotNull PsiField field) {
    return suggestGetterName(field.getName(), field.getType());
  }

  @NotNull
  public static String suggestGetterName(@NonNls @NotNull String propertyName, @Nullable PsiType propertyType) {
    return (isBoolean(propertyType) ? "is" : "get") + StringUtil.capitalize(propertyName);
  }

  @NotNull
  public static String suggestSetterName(@NonNls @NotNull String propertyName) {
    return "set" + StringUtil.capitalize(propertyName);
  }

  @NotNull
  public static String suggestSetterName(@NotNull PsiField field) {
    return suggestSetterName(field.getName());
  }

  /** The property of a field name: the name itself (the host would strip the configured prefixes; none are configured here). */
  @NotNull
  public static String suggestPropertyName(@NotNull PsiField field) {
    return field.getName();
  }

  /** A getter for the field: "public T getX() { return x; }". */
  @NotNull
  public static PsiMethod generateGetterPrototype(@NotNull PsiField field) {
    boolean isStatic = field.hasModifierProperty(PsiModifier.STATIC);
    String text = "public " + (isStatic ? "static " : "") + field.getType().getCanonicalText() + " " + suggestGetterName(field) +
                  "() {\n  return " + field.getName() + ";\n}";
    return JavaPsiFacade.getElementFactory(field.getProject()).createMethodFromText(text, field);
  }

  /** A setter for the field: "public void setX(T x) { this.x = x; }". */
  @NotNull
  public static PsiMethod generateSetterPrototype(@NotNull PsiField field) {
    boolean isStatic = field.hasModifierProperty(PsiModifier.STATIC);
    String name = field.getName();
    PsiClass owner = field.getContainingClass();
    String target = isStatic ? (owner == null ? "" : owner.getName() + ".") + name : "this." + name;
    String text = "public " + (isStatic ? "static " : "") + "void " + suggestSetterName(field) + "(" + field.getType().getCanonicalText() +
                  " " + name + ") {\n  " + target + " = " + name + ";\n}";
    return JavaPsiFacade.getElementFactory(field.getProject()).createMethodFromText(text, field);
  }

  private static boolean isBoolean(@Nullable PsiType type) {
    return PsiType.BOOLEAN.equals(type);
  }

  private static String decapitalize(String s) {
    return Introspector.decapitalize(s);
  }
}
