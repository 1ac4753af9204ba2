// Stand-in for the host platform: a Java class, interface, enum, annotation type, record or type parameter.
package com.intellij.psi;

import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface PsiClass extends PsiNameIdentifierOwner, PsiModifierListOwner, PsiMember, PsiTypeParameterListOwner {
  PsiClass[] EMPTY_ARRAY = new PsiClass[0];
  ArrayFactory<PsiClass> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiClass[count];

  @org.jetbrains.annotations.Nullable
  @Override
  PsiIdentifier getNameIdentifier();

  @Nullable
  @NonNls
  String getQualifiedName();

  default boolean isInterface() {
    return false;
  }

  default boolean isAnnotationType() {
    return false;
  }

  default boolean isEnum() {
    return false;
  }

  default boolean isRecord() {
    return false;
  }

  @Nullable
  default PsiReferenceList getExtendsList() {
    return null;
  }

  @Nullable
  default PsiReferenceList getImplementsList() {
    return null;
  }

  @NotNull
  default PsiClassType[] getExtendsListTypes() {
    PsiReferenceList list = getExtendsList();
    return list == null ? PsiClassType.EMPTY_ARRAY : list.getReferencedTypes();
  }

  @NotNull
  default PsiClassType[] getImplementsListTypes() {
    PsiReferenceList list = getImplementsList();
    return list == null ? PsiClassType.EMPTY_ARRAY : list.getReferencedTypes();
  }

  /** The superclass: java.lang.Object for classes without extends and for interfaces; null for Object itself. */
  @Nullable
  default PsiClass getSuperClass() {
    if (CommonClassNames.JAVA_LANG_OBJECT.equals(getQualifiedName())) return null;
    if (!isInterface()) {
      for (PsiClassType type : getExtendsListTypes()) {
        PsiClass resolved = type.resolve();
        if (resolved != null) return resolved;
      }
    }
    String base = isEnum() ? CommonClassNames.JAVA_LANG_ENUM : isRecord() ? "java.lang.Record" : CommonClassNames.JAVA_LANG_OBJECT;
    return JavaPsiFacade.getInstance(getProject()).findClass(base, getResolveScope());
  }

  @NotNull
  default PsiClass[] getInterfaces() {
    List<PsiClass> result = new ArrayList<>();
    for (PsiClassType type : isInterface() ? getExtendsListTypes() : getImplementsListTypes()) {
      PsiClass resolved = type.resolve();
      if (resolved != null) result.add(resolved);
    }
    return result.toArray(EMPTY_ARRAY);
  }

  @NotNull
  default PsiClass[] getSupers() {
    List<PsiClass> result = new ArrayList<>();
    PsiClass superClass = getSuperClass();
    if (superClass != null) result.add(superClass);
    for (PsiClass i : getInterfaces()) result.add(i);
    return result.toArray(EMPTY_ARRAY);
  }

  /**
   * Only the written extends and implements types, empty when none are written; the host also
   * gives the implicit superclass type, such as java.lang.Object, for a class that names none.
   */
  @NotNull
  default PsiClassType[] getSuperTypes() {
    List<PsiClassType> result = new ArrayList<>();
    for (PsiClassType t : getExtendsListTypes()) result.add(t);
    for (PsiClassType t : getImplementsListTypes()) result.add(t);
    return result.toArray(PsiClassType.EMPTY_ARRAY);
  }

  /**
   * Gives no fields unless an implementation overrides it, as getMethods gives no methods; the
   * host's PsiClass leaves both for every implementation to supply, so here findFieldByName,
   * getAllFields and processDeclarations see nothing from a class that doesn't override them.
   */
  @NotNull
  default PsiField[] getFields() {
    return PsiField.EMPTY_ARRAY;
  }

  @NotNull
  default PsiMethod[] getMethods() {
    return PsiMethod.EMPTY_ARRAY;
  }

  @NotNull
  default PsiMethod[] getConstructors() {
    List<PsiMethod> result = new ArrayList<>();
    for (PsiMethod m : getMethods()) if (m.isConstructor()) result.add(m);
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  default PsiClass[] getInnerClasses() {
    return EMPTY_ARRAY;
  }

  /** The class's own fields and those of all its supers. */
  @NotNull
  default PsiField[] getAllFields() {
    List<PsiField> result = new ArrayList<>();
    for (PsiClass c : allSupersAndSelf(this)) for (PsiField f : c.getFields()) result.add(f);
    return result.toArray(PsiField.EMPTY_ARRAY);
  }

  /** The class's own methods and those of all its supers (overridden ones included, as the host does). */
  @NotNull
  default PsiMethod[] getAllMethods() {
    List<PsiMethod> result = new ArrayList<>();
    for (PsiClass c : allSupersAndSelf(this)) for (PsiMethod m : c.getMethods()) if (!m.isConstructor() || c == this) result.add(m);
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  default PsiClass[] getAllInnerClasses() {
    List<PsiClass> result = new ArrayList<>();
    for (PsiClass c : allSupersAndSelf(this)) for (PsiClass i : c.getInnerClasses()) result.add(i);
    return result.toArray(EMPTY_ARRAY);
  }

  @Nullable
  default PsiField findFieldByName(@NonNls String name, boolean checkBases) {
    for (PsiField f : checkBases ? getAllFields() : getFields()) if (name.equals(f.getName())) return f;
    return null;
  }

  @NotNull
  default PsiMethod[] findMethodsByName(@NonNls String name, boolean checkBases) {
    List<PsiMethod> result = new ArrayList<>();
    for (PsiMethod m : checkBases ? getAllMethods() : getMethods()) if (name.equals(m.getName())) result.add(m);
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  /** A method of this class (or its supers) with the name and parameter types of the pattern. */
  @Nullable
  default PsiMethod findMethodBySignature(@NotNull PsiMethod patternMethod, boolean checkBases) {
    for (PsiMethod m : findMethodsByName(patternMethod.getName(), checkBases)) {
      if (com.intellij.psi.impl.javaparser.JpSupport.sameParameterTypes(m, patternMethod)) return m;
    }
    return null;
  }

  @NotNull
  default PsiMethod[] findMethodsBySignature(@NotNull PsiMethod patternMethod, boolean checkBases) {
    List<PsiMethod> result = new ArrayList<>();
    for (PsiMethod m : findMethodsByName(patternMethod.getName(), checkBases)) {
      if (com.intellij.psi.impl.javaparser.JpSupport.sameParameterTypes(m, patternMethod)) result.add(m);
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @Nullable
  default PsiClass findInnerClassByName(@NonNls String name, boolean checkBases) {
    for (PsiClass c : checkBases ? getAllInnerClasses() : getInnerClasses()) if (name.equals(c.getName())) return c;
    return null;
  }

  /** Whether this class extends or implements the base class, directly or (when deep) through its supers. */
  default boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep) {
    String baseName = baseClass.getQualifiedName();
    if (baseName == null) return false;
    Set<PsiClass> seen = new LinkedHashSet<>();
    List<PsiClass> level = new ArrayList<>();
    for (PsiClass s : getSupers()) level.add(s);
    while (!level.isEmpty()) {
      List<PsiClass> next = new ArrayList<>();
      for (PsiClass s : level) {
        if (baseName.equals(s.getQualifiedName())) return true;
        if (checkDeep && seen.add(s)) for (PsiClass ss : s.getSupers()) next.add(ss);
      }
      level = next;
    }
    return false;
  }

  /**
   * classToByPass is ignored here, so this is plain isInheritor(baseClass, true); the host leaves
   * that class out of the search.
   */
  default boolean isInheritorDeep(@NotNull PsiClass baseClass, @Nullable PsiClass classToByPass) {
    return isInheritor(baseClass, true);
  }

  @Nullable
  default PsiElement getLBrace() {
    return null;
  }

  @Nullable
  default PsiElement getRBrace() {
    return null;
  }

  @Nullable
  default PsiElement getScope() {
    return getParent();
  }

  @Nullable
  default com.intellij.psi.javadoc.PsiDocComment getDocComment() {
    return null;
  }

  default boolean isDeprecated() {
    PsiModifierList list = getModifierList();
    return list != null && list.findAnnotation(CommonClassNames.JAVA_LANG_DEPRECATED) != null;
  }

  /**
   * Offers the fields and methods of the class and its supers, nearest first and each signature once, with the
   * substitutor of the state carried over to the super the member comes from; a NameHint limits them to one name.
   */
  @Override
  default boolean processDeclarations(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull ResolveState state,
                                      @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // Inner classes and type parameters are never offered and no ElementClassHint is asked here,
    // unlike the host, which offers them too and filters by that hint.
    com.intellij.psi.scope.NameHint hint = processor.getHint(com.intellij.psi.scope.NameHint.KEY);
    String name = hint == null ? null : hint.getName(state);
    PsiSubstitutor substitutor = state.get(PsiSubstitutor.KEY);
    if (substitutor == null) substitutor = PsiSubstitutor.EMPTY;
    Set<String> signatures = new java.util.HashSet<>();
    for (PsiClass c : allSupersAndSelf(this)) {
      ResolveState memberState = c == this ? state
        : state.put(PsiSubstitutor.KEY, com.intellij.psi.util.TypeConversionUtil.getSuperClassSubstitutor(c, this, substitutor));
      for (PsiField field : c.getFields()) {
        if (name != null && !name.equals(field.getName())) continue;
        if (signatures.add("field " + field.getName()) && !processor.execute(field, memberState)) return false;
      }
      for (PsiMethod method : c.getMethods()) {
        if (name != null && !name.equals(method.getName())) continue;
        if (method.isConstructor() && c != this) continue;
        StringBuilder signature = new StringBuilder(method.getName()).append('(');
        for (PsiParameter parameter : method.getParameterList().getParameters()) {
          signature.append(com.intellij.psi.util.TypeConversionUtil.erasure(parameter.getType()).getCanonicalText()).append(',');
        }
        if (signatures.add(signature.toString()) && !processor.execute(method, memberState)) return false;
      }
    }
    return true;
  }

  /** This class first, then every super class and interface once, nearest first. */
  @NotNull
  static List<PsiClass> allSupersAndSelf(@NotNull PsiClass aClass) {
    List<PsiClass> result = new ArrayList<>();
    Set<String> seen = new LinkedHashSet<>();
    List<PsiClass> queue = new ArrayList<>();
    queue.add(aClass);
    for (int i = 0; i < queue.size(); i++) {
      PsiClass c = queue.get(i);
      String key = c.getQualifiedName() != null ? c.getQualifiedName() : String.valueOf(System.identityHashCode(c));
      if (!seen.add(key)) continue;
      result.add(c);
      for (PsiClass s : c.getSupers()) queue.add(s);
    }
    return result;
  }
}
