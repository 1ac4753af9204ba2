/*
 * Supplies the search scope for property usages: the project's all-scope, including libraries,
 * narrowed to files of the FreeMarker file type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.search.CustomPropertyScopeProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

public class FtlPropertyScopeProvider implements CustomPropertyScopeProvider {
  @Override
  public SearchScope getScope(Project project) {
    return GlobalSearchScope.getScopeRestrictedByFileTypes(GlobalSearchScope.allScope(project), FtlFileType.INSTANCE);
  }
}
