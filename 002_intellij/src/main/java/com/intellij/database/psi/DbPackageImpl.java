/*
 * Wraps a model package and builds its documentation lazily: the returned builder starts empty and
 * is filled later by an asynchronous load of the package definition over a connection.
 */
package com.intellij.database.psi;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;

import org.jetbrains.annotations.NotNull;

public class DbPackageImpl extends DbElementImpl<DasObject, DbElement> implements DbPackage {
  DbPackageImpl(DbElement parent, @NotNull DasObject delegate) {
    super(parent, delegate);
  }

  @Override
  public @NotNull String getName() {
    return myDelegate.getName();
  }

  @Override
  public @NotNull StringBuilder getDocumentation() {
    StringBuilder plain = new StringBuilder();
    // Without a usable connection no load is scheduled, and the documentation stays empty.
    if (DbImplUtil.canConnectTo(this)) {
      scheduleAsyncDocumentationUpdate(plain, this::loadSlowDocumentationInner);
    }
    return plain;
  }

  private void loadSlowDocumentationInner(final CharOut s, ConnectionProvider provider)
    throws Exception
  {
    s.append("<br><b>Definition:</b><br><code><pre>");
    StringBuilder sql = new StringBuilder();
    DbImplUtil.tryLoadPackageDefinition(provider, this, true, sql);
    // The loaded SQL text is turned into HTML using this element's SQL dialect before it is
    // appended.
    s.append(DbSqlUtil.sql2Html(getProject(), DbSqlUtil.getSqlDialect(this), sql));
    s.append("</pre></code>");
  }
}
