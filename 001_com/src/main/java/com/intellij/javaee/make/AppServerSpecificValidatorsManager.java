/*
 * Abstract holder for the application servers that own validators, set and read as an array.
 */
package com.intellij.javaee.make;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

public abstract class AppServerSpecificValidatorsManager {
  public abstract void setValidatorsOwners(ApplicationServer[] validatorsOwners);

  public abstract ApplicationServer[] getValidatorOwners();

}
