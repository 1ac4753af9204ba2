/*
 * Inserts a new CSS ruleset into the style tag of the current markup file, creating the tag if it
 * is missing, and can then let the user edit the selector in place. createStyleDeclaration works
 * inside a write action: it commits documents, finds or adds the style tag, builds the ruleset in
 * the stylesheet's language, and then either appends it to the existing rules or installs a new
 * stylesheet under the tag. createStyleDeclarationInteractively calls it, turns the selector list
 * into a template variable whose SelectorListExpression offers the candidate selectors, and
 * reports the final selector text and the ruleset to the callback when the template ends.
 */
package com.intellij.psi.css.actions.ruleset;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.diagnostic.LogMessageEx;
import com.intellij.injected.editor.DocumentWindow;
import com.intellij.injected.editor.DocumentWindowImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.impl.CssLazyStylesheet;
import com.intellij.psi.css.util.AbstractTagUtil;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The context file must be an XmlFile; createStyleDeclaration casts it without checking.
 */
public class CurrentFileStyleCreator extends StyleCreator {
  private static final Logger LOG = Logger.getInstance(CurrentFileStyleCreator.class);

  /**
   * Shared by the template builder and SelectorListExpression, which reads the variable's current
   * value back by this name.
   */
  private static final String SELECTOR_LIST_VARIABLE_NAME = "selectorForNewRuleset";

  public CurrentFileStyleCreator(@NotNull final PsiFile contextFile) {
    super(CssBundle.message("css.inspections.create.style.current.file"), contextFile);
  }

  @Override
  @Nullable
  public CssRuleset createStyleDeclaration(@NotNull final String selector, @NotNull final CssDeclaration... declarations) {
    // Every PSI change happens inside this write action. Null is returned when the style tag or
    // the stylesheet to insert cannot be obtained.
    return WriteAction.compute(() -> {
      Project project = myContextFile.getProject();
      // Commits pending document edits so that the PSI tree read and changed below matches the
      // editor text.
      PsiDocumentManager.getInstance(project).commitAllDocuments();
      XmlDocument document = ((XmlFile)myContextFile).getDocument();
      assert document != null;
      XmlTag styleTag = getOrCreateStyleTag(document);
      if (styleTag == null) {
        LOG.error(LogMessageEx.createEvent(
          "CSS: Can't create style tag in file",
          DebugUtil.currentStackTrace(),
          new Attachment(myContextFile.getName(), myContextFile.getText())
        ));
        return null;
      }

      // A style tag whose injected document is a single line gets its ruleset flattened and no
      // newline padding, so the tag stays on one line.
      DocumentWindow document1 = InjectedLanguageUtil.getDocumentWindow(styleTag);
      boolean isOneLineStyle = document1 != null && document1 instanceof DocumentWindowImpl && ((DocumentWindowImpl)document1).isOneLine();

      CssStylesheet styleSheet = PsiTreeUtil.getChildOfType(styleTag, CssStylesheet.class);
      // Creating the ruleset in the existing stylesheet's language keeps its dialect; a tag with
      // no stylesheet falls back to plain CSS.
      Language language = styleSheet != null ? styleSheet.getLanguage() : CSSLanguage.INSTANCE;

      CssRuleset newRuleset = CssElementFactory.getInstance(project).createRuleset(selector, declarations, language);

      // The ruleset is rebuilt from its text with every newline removed, for example "a {\n
      // color: red;\n}" becomes "a {  color: red;}".
      if (isOneLineStyle) {
        newRuleset =
          CssElementFactory.getInstance(project).createRuleset(newRuleset.getText().replaceAll("\n", ""), language);
      }

      CssRuleset lastRuleset;

      // With no rules to append to, the stylesheet that holds the freshly created ruleset is moved
      // into the tag. The start of the closing tag is the anchor for inserting it.
      if (styleSheet == null || styleSheet.getRulesets().length == 0) {
        ASTNode lastChild = XmlChildRole.CLOSING_TAG_START_FINDER.findChild(styleTag.getNode());
        CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(newRuleset, CssLazyStylesheet.class);

        if (stylesheet == null || lastChild == null) {
          LogMessageEx.error(LOG, "CSS: Can't find stylesheet for create ruleset",
                             DebugUtil.currentStackTrace(),
                             newRuleset.getContainingFile().getText()
          );
          return null;
        }

        // An empty existing stylesheet is replaced, while a missing one is inserted just before
        // the closing tag. The element that ends up in the tree is the one that is kept.
        stylesheet = (CssStylesheet)(styleSheet != null ? styleSheet.replace(stylesheet) : styleTag.addBefore(stylesheet, lastChild.getPsi()));
        // The ruleset is looked up again inside the inserted stylesheet, because newRuleset still
        // belongs to the stylesheet the factory created.
        lastRuleset = PsiTreeUtil.findChildOfType(stylesheet, CssRuleset.class);
        // Puts a newline on each side of the ruleset so that it sits on its own line between the
        // tag's opening and closing parts.
        if (lastRuleset != null && !isOneLineStyle) {
          CssRulesetList rulesetList = stylesheet.getRulesetList();
          PsiElement whiteSpace = PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n");
          rulesetList.addBefore(whiteSpace, lastRuleset);
          rulesetList.addAfter(whiteSpace, lastRuleset);
        }
      }
      else {
        lastRuleset = styleSheet.addRuleset(newRuleset);
        // Validity is checked because addRuleset may return null or leave elements invalid, and
        // whitespace can only be added next to live elements.
        if (!isOneLineStyle && styleSheet.isValid() && lastRuleset != null && lastRuleset.isValid()) {
          PsiElement whiteSpace = PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n");
          styleSheet.getRulesetList().addAfter(whiteSpace, lastRuleset);
        }
      }

      return postProcessAndRestoreElement(lastRuleset);
    });
  }

