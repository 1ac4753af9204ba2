/*
 * Exposes the repeated activation-config-property children of an activation-config, either to read
 * them in document order or to append a new one.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The activation-config of a message-driven bean.
 */
public interface ActivationConfig extends DescriptionOwner {
  @SubTagList("activation-config-property")
  List<ActivationConfigProperty> getActivationConfigProperties();

  ActivationConfigProperty addActivationConfigProperty();
}
