/*
 * Holds the settings shared by server run configurations as public mutable fields. A fresh
 * instance targets localhost:8080 locally, opens a browser, starts no JavaScript debugger and
 * updates classes and resources on update.
 */
package com.intellij.javaee.run.configuration;

import org.jetbrains.annotations.NonNls;

public class JavaeeRunConfigurationCommonSettingsBean {
  public String WORKING_DIRECTORY;

  @NonNls public String HOST = "localhost";
  public int PORT = 8080;
  public boolean LOCAL = true;
  public boolean OPEN_IN_BROWSER = true;
  public String OPEN_IN_BROWSER_URL;
  public String BROWSER_ID;
  public boolean START_JAVASCRIPT_DEBUGGER = false;
  public String COMMON_VM_ARGUMENTS = "";
  public boolean UPDATE_ON_FRAME_DEACTIVATION = false;
  public boolean UPDATE_CLASSES_ON_FRAME_DEACTIVATION = false;
  public boolean HOT_SWAP_CLASSES_ON_FRAME_DEACTIVATION = false;
  public boolean SHOW_DIALOG_ON_UPDATE = true;
  /**
   * String key for the update policy; the three frame-deactivation flags are separate booleans and
   * all default to off.
   */
  public String UPDATING_POLICY = "update-classes-and-resources";
}
