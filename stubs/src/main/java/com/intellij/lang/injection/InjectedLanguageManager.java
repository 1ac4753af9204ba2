// Stand-in for the host platform: languages injected into other languages' strings. The injected files of a host are
// made on request (getInjectedPsiFiles) by the registered injectors; there are no other caches to drop.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  /**
   * The project is ignored, so one instance serves every project; the platform keeps one manager
   * per project.
   */
  public static InjectedLanguageManager getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  /** The parts of an injected document that may not be edited; nothing is injected here. */
  @NotNull
  public java.util.List<com.intellij.openapi.util.TextRange> getNonEditableFragments(@NotNull com.intellij.injected.editor.DocumentWindow window) {
    return java.util.Collections.emptyList();
  }

  /**
   * Does nothing here; the platform drops the file's cached injected files. Entries here are
   * remade only when the host's text changes.
   */
  public void dropFileCaches(@NotNull PsiFile file) {
  }

  /** The host an injected file was made for, kept on the injected file. */
  public static final com.intellij.openapi.util.Key<PsiLanguageInjectionHost> INJECTION_HOST = com.intellij.openapi.util.Key.create("INJECTION_HOST");

  /** The host the element's file is injected into (or the file it is a copy of), null when it is not injected. */
  @Nullable
  public PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    PsiLanguageInjectionHost host = file.getUserData(INJECTION_HOST);
    return host != null ? host : file.getOriginalFile().getUserData(INJECTION_HOST);
  }

  /**
   * Always false here, even for files that carry INJECTION_HOST; the platform gives true for
   * injected files.
   */
  public boolean isInjectedFragment(@NotNull PsiFile file) {
    return false;
  }

  /** The file the element lies in or, for an injected file, the file of its host, followed to the top. */
  public PsiFile getTopLevelFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    PsiLanguageInjectionHost host = file == null ? null : getInjectionHost(file);
    return host != null ? getTopLevelFile(host) : file == null ? null : file.getOriginalFile();
  }

  private static final com.intellij.openapi.util.Key<java.util.Map<Integer, Injected>> INJECTED = com.intellij.openapi.util.Key.create("INJECTED_PSI_FILES");

  /**
   * The files the registered injectors (multiHostInjector, concatenationAwareInjector) inject into the host, each with
   * its range in the host; null when there are none. Each injection's places are joined with their prefixes and suffixes
   * and parsed in the injected language; a file made of several hosts is marked FRANKENSTEIN_INJECTION. The files are
   * kept while the host's text stays the same, so their elements stay the same too.
   */
  @Nullable
  public java.util.List<com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    if (!(host instanceof PsiLanguageInjectionHost)) return null;
    String text = host.getText();
    // kept on the host's file by the host's offset: the stand-in's Java elements may be made anew for the same text
    PsiFile file = host.getContainingFile();
    com.intellij.openapi.util.UserDataHolder holder = file != null ? file : host;
    java.util.Map<Integer, Injected> byOffset = holder.getUserData(INJECTED);
    if (byOffset == null) {
      byOffset = new java.util.concurrent.ConcurrentHashMap<>();
      holder.putUserData(INJECTED, byOffset);
    }
    int offset = file != null ? host.getTextRange().getStartOffset() : 0;
    Injected injected = byOffset.get(offset);
    if (injected == null || !injected.text.equals(text)) {
      injected = new Injected(text, inject((PsiLanguageInjectionHost)host));
      byOffset.put(offset, injected);
    }
    return injected.files.isEmpty() ? null : injected.files;
  }

  private static java.util.List<com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange>> inject(PsiLanguageInjectionHost host) {
    java.util.List<Object[]> places = new java.util.ArrayList<>(); // language, then {prefix, suffix, host, range} places
    MultiHostRegistrar recorder = new MultiHostRegistrar() {
      @NotNull
      @Override
      public MultiHostRegistrar startInjecting(@NotNull com.intellij.lang.Language language) {
        places.add(new Object[]{language, new java.util.ArrayList<Object[]>()});
        return this;
      }

      @NotNull
      @Override
      @SuppressWarnings("unchecked")
      public MultiHostRegistrar addPlace(@Nullable String prefix, @Nullable String suffix, @NotNull PsiLanguageInjectionHost placeHost,
                                         @NotNull com.intellij.openapi.util.TextRange range) {
        ((java.util.List<Object[]>)places.get(places.size() - 1)[1]).add(new Object[]{prefix, suffix, placeHost, range});
        return this;
      }

      @Override
      public void doneInjecting() {
      }
    };
    for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.multiHostInjector")) {
      MultiHostInjector injector = (MultiHostInjector)o;
      for (Class<? extends PsiElement> c : injector.elementsToInjectIn()) {
        if (c.isInstance(host)) {
          injector.getLanguagesToInject(recorder, host);
          break;
        }
      }
    }
    // Only the host itself is passed as the operand; the platform passes every operand of the
    // enclosing concatenation.
    for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.concatenationAwareInjector")) {
      ((ConcatenationAwareInjector)o).getLanguagesToInject(recorder, host);
    }
    java.util.List<com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange>> result = new java.util.ArrayList<>();
    for (Object[] injection : places) {
      @SuppressWarnings("unchecked") java.util.List<Object[]> injectionPlaces = (java.util.List<Object[]>)injection[1];
      StringBuilder injectedText = new StringBuilder();
      java.util.Set<Object> hosts = new java.util.HashSet<>();
      com.intellij.openapi.util.TextRange rangeInHost = null;
      for (Object[] place : injectionPlaces) {
        com.intellij.openapi.util.TextRange range = (com.intellij.openapi.util.TextRange)place[3];
        if (place[0] != null) injectedText.append(place[0]);
        injectedText.append(range.substring(((PsiElement)place[2]).getText()));
        if (place[1] != null) injectedText.append(place[1]);
        hosts.add(place[2]);
        if (place[2] == host && rangeInHost == null) rangeInHost = range;
      }
      if (rangeInHost == null) continue;
      com.intellij.lang.Language language =
        com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.substitutedLanguage((com.intellij.lang.Language)injection[0], host);
      PsiFile file = com.intellij.psi.PsiFileFactory.getInstance(host.getProject()).createFileFromText("injected", language, injectedText);
      if (file == null) continue;
      file.putUserData(INJECTION_HOST, host);
      if (hosts.size() > 1) file.putUserData(com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.FRANKENSTEIN_INJECTION, Boolean.TRUE);
      result.add(com.intellij.openapi.util.Pair.create(file, rangeInHost));
    }
    return result;
  }

  private static final class Injected {
    final String text;
    final java.util.List<com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange>> files;

    Injected(String text, java.util.List<com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange>> files) {
      this.text = text;
      this.files = files;
    }
  }
}
