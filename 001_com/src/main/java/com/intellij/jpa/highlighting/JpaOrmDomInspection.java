/*
 * DOM inspection whose root element type is EntityMappings, so it runs on orm.xml mapping files
 * and reports there the generic DOM problems its base inspection finds, under the JPA issues
 * group.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Checks orm.xml files: required elements and values that resolve to nothing (classes, packages).
 */
public class JpaOrmDomInspection extends BasicDomElementsInspection<EntityMappings> {
  public JpaOrmDomInspection() {
    super(EntityMappings.class);
  }

  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.orm.xml.display.name");
  }

  @NotNull
  @NonNls
  @Override
  public String getShortName() {
    // The short name is the inspection's ID, used in profiles and suppressions.
    return "JpaOrmDomInspection";
  }
}
