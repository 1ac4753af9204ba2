/*
 * Before a formatter runs on an SQL file, rewrites letter case of keywords, type names and
 * identifiers, and adds or removes identifier quotes, following the project's SQL code style
 * settings. The public process method first filters out non-SQL files, FRANKENSTEIN_INJECTION
 * files, small files with no statements, the generic dialect and disabled formatting, then hands
 * the element to MyFormatter. MyFormatter walks the PSI tree once to collect matching ranges,
 * replaces their text in one bulk document update, commits the document, and returns the requested
 * range widened to cover the edits.
 */
package com.intellij.sql.formatter;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.Case;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.injected.editor.DocumentWindow;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.util.DocumentUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPreFormatProcessor implements PreFormatProcessor {
  /**
   * Holds the state for one pre-format call: the project, the root element, the dialect, the
   * settings and the document that is edited.
   */
  private static class MyFormatter {
    @NotNull
    protected final Project myProject;
    @NotNull
    protected final PsiElement myElement;
    @NotNull
    protected final PsiDocumentManager myDocumentManager;
    @NotNull
    private final DatabaseDialect myDialect;
    @Nullable
    protected final Document myDocument;
    protected final SqlCodeStyleSettings mySqlCodeStyleSettings;

    public MyFormatter(@NotNull PsiElement element, @NotNull DatabaseDialect dialect) {
      myDialect = dialect;
      myProject = element.getProject();
      myElement = element;
      mySqlCodeStyleSettings = getSqlSettings(myProject);
      myDocumentManager = PsiDocumentManager.getInstance(myProject);
      PsiFile file = element.getContainingFile();
      // Falls back to the document held in the file's HARD_REF_TO_DOCUMENT_KEY user data when the
      // document manager has none; both may be null, which process checks.
      myDocument = ObjectUtils.chooseNotNull(myDocumentManager.getDocument(file),
                                             file.getUserData(FileDocumentManagerImpl.HARD_REF_TO_DOCUMENT_KEY));
    }

    @NotNull
    private TextRange process(@NotNull final TextRange _range) {
      // With no document, no settings, or the postprocess reformatting aspect disabled, the range
      // comes back unchanged and nothing is edited.
      if (myDocument == null || mySqlCodeStyleSettings == null) return _range;
      if (PostprocessReformattingAspect.getInstance(myProject).isDisabled()) return _range;
      final List<TextRange> keywords = ContainerUtil.newArrayList();
      final List<TextRange> types = ContainerUtil.newArrayList();
      final List<SqlIdentifier> identifiers = ContainerUtil.newArrayList();
      // In an injected document, the host text around the injection is non-editable, so any
      // element overlapping those fragments is skipped later.
      final List<TextRange> readOnlyFragments = myDocument instanceof DocumentWindow ?
                                                InjectedLanguageManager.getInstance(myProject).getNonEditableFragments((DocumentWindow)myDocument) :
                                                ContainerUtil.<TextRange>emptyList();
      myElement.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          process(element);
          // For an IsExternal element only its first child is classified, and its subtree is not
          // walked further.
          if (element instanceof IsExternal) {
            process(element.getFirstChild());
            return;
          }
          super.visitElement(element);
        }

        public void process(@Nullable PsiElement element) {
          if (element == null) return;
          TextRange range = element.getNode().getTextRange();
          // An element is used only if it overlaps the requested range and lies outside every
          // read-only fragment.
          if (_range.intersects(range) && !intersect(readOnlyFragments, range)) {
            boolean isKeyword = element.getNode().getElementType() instanceof SqlKeywordTokenType;
            PsiElement parent = element.getParent();
            // A keyword token whose parent is an SqlIdentifier is used as a name, so it is not
            // cased as a keyword.
            boolean isRemapped = parent instanceof SqlIdentifier;
            ASTNode parentNode = parent == null ? null : parent.getNode();
            IElementType elementType = parentNode == null ? null : parentNode.getElementType();
            PsiElement grandParent = parent instanceof SqlReferenceExpression ? parent.getParent() : null;
            ASTNode grandParentNode = grandParent == null ? null : grandParent.getNode();
            IElementType grandParentElementType = grandParentNode == null ? null : grandParentNode.getElementType();
            // Keywords inside a special literal keep their case, except for the text null, which
            // is still cased as a keyword.
            boolean insideSpecialLiteral = elementType == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL && !"null".equalsIgnoreCase(element.getText());
            // Names of called functions and procedures are left out of identifier rewriting.
            boolean functionName = elementType == SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE || elementType == SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE ||
                                   grandParentElementType == SqlCompositeElementTypes.SQL_FUNCTION_CALL;
            boolean parameter = elementType == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;
            if (isKeyword && !isRemapped && !insideSpecialLiteral) {
              // Keywords that form part of a type element get the type case instead of the keyword
              // case.
              if (element.getParent() instanceof SqlTypeElement) {
                types.add(range);
              }
              else {
                keywords.add(range);
              }
            }
            else {
              boolean identifier = element instanceof SqlIdentifier;
              boolean asterisk = "*".equals(element.getText());
              if (identifier && !functionName &&
                  !parameter &&
                  (_range.getLength() > 1 || !asterisk)) {
                // Identifiers in a type reference are cased like type keywords rather than like
                // names.
                if (elementType == SqlCompositeElementTypes.SQL_TYPE_REFERENCE) {
                  types.add(range);
                }
                else {
                  identifiers.add(((SqlIdentifier)element));
                }
              }
            }
          }
        }

        private boolean intersect(@NotNull List<TextRange> trs, @NotNull TextRange r) {
          for (TextRange tr : trs) {
            if (tr.intersects(r)) return true;
          }
          return false;
        }
      });
      // The result range grows to cover the first and last collected keyword and identifier, since
      // the walk visits them in text order; types do not widen it. Example: range 10..20, first
      // keyword at 8, last identifier ending at 25, gives 8..25.
      int start = _range.getStartOffset();
      int end = _range.getEndOffset();
      if (!keywords.isEmpty()) {
        start = Math.min(start, keywords.get(0).getStartOffset());
        end = Math.max(end, keywords.get(keywords.size() - 1).getEndOffset());
      }
      if (!identifiers.isEmpty()) {
        start = Math.min(start, identifiers.get(0).getTextRange().getStartOffset());
        end = Math.max(end, identifiers.get(identifiers.size() - 1).getTextRange().getEndOffset());
      }
      final TextRange range = new TextRange(start, end);
      final CharSequence chars = myDocument.getCharsSequence();
      // Holds the total length change so far, in an array so the lambdas can update it.
      final int[] delta = {0};
      DocumentUtil.executeInBulk(myDocument, true, (Runnable)() -> {
        final PairProcessor<TextRange, String> processor = (textRange, str) -> {
          // Collected ranges use offsets from before any edit, so each one is moved by the length
          // change from earlier replacements. Example: quoting a to "a" adds 2, so a later range
          // at 30..35 is read at 32..37.
          TextRange shifted = TextRange.create(textRange.getStartOffset() + delta[0], textRange.getEndOffset() + delta[0]);
          String text = myDocument.getText(shifted);
          // Identical text and guarded ranges are left alone and add nothing to delta; the
          // processor always returns true, so every range is visited.
          if (text.equals(str)) {
            return true;
          }
          if (myDocument.getRangeGuard(shifted.getStartOffset(), shifted.getEndOffset()) != null) {
            return true;
          }
          myDocument.replaceString(shifted.getStartOffset(), shifted.getEndOffset(), str);
          delta[0] += str.length() - textRange.getLength();
          return true;
        };
        processKeywords(keywords, chars, processor);
        processTypes(types, chars, processor);
        processIdentifiers(identifiers, processor);
      });
      // Commits the edits so the PSI matches the document before formatting goes on.
      if (myDocumentManager.isUncommited(myDocument)) {
        myDocumentManager.commitDocument(myDocument);
      }
      // The end of the widened range moves by the total length change.
      return range.grown(delta[0]);
    }

    private void processKeywords(List<TextRange> keywords, CharSequence chars, PairProcessor<TextRange, String> processor) {
      processRanges(keywords, chars, processor, SqlCodeStyleSettings.getCaseMode(mySqlCodeStyleSettings.KEYWORD_CASE));
    }

    private void processTypes(List<TextRange> types, CharSequence chars, PairProcessor<TextRange, String> processor) {
      // Types read their mode with getCaseModeExt on TYPE_CASE, unlike keywords, which use the
      // static getCaseMode.
      processRanges(types, chars, processor, mySqlCodeStyleSettings.getCaseModeExt(mySqlCodeStyleSettings.TYPE_CASE));
    }

    private static void processRanges(List<TextRange> ranges,
                                      CharSequence chars,
                                      PairProcessor<TextRange, String> processor,
                                      Case caze) {
      // MIXED keeps the text as written, so no replacement is made.
      if (caze == Case.MIXED) return;
      for (TextRange keyword : ranges) {
        String text = chars.subSequence(keyword.getStartOffset(), keyword.getEndOffset()).toString();
        String apply = caze.apply(text);
        processor.process(keyword, apply);
      }
    }

    private void processIdentifiers(List<SqlIdentifier> identifiers,
                                    PairProcessor<TextRange, String> processor) {
      Case quotedMode = SqlCodeStyleSettings.getCaseMode(mySqlCodeStyleSettings.QUOTED_IDENTIFIER_CASE);
      Case simpleMode = SqlCodeStyleSettings.getCaseMode(mySqlCodeStyleSettings.IDENTIFIER_CASE);
      // QUOTE_IDENTIFIER: 0 quotes plain identifiers, 1 unquotes quoted ones, 2 leaves quoting as is
      if (quotedMode == Case.MIXED && simpleMode == Case.MIXED && mySqlCodeStyleSettings.QUOTE_IDENTIFIER == 2) {
        return;
      }
      for (SqlIdentifier psi : identifiers) {
        boolean isQuoted = !psi.isPlainIdentifier();
        String identifierName = psi.getName();
        String prefix = psi.getNamePrefix();
        String text = psi.getText();

        String newText;
        if (mySqlCodeStyleSettings.QUOTE_IDENTIFIER == 0 && !isQuoted) {
          // A plain identifier is quoted by the dialect and then cased with the quoted mode.
          newText = myDialect.quoteIdentifier(identifierName, true, false);
          newText = quotedMode.apply(newText);
        }
        else if (mySqlCodeStyleSettings.QUOTE_IDENTIFIER == 1 && isQuoted) {
          // A quoted identifier loses its quotes only when the dialect allows the name unquoted;
          // otherwise it stays quoted and gets the quoted case.
          newText = SqlImplUtil.canUnquote(identifierName, myDialect) ? simpleMode.apply(identifierName) : quotedMode.apply(text);
        }
        else {
          // Any other identifier keeps its quoting and is cased by its kind, with the name prefix
          // removed first and added back below.
          newText = (isQuoted ? quotedMode : simpleMode)
            .apply(prefix == null ? text : text.replaceFirst(prefix, ""));
        }
        // Identifiers that yield no new text are skipped.
        if (newText == null) continue;
        if (prefix != null) newText = prefix + newText;
        TextRange range = psi.getTextRange();
        processor.process(range, newText);
      }
    }
  }

  @NotNull
  @Override
  public TextRange process(@NotNull ASTNode element, @NotNull TextRange range) {
    PsiElement psiElement = element.getPsi();
    // Elements with no PSI, or invalid ones, give null here and fall through to the unchanged
    // range.
    PsiElement shouln = psiElement == null || !psiElement.isValid() ? null : psiElement.getContainingFile();
    if (!(shouln instanceof SqlFile)) return range;
    final PsiFile file = (PsiFile)shouln;
    if (Boolean.TRUE.equals(file.getUserData(InjectedLanguageUtil.FRANKENSTEIN_INJECTION))) return range;
    // Only files under 1024 characters are searched for statements; a small file with none is not
    // processed.
    if (file.getTextLength() < 1024) {
      if (SqlImplUtil.sqlTraverser(file).filter(SqlStatement.class).isEmpty()) return range;
    }
    SqlLanguageDialect language = ((SqlFile)file).getSqlLanguage();
    // The generic dialect and the DISABLE_FORMATTING setting both leave the text unchanged.
    if (language == DbSqlUtil.getGenericDialect() || getSqlSettings(file.getProject()).DISABLE_FORMATTING) {
      return range;
    }
    return new MyFormatter(psiElement, language.getDatabaseDialect()).process(range);
  }

  @NotNull
  private static SqlCodeStyleSettings getSqlSettings(@NotNull Project project) {
    // Reads the SQL custom settings from the project's code style settings; both the filter and
    // MyFormatter use it.
    return CodeStyleSettingsManager.getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
  }
}
