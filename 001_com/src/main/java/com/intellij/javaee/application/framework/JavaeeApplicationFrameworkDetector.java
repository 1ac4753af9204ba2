/*
 * Detects a Java EE application in project files: a file qualifies when its name equals the
 * descriptor file name from the application metadata constant and its XML root is an application
 * tag. A match is tied to the application facet type and the framework type returned below.
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.FrameworkType;
import com.intellij.framework.detection.FileContentPattern;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetConfiguration;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.framework.JavaeeFrameworkDetector;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.indexing.FileContent;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkDetector extends JavaeeFrameworkDetector<JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration> {
  public JavaeeApplicationFrameworkDetector() {
    // Passes this detector's id string to the base detector.
    super("javaee-app");
  }

  @NotNull
  public ElementPattern<FileContent> createSuitableFilePattern() {
    // Both conditions must hold, so a file with the right name but a different root tag is not
    // matched.
    return FileContentPattern.fileContent().withName(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA.getFileName()).xmlWithRootTag("application");
  }

  @NotNull
  public JavaeeApplicationFacetType getFacetType() {
    return JavaeeApplicationFacetType.getInstance();
  }

  public FrameworkType getFrameworkType() {
    return JavaeeApplicationFrameworkType.getInstance();
  }
}
