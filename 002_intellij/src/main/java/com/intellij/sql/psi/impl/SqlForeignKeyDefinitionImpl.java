/*
 * Exposes a foreign key definition to the database model: the referenced table and columns, the ON
 * DELETE and ON UPDATE rules, and deferrability. Rules and deferrability are read from the green
 * stub when one is loaded, and otherwise by scanning the direct child token types of clauses. The
 * referenced column list comes from the stub or from the PSI. Referenced columns are cached in
 * myRefColumns, and subtreeChanged clears that cache so edits recompute it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.stubs.SqlForeignKeyStub;
import com.intellij.util.containers.JBIterator;

import icons.DatabaseIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlForeignKeyDefinitionImpl extends SqlKIFKImpl<SqlForeignKeyStub> implements SqlForeignKeyDefinition {
  /**
   * Lazily built by getRefColumns; null means not yet computed.
   */
  private MultiRef<? extends DasTypedObject> myRefColumns;

  public SqlForeignKeyDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlForeignKeyDefinitionImpl(SqlForeignKeyStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Nullable
  private SqlReferenceExpression getRefTableReference() {
    SqlTableColumnsList columnsList = getRefTableColumnList();
    // The referenced table is named inside the referenced columns list, so without that list there
    // is no table reference.
    return columnsList == null ? null : columnsList.getTableReference();
  }

  @Override
  public String getRefTableName() {
    SqlReferenceExpression ref = getRefTableReference();
    return ref == null ? null : ref.getName();
  }

  public String getRefTableSchema() {
    String casedPart = SqlImplUtil.getCasedPart(getRefTableReference(), ObjectKind.SCHEMA);
    // The identity check against the DasUtil.NO_NAME sentinel turns an absent schema qualifier
    // into null.
    return casedPart == DasUtil.NO_NAME ? null : casedPart;
  }

  public String getRefTableCatalog() {
    String casedPart = SqlImplUtil.getCasedPart(getRefTableReference(), ObjectKind.DATABASE);
    return casedPart == DasUtil.NO_NAME ? null : casedPart;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // The referenced columns depend on the children, so any edit must drop the cache.
    myRefColumns = null;
  }

  @Override
  @NotNull
  public MultiRef<? extends DasTypedObject> getRefColumns() {
    if (myRefColumns == null) {
      final List<SqlReferenceExpression> refList = getRefList();
      if (refList.isEmpty()) {
        // no explicit columns: the referenced table's primary key is used
        final DasTableKey pk = getRefPk();
        // An unresolvable table or a table without a primary key yields an empty ref, and that
        // result stays cached until the next subtree change.
        myRefColumns = pk != null ? pk.getColumnsRef() : DasUtil.emptyMultiRef();
      }
      else {
        myRefColumns = asColumnsRef(refList);
      }
    }

    return myRefColumns;
  }


  @Nullable
  private DasTableKey getRefPk() {
    DasTable refTable = getRefTable();
    return refTable != null ? DasUtil.getPrimaryKey(refTable) : null;
  }

  @Override
  @Nullable
  public DasTable getRefTable() {
    SqlReferenceExpression ref = getRefTableReference();
    if (ref != null) {
      // Only the first resolve result that is a DasTable is used; other targets are skipped.
      for (ResolveResult r : ref.multiResolve(false)) {
        if (r.getElement() instanceof DasTable) {
          return (DasTable)r.getElement();
        }
      }
    }
    return null;
  }

  @NotNull
  private List<SqlReferenceExpression> getRefList() {
    return SqlImplUtil.getReferenceList(getRefTableColumnList());
  }

  @Override
  public DasForeignKey.RuleAction getDeleteRule() {
    // A loaded green stub already holds the rule, which avoids walking the PSI.
    final SqlForeignKeyStub green = getGreenStub();
    if (green != null)
      return green.getDeleteRule();

    return getRuleAction(SqlCommonKeywords.SQL_DELETE);
  }

  @Override
  public DasForeignKey.RuleAction getUpdateRule() {
    final SqlForeignKeyStub green = getGreenStub();
    if (green != null)
      return green.getUpdateRule();

    return getRuleAction(SqlCommonKeywords.SQL_UPDATE);
  }

  /**
   * Finds the "ON &lt;action&gt; ..." clause and maps its rule to a {@link DasForeignKey.RuleAction}.
   */
  @Nullable
  private DasForeignKey.RuleAction getRuleAction(@NotNull IElementType action) {
    // Example: a clause with tokens ON DELETE SET NULL gives SET_NULL. Clauses that do not start
    // with ON followed by the action are skipped. After a match, SET without DEFAULT or NULL, NO
    // without ACTION, or running out of tokens returns null at once. An unknown word after the
    // action instead moves on to the next clause.
    for (SqlClause e : SyntaxTraverser.psiTraverser(this).filter(SqlClause.class)) {
      JBIterator<IElementType> iter = getTokens(e);
      if (!iter.advance() || iter.current() != SqlCommonKeywords.SQL_ON) continue;
      if (!iter.advance() || iter.current() != action) continue;
      if (!iter.advance()) return null;
      if (iter.current() == SqlCommonKeywords.SQL_SET) {
        if (!iter.advance()) return null;
        if (iter.current() == SqlCommonKeywords.SQL_DEFAULT) return DasForeignKey.RuleAction.SET_DEFAULT;
        if (iter.current() == SqlCommonKeywords.SQL_NULL) return DasForeignKey.RuleAction.SET_NULL;
        return null;
      }
      if (iter.current() == SqlCommonKeywords.SQL_CASCADE) return DasForeignKey.RuleAction.CASCADE;
      if (iter.current() == SqlCommonKeywords.SQL_RESTRICT) return DasForeignKey.RuleAction.RESTRICT;
      if (iter.current() == SqlCommonKeywords.SQL_NO) {
        if (!iter.advance()) return null;
        if (iter.current() == SqlCommonKeywords.SQL_ACTION) return DasForeignKey.RuleAction.NO_ACTION;
        return null;
      }
    }
    return null;
  }

  /**
   * Element types of the direct children, skipping comments, whitespace and error elements.
   */
  @NotNull
  private static JBIterator<IElementType> getTokens(PsiElement c) {
    // Only direct children are read, so keywords nested deeper in the clause are not seen.
    final SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return JBIterator.from(api.children(c)
                             .filter(e -> !(e instanceof PsiComment) && !(e instanceof PsiWhiteSpace) &&
                                          !(e instanceof PsiErrorElement))
                             .transform(api.TO_TYPE).iterator());
  }

  @Override
  public DasForeignKey.Deferrability getDeferrability() {
    final SqlForeignKeyStub green = getGreenStub();
    if (green != null)
      return green.getDeferrability();

    final PsiElement characteristic = findChildByType(SqlCompositeElementTypes.SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE);
    // A missing characteristic clause gives null, not NOT_DEFERRABLE.
    if (characteristic == null)
      return null;

    // Later keywords overwrite earlier ones. Example: DEFERRABLE INITIALLY DEFERRED sets both
    // flags and gives INITIALLY_DEFERRED. INITIALLY DEFERRED alone still gives NOT_DEFERRABLE,
    // because deferrable stays false.
    boolean deferrable = false;
    boolean initiallyDeferred = false;

    final JBIterator<IElementType> iter = getTokens(characteristic);
    IElementType prev = null;
    while (iter.advance()) {
      final IElementType current = iter.current();
      if (current == SqlCommonKeywords.SQL_DEFERRABLE) {
        // DEFERRABLE counts as deferrable only when NOT is not the token directly before it.
        deferrable = prev != SqlCommonKeywords.SQL_NOT;
      }
      if (prev == SqlCommonKeywords.SQL_INITIALLY) {
        initiallyDeferred = current == SqlCommonKeywords.SQL_DEFERRED;
      }
      prev = current;
    }
    return !deferrable ? DasForeignKey.Deferrability.NOT_DEFERRABLE : initiallyDeferred ? DasForeignKey.Deferrability.INITIALLY_DEFERRED : DasForeignKey.Deferrability.INITIALLY_IMMEDIATE;
  }

  private SqlTableColumnsList getRefTableColumnList() {
    // The stub, when present, holds the column list and avoids a tree lookup.
    final SqlForeignKeyStub stub = getStub();
    if (stub != null)
      return stub.getRefColumnList();

    return findChildByClass(SqlTableColumnsList.class);
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return DatabaseIcons.BlueKey;
  }
}
