// Stand-in for the host platform: UsageViewTypeLocation, the kind of an element as the usage view names it.
package com.intellij.usageView;

import com.intellij.psi.ElementDescriptionLocation;

public final class UsageViewTypeLocation extends ElementDescriptionLocation {
  public static final UsageViewTypeLocation INSTANCE = new UsageViewTypeLocation();

  private UsageViewTypeLocation() {
  }
}
