// Stand-in for the host platform: the options of one find-usages search.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;

public class FindUsagesOptions implements Cloneable {
  @NotNull
  public SearchScope searchScope;
  public boolean isSearchForTextOccurrences = true;
  public boolean isUsages = true;

  public FindUsagesOptions(@NotNull Project project) {
    this(GlobalSearchScope.allScope(project));
  }

  public FindUsagesOptions(@NotNull SearchScope searchScope) {
    this.searchScope = searchScope;
  }

  @Override
  public FindUsagesOptions clone() {
    try {
      return (FindUsagesOptions)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
