// Stand-in for the host platform: the Go to Symbol popup as a command: every registered gotoSymbolContributor is
// asked for its names; those containing the pattern (ignoring case) are turned into items, which are printed with
// their location and the place they navigate to. The project's files are indexed first (see index).
package com.intellij.idea;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;

final class GotoSymbol {
  static final ExtensionPointName<ChooseByNameContributor> EP_NAME = ExtensionPointName.create("com.intellij.gotoSymbolContributor");

  private GotoSymbol() {
  }

  /** args: PATTERN [PROJECT_DIR] [LANGUAGE_ID] */
  static int run(List<String> args, PrintStream out) {
    String pattern = args.get(0);
    if (pattern.trim().isEmpty()) {
      out.println("empty pattern");
      return 1;
    }
    File dir = new File(args.size() > 1 ? args.get(1) : ".").getAbsoluteFile();
    Project project = Main.openProject(dir.getPath());
    com.intellij.lang.Language language = args.size() > 2 ? Open.findLanguage(args.get(2)) : null;
    if (args.size() > 2 && language == null) {
      out.println("unknown language: " + args.get(2));
      return 1;
    }
    index(project, dir, language);
    int count = 0;
    for (ChooseByNameContributor contributor : EP_NAME.getExtensionList()) {
      for (String name : contributor.getNames(project, false)) {
        // This is a plain substring test that ignores case. The host's popup matches names with
        // its camel-hump matcher, so "fB" finds "fooBar" there but not here.
        if (!name.toLowerCase(Locale.ROOT).contains(pattern.toLowerCase(Locale.ROOT))) continue;
        for (NavigationItem item : contributor.getItemsByName(name, pattern, project, false)) {
          ItemPresentation presentation = item.getPresentation();
          String text = presentation != null ? presentation.getPresentableText() : item.getName();
          String location = presentation != null ? presentation.getLocationString() : null;
          OpenFileDescriptor target = item instanceof com.intellij.psi.PsiElement ? sourceOf((com.intellij.psi.PsiElement)item, project) : null;
          if (target == null) {
            item.navigate(false);
            target = OpenFileDescriptor.getCurrent();
          }
          out.println(text + (location != null ? "  (" + location + ")" : "") + (target != null ? "  -> " + position(target) : ""));
          count++;
        }
      }
    }
    out.println("symbols: " + count);
    return count > 0 ? 0 : 1;
  }

  /**
   * The host's indexing of the project's files: each file of the directory (hidden ones left out) is parsed in the
   * language of its file type, or, when a language is named, each file with that language's extension is parsed in it
   * and gets it as its per-file value from the registered pushers of that kind of language (as a mapping would give).
   */
  private static void index(Project project, File dir, com.intellij.lang.Language language) {
    String extension = language == null || language.getAssociatedFileType() == null ? null : language.getAssociatedFileType().getDefaultExtension();
    java.util.List<File> files = new java.util.ArrayList<>();
    collect(dir, files);
    for (File file : files) {
      try {
        com.intellij.psi.PsiFile psiFile;
        if (language == null) {
          com.intellij.openapi.vfs.VirtualFile vFile = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(file.getPath());
          psiFile = vFile == null ? null : com.intellij.psi.PsiManager.getInstance(project).findFile(vFile);
        }
        else {
          if (extension != null && !file.getName().endsWith("." + extension)) continue;
          String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
          com.intellij.testFramework.LightVirtualFile vFile = new com.intellij.testFramework.LightVirtualFile(file.getName(), language, text);
          pushLanguage(vFile, language);
          psiFile = com.intellij.psi.PsiManager.getInstance(project).findFile(vFile);
        }
        if (psiFile != null) com.intellij.psi.stubs.StubIndex.getInstance().indexFile(project, psiFile);
      }
      catch (java.io.IOException ignored) {
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static void pushLanguage(com.intellij.openapi.vfs.VirtualFile file, com.intellij.lang.Language language) {
    for (Object pusher : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.filePropertyPusher")) {
      if (!(pusher instanceof com.intellij.openapi.roots.impl.FilePropertyPusher)) continue;
      com.intellij.openapi.roots.impl.FilePropertyPusher<Object> p = (com.intellij.openapi.roots.impl.FilePropertyPusher<Object>)pusher;
      Object value = p.getDefaultValue();
      com.intellij.lang.Language base = value instanceof com.intellij.lang.Language ? ((com.intellij.lang.Language)value).getBaseLanguage() : null;
      if (base != null && language.isKindOf(base)) file.putUserData(p.getFileDataKey(), language);
    }
  }

  private static void collect(File dir, java.util.List<File> files) {
    File[] children = dir.listFiles();
    if (children == null) return;
    java.util.Arrays.sort(children);
    for (File child : children) {
      if (child.getName().startsWith(".")) continue;
      if (child.isDirectory()) collect(child, files);
      else files.add(child);
    }
  }

  /** Where the host's editor would go for a PSI element: its navigation element's file and offset. */
  private static OpenFileDescriptor sourceOf(com.intellij.psi.PsiElement element, Project project) {
    com.intellij.psi.PsiElement target = element.getNavigationElement();
    com.intellij.psi.PsiFile file = target.getContainingFile();
    com.intellij.openapi.vfs.VirtualFile vFile = file == null ? null : file.getViewProvider().getVirtualFile();
    return vFile == null ? null : new OpenFileDescriptor(project, vFile, target.getTextOffset());
  }

  static String position(OpenFileDescriptor descriptor) {
    try {
      String text = new String(descriptor.getFile().contentsToByteArray(), descriptor.getFile().getCharset());
      int offset = Math.max(0, Math.min(descriptor.getOffset(), text.length()));
      int line = 1, column = 1;
      for (int i = 0; i < offset; i++) {
        if (text.charAt(i) == '\n') {
          line++;
          column = 1;
        }
        else {
          column++;
        }
      }
      return descriptor.getFile().getName() + ":" + line + ":" + column;
    }
    catch (java.io.IOException e) {
      return descriptor.toString();
    }
  }
}
