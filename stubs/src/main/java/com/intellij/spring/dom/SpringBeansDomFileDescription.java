// Stand-in for the host's Spring plug-in: Spring XML context files are DOM files with a <beans> root.
package com.intellij.spring.dom;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.DomFileDescription;

public class SpringBeansDomFileDescription extends DomFileDescription<Beans> {
  public SpringBeansDomFileDescription() {
    super(Beans.class, "beans");
  }
}
