/*
 * Resolves the package text of an orm.xml to a PSI package and writes a package back as its
 * qualified name.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ResolvingConverter;

import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

/**
 * Converts the package an orm.xml declares for its short class names.
 */
public class PackageConverter extends ResolvingConverter<PsiPackage> {
  @Nullable
  @Override
  public PsiPackage fromString(@Nullable String s, ConvertContext context) {
    // Surrounding whitespace is ignored and blank text resolves to nothing, without a package
    // lookup.
    String name = StringUtil.nullize(s == null ? null : s.trim());
    return name == null ? null : JavaPsiFacade.getInstance(context.getProject()).findPackage(name);
  }

  @Nullable
  @Override
  public String toString(@Nullable PsiPackage psiPackage, ConvertContext context) {
    return psiPackage == null ? null : psiPackage.getQualifiedName();
  }

  @Override
  public Collection<? extends PsiPackage> getVariants(ConvertContext context) {
    // No completion variants are offered by this converter.
    return Collections.emptyList();
  }
}
