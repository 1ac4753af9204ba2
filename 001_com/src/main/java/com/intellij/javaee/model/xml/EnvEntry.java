/*
 * Descriptor env-entry named by its required env-entry-name; the type is read as an
 * EnvEntryTypeValues constant while the value stays raw text.
 */
package com.intellij.javaee.model.xml;

import com.intellij.javaee.model.enums.EnvEntryTypeValues;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * An env-entry: a named value of a simple type.
 */
public interface EnvEntry extends ResourceReference {
  @NameValue
  @Required
  GenericDomValue<String> getEnvEntryName();

  GenericDomValue<EnvEntryTypeValues> getEnvEntryType();

  GenericDomValue<String> getEnvEntryValue();
}
