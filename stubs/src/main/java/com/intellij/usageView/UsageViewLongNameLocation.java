// Stand-in for the host platform: UsageViewLongNameLocation, the full name of an element as the usage view shows it.
package com.intellij.usageView;

import com.intellij.psi.ElementDescriptionLocation;

public final class UsageViewLongNameLocation extends ElementDescriptionLocation {
  public static final UsageViewLongNameLocation INSTANCE = new UsageViewLongNameLocation();

  private UsageViewLongNameLocation() {
  }
}
