// Stand-in for the host platform: a substitutor over a map of type parameters.
package com.intellij.psi.impl;

import com.intellij.psi.*;
import com.intellij.psi.impl.javaparser.JpClassType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps type parameters to types and carries the mapping through arrays, varargs, wildcard bounds
 * and class type arguments; put and putAll return new substitutors and leave this one unchanged.
 */
public class PsiSubstitutorImpl implements PsiSubstitutor {
  private final Map<PsiTypeParameter, PsiType> myMap;

  public PsiSubstitutorImpl(@NotNull Map<PsiTypeParameter, PsiType> map) {
    myMap = map;
  }

  @Nullable
  @Override
  public PsiType substitute(@NotNull PsiTypeParameter typeParameter) {
    if (myMap.containsKey(typeParameter)) return myMap.get(typeParameter);
    return JavaPsiFacade.getElementFactory(typeParameter.getProject()).createType(typeParameter);
  }

  @Nullable
  @Override
  public PsiType substitute(@Nullable PsiType type) {
    if (type == null || myMap.isEmpty()) return type;
    if (type instanceof PsiEllipsisType) {
      PsiType c = substitute(((PsiEllipsisType)type).getComponentType());
      return c == null ? null : new PsiEllipsisType(c);
    }
    if (type instanceof PsiArrayType) {
      PsiType c = substitute(((PsiArrayType)type).getComponentType());
      return c == null ? null : c.createArrayType();
    }
    if (type instanceof PsiWildcardType) {
      PsiWildcardType w = (PsiWildcardType)type;
      return w.getBound() == null ? w : new PsiWildcardType(substitute(w.getBound()), w.isExtends());
    }
    if (type instanceof PsiClassType) {
      PsiClassType classType = (PsiClassType)type;
      PsiClass resolved = classType.resolve();
      if (resolved instanceof PsiTypeParameter && myMap.containsKey(resolved)) return myMap.get(resolved);
      PsiType[] parameters = classType.getParameters();
      if (parameters.length == 0) return type;
      PsiType[] substituted = new PsiType[parameters.length];
      for (int i = 0; i < parameters.length; i++) substituted[i] = substitute(parameters[i]);
      return JpClassType.withParameters(classType, substituted);
    }
    return type;
  }

  @NotNull
  @Override
  public PsiSubstitutor put(@NotNull PsiTypeParameter classParameter, @Nullable PsiType mapping) {
    Map<PsiTypeParameter, PsiType> map = new LinkedHashMap<>(myMap);
    map.put(classParameter, mapping);
    return new PsiSubstitutorImpl(map);
  }

  @NotNull
  @Override
  public PsiSubstitutor putAll(@NotNull PsiSubstitutor another) {
    Map<PsiTypeParameter, PsiType> map = new LinkedHashMap<>(myMap);
    map.putAll(another.getSubstitutionMap());
    return new PsiSubstitutorImpl(map);
  }

  @NotNull
  @Override
  public Map<PsiTypeParameter, PsiType> getSubstitutionMap() {
    return Collections.unmodifiableMap(myMap);
  }

  @Override
  public String toString() {
    return "PsiSubstitutor:" + myMap;
  }
}
