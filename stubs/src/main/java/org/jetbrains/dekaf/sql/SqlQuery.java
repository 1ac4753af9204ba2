// Stand-in for the host platform: dekaf's query - a SQL text with '?' parameters and the layout that reads its result.
package org.jetbrains.dekaf.sql;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.util.StringOperator;

public final class SqlQuery<S> {
  @NotNull private final String mySourceText;
  @NotNull private final Layouts.ResultLayout<S> myLayout;
  @Nullable private final String myDisplayName;

  public SqlQuery(@NotNull String sourceText, @NotNull Layouts.ResultLayout<S> layout) {
    this(sourceText, layout, null);
  }

  public SqlQuery(@NotNull String sourceText, @NotNull Layouts.ResultLayout<S> layout, @Nullable String displayName) {
    mySourceText = sourceText;
    myLayout = layout;
    myDisplayName = displayName;
  }

  @NotNull
  public String getSourceText() {
    return mySourceText;
  }

  @NotNull
  public Layouts.ResultLayout<S> getLayout() {
    return myLayout;
  }

  /** The query's name in its script, or the first line of its text. */
  @NotNull
  public String getDisplayName() {
    if (myDisplayName != null) return myDisplayName;
    String t = mySourceText.trim();
    int eol = t.indexOf('\n');
    return eol > 0 ? t.substring(0, eol).trim() : t;
  }

  /** The same query with its text transformed (e.g. macros expanded); the name and layout stay. */
  @NotNull
  public SqlQuery<S> rewrite(@NotNull StringOperator operator) {
    return new SqlQuery<>(operator.apply(mySourceText), myLayout, getDisplayName());
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
