/*
 * Adapts an env-entry element to the generic resource view. Its name is env-entry-name, and its
 * type is the PSI class found by the qualified name that env-entry-type holds.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.enums.EnvEntryTypeValues;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

public abstract class EnvEntryImpl extends BaseResourceImpl implements EnvEntry {
  public GenericDomValue<String> getName() {
    return getEnvEntryName();
  }

  public GenericValue<PsiClass> getType() {
    final EnvEntryTypeValues envEntryTypeValues = getEnvEntryType().getValue();
    // When env-entry-type is unset, findPsiClass is given null rather than skipped.
    return GenericValueImpl.getInstance(findPsiClass(envEntryTypeValues == null ? null : envEntryTypeValues.getValue()));
  }
}
