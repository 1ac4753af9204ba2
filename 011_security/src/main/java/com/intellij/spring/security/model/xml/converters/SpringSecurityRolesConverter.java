/*
 * Converts a security role list attribute between its text and a list of role names, and attaches
 * one role reference per comma-separated entry. fromString tokenizes through SpringCommonUtils,
 * while toString joins with a bare comma and createReferences splits only on commas.
 */
package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.security.references.SpringSecurityRolePsiReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringSecurityRolesConverter extends Converter<List<String>> implements CustomReferenceConverter<List<String>> {

  public String toString(List<String> springSecurityRoles, ConvertContext context) {
    return StringUtil.join(springSecurityRoles, ",");
  }

  public List<String> fromString(String s, ConvertContext context) {
    if (s == null) {
      return null;
    }
    return SpringCommonUtils.tokenize(s);
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue<List<String>> iInterceptURLDomElement, PsiElement element, ConvertContext context) {
    Module module = context.getModule();

    final String rolesRawText = iInterceptURLDomElement.getStringValue();
    // No text or no module means no references, since each reference needs the module.
    if (rolesRawText == null || module == null) {
      return PsiReference.EMPTY_ARRAY;
    }

    // Empty pieces are kept, so "A,,B" gives three entries and a reference for an empty role name
    // between them.
    final List<String> roleNames = StringUtil.split(rolesRawText, ",", true, false);

    int index = 0;
    List<PsiReference> references = new ArrayList<>(roleNames.size());
    for (String roleName : roleNames) {
      // Trimming turns "ROLE_A, ROLE_B" into ROLE_A and ROLE_B without the leading space.
      roleName = roleName.trim();
      references.add(createReference(element, module, roleName, index));
      index++;
    }
    return ArrayUtil.toObjectArray(references, PsiReference.class);
  }

  /**
   * Subclasses may override this to build another reference kind; index is the entry's zero-based
   * position in the list.
   */
  protected PsiReference createReference(PsiElement element, @NotNull Module module, @NotNull String roleName, int index) {
    return new SpringSecurityRolePsiReference(element, roleName, module, true);
  }

}
