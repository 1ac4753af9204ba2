/*
 * Works out which kind of MySQL SHOW statement this is from the keywords that follow SHOW,
 * skipping comments. It gives a pair of a main keyword type and an optional second keyword type,
 * and caches the pair until the subtree is edited. Synonym keywords are first normalized through
 * TYPE_MAPPING. Only keywords in DOUBLE_TYPES read a second keyword.
 */
package com.intellij.sql.dialects.mysql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.mysql.MysqlReservedKeywords;
import com.intellij.sql.dialects.mysql.MysqlTypes;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class MysqlShowStatementImpl extends SqlStatementImpl {
  public MysqlShowStatementImpl(ASTNode node) {
    super(node);
  }
  
  /**
   * Keywords after which the next keyword is also read and kept as the second element of the pair.
   */
  private static final Set<IElementType> DOUBLE_TYPES = ContainerUtil.newTroveSet(MysqlTypes.MYSQL_FUNCTION, MysqlReservedKeywords.MYSQL_PROCEDURE,
                                                                                  MysqlTypes.MYSQL_OPEN,
                                                                                  MysqlTypes.MYSQL_GLOBAL, MysqlTypes.MYSQL_SESSION, MysqlTypes.MYSQL_FULL);
  
  /**
   * Synonyms collapse to one type: SCHEMAS becomes DATABASES, and both INDEXES and KEYS become
   * INDEX.
   */
  private static final Map<IElementType, IElementType> TYPE_MAPPING = ContainerUtil.<IElementType, IElementType>immutableMapBuilder()
    .put(MysqlReservedKeywords.MYSQL_SCHEMAS, MysqlReservedKeywords.MYSQL_DATABASES)
    .put(MysqlTypes.MYSQL_INDEXES, MysqlReservedKeywords.MYSQL_INDEX)
    .put(MysqlReservedKeywords.MYSQL_KEYS, MysqlReservedKeywords.MYSQL_INDEX)
    .build();
  
  private Pair<IElementType, IElementType> myShowType = null;
  
  @Override
  public void subtreeChanged() {
    // The cache is reset before the base handling, so any lookup made during it recomputes from
    // the edited tree.
    myShowType = null;
    super.subtreeChanged();
  }

  @Nullable
  public Pair<IElementType, IElementType> getShowType() {
    if (myShowType != null) return myShowType;
    
    // The deepest first leaf is the statement's opening keyword, so the next visible non-comment
    // leaf is the first keyword after it.
    final PsiElement leaf = getNextLeaf(PsiTreeUtil.getDeepestFirst(this));
    IElementType first = getType(leaf);
    if (first != null) {
      // Example: SHOW SCHEMAS maps to DATABASES, which is not in DOUBLE_TYPES, so the result is
      // (DATABASES, null).
      first = ContainerUtil.getOrElse(TYPE_MAPPING, first, first);
    }
    
    // Example: in SHOW FULL followed by another keyword, FULL is in DOUBLE_TYPES, so that next
    // keyword's type becomes the second element.
    IElementType second = DOUBLE_TYPES.contains(first) ? getType(getNextLeaf(leaf)) : null;
    // GLOBAL/SESSION are only scope modifiers: the following keyword is the actual show type
    if (second != null && (first == MysqlTypes.MYSQL_GLOBAL || first == MysqlTypes.MYSQL_SESSION)) {
      // Example: SHOW GLOBAL followed by a keyword K yields (K, null). K is taken as it stands and
      // is not passed through TYPE_MAPPING.
      first = second;
      second = null;
    }
    // The pair is computed only once and reused until subtreeChanged clears it, so this method
    // returns a pair, not null, after the first call.
    return myShowType = Pair.create(first, second);
  }
  
  @Nullable
  private static IElementType getType(@Nullable PsiElement leaf) {
    // Gives null for a missing leaf or a leaf without an AST node, so a SHOW with nothing after it
    // yields (null, null).
    ASTNode node = leaf == null ? null : leaf.getNode();
    return node == null? null : node.getElementType();
  }
  
  @Nullable
  private static PsiElement getNextLeaf(@Nullable PsiElement leaf) {
    if (leaf == null) return null;
    do {
      // Moves forward at least once, then keeps going while the leaf is a comment, so comments
      // between keywords never become part of the show type.
      leaf = PsiTreeUtil.nextVisibleLeaf(leaf);
    } while (leaf instanceof PsiComment);
    return leaf;
  }
}
