/*
 * Highlighting inspection over the DOM model of application deployment descriptors, listed in the
 * Java EE inspection group. The base class runs its element checks on the JavaeeApplication root
 * given to the constructor.
 */
package com.intellij.javaee;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationDomInspection extends BasicDomElementsInspection<JavaeeApplication> {

  public JavaeeApplicationDomInspection() {
    super(JavaeeApplication.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.xml.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "JavaeeApplicationDomInspection";
  }

}
