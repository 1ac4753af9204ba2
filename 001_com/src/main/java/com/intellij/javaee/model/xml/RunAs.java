package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * The role a component runs as.
 */
public interface RunAs extends DescriptionOwner {
  /**
   * Resolves to a declared SecurityRole by name instead of holding free text.
   */
  @Required
  GenericDomValue<SecurityRole> getRoleName();
}
