/*
 * Builds editor folding regions for SQL files and the short text shown when they are collapsed.
 * Regions are made for statements, for query expressions not directly inside a select statement,
 * and for block comments, in the order the SQL traverser visits them. A region is dropped when its
 * text is 12 characters or fewer, and it stops before a trailing newline. A block statement folds
 * only its content element. The placeholder takes the first characters of the node with whitespace
 * collapsed and may add the name of the statement's target object. Regions start expanded, and
 * dummy and batch blocks are not custom folding roots.
 */
package com.intellij.sql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFoldingBuilder extends CustomFoldingBuilder implements DumbAware {
  @Override
  protected void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> descriptors,
                                          @NotNull PsiElement root,
                                          @NotNull Document document,
                                          boolean quick) {
    // Quick passes and non-SQL roots add no regions.
    if (quick || !(root instanceof SqlFile)) return;
    CharSequence chars = document.getCharsSequence();
    for (PsiElement p : SqlImplUtil.sqlTraverser(root)) {
      // Query expressions whose parent is a select statement are skipped; other query expressions,
      // such as nested subqueries, get their own region.
      if (p instanceof SqlStatement ||
         (p instanceof SqlQueryExpression && !(p.getParent() instanceof SqlSelectStatement)) ||
         p instanceof PsiComment && ((PsiComment)p).getTokenType() == SqlTokens.SQL_BLOCK_COMMENT) {
        addFoldingDescriptor(p, chars, descriptors);
      }
    }
  }

  private static void addFoldingDescriptor(@NotNull PsiElement o,
                                           @NotNull CharSequence charSequence,
                                           @NotNull List<FoldingDescriptor> result) {
    final TextRange range = o.getTextRange();
    // Text of 12 characters or fewer is not folded; 12 is also the placeholder's default character
    // limit.
    if (range.getLength() <= 12) return;
    // The end is clamped to the document length and reduced by one to get the last character's
    // index. For example, range [10,40) in a 35-character document gives 34.
    int lastCharIndex = Math.min(range.getEndOffset(), charSequence.length()) - 1;
    // This only logs diagnostics; execution then continues to charAt below.
    checkLastIndexInRange(o, charSequence, range, lastCharIndex);
    // A trailing newline is left outside the fold so the next line stays in place. For example,
    // [0,20) with '\n' at index 19 becomes [0,19).
    boolean leaveLastNewLine = '\n' == charSequence.charAt(lastCharIndex);
    final TextRange realRange = leaveLastNewLine ? new TextRange(range.getStartOffset(), lastCharIndex) : range;
    // For block statements the computed realRange is ignored, and no region is added when there is
    // no content element.
    if (PsiUtilCore.getElementType(o) == SqlCompositeElementTypes.SQL_BLOCK_STATEMENT) {
      PsiElement content = SqlImplUtil.getBlockContentElement(o);
      if (content != null) {
        result.add(new FoldingDescriptor(content, content.getTextRange()));
      }
    }
    else {
      result.add(new FoldingDescriptor(o, realRange));
    }
  }

  private static void checkLastIndexInRange(@NotNull PsiElement o,
                                            @NotNull CharSequence charSequence,
                                            TextRange range,
                                            int lastCharIndex) {
    // The index must lie inside the document and strictly after the start offset; otherwise the
    // fold would be empty or reversed.
    boolean inRange = lastCharIndex >= 0 && lastCharIndex < charSequence.length() && lastCharIndex > range.getStartOffset();
    if (!inRange) {
      PsiFile file = o.getContainingFile();
      FileViewProvider viewProvider = file.getViewProvider();
      // Stays empty when the file is invalid, so the log then omits document details.
      String documentText = "";
      if (file.isValid()) {
        PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());
        Document document = manager.getDocument(file);
        boolean isCommitted = document != null && manager.isCommitted(document);
        String info = document != null ? "Committed: " + isCommitted + ", doc.length: " + document.getTextLength() + ", " : "";
        documentText = info + "document: " + document + ",\n";
      }
      SqlDialectImplUtil.LOG.error("Length: " + charSequence.length() + ", Range: " + range + ",\n" + documentText +
                                 "element: " + o.getClass() + ",\ncontainingFile: " + file +
                                 ", file.length: " + file.getText().length() + ", valid: " + file.isValid() + ",\nviewProvider: " + viewProvider
      );
    }
  }

  @Override
  protected @NotNull String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range) {
    StringBuilder sb = new StringBuilder();
    PsiElement psi = node.getPsi();
    // The name stays null for node kinds not listed below, and then only the leading text is
    // shown.
    SqlNameElement name = null;
    if (psi instanceof SqlDefinition) {
      name = ((SqlDefinition)psi).getNameElement();
    }
    else if (psi instanceof SqlAlterStatement) {
      name = ((SqlAlterStatement)psi).getAlterTargetReference();
    }
    else if (psi instanceof SqlDmlStatement) {
      // For DML statements the name is the first name element inside the first instruction's
      // target expression.
      SqlDmlInstruction instruction = ContainerUtil.getFirstItem(((SqlDmlStatement)psi).getDmlInstructions());
      SqlExpression expression = instruction == null? null : instruction.getTargetExpression();
      name = findFirstChildOfType(expression, SqlNameElement.class);
    }
    else if (psi instanceof SqlSelectStatement || psi instanceof SqlQueryExpression) {
      SqlQueryExpression queryExpression = psi instanceof SqlSelectStatement
                                           ? ((SqlSelectStatement)psi).getQueryExpression()
                                           : (SqlQueryExpression)psi;
      SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
      name = findFirstChildOfType(tableExpression, SqlNameElement.class);
    }
    CharSequence chars = node.getChars();
    int limit = 12;
    boolean appendIdentifier = false;
    if (name != null) {
      // The name's offset is measured from the start of the node. In "UPDATE orders SET ..." the
      // offset is 7, which is below 13, so limit becomes 7+6=13 and the copied text ends at
      // "orders". At offset 20 the limit stays 12 and the name is appended after the ellipsis
      // instead.
      int offset = name.getTextRange().getStartOffset() - psi.getTextRange().getStartOffset();
      if (offset < limit + 1) limit = offset + name.getTextLength();
      else appendIdentifier = true;
    }
    boolean ws = false;
    // The limit counts emitted characters, so each run of whitespace costs only one character.
    for (int i = 0; i < chars.length() && sb.length() < limit; i++) {
      char c = chars.charAt(i);
      if (Character.isWhitespace(c)) {
        if (!ws) {
          sb.append(' ');
          ws = true;
        }
      }
      else {
        sb.append(c);
        ws = false;
      }
    }
    // The ellipsis is added unless the last emitted character was a collapsed space.
    if (!ws) sb.append("... ");
    if (appendIdentifier) sb.append(name.getName());
    return sb.toString();
  }

  /**
   * Returns the first element of the requested class found by traversing from element; callers may
   * pass null when an earlier lookup found nothing.
   */
  private static <T> @Nullable T findFirstChildOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClazz) {
    return SyntaxTraverser.psiTraverser(element).filter(aClazz).first();
  }

  @Override
  protected boolean isRegionCollapsedByDefault(@NotNull ASTNode node) {
    // Every SQL region opens expanded.
    return false;
  }

  @Override
  protected boolean isCustomFoldingRoot(@NotNull ASTNode node) {
    IElementType type = node.getElementType();
    // Dummy and batch blocks are refused here; every other node type defers to the inherited
    // check.
    if (type == SqlElementTypes.SQL_DUMMY_BLOCK || type == SqlCompositeElementTypes.SQL_BATCH_BLOCK) {
      return false;
    }
    return super.isCustomFoldingRoot(node);
  }
}
