/*
 * Keeps a foreign key in the stub tree: the key's own table and columns text (held by the base),
 * the referenced table and columns text, the delete and update rules, and the deferrability. The
 * referenced column list is parsed from its text the first time it is needed and then cached.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DasForeignKey;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a foreign key: the key's own "table(columns)", the referenced "table(columns)", and its
 * rules.
 */
public class SqlForeignKeyStub extends SqlTableKeyStub<SqlForeignKeyDefinitionImpl> {
  private final StringRef myRefKeyText;
  private final DasForeignKey.RuleAction myDeleteRule;
  private final DasForeignKey.RuleAction myUpdateRule;
  private final DasForeignKey.Deferrability myDeferrability;
  /**
   * Not final: it is the lazily filled cache behind getRefColumnList.
   */
  private SqlTableColumnsList myRefColumnList;

  public SqlForeignKeyStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name,
                           @Nullable StringRef keyText, @Nullable StringRef refKeyText,
                           @Nullable DasForeignKey.RuleAction deleteRule, @Nullable DasForeignKey.RuleAction updateRule,
                           @Nullable DasForeignKey.Deferrability deferrability) {
    // The key's own text goes to the key stub base, and only the referenced side and the rules are
    // stored here.
    super(parent, elementType, name, keyText, false);
    myRefKeyText = refKeyText;
    myDeleteRule = deleteRule;
    myUpdateRule = updateRule;
    myDeferrability = deferrability;
  }

  @Nullable
  public String getRefKeyText() {
    return myRefKeyText == null ? null : myRefKeyText.getString();
  }

  /**
   * The referenced text is parsed on the first call. If parsing gives null, nothing is cached and
   * each later call parses again.
   */
  @Nullable
  public SqlTableColumnsList getRefColumnList() {
    if (myRefColumnList == null) {
      myRefColumnList = parseColumnList(getRefKeyText());
    }
    return myRefColumnList;
  }

  /**
   * Any of the three rule values may be null, since the constructor accepts null for each of them.
   */
  @Nullable
  public DasForeignKey.RuleAction getDeleteRule() {
    return myDeleteRule;
  }

  @Nullable
  public DasForeignKey.RuleAction getUpdateRule() {
    return myUpdateRule;
  }

  @Nullable
  public DasForeignKey.Deferrability getDeferrability() {
    return myDeferrability;
  }
}
