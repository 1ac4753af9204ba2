// Stand-in for the host platform: widens where properties-file keys are searched (customPropertyScopeProvider).
package com.intellij.psi.impl.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

public interface CustomPropertyScopeProvider {
  SearchScope getScope(Project project);
}
