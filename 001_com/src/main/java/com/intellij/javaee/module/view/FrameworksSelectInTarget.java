/*
 * Composite select-in entry grouping the targets registered at the FrameworkSelectInTarget
 * extension point. Those targets become its sub-targets, it can select when any of them can, and
 * selecting delegates to the first that can.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.CompositeSelectInTarget;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.extensions.Extensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FrameworksSelectInTarget implements CompositeSelectInTarget {
  protected FrameworksSelectInTarget() {
  }

  public String toString() {
    return J2EEBundle.message("select.in.j2ee");
  }
  @NotNull
  public Collection<SelectInTarget> getSubTargets(@NotNull SelectInContext context) {
    List<SelectInTarget> result = new ArrayList<SelectInTarget>();
    // The list is rebuilt from the extension point on each call and does not depend on the
    // context.
    Collections.addAll(result, Extensions.getExtensions(FrameworkSelectInTarget.EXTENSION_POINT_NAME));
    return result;
  }

  public boolean canSelect(final SelectInContext context) {
    for (FrameworkSelectInTarget getter : Extensions.getExtensions(FrameworkSelectInTarget.EXTENSION_POINT_NAME)) {
      if (getter.canSelect(context)) return true;
    }
    return false;
  }

  public void selectIn(final SelectInContext context, final boolean requestFocus) {
    // Targets are tried in the order the extension point returns them, and only the first able one
    // runs; if none can, nothing happens.
    for (FrameworkSelectInTarget getter : Extensions.getExtensions(FrameworkSelectInTarget.EXTENSION_POINT_NAME)) {
      if (getter.canSelect(context)) {
        getter.selectIn(context, requestFocus);
        return;
      }
    }
  }

  public float getWeight() {
    return 3;
  }
}
