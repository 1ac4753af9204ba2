/*
 * Collects the query parameters of the first SQL statement in a file, in the order they appear,
 * keyed by name. Each parameter is wrapped in a renameable fake element that points at its first
 * usage. The wrapper checks its own validity by rebuilding the map and looking for an equal
 * wrapper, and equality depends on the wrapped usage alone.
 */
package com.intellij.sql;

import com.intellij.database.script.QueryParametersProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlQueryParametersProvider extends QueryParametersProvider<SqlFile> {
  @Override
  public @Nullable Map<String, PsiElement> getParameters(@NotNull SqlFile file) {
    // Returns null when the file holds no statement. Parameters of later statements are not
    // collected.
    SqlStatement statement = SqlImplUtil.sqlChildren(file).filter(SqlStatement.class).first();
    if (statement == null) {
      return null;
    }
    Map<String, PsiElement> map = ContainerUtil.newLinkedHashMap();
    for (SqlParameter p : SqlImplUtil.sqlTraverser(statement).filter(SqlParameter.class)) {
      String name = p.getName();
      // Unnamed parameters are keyed by the entry count plus one. For "? … :a … ?" the keys are 1,
      // a and 3. A repeated key keeps only its first occurrence.
      String realName = StringUtil.isEmpty(name) ? String.valueOf(map.size() + 1) : name;
      if (map.containsKey(realName)) continue;
      map.put(realName, new Parameter(file, p));
    }
    return map;
  }

  private static class Parameter extends RenameableFakePsiElement {

    final SqlParameter usage;

    Parameter(SqlFile containingFile, SqlParameter usage) {
      super(containingFile);
      this.usage = usage;
    }

    @Override
    public @NotNull String getName() {
      return usage.getName();
    }

    @Override
    public @Nullable TextRange getTextRange() {
      return usage.getTextRange();
    }

    @Override
    public @NotNull PsiElement getNavigationElement() {
      return usage;
    }

    @Override
    public boolean isValid() {
      if (!super.isValid()) return false;
      SqlFile file = (SqlFile)getContainingFile();
      Map<String, PsiElement> params = new SqlQueryParametersProvider().getParameters(file);
      // Because the rebuilt map holds new wrapper objects, this check relies on equals and
      // hashCode comparing usages.
      return params != null && params.containsValue(this);
    }

    @Override
    public String getTypeName() {
      return "Query Parameter";
    }

    @Override
    public @Nullable Icon getIcon() {
      return PlatformIcons.PARAMETER_ICON;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Parameter that = (Parameter)o;

      if (!usage.equals(that.usage)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return usage.hashCode();
    }
  }
}
