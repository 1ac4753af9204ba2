/*
 * Offers a "create selector" intention when the caret is on an HTML class or id reference, inside
 * an XML attribute value, that resolves to no CSS selector. isAvailable and invoke both find that
 * reference through getClassOrIdReference, so both use the same caret-based lookup. invoke picks a
 * StyleCreator, from a popup or, in unit test mode, from project user data. It then creates the
 * ruleset inside one command and moves the caret into it.
 */
package com.intellij.psi.css.actions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UnfairTextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSupportLoader;
import com.intellij.psi.css.actions.ruleset.CssSelectTargetPopupFactory;
import com.intellij.psi.css.actions.ruleset.StyleCreator;
import com.intellij.psi.css.resolve.HtmlCssClassOrIdReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.refactoring.BaseRefactoringIntentionAction;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateSelectorAction extends BaseRefactoringIntentionAction {
  /**
   * Command group id passed to executeCommand together with the command name from getText.
   */
  private static final String CREATE_SELECTOR_ID_STRING = "createCssSelectorIntention";

  /**
   * In unit test mode invoke reads the creator from the project's user data under this key instead
   * of showing a popup. Tests must set it first, or the assertion in invoke fails.
   */
  public static final Key<StyleCreator> EXPLICITLY_CHOSEN_STYLE_CREATOR = new Key<>("EXPLICITLY_CHOSEN_STYLE_CREATOR");

  @NotNull
  public String getText() {
    return CssBundle.message("create.selector.action");
  }

  @NotNull
  public String getFamilyName() {
    return CssBundle.message("create.selector.family");
  }

  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {
    final PsiFile containingFile = element.getContainingFile();
    if (!CssSupportLoader.isInFileThatSupportsEmbeddedCss(containingFile)) {
      return false;
    }
    final HtmlCssClassOrIdReference reference = getClassOrIdReference(element, editor);
    if (reference != null && containingFile instanceof XmlFile) {
      final XmlDocument document = ((XmlFile) containingFile).getDocument();
      // Available only when multiResolve finds no target at all, meaning the selector does not
      // exist yet, and only when the file has a document.
      return document != null && reference.multiResolve(false).length == 0;
    }
    return false;
  }

  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    final PsiFile containingFile = element.getContainingFile();
    final HtmlCssClassOrIdReference classOrIdReference = getClassOrIdReference(element, editor);
    if (classOrIdReference != null) {
      final Pass<StyleCreator> chooseCreatorCallback = new Pass<StyleCreator>() {
        @Override
        public void pass(final StyleCreator styleCreator) {
          // Creation runs as one command tied to the editor's document, so it is a single undoable
          // step named by getText.
          CommandProcessor.getInstance().executeCommand(project, () -> {
            final CssRuleset createdRuleset = styleCreator.createStyleDeclaration(classOrIdReference);
            if (createdRuleset != null) {
              final CssBlock block = createdRuleset.getBlock();
              // The caret is moved in this editor only when the new ruleset lives in the same file
              // as the attribute. Otherwise the ruleset navigates itself, which may open another
              // file.
              if (block != null && block.isValid() && containingFile == block.getContainingFile()) {
                navigateInBlock(block, editor);
              }
              else if (createdRuleset.canNavigate()) {
                createdRuleset.navigate(true);
              }
            }
          }, getText(), CREATE_SELECTOR_ID_STRING, editor.getDocument());
        }
      };

      // Tests cannot interact with a popup, so the creator comes from
      // EXPLICITLY_CHOSEN_STYLE_CREATOR and the callback runs directly.
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        final StyleCreator styleCreator = project.getUserData(EXPLICITLY_CHOSEN_STYLE_CREATOR);
        assert styleCreator != null;
        chooseCreatorCallback.pass(styleCreator);
      }
      else {
        CssSelectTargetPopupFactory.createSelectTargetPopup(
          getText(), containingFile, chooseCreatorCallback).showInBestPositionFor(editor);
      }
    }
  }

  @Nullable
  private static HtmlCssClassOrIdReference getClassOrIdReference(final PsiElement element, final Editor editor) {
    final XmlAttributeValue xmlAttributeValue = PsiTreeUtil.getParentOfType(element, XmlAttributeValue.class, false);
    PsiReference[] references = xmlAttributeValue != null ? xmlAttributeValue.getReferences() : PsiReference.EMPTY_ARRAY;
    if (xmlAttributeValue != null && references.length > 0) {
      // Caret offset relative to the attribute value's start. For example, a value starting at
      // offset 40 with the caret at 45 gives 5.
      int inElementOffset = editor.getCaretModel().getOffset() - xmlAttributeValue.getTextOffset();
      for (PsiReference each : references) {
        if (each instanceof HtmlCssClassOrIdReference) {
          TextRange range = each.getRangeInElement();
          // The start of the reference range moves one character left, so a caret just before the
          // name still matches. For example, [3,8) becomes [2,8). UnfairTextRange allows the start
          // to become -1 when the reference begins at 0.
          TextRange textRange = new UnfairTextRange(range.getStartOffset() - 1, range.getEndOffset());
          if (textRange.contains(inElementOffset)) {
            // The first matching class or id reference wins, and other kinds of reference are
            // skipped.
            return (HtmlCssClassOrIdReference)each;
          }
        }
      }
    }
    return null;
  }

  private static void navigateInBlock(final CssBlock block, final Editor editor) {
    final CssDeclaration[] declarations = block.getDeclarations();
    // Null when the block has no declarations.
    final CssDeclaration firstDeclaration = ArrayUtil.getFirstElement(declarations);
    if (firstDeclaration != null && firstDeclaration.canNavigate()) {
      firstDeclaration.navigate(true);
    }
    else {
      final PsiElement lBrace = block.getLBrace();
      if (lBrace != null) {
        // In an empty block the caret goes just after the opening brace.
        editor.getCaretModel().moveToOffset(lBrace.getTextRange().getEndOffset());
      }
    }
  }

  /**
   * Returning true makes the platform run invoke inside a write action.
   */
  public boolean startInWriteAction() {
    return true;
  }
}
