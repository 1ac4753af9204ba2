/*
 * Read-only preview showing the CSS source around a declaration in a lexer-highlighted viewer,
 * with one toolbar action that navigates to that declaration. setDeclaration copies the enclosing
 * ruleset's text, or failing that the enclosing XML attribute's text, into the viewer's document
 * inside a write command. dispose releases the viewer editor; after it, myViewer is null.
 */
package com.intellij.psi.css.browse;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.ui.ComponentWithActions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.util.CssHighlighter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssSourcePreview implements ComponentWithActions, Disposable {
  /**
   * Both the viewer and the action group are built by field initializers, so they exist as soon as
   * the preview is constructed.
   */
  private Editor myViewer = createEditor();
  private CssDeclaration myDeclaration;
  private final ActionGroup myActions = initActions();
  /**
   * Navigation target for the toolbar action; setDeclaration(null) leaves it and the shown text
   * unchanged and clears only myDeclaration.
   */
  private CssDeclaration myNavigateToElement;

  public ActionGroup getToolbarActions() {
    return myActions;
  }

  public JComponent getSearchComponent() {
    return null;
  }

  public String getToolbarPlace() {
    return ActionPlaces.UNKNOWN;
  }

  public JComponent getToolbarContextComponent() {
    return null;
  }

  @NotNull
  public JComponent getComponent() {
    return myViewer.getComponent();
  }

  public boolean isContentBuiltIn() { return false; }

  @Nullable
  public static Icon getIcon() { return CssFileType.INSTANCE.getIcon(); }

  private ActionGroup initActions() {
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(new AnAction(CssBundle.message("css.browser.actions.navigate.to.style.source"), CssBundle
      .message("css.browser.actions.navigate.to.style.source.description"), AllIcons.Actions.Preview) {
      public void actionPerformed(AnActionEvent e) {
        // Validity is checked because the declaration's PSI may have been invalidated by edits
        // since it was shown.
        if (myNavigateToElement != null && myNavigateToElement.isValid()) {
          myNavigateToElement.navigate(true);
        }        
      }
    });

    return group;
  }

  private static Editor createEditor() {
    EditorFactory editorFactory = EditorFactory.getInstance();
    // Starts on an empty document; text appears only once setDeclaration finds an enclosing
    // ruleset or attribute.
    Editor viewer = editorFactory.createViewer(editorFactory.createDocument(""));
    // Highlighting is lexer-based with the CSS highlighter, so the viewer colours text without any
    // PSI file behind it.
    LexerEditorHighlighter highlighter = new LexerEditorHighlighter(new CssHighlighter(), viewer.getColorsScheme());
    ((EditorEx)viewer).setHighlighter(highlighter);
    ((EditorEx) viewer).setEmbeddedIntoDialogWrapper(true);
    ((EditorEx) viewer).setCaretVisible(false);
    EditorSettings editorSettings = viewer.getSettings();
    editorSettings.setLineMarkerAreaShown(false);
    editorSettings.setIndentGuidesShown(false);
    editorSettings.setLineNumbersShown(false);
    editorSettings.setFoldingOutlineShown(false);
    editorSettings.setAdditionalColumnsCount(0);
    // Reserves one blank line below the text and no extra columns to the right.
    editorSettings.setAdditionalLinesCount(1);


    return viewer;
  }

  public void setDeclaration(@Nullable CssDeclaration declaration) {
    myDeclaration = declaration;

    if (declaration != null) {

      // A one-element array lets the anonymous write command read the element found below.
      final PsiElement[] element = new PsiElement[1];

      // The enclosing ruleset is preferred; the XML attribute fallback covers declarations written
      // inside an attribute value.
      element[0] = PsiTreeUtil.getParentOfType(declaration, CssRuleset.class);
      if (element[0] == null) {
        element[0] = PsiTreeUtil.getParentOfType(declaration, XmlAttribute.class);
      }

      if (element[0] != null) {
        // Replacing document text needs a write command; executeSilently runs it without any
        // exception surfacing to the caller.
        new WriteCommandAction(declaration.getProject()) {
          protected void run(@NotNull final Result result) throws Throwable {
            myViewer.getDocument().setText(element[0].getText());
          }
        }.executeSilently();
      }

      myNavigateToElement = declaration;
    }
  }

  public void dispose() {
    if (myViewer != null) {
      EditorFactory.getInstance().releaseEditor(myViewer);
      // Clearing the field keeps a second dispose call from releasing the same editor twice.
      myViewer = null;
    }
    myDeclaration = null;
  }
}
