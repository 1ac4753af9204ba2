/*
 * Splits the SQL string literal under the caret into two literals joined by the dialect's
 * concatenation. invoke finds the string token, and splitLiteral takes the whole literal text,
 * including custom quote tokens. It maps the caret to a split offset through the literal's text
 * escaper, replaces the literal with a concatenation built by DdlBuilder, and puts the caret where
 * the second literal begins. Split offsets are relative to the start of the literal's outer range,
 * and -1 means no valid split, which leaves the document untouched.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralManipulator;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSplitStringLiteralIntention implements IntentionAction {
  @Override
  public @Nls @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return SqlMessages.message("quickfix.name.split.string.literal");
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    SqlStringTokenElement string = currentStringToken(editor, file);
    if (string == null) return false;
    // The caret is turned into an offset inside the token and tested against the token's content
    // range, so a caret outside the string's value hides the intention.
    return string.getRangeInElement().contains(editor.getCaretModel().getOffset() - string.getTextOffset());
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    SqlStringTokenElement string = currentStringToken(editor, file);
    if (string == null) return;

    // Running the split as a command tied to the document lets it be undone as one step.
    CommandProcessor.getInstance().executeCommand(
      project,
      () -> {
        splitLiteral(string, project, editor, file);
      },
      null /*commandName*/,
      editor.getDocument());
  }

  private static SqlStringTokenElement currentStringToken(Editor editor, PsiFile file) {
    SqlStringTokenElement token = PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), SqlStringTokenElement.class, false);
    // Delimited identifiers are also string token elements; rejecting them keeps quoted names from
    // being split like strings.
    if (token == null || token.getNode() != null && token.getNode().getElementType() == SqlTokens.SQL_IDENT_DELIMITED) return null;
    return token;
  }

  /**
   * Appends CONCAT(a, b) for MySQL, a + b for Transact-SQL and a || b for other dialects. It
   * returns the builder length just before the second literal, which is the offset where the caret
   * should go.
   */
  private static int getConcatExpr(@NotNull DdlBuilder builder, @NotNull String a, @NotNull String b) {
    DatabaseFamilyId id = builder.getDialect().getFamilyId();
    if (id.isMysql()) {
      builder.keyword("CONCAT").symbol("(").literal(a).symbol(",").space();
      int res = builder.length();
      builder.literal(b).symbol(")");
      return res;
    } else {
      String op = id.isTransactSql() ? "+" : "||";
      builder.literal(a).space().symbol(op).space();
      int res = builder.length();
      builder.literal(b);
      return res;
    }
  }

  private static @Nullable IElementType getNodeType(@Nullable PsiElement e) {
    ASTNode node = e == null ? null : e.getNode();
    return node == null ? null : node.getElementType();
  }

  private static @NotNull TextRange findLiteralRange(@NotNull SqlStringTokenElement string) {
    // For custom-quoted strings, the range widens to the adjacent custom left and right quote
    // leaves; a side whose neighbour is not the matching quote falls back to the token's own
    // bound.
    if (getNodeType(string) == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) {
      PsiElement prev = PsiTreeUtil.prevLeaf(string);
      PsiElement next = PsiTreeUtil.nextLeaf(string);
      if (getNodeType(prev) != SqlTokens.SQL_CUSTOM_LQUOTE || prev == null) prev = string;
      if (getNodeType(next) != SqlTokens.SQL_CUSTOM_RQUOTE || next == null) next = string;
      return TextRange.create(prev.getTextRange().getStartOffset(), next.getTextRange().getEndOffset());
    } else {
      return string.getTextRange();
    }
  }

  private static void splitLiteral(SqlStringTokenElement string, Project project, Editor editor, PsiFile file) {
    TextRange outerRange = findLiteralRange(string);
    // The token's content range is shifted so it is relative to the outer range. For example,
    // content range (1,4) in a token starting at 102, with the outer range starting at 100,
    // becomes (3,6).
    TextRange innerRange = string.getRangeInElement().shiftRight(string.getTextRange().getStartOffset() - outerRange.getStartOffset());
    int splitPosition = findSplitPosition(string, outerRange, editor);

    if (splitPosition != -1) {
      WriteCommandAction.runWriteCommandAction(project, "Split string literal", "Split string literal", () -> {
        String text = editor.getDocument().getText(outerRange);
        String bquote = text.substring(0, innerRange.getStartOffset());
        // bquote is the opening delimiter and equote the closing one. The first half gets equote
        // appended and the second gets bquote prepended, so 'abcd' split at 3 becomes 'ab' and
        // 'cd'.
        String equote = text.substring(innerRange.getEndOffset(), outerRange.getLength());

        DdlBuilder builder = new DdlBuilder(new StringBuilder(string.getTextLength() + 20)).configureBuilder(project).withDialect(SqlImplUtil.getSqlDialectSafe(string).getDatabaseDialect());
        int cur = getConcatExpr(builder, text.substring(0, splitPosition) + equote, bquote + text.substring(splitPosition));
        // The builder offset counts from the start of the replacement, and the replacement starts
        // at the outer range start, so adding it gives the document offset.
        cur += outerRange.getStartOffset();

        editor.getDocument().replaceString(outerRange.getStartOffset(), outerRange.getEndOffset(), builder.getStatement());
        editor.getCaretModel().moveToOffset(cur);
      }, file);

      // Requests a lookup popup at the caret now that it sits between the two literals.
      AutoPopupController.getInstance(project).autoPopupMemberLookup(editor, null);
    }
  }

  /**
   * A token inside a literal expression is searched with the absolute caret. Otherwise the literal
   * text is reparsed as an expression fragment in the string's dialect, and the caret is made
   * relative to the literal start so it matches the fragment's offsets.
   */
  private static int findSplitPosition(SqlStringTokenElement string, TextRange literalRange, Editor editor) {
    PsiElement parent = string.getParent();
    int caret = editor.getCaretModel().getOffset();
    if (parent instanceof SqlStringLiteralExpression) return findSplitPosition((SqlStringLiteralExpression)parent, caret);

    SqlPsiFacade facade = SqlPsiFacade.getInstance(editor.getProject());
    SqlStringLiteralExpression literal = PsiTreeUtil.findChildOfType(
      facade.createExpressionFragment(SqlImplUtil.getSqlDialectSafe(string), null, null, editor.getDocument().getText(literalRange)),
      SqlStringLiteralExpression.class);
    if (literal == null) return -1;

    return findSplitPosition(literal, caret - literalRange.getStartOffset());
  }

  private static int findSplitPosition(SqlStringLiteralExpression literal, int caret) {
    // The content range is relative to the literal, so the caret is shifted the same way; a caret
    // outside the content gives -1.
    TextRange innerRange = SqlStringLiteralManipulator.getStringTokenRange((SqlStringLiteralExpressionImpl)literal);
    int innerCaretOffset = caret - literal.getTextRange().getStartOffset();
    if (!innerRange.contains(innerCaretOffset)) return -1;

    LiteralTextEscaper<?> esc = literal.createLiteralTextEscaper();
    StringBuilder dummy = new StringBuilder(literal.getTextLength());
    // The decoded text is built only to learn its length, which bounds the search; a failed decode
    // gives -1.
    if (!esc.decode(innerRange, dummy)) return -1;
    int pos = findDecodedSplitPosition(esc, innerRange, innerCaretOffset, 0, dummy.length());
    return pos == -1 ? -1 : esc.getOffsetInHost(pos, innerRange);
  }

  /**
   * Binary search over decoded offsets s..e for the one whose host offset equals h, which needs
   * getOffsetInHost to grow with the decoded offset. When h falls inside a two-character escape
   * there is no exact match, and the upper bound after the escape is returned. For example, with
   * host offsets 1,2,4,5 and h=3: m=1 maps to 2, so s=1; m=2 maps to 4, so e=2; the loop stops and
   * the result is 2.
   */
  private static int findDecodedSplitPosition(LiteralTextEscaper<?> esc, TextRange innerRange, int h, int s, int e) {
    if (esc.getOffsetInHost(s, innerRange) == h) return s;
    if (esc.getOffsetInHost(e, innerRange) == h) return e;
    do {
      int m = (s + e) / 2;
      int pos = esc.getOffsetInHost(m, innerRange);
      if (pos < h) {
        s = m;
      } else if (pos > h) {
        e = m;
      } else {
        return m;
      }
    } while (s + 1 < e);
    return e;
  }
}
