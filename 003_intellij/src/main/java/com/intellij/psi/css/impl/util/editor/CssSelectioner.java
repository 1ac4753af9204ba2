/*
 * Supplies the nested ranges offered when the selection is extended in CSS, starting from a token
 * under the caret. select collects the token first, then the enclosing block, statement, selector,
 * media query, term list, term, string and ruleset ranges, and finally the caret's line. It relies
 * on getStatementWithSemicolonRange and addParentRange for the statement and ancestor ranges.
 * getMinimalTextRangeLength sets how much a first selection covers for hashes, identifiers and
 * property names, partly under a web editor option.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.application.options.editor.WebEditorOptions;
import com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssMediaExpression;
import com.intellij.psi.css.CssMediaFeature;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.CssOneLineStatement;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssMediaQueryImpl;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssSelectioner extends ExtendWordSelectionHandlerBase {
  @Override
  public boolean canSelect(PsiElement e) {
    return e.getLanguage().isKindOf(CSSLanguage.INSTANCE);
  }

  /**
   * Walks from the declaration itself through its following siblings to the first semicolon leaf
   * and returns the span covering both, including whatever lies between. It returns null if no
   * semicolon follows at that level.
   */
  @Nullable
  public static TextRange getStatementWithSemicolonRange(PsiElement declaration) {
    PsiElement semicolon = declaration;
    while (true) {
      if (semicolon == null) {
        break;
      }
      if (semicolon instanceof LeafElement && ((LeafElement)semicolon).getElementType() == CssElementTypes.CSS_SEMICOLON) {
        break;
      }
      semicolon = semicolon.getNextSibling();
    }

    if (semicolon != null) {
      TextRange range = declaration.getTextRange();
      range = range.union(semicolon.getTextRange());
      return range;
    }
    return null;
  }

  /**
   * Returns the caret's line without its line break: i backs up to just after the previous '\n' or
   * '\r', and j advances to the next one or to the text end. For text "a:b;", a line break, then
   * "c:d", a caret at 6 gives i = 5 and j = 8, covering "c:d".
   */
  private static TextRange getLineRange(CharSequence editorText, int cursorOffset) {
    int i = cursorOffset;
    for (; i > 0; i--) {
      if (editorText.charAt(i - 1) == '\n' || editorText.charAt(i - 1) == '\r') {
        break;
      }
    }
    int j = cursorOffset;
    for (; j < editorText.length(); j++) {
      if (editorText.charAt(j) == '\n' || editorText.charAt(j) == '\r') {
        break;
      }
    }
    return new TextRange(i, j);
  }

  @Override
  public List<TextRange> select(final PsiElement e, final CharSequence editorText, final int cursorOffset, final Editor editor) {
    // Only leaf CSS tokens start a selection chain; any other element contributes no ranges.
    if (!(e instanceof CssTokenImpl)) {
      return Collections.emptyList();
    }

    final List<TextRange> l = new ArrayList<>();

    TextRange originalTextRange = e.getTextRange();
    l.add(originalTextRange);
    // A hash token also offers its text without the leading '#', so a '#main' token offers 'main'.
    if (e.getNode().getElementType() == CssElementTypes.CSS_HASH && originalTextRange.getLength() > 1) {
      l.add(TextRange.create(originalTextRange.getStartOffset() + 1, originalTextRange.getEndOffset()));
    }

    final CssBlock block = PsiTreeUtil.getParentOfType(e, CssBlock.class);
    if (block != null) {
      l.add(block.getTextRange());
      final ASTNode lbrace = block.getNode().findChildByType(CssElementTypes.CSS_LBRACE);
      final ASTNode rbrace = block.getNode().findChildByType(CssElementTypes.CSS_RBRACE);
      if (lbrace != null && rbrace != null) {
        // The block's inner range skips spaces and newlines, but not tabs, after '{' and before
        // '}'. shiftBackward yields the index of the last kept character, hence end + 1. For '{
        // a:b; }' this gives offsets 2 to 6, which is 'a:b;'.
        int start = CharArrayUtil.shiftForward(editorText, lbrace.getTextRange().getEndOffset(), " \n");
        int end = CharArrayUtil.shiftBackward(editorText, start, rbrace.getTextRange().getStartOffset() - 1, " \n");
        l.add(TextRange.create(start, end + 1));
      }
    }


    final CssOneLineStatement statement = PsiTreeUtil.getParentOfType(e, CssOneLineStatement.class);
    if (statement != null) {
      l.add(statement.getTextRange());
      // The statement is offered both alone and extended through its trailing semicolon.
      TextRange declarationWithSemicolon = getStatementWithSemicolonRange(statement);
      if (declarationWithSemicolon != null) {
        l.add(declarationWithSemicolon);
      }
    }

    // Each call adds only the nearest strict ancestor of that class, so a type absent above the
    // token adds nothing.
    addParentRange(e, l, CssSelectorSuffix.class);
    addParentRange(e, l, CssSimpleSelector.class);
    addParentRange(e, l, CssSelector.class);
    addParentRange(e, l, CssSelectorList.class);

    addParentRange(e, l, CssMediaFeature.class);
    addParentRange(e, l, CssMediaExpression.class);
    addParentRange(e, l, CssMediumList.class);
    addParentRange(e, l, CssMediaQueryImpl.class);

    // Only two term-list levels are added: the nearest one and the one around it.
    CssTermList termList = PsiTreeUtil.getParentOfType(e, CssTermList.class);
    if (termList != null) {
      l.add(termList.getTextRange());
      termList = PsiTreeUtil.getParentOfType(termList, CssTermList.class);
      if (termList != null) {
        l.add(termList.getTextRange());
      }
    }

    // Term ranges are walked from the innermost term outward and held back here. They are appended
    // after the loop, so every minus-prefix range comes before all term ranges.
    Collection<TextRange> termRanges = ContainerUtil.newLinkedList();
    for (CssTerm term = PsiTreeUtil.getParentOfType(e, CssTerm.class); term != null; term = PsiTreeUtil.getParentOfType(term, CssTerm.class)) {
      PsiElement firstChild = term.getFirstChild();
      // For a term that starts with a minus and ends in an identifier leaf, the range from the
      // minus up to where that identifier begins is added.
      if (firstChild != null && firstChild.getNode().getElementType() == CssElementTypes.CSS_MINUS) {
        final ASTNode lastLeaf = TreeUtil.findLastLeaf(term.getNode());
        if (lastLeaf != null && lastLeaf.getElementType() == CssElementTypes.CSS_IDENT) {
          l.add(TextRange.create(firstChild.getTextRange().getStartOffset(), lastLeaf.getStartOffset()));
        }
      }
      termRanges.add(term.getTextRange());
    }
    l.addAll(termRanges);

    final CssString string = PsiTreeUtil.getParentOfType(e, CssString.class);
    if (string != null) {
      final TextRange range = string.getTextRange();
      // A quoted string longer than two characters first offers its content without the quotes,
      // then the full string.
      if (range.getLength() > 2 && StringUtil.isQuotedString(string.getText())) {
        l.add(TextRange.create(range.getStartOffset() + 1, range.getEndOffset() - 1));
      }
      l.add(range);
    }

    final CssRuleset ruleset = PsiTreeUtil.getParentOfType(e, CssRuleset.class);
    if (ruleset != null) {
      l.add(ruleset.getTextRange());
    }

    // The caret's whole line is always the last candidate.
    l.add(getLineRange(editorText, cursorOffset));


    return l;
  }

  private static void addParentRange(@NotNull final PsiElement currentElement, @NotNull final List<TextRange> l, @NotNull final Class<? extends PsiElement> parentClass) {
    final PsiElement psiElement = PsiTreeUtil.getParentOfType(currentElement, parentClass);
    if (psiElement != null) {
      l.add(psiElement.getTextRange());
    }
  }

  @Override
  public int getMinimalTextRangeLength(@NotNull final PsiElement element,
                                       @NotNull final CharSequence text,
                                       final int cursorOffset) {
    final IElementType type = element.getNode().getElementType();
    final PsiElement parent = element.getParent();
    // With the whole-identifier option on, an id hash selects all but its '#', and identifiers and
    // function tokens select their full text.
    if (WebEditorOptions.getInstance().isSelectWholeCssIdentifierOnDoubleClick()) {
      if (isId(type, parent)) {
        return element.getTextLength() - 1;
      }
      if (type == CssElementTypes.CSS_IDENT ||
          type == CssElementTypes.CSS_FUNCTION_TOKEN) {
        return element.getTextLength();
      }
    }
    // Colors are handled regardless of that option: '#fff' has length 4, so the minimum is 3,
    // everything but the '#'.
    if (isColor(type, parent)) {
      return element.getTextLength() - 1;
    }
    // A property name, meaning an identifier directly under a declaration or a media feature, is
    // selected whole.
    if (isPropertyName(type, parent)) {
      return element.getTextLength();
    }
    return super.getMinimalTextRangeLength(element, text, cursorOffset);
  }

  /**
   * Hash tokens are told apart by their parent: inside a term a hash is a color, inside a selector
   * suffix it is an id.
   */
  private static boolean isColor(@Nullable final IElementType type, @Nullable final PsiElement parent) {
    return type == CssElementTypes.CSS_HASH && parent instanceof CssTerm;
  }

  private static boolean isPropertyName(@Nullable final IElementType type, @Nullable final PsiElement parent) {
    return type == CssElementTypes.CSS_IDENT &&
           (parent instanceof CssDeclaration || parent instanceof CssMediaFeature);
  }

  private static boolean isId(@Nullable IElementType type, @Nullable PsiElement parent) {
    return type == CssElementTypes.CSS_HASH && parent instanceof CssSelectorSuffix;
  }
}
