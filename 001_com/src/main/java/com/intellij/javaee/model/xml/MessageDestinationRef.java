/*
 * Descriptor message-destination-ref named by its required ref name, with its destination type as
 * a class, its usage as raw text and its link converted to a MessageDestination.
 */
package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * A message-destination-ref.
 */
public interface MessageDestinationRef extends ResourceReference {
  @NameValue
  @Required
  GenericDomValue<String> getMessageDestinationRefName();

  GenericDomValue<PsiClass> getMessageDestinationType();

  GenericDomValue<String> getMessageDestinationUsage();

  GenericDomValue<MessageDestination> getMessageDestinationLink();
}
