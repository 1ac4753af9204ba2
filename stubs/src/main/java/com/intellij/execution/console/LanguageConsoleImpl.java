// Stand-in for the host platform: LanguageConsoleImpl, a console whose input is an in-memory file of the language, edited
// in an editor below the printed output.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import java.awt.BorderLayout;

/**
 * Builds a console with its input editor, over the given file's document, below the output panel;
 * the language comes from a LightVirtualFile or the file type, falling back to plain text.
 */
public class LanguageConsoleImpl extends ConsoleViewImpl implements LanguageConsoleView {
  private final Language myLanguage;
  private final VirtualFile myVirtualFile;
  private final Document myEditorDocument;
  private final EditorImpl myConsoleEditor;
  private String myTitle;
  private String myPrompt = "> ";
  private boolean myConsoleEditorEnabled = true;
  /** The console made last: its input is where the user types next (the stand-in has no focus). */
  private static volatile java.lang.ref.WeakReference<LanguageConsoleImpl> ourLast = new java.lang.ref.WeakReference<>(null);

  public static LanguageConsoleImpl getLastConsole() {
    return ourLast.get();
  }

  public LanguageConsoleImpl(Project project, String title, Language language) {
    this(project, title, new LightVirtualFile(title, language, ""), language);
  }

  /** A console whose input is the given file. */
  public LanguageConsoleImpl(Project project, String title, VirtualFile file) {
    this(project, title, file, languageOf(file));
  }

  private LanguageConsoleImpl(Project project, String title, VirtualFile file, Language language) {
    super(project, true);
    myTitle = title;
    myLanguage = language;
    myVirtualFile = file;
    myEditorDocument = FileDocumentManager.getInstance().getDocument(myVirtualFile);
    myConsoleEditor = new EditorImpl(myEditorDocument, project);
    add(myConsoleEditor.getComponent(), BorderLayout.SOUTH);
    ourLast = new java.lang.ref.WeakReference<>(this);
  }

  private static Language languageOf(VirtualFile file) {
    if (file instanceof LightVirtualFile && ((LightVirtualFile)file).getLanguage() != null) return ((LightVirtualFile)file).getLanguage();
    com.intellij.openapi.fileTypes.FileType type = file.getFileType();
    return type instanceof com.intellij.openapi.fileTypes.LanguageFileType ? ((com.intellij.openapi.fileTypes.LanguageFileType)type).getLanguage()
                                                                           : com.intellij.openapi.fileTypes.PlainTextLanguage.INSTANCE;
  }

  @Override public String getTitle() { return myTitle; }

  @Override public void setTitle(String title) { myTitle = title; }

  @Override public Language getLanguage() { return myLanguage; }

  @Override public VirtualFile getVirtualFile() { return myVirtualFile; }

  @Override public PsiFile getFile() { return PsiManager.getInstance(getProject()).findFile(myVirtualFile); }

  @Override public EditorEx getConsoleEditor() { return myConsoleEditor; }

  @Override public EditorEx getCurrentEditor() { return myConsoleEditor; }

  @Override public Document getEditorDocument() { return myEditorDocument; }

  @Override
  public void setInputText(String inputText) {
    myEditorDocument.replaceString(0, myEditorDocument.getTextLength(), inputText);
    myConsoleEditor.resetSizes();
  }

  @Override public String getPrompt() { return myPrompt; }

  /**
   * The prompt is only stored here, whereas the platform also shows it in front of the input
   * editor.
   */
  @Override public void setPrompt(String prompt) { myPrompt = prompt; }

  @Override public ConsoleViewContentType getPromptAttributes() { return ConsoleViewContentType.USER_INPUT; }

  @Override public boolean isConsoleEditorEnabled() { return myConsoleEditorEnabled; }

  @Override
  public void setConsoleEditorEnabled(boolean enabled) {
    myConsoleEditorEnabled = enabled;
    myConsoleEditor.getComponent().setVisible(enabled);
  }

  @Override
  public void dispose() {
    super.dispose();
    myConsoleEditor.release();
  }
}
