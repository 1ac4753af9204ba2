package com.intellij.spring.security.inspections;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the inspections of Spring XML files that use the security namespace.
 */
public abstract class SpringSecurityBaseInspection extends BasicDomElementsInspection<Beans> {
  protected SpringSecurityBaseInspection() {
    // Inspects DOM files whose root element is &lt;beans&gt;.
    super(Beans.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    // Every Spring Security inspection is listed under this one group.
    return "Spring Security";
  }
}
