// Stand-in for the host platform: injected-language helpers. A file is its own top-level file; the file of a fragment
// injected into a host, as language substitutors see it, is a window on the host's file.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class InjectedLanguageUtil {
  /** The element type an injected fragment is parsed as, kept on its host. */
  public static final com.intellij.openapi.util.Key<com.intellij.psi.tree.IElementType> INJECTED_FRAGMENT_TYPE =
    com.intellij.openapi.util.Key.create("INJECTED_FRAGMENT_TYPE");

  /** Marks an injected file made of pieces of several hosts. */
  public static final com.intellij.openapi.util.Key<Boolean> FRANKENSTEIN_INJECTION = com.intellij.openapi.util.Key.create("FRANKENSTEIN_INJECTION");

  private InjectedLanguageUtil() {
  }

  /** Where the file of an injected fragment lives in its host; nothing is injected here, so null. */
  @org.jetbrains.annotations.Nullable
  public static Place getShreds(@NotNull com.intellij.psi.FileViewProvider viewProvider) {
    return null;
  }

  /** The host a fragment is injected into; nothing is injected here, so there is none. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.psi.PsiLanguageInjectionHost findInjectionHost(@org.jetbrains.annotations.Nullable PsiElement element) {
    return null;
  }

  /** The host of an injected fragment's file (a window on its host's file, see window); null for other files. */
  public static com.intellij.psi.PsiLanguageInjectionHost findInjectionHost(@org.jetbrains.annotations.Nullable com.intellij.openapi.vfs.VirtualFile file) {
    return file == null ? null : file.getUserData(com.intellij.lang.injection.InjectedLanguageManager.INJECTION_HOST);
  }

  /**
   * The language of a fragment injected into the host as substituted for the fragment's file: a window on the host's file
   * (its original), knowing its host (e.g. a query language by the module's provider or by the tag it is in, an SQL dialect).
   */
  @NotNull
  public static com.intellij.lang.Language substitutedLanguage(@NotNull com.intellij.lang.Language language,
                                                               @NotNull com.intellij.psi.PsiLanguageInjectionHost host) {
    PsiFile file = host.getContainingFile();
    if (file == null || file.getVirtualFile() == null) return language;
    Window window = new Window(file.getVirtualFile());
    window.putUserData(com.intellij.lang.injection.InjectedLanguageManager.INJECTION_HOST, host);
    return com.intellij.psi.LanguageSubstitutors.INSTANCE.substituteLanguage(language, window, host.getProject());
  }

  private static final class Window extends com.intellij.testFramework.LightVirtualFile implements com.intellij.injected.editor.VirtualFileWindow {
    Window(@NotNull com.intellij.openapi.vfs.VirtualFile delegate) {
      super(delegate.getName());
      setOriginalFile(delegate);
    }

    @Override
    public com.intellij.openapi.vfs.VirtualFile getDelegate() {
      return getOriginalFile();
    }
  }

  /** The document of the injected fragment the element is in; nothing is injected here, so there is none. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.injected.editor.DocumentWindow getDocumentWindow(@NotNull PsiElement element) {
    return null;
  }

  /** The editor of an injected file inside the host editor; nothing is injected here, so it is the host editor. */
  public static com.intellij.openapi.editor.Editor getInjectedEditorForInjectedFile(@NotNull com.intellij.openapi.editor.Editor hostEditor,
                                                                                   @org.jetbrains.annotations.Nullable PsiFile injectedFile) {
    return hostEditor;
  }

  /** The element at the offset, in an injected fragment if there is one (never here); documents are not committed first. */
  @org.jetbrains.annotations.Nullable
  public static PsiElement findElementAtNoCommit(@NotNull PsiFile file, int offset) {
    return file.findElementAt(offset);
  }

  /**
   * Unlike the platform, which gives the host's file for an element inside an injected fragment,
   * this stub always gives the element's own containing file.
   */
  public static PsiFile getTopLevelFile(@NotNull PsiElement element) {
    return element.getContainingFile();
  }

  /** Makes the host's injections now; the stand-in injects nothing, so there is nothing to make. */
  public static void forceInjectionOnElement(@NotNull com.intellij.psi.PsiLanguageInjectionHost host) {
    enumerate(host, (injectedPsi, places) -> {});
  }

  /**
   * The text of the file from the start of startElement (the file start when null) up to the start of endElement.
   * Nothing is injected here, so there is nothing to unescape.
   */
  @NotNull
  public static String getUnescapedText(@NotNull PsiFile file, @org.jetbrains.annotations.Nullable PsiElement startElement,
                                        @org.jetbrains.annotations.Nullable PsiElement endElement) {
    String text = file.getText();
    int start = startElement == null ? 0 : startElement.getTextRange().getStartOffset();
    int end = endElement == null ? text.length() : endElement.getTextRange().getStartOffset();
    return start <= end ? text.substring(start, end) : "";
  }

  /** Whether anything is injected into the host; nothing is injected here. */
  public static boolean hasInjections(@NotNull com.intellij.psi.PsiLanguageInjectionHost host) {
    return enumerate(host, (injectedPsi, places) -> {});
  }

  /** Visits the files injected into the host; nothing is injected here, so the visitor is not called. */
  public static boolean enumerate(@NotNull com.intellij.psi.PsiElement host, @NotNull com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    return false;
  }

  /**
   * The text of a leaf as the language of its injected fragment sees it. Nothing is injected here, so the
   * text is the leaf's own: null in strict mode or for a non-leaf.
   */
  @org.jetbrains.annotations.Nullable
  public static String getUnescapedLeafText(@NotNull PsiElement element, boolean strict) {
    if (strict || element.getFirstChild() != null) return null;
    return element.getText();
  }
}
