/*
 * Applies a required transaction attribute to the method elements it inherits from the method
 * container.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A container-transaction: the transaction attribute of some methods.
 */
public interface ContainerTransaction extends MethodContainer, DescriptionOwner {
  @Required
  GenericDomValue<TransAttribute> getTransAttribute();
}
