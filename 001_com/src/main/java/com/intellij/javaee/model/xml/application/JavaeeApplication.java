/*
 * Models the root tag of application.xml as DOM accessors: a version attribute, the application
 * name, the library directory, security roles and the repeated module children.
 */
package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.DisplayNameOwner;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The root of application.xml: the modules of an enterprise application.
 */
public interface JavaeeApplication extends DescriptionOwner, DisplayNameOwner {
  @Attribute("version")
  GenericAttributeValue<String> getVersion();

  GenericDomValue<String> getApplicationName();

  /**
   * Both methods map the same repeated module tag: the list reads the existing modules in document
   * order, and addModule creates a new module child and returns it.
   */
  @SubTagList("module")
  List<JavaeeModule> getModules();

  @SubTagList("module")
  JavaeeModule addModule();

  @SubTagList("security-role")
  List<SecurityRole> getSecurityRoles();

  GenericDomValue<String> getLibraryDirectory();
}
