/*
 * Base for framework select-in targets registered under the frameworkSelectInTarget extension
 * point; its string form is the presentable name, and it reports no minor view.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class FrameworkSelectInTarget implements SelectInTarget {

  public static final ExtensionPointName<FrameworkSelectInTarget> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.javaee.frameworkSelectInTarget");

  protected abstract String getPresentableName();

  public String toString() {
    return getPresentableName();
  }

  public String getMinorViewId() {
    return null;
  }
}
