// Stand-in for the host platform: the launcher's `build` command, the part of the host's build that runs the registered
// inspection validators (compiler.inspectionValidator) and prints their problems as build messages. The compile scope
// holds no file of a type the host knows by itself: with a language named, the files of DIR are taken in that language,
// as `open FILE LANGUAGE_ID` takes its file; without one, the scope is empty. The build covers all modules of the project;
// the steps registered to run after compilation (CompilerManager's after tasks) run last and their messages are printed.
package com.intellij.idea;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemDescriptorBase;
import com.intellij.lang.Language;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class Build {
  private Build() {
  }

  /** build DIR [LANGUAGE_ID]: runs each registered inspection validator over the build's files; 1 when one reports an error. */
  static int build(List<String> args, PrintStream out) throws Exception {
    File dir = new File(args.isEmpty() ? "." : args.get(0)).getAbsoluteFile();
    if (!dir.isDirectory()) {
      out.println("no such directory: " + dir);
      return 1;
    }
    Language language = args.size() > 1 ? Open.findLanguage(args.get(1)) : null;
    if (args.size() > 1 && language == null) {
      out.println("unknown language: " + args.get(1));
      return 1;
    }
    Project project = Main.openProject(dir.getPath());
    List<VirtualFile> files = new ArrayList<>();
    if (language != null) {
      try (Stream<Path> paths = Files.walk(dir.toPath())) {
        for (Path path : (Iterable<Path>)paths.filter(Files::isRegularFile).sorted()::iterator) {
          // a file of the named language's extension is the project's file, so that the files it names are found
          if (Open.languageOfFile(path.toString()) == null && Open.isProjectLanguage(project, path.toFile(), language)) {
            files.add(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByIoFile(path.toFile()));
            continue;
          }
          String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
          files.add(new LightVirtualFile(dir.toPath().relativize(path).toString(), language, text));
        }
      }
    }
    CompileScope scope = new CompileScope() {
      @NotNull
      @Override
      public VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
        // inSourceOnly is ignored in this stub, so files outside source roots are returned too,
        // unlike the host's compile scope, which then gives only the files under source roots.
        return files.stream().filter(f -> Build.belongs(project, f, fileType)).toArray(VirtualFile[]::new);
      }

      // a build of the project covers all its modules
      @NotNull
      @Override
      public com.intellij.openapi.module.Module[] getAffectedModules() {
        return com.intellij.openapi.module.ModuleManager.getInstance(project).getModules();
      }
    };
    int[] messages = new int[2];
    CompileContext context = new CompileContext() {
      @NotNull
      @Override
      public Project getProject() {
        return project;
      }

      @NotNull
      @Override
      public CompileScope getProjectCompileScope() {
        return scope;
      }

      // the messages of the build steps after compilation
      @Override
      public void addMessage(@NotNull CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
        if (category == CompilerMessageCategory.ERROR) messages[0]++;
        if (category == CompilerMessageCategory.WARNING) messages[1]++;
        String file = url == null ? "" : " " + url.substring(url.lastIndexOf('/') + 1) + (lineNum > 0 ? ":" + lineNum + ":" + columnNum : "") + ":";
        out.println(category + ":" + file + " " + message);
      }
    };
    int errors = 0, warnings = 0;
    for (Object o : ExtensionInstances.get("com.intellij.compiler.inspectionValidator")) {
      if (!(o instanceof InspectionValidator)) continue;
      InspectionValidator validator = (InspectionValidator)o;
      out.println(validator.getProgressIndicatorText());
      for (Map.Entry<ProblemDescriptor, HighlightDisplayLevel> e : validator.validate(project, context).entrySet()) {
        boolean error = e.getValue() == HighlightDisplayLevel.ERROR;
        if (error) errors++; else warnings++;
        out.println((error ? "ERROR: " : "WARNING: ") + location(e.getKey()) + " " + validator.getDescription() + ": "
                    + e.getKey().getDescriptionTemplate());
      }
    }
    // the steps registered to run after compilation
    for (com.intellij.openapi.compiler.CompileTask task : com.intellij.openapi.compiler.CompilerManager.getInstance(project).getAfterTasks()) {
      if (!task.execute(context)) break;
    }
    errors += messages[0];
    warnings += messages[1];
    out.println("build: " + errors + " errors, " + warnings + " warnings");
    return errors > 0 ? 1 : 0;
  }

  private static boolean belongs(@NotNull Project project, @NotNull VirtualFile file, FileType fileType) {
    Language language = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getLanguage()
                        : ((com.intellij.psi.impl.PsiManagerImpl)com.intellij.psi.PsiManager.getInstance(project)).getNamedLanguage(file);
    return fileType == null || fileType instanceof LanguageFileType && ((LanguageFileType)fileType).getLanguage() == language;
  }

  @NotNull
  private static String location(@NotNull ProblemDescriptor descriptor) {
    PsiFile file = descriptor.getPsiElement() == null ? null : descriptor.getPsiElement().getContainingFile();
    if (file == null) return "?";
    TextRange range = descriptor instanceof ProblemDescriptorBase ? ((ProblemDescriptorBase)descriptor).getTextRange()
                                                                   : descriptor.getPsiElement().getTextRange();
    String text = file.getText();
    int line = 1, column = 1;
    for (int i = 0; i < range.getStartOffset() && i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        line++;
        column = 1;
      }
      else {
        column++;
      }
    }
    return file.getName() + ":" + line + ":" + column + ":";
  }
}
