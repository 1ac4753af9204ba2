package com.intellij.jpa.ql;

import com.intellij.database.script.QueryParametersProvider;
import com.intellij.psi.PsiElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of a query-language file (:name and ?1), by name, each standing for its first use.
 */
public class QlQueryParametersProvider extends QueryParametersProvider<QlFile> {
  @Override
  public Map<String, PsiElement> getParameters(@NotNull QlFile file) {
    // Delegates to the file, so the map is keyed the same way: by name, positional ones by number.
    return file.getParameterDeclarations();
  }
}
