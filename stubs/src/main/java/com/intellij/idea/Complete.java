// Stand-in for the host platform: the launcher's `complete` command (basic completion). As the host does, the file is copied
// with a dummy identifier inserted at the caret, the registered completion contributors of the file's language run on the
// element there, and the items whose lookup string matches the typed prefix (within that element, or the prefix a
// contributor sets) are printed.
package com.intellij.idea;

import com.intellij.codeInsight.completion.*;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class Complete {
  static final LanguageExtension<CompletionContributor> CONTRIBUTORS = new LanguageExtension<>("com.intellij.completion.contributor");

  private Complete() {
  }

  /** complete FILE OFFSET [LANGUAGE_ID], or complete FILE LINE:COLUMN [LANGUAGE_ID] (1-based). */
  static int complete(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 2) {
      out.println("usage: complete FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]");
      return 2;
    }
    File file = new File(args.get(0)).getAbsoluteFile();
    VirtualFile vFile = LocalFileSystem.getInstance().findFileByPath(file.getPath());
    if (vFile == null) {
      out.println("no such file: " + file);
      return 1;
    }
    PsiFile original = Refactor.parse(file.getPath(), args.size() > 2 ? args.get(2) : null, out);
    if (original == null) return 1;
    Project project = original.getProject();
    String text = original.getText();
    int offset = toOffset(text, args.get(1));
    if (offset < 0 || offset > text.length()) {
      out.println("offset out of the file: " + args.get(1));
      return 1;
    }
    // as the host does, a caret inside a fragment injected into a literal completes in the fragment's language
    for (PsiElement e = original.findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (!(e instanceof com.intellij.psi.PsiLanguageInjectionHost)) continue;
      for (Open.Injection injection : Open.injections((com.intellij.psi.PsiLanguageInjectionHost)e)) {
        int inFragment = injection.fromHost(offset);
        String fragmentText = injection.text();
        PsiFile fragment = inFragment < 0 ? null : injection.parse(project, fragmentText);
        if (fragment != null) return complete(fragment, fragment.getName(), fragmentText, inFragment, offset, out);
      }
      break;
    }
    return complete(original, file.getName(), text, offset, offset, out);
  }

  /** Completes at the offset of the original file's text (the file's offset shown is the host's for an injected fragment). */
  private static int complete(PsiFile original, String fileName, String text, int offset, int shownOffset, PrintStream out) {
    Project project = original.getProject();
    Language language = original.getLanguage();
    String copyText = text.substring(0, offset) + CompletionInitializationContext.DUMMY_IDENTIFIER + text.substring(offset);
    PsiFile copy = PsiFileFactory.getInstance(project).createFileFromText(fileName, language, copyText);
    // the copy of an injected fragment is injected into the same host
    copy.putUserData(com.intellij.lang.injection.InjectedLanguageManager.INJECTION_HOST,
                     original.getUserData(com.intellij.lang.injection.InjectedLanguageManager.INJECTION_HOST));
    try {
      copy.getClass().getMethod("setOriginalFile", PsiFile.class).invoke(copy, original);
    }
    catch (ReflectiveOperationException ignored) {
      // a file kind that cannot tell its original
    }
    PsiElement position = copy.findElementAt(offset);
    if (position == null) {
      out.println("nothing at offset " + offset);
      return 1;
    }
    int start = offset;
    while (start > position.getTextRange().getStartOffset() && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    String prefix = text.substring(start, offset);
    CompletionParameters parameters = new CompletionParameters(position, original, CompletionType.BASIC, offset, 1, null);
    // A sorted set lists the items alphabetically and merges equal lookup strings, unlike the
    // host's lookup, which orders items by relevance and can show several items with one lookup
    // string.
    Set<String> items = new TreeSet<>();
    PrefixMatcher matcher = new PrefixMatcher(prefix);
    // the result set (or the one a contributor derives with its own prefix) has matched the items it passes on
    CompletionResultSet result = new CompletionResultSet(matcher, (LookupElement element) -> items.add(element.getLookupString()));
    for (CompletionContributor contributor : CONTRIBUTORS.allForLanguage(language)) {
      if (result.isStopped()) break;
      contributor.fillCompletionVariants(parameters, result);
    }
    // as the host does, the variants of the reference at the place join those of the contributors
    com.intellij.psi.PsiReference reference = result.isStopped() ? null : copy.findReferenceAt(offset);
    if (reference != null) {
      for (Object variant : reference.getVariants()) {
        String name = variant instanceof LookupElement ? ((LookupElement)variant).getLookupString()
                    : variant instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)variant).getName()
                    : variant instanceof String ? (String)variant : null;
        if (name != null && matcher.prefixMatches(name)) items.add(name);
      }
    }
    out.println("completion at " + shownOffset + " (prefix '" + prefix + "'): " + items.size() + " items");
    for (String item : items) out.println("  " + item);
    return 0;
  }

  static int toOffset(@NotNull String text, @NotNull String position) {
    int colon = position.indexOf(':');
    if (colon < 0) return Integer.parseInt(position);
    int line = Integer.parseInt(position.substring(0, colon));
    int column = Integer.parseInt(position.substring(colon + 1));
    int offset = 0;
    for (int l = 1; l < line; l++) {
      offset = text.indexOf('\n', offset) + 1;
      if (offset == 0) return -1;
    }
    return offset + column - 1;
  }
}
