/*
 * Base stub that holds an optional element name and turns it into SQL reference expressions on
 * demand. getNameReference builds one reference from the whole name. getNameReferences splits the
 * name on a separator and builds one reference per part. Both create the PSI through
 * SqlPsiElementFactory in the dialect of the stub's element.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlNamedElementStub<T extends SqlElement> extends StubBase<T> {
  protected final StringRef myName;
  /**
   * Cache shared by both accessors, holding either one SqlReferenceExpression or a List of them,
   * so switching between the two rebuilds it each time.
   */
  private Object myNameReference;

  public SqlNamedElementStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name) {
    super(parent, elementType);
    myName = name;
  }

  @Nullable
  public String getName() {
    return myName == null ? null : myName.getString();
  }

  @Nullable
  public SqlReferenceExpression getNameReference(@NotNull SqlReferenceElementType type) {
    Object cur = myNameReference;
    // A null result is not cached, so a blank name is tried again on every call.
    if (!(cur instanceof SqlReferenceExpression)) {
      myNameReference = cur = createReference(type, getName());
    }
    return (SqlReferenceExpression)cur;
  }

  public List<SqlReferenceExpression> getNameReferences(@NotNull SqlReferenceElementType type, @NotNull String separator) {
    Object cur = myNameReference;
    if (!(cur instanceof List)) {
      myNameReference = cur = createReferences(type, getName(), separator);
    }
    return (List<SqlReferenceExpression>)cur;
  }

  private List<SqlReferenceExpression> createReferences(SqlReferenceElementType type, String text, String separator) {
    // Blank text gives an empty list. Blank parts are dropped, since createReference returns null
    // for them and addIfNotNull skips nulls.
    if (StringUtil.isEmptyOrSpaces(text)) return Collections.emptyList();
    List<SqlReferenceExpression> list = ContainerUtil.newSmartList();
    for (String s : StringUtil.split(text, separator)) {
      ContainerUtil.addIfNotNull(list, createReference(type, s));
    }
    return list;
  }

  @Nullable
  protected SqlReferenceExpression createReference(@NotNull SqlReferenceElementType type, @Nullable String text) {
    if (StringUtil.isEmptyOrSpaces(text)) return null;
    // getPsi means the stub must be bound to a PSI element. That element's dialect is used, and
    // the element itself is passed to the factory.
    T psi = getPsi();
    SqlLanguageDialect language = SqlImplUtil.getSqlDialectSafe(psi);
    return SqlPsiElementFactory.createReferenceFromText(text, language, type, psi);
  }
}