  @Override
  public void createStyleDeclarationInteractively(@NotNull final Editor editor,
                                                  @NotNull final String defaultSelector,
                                                  @NotNull final Collection<String> selectorVariants,
                                                  @Nullable final CreateStyleCallback callback,
                                                  @NotNull final CssDeclaration... declarations) {
    // createStyleDeclaration opens its own write action inside this one. If it returns null, or
    // the ruleset has no selector list, nothing else happens and the callback is not called.
    ApplicationManager.getApplication().runWriteAction(() -> {
      final CssRuleset ruleset = createStyleDeclaration(defaultSelector, declarations);

      Project project = myContextFile.getProject();
      if (ruleset == null) {
        return;
      }
      final CssSelectorList selectorList = ruleset.getSelectorList();
      if (selectorList == null) {
        return;
      }

      final TemplateBuilderImpl builder = new TemplateBuilderImpl(selectorList);
      // The whole selector list becomes one template variable with alwaysStopAt set, so the caret
      // stops there for editing. The reformat flag tidies the result when the template finishes.
      builder.replaceElement(selectorList, SELECTOR_LIST_VARIABLE_NAME, new SelectorListExpression(selectorVariants), true);
      final Template template = builder.buildInlineTemplate();
      template.setToReformat(true);

      editor.getCaretModel().moveToOffset(selectorList.getTextRange().getStartOffset());
      final Project theProject = project;

      TemplateManager.getInstance(theProject).startTemplate(editor, template, new TemplateEditingAdapter() {
        // Starts as the selector that was inserted, so the callback receives that text if no
        // edited value can be read.
        public String newSelectorText = selectorList.getText();

        // Reads the edited selector while the template state still exists; templates with any
        // number of variables other than one keep the default.
        public void beforeTemplateFinished(final TemplateState state, final Template template) {
          if (((TemplateImpl)template).getVariableCount() == 1) {
            TextResult result = state.getVariableValue(((TemplateImpl)template).getVariableNameAt(0));
            if (result != null) {
              newSelectorText = result.getText();
            }
          }
        }

        // Runs both on normal completion and on cancellation, because brokenOff is ignored. The
        // callback receives the last selector text captured and the inserted ruleset.
        public void templateFinished(final Template template, final boolean brokenOff) {
          if (callback != null) {
            callback.after(newSelectorText, ruleset);
          }
        }
      });
    });
  }

  @Nullable
  private static XmlTag getOrCreateStyleTag(final XmlDocument document) {
    XmlTag styleTag = AbstractTagUtil.findStyleTag(document);
    if (styleTag == null) {
      styleTag = AbstractTagUtil.addCssStyleTag(document, true);
    }
    return styleTag;
  }

  /**
   * Supplies the value and the completion list for the selector variable, using the candidates in
   * the order their collection iterates.
   */
  private static class SelectorListExpression extends Expression {
    private final Collection<String> mySelectorNameCandidates;

    public SelectorListExpression(final Collection<String> selectorNameCandidates) {
      mySelectorNameCandidates = selectorNameCandidates;
    }

    /**
     * Text the user has already typed wins. Otherwise the first candidate is used, for example
     * ".a" from [".a", ".b"], or an empty string when there are no candidates.
     */
    @Nullable
    public Result calculateResult(final ExpressionContext context) {
      final Editor editor = context.getEditor();
      if (editor != null) {
        TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        TextResult currentText = templateState != null ? templateState.getVariableValue(SELECTOR_LIST_VARIABLE_NAME) : null;
        if (currentText != null && !currentText.getText().isEmpty()) {
          return currentText;
        }
      }

      return new TextResult(Iterables.getFirst(mySelectorNameCandidates, ""));
    }

    @Nullable
    public Result calculateQuickResult(final ExpressionContext context) {
      return calculateResult(context);
    }

    /**
     * Returns one plain lookup item per candidate string, so the popup shows exactly the variants
     * the caller gave.
     */
    @Nullable
    public LookupElement[] calculateLookupItems(final ExpressionContext context) {
      return ContainerUtil.map2Array(mySelectorNameCandidates, LookupElement.class, s -> LookupElementBuilder.create(s));
    }
  }
}
