/*
 * Descriptor message-destination keyed by its required name, which message-destination-link values
 * resolve to, plus optional mapped and lookup names.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * A logical message destination.
 */
public interface MessageDestination extends DescriptionOwner {
  @NameValue
  @Required
  GenericDomValue<String> getMessageDestinationName();

  GenericDomValue<String> getMappedName();

  GenericDomValue<String> getLookupName();
}
