// Stand-in for the host platform: GotoClassContributor, a Go to Class contributor that also knows qualified names.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

public interface GotoClassContributor extends ChooseByNameContributor {
  @Nullable
  String getQualifiedName(NavigationItem item);

  @Nullable
  String getQualifiedNameSeparator();
}
