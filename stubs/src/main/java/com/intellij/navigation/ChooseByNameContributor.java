// Stand-in for the host platform: feeds names and items into the Go to Class/Symbol popups
// (extension points gotoClassContributor, gotoSymbolContributor).
package com.intellij.navigation;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ChooseByNameContributor {
  @NotNull
  String[] getNames(Project project, boolean includeNonProjectItems);

  @NotNull
  NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
