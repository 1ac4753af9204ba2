/*
 * Registers application.xml, with root tag application, against the JavaeeApplication model and
 * the shared environment-entry implementations.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.application.JavaeeApplication;

/**
 * application.xml: the modules of an enterprise application.
 */
public class ApplicationDomFileDescription extends JavaeeDomFileDescription<JavaeeApplication> {
  public ApplicationDomFileDescription() {
    super(JavaeeApplication.class, "application");
  }

  @Override
  protected void initializeFileDescription() {
    // Reuses the static helper of the ejb-jar description, so both files build environment entries
    // with the same classes.
    EjbJarDomFileDescription.registerJavaeeImplementations(this);
  }
}
