package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * What the entries of a JNDI environment in a descriptor share: mapped name, lookup name and injection targets.
 */
public interface EnvironmentRef extends DescriptionOwner {
  GenericDomValue<String> getMappedName();

  /**
   * A JNDI name the entry is looked up under instead of being bound to a resource here.
   */
  GenericDomValue<String> getLookupName();

  @SubTagList("injection-target")
  List<InjectionTarget> getInjectionTargets();
}
