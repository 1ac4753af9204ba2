package com.intellij.javaee.module.view;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.DomCollectionControl;

/**
 * A table of the children of one collection tag of an element of a deployment descriptor.
 */
public abstract class DomCollectionControlWithDeploymentDescriptor extends DomCollectionControl<DomElement> {
  protected DomCollectionControlWithDeploymentDescriptor(DomElement parent, String subTagName) {
    // Shows the parent's children of that tag name, e.g. all "servlet" tags.
    super(parent, subTagName);
  }
}
