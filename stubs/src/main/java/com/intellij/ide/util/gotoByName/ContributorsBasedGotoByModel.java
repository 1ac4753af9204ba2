// Stand-in for the host platform: ContributorsBasedGotoByModel (com.intellij.ide.util.gotoByName), a Go to model fed by
// ChooseByNameContributors.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ContributorsBasedGotoByModel implements ChooseByNameModel {
  protected final Project myProject;
  private final ChooseByNameContributor[] myContributors;

  protected ContributorsBasedGotoByModel(@NotNull Project project, @NotNull ChooseByNameContributor[] contributors) {
    myProject = project;
    myContributors = contributors;
  }

  @NotNull
  public List<ChooseByNameContributor> getContributors() {
    return Arrays.asList(myContributors);
  }

  @NotNull
  @Override
  public String[] getNames(boolean checkBoxState) {
    Set<String> names = new LinkedHashSet<>();
    for (ChooseByNameContributor contributor : myContributors) {
      names.addAll(Arrays.asList(contributor.getNames(myProject, checkBoxState)));
    }
    return names.toArray(new String[0]);
  }

  @NotNull
  @Override
  public Object[] getElementsByName(@NotNull String name, boolean checkBoxState, @NotNull String pattern) {
    List<NavigationItem> items = new ArrayList<>();
    for (ChooseByNameContributor contributor : myContributors) {
      items.addAll(Arrays.asList(contributor.getItemsByName(name, pattern, myProject, checkBoxState)));
    }
    return items.toArray();
  }

  @Nullable
  @Override
  public String getElementName(@NotNull Object element) {
    return element instanceof NavigationItem ? ((NavigationItem)element).getName() : null;
  }

  @NotNull
  @Override
  public String[] getSeparators() {
    return new String[0];
  }

  @Nullable
  @Override
  public String getFullName(@NotNull Object element) {
    return getElementName(element);
  }
}
