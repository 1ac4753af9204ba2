package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * An element that may have display names.
 */
public interface DisplayNameOwner extends JavaeeDomModelElement {
  /**
   * Several display names may be given, one per language.
   */
  @SubTagList("display-name")
  List<GenericDomValue<String>> getDisplayNames();
}
