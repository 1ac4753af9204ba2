/*
 * Returns four inspection classes from the web highlighting package for the platform to register
 * as inspections.
 */
package com.intellij.openapi.module;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.j2ee.web.highlighting.MimeTypeInspection;
import com.intellij.j2ee.web.highlighting.ServletWithoutMappingInspection;
import com.intellij.j2ee.web.highlighting.WebWarningInspection;
import com.intellij.j2ee.web.highlighting.WebXmlInspection;

import org.jetbrains.annotations.NotNull;

public class WebInspectionToolProvider implements InspectionToolProvider {

  @NotNull
  public Class[] getInspectionClasses() {
    return new Class[] {WebXmlInspection.class, WebWarningInspection.class, MimeTypeInspection.class, ServletWithoutMappingInspection.class};
  }
}
