/*
 * Descriptor resource-env-ref, keyed by its required name, which is also its DOM name, with the
 * type of the referenced object resolved to a class.
 */
package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * A resource-env-ref: an administered object.
 */
public interface ResourceEnvRef extends ResourceReference {
  @NameValue
  @Required
  GenericDomValue<String> getResourceEnvRefName();

  GenericDomValue<PsiClass> getResourceEnvRefType();
}
