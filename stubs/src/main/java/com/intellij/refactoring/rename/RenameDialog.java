// Stand-in for the host platform: RenameDialog (com.intellij.refactoring.rename).
package com.intellij.refactoring.rename;

public class RenameDialog extends com.intellij.refactoring.ui.RefactoringDialog {
  private final com.intellij.psi.PsiElement myPsiElement;
  private final javax.swing.JTextField myNameField = new javax.swing.JTextField();
  /**
   * Neither flag is ever set here, so comment and text-occurrence searching stay off; the platform
   * dialog has checkboxes for them.
   */
  private boolean mySearchInComments;
  private boolean mySearchTextOccurrences;

  protected RenameDialog(com.intellij.openapi.project.Project project){super(project); myPsiElement = null;}

  public RenameDialog(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project,
                      @org.jetbrains.annotations.NotNull com.intellij.psi.PsiElement psiElement,
                      @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement nameSuggestionContext,
                      @org.jetbrains.annotations.Nullable com.intellij.openapi.editor.Editor editor) {
    super(project, true);
    myPsiElement = psiElement;
    String name = psiElement instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)psiElement).getName() : null;
    myNameField.setText(name == null ? "" : name);
    myNameField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override public void insertUpdate(javax.swing.event.DocumentEvent e) { processNewNameChanged(); }
      @Override public void removeUpdate(javax.swing.event.DocumentEvent e) { processNewNameChanged(); }
      @Override public void changedUpdate(javax.swing.event.DocumentEvent e) { processNewNameChanged(); }
    });
  }

  protected javax.swing.JComponent createCenterPanel(){return null;}

  public com.intellij.psi.PsiElement getPsiElement() {
    return myPsiElement;
  }

  /** The name typed in the dialog, trimmed. */
  public String getNewName() {
    return myNameField.getText().trim();
  }

  /** Called whenever the typed name changes. */
  protected void processNewNameChanged() {
  }

  /** Whether the buttons may be enabled; when the name is not empty by default. */
  protected boolean areButtonsValid() {
    // Accepts any non-blank name, whereas the platform also checks that the name is valid for the
    // element's language.
    return !getNewName().isEmpty();
  }

  /** Throws when the rename cannot run as the dialog is filled in. */
  protected void canRun() throws com.intellij.openapi.options.ConfigurationException {
    if (getNewName().isEmpty()) throw new com.intellij.openapi.options.ConfigurationException("The new name is empty");
  }

  public boolean isSearchInComments() {
    return mySearchInComments;
  }

  public boolean isSearchInNonJavaFiles() {
    return mySearchTextOccurrences;
  }

  protected RenameProcessor createRenameProcessor(String newName) {
    return new RenameProcessor(getProject(), myPsiElement, newName, isSearchInComments(), isSearchInNonJavaFiles());
  }

  @Override
  protected void doAction() {
    try {
      canRun();
    }
    catch (com.intellij.openapi.options.ConfigurationException e) {
      return;
    }
    RenameProcessor processor = createRenameProcessor(getNewName());
    processor.setPreviewUsages(isPreviewUsages());
    processor.run();
    close(OK_EXIT_CODE);
  }
}
