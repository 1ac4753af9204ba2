// Stand-in for the host platform: a variable JSP pages have without declaring it (request, session, ...; JSP support).
package com.intellij.psi.jsp;

import com.intellij.psi.PsiVariable;
import org.jetbrains.annotations.Nullable;

public interface JspImplicitVariable extends PsiVariable {
  /** Where the variable comes from, shown beside it in completion. */
  @Nullable
  String getLocationString();
}
