// Stand-in for the host platform: runs the query executors registered under a search's extension point (<classInheritorsSearch
// implementation=".."/> etc.) and collects their results after the search's own ones.
package com.intellij.psi.search.searches;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.util.QueryExecutor;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

final class SearchExecutors {
  private SearchExecutors() {
  }

  @SuppressWarnings("unchecked")
  static <R, P> void addResults(@NotNull String epName, @NotNull P parameters, @NotNull Collection<R> results) {
    for (Object o : ExtensionInstances.get(epName)) {
      if (!(o instanceof QueryExecutor)) continue;
      ((QueryExecutor<R, P>)o).execute(parameters, r -> {
        if (!results.contains(r)) results.add(r);
        return true;
      });
    }
  }
}
