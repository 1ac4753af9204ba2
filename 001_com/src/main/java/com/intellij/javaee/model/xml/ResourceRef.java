/*
 * Descriptor resource-ref keyed by its required name, with the factory type as a class; res-auth
 * and res-sharing-scope map to enum constants, e.g. Container to ResAuth.CONTAINER.
 */
package com.intellij.javaee.model.xml;

import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.ResSharingScope;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * A resource-ref: a resource manager connection factory.
 */
public interface ResourceRef extends ResourceReference {
  @NameValue
  @Required
  GenericDomValue<String> getResRefName();

  GenericDomValue<PsiClass> getResType();

  GenericDomValue<ResAuth> getResAuth();

  GenericDomValue<ResSharingScope> getResSharingScope();
}
