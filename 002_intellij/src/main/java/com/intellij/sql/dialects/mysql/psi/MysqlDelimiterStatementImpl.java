/*
 * Reads the delimiter text a MySQL DELIMITER statement ends with, taken from its last child token,
 * and caches it until the subtree is edited.
 */
package com.intellij.sql.dialects.mysql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;

public class MysqlDelimiterStatementImpl extends SqlStatementImpl {
  public MysqlDelimiterStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * The cache has three states: null means not yet computed, an empty string means computed but no
   * delimiter token was found, and anything else is the delimiter text.
   */
  private String myDelimiter;
  
  @Nullable
  public String getDelimiter() {
    // nullize turns a cached empty string back into null, so a missing delimiter is reported as
    // null each time.
    if (myDelimiter != null) return StringUtil.nullize(myDelimiter);
    
    PsiElement child = getLastChild();
    IElementType type = child != null && child.getNode() != null ? child.getNode().getElementType() : null;
    
    // Only a MYSQL_DELIMITER_TOKEN or a semicolon as the very last child counts. Any other
    // trailing element gives no delimiter.
    boolean isDelimiter = type == SqlTokens.MYSQL_DELIMITER_TOKEN || type == SqlTokens.SQL_SEMICOLON;
    return myDelimiter = isDelimiter ? ObjectUtils.assertNotNull(child).getText() : "";
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Clearing the cache makes the next getDelimiter call read the edited tree again.
    myDelimiter = null;
  }
}
