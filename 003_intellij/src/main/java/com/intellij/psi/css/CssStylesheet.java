/*
 * Root of a stylesheet tree, giving its ruleset list, optional import list, at-rules, namespaces
 * and charset; the getRulesets and getImports overloads take a flag that changes which entries are
 * gathered, and addRuleset inserts a ruleset and returns one.
 */
package com.intellij.psi.css;

import com.intellij.util.IncorrectOperationException;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root element of a stylesheet.
 */
public interface CssStylesheet extends CssElement {
  @NotNull
  CssRulesetList getRulesetList();

  @Nullable
  CssImportList getImportList();

  @NotNull
  CssAtRule[] getAtRules();

  @NotNull
  CssRuleset[] getRulesets();

  @NotNull
  CssRuleset[] getRulesets(boolean allMedias);

  @NotNull
  CssNamespace[] getNamespaces();

  @Nullable
  CssNamespace getNamespace(@Nullable String prefix);

  @NotNull
  List<CssImport> getImports();

  @NotNull
  List<CssImport> getImports(boolean fromImportListOnly);

  CssRuleset addRuleset(@NotNull CssRuleset ruleset) throws IncorrectOperationException;

  @Nullable
  CssCharset getCharset();
}
