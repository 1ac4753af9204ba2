package com.intellij.jpa.ql;

import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A query language file, standalone or injected into a host.
 */
public interface QlFile extends PsiFile {
  /**
   * The entity model a query resolves against; put on the file, its injection host or the original
   * file by whoever knows the persistence context.
   */
  Key<QlModel> PERSISTENCE_MODEL_KEY = Key.create("QL_PERSISTENCE_MODEL_KEY");

  /**
   * The query of a file that holds a single select statement, else null.
   */
  @Nullable
  QlQueryExpression getQuery();

  /**
   * Declared never null, so callers resolve against it without a check. QlModel.EMPTY_MODEL is a
   * model that names no entities.
   */
  @NotNull
  QlModel getQlModel();

  /**
   * Input parameters of the file by name (positional ones by number), each standing for its first
   * use.
   */
  @NotNull
  Map<String, PsiElement> getParameterDeclarations();
}
