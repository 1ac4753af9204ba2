// Stand-in for the host platform: the launcher's `open` and `action` commands. `open` parses a file with its language's
// parser definition, prints the tree, then runs the registered annotators and inspections and prints their problems, and
// the marks of the registered line marker providers.
package com.intellij.idea;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInspection.*;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.DebugUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class Open {
  static final LanguageExtension<Annotator> ANNOTATORS = new LanguageExtension<>("com.intellij.annotator");
  static final LanguageExtension<LineMarkerProvider> LINE_MARKERS = new LanguageExtension<>("com.intellij.codeInsight.lineMarkerProvider");

  private Open() {
  }

  static int open(List<String> args, PrintStream out) throws Exception {
    File file = new File(args.get(0)).getAbsoluteFile();
    if (!file.isFile()) {
      out.println("no such file: " + file);
      return 1;
    }
    Project project = Main.openProject(Main.projectDirOf(file));
    Language language = args.size() > 1 ? findLanguage(args.get(1)) : languageOfFile(file.getName());
    if (language == null) {
      out.println(args.size() > 1 ? "unknown language: " + args.get(1) + " (known: " + knownLanguages() + ")"
                                  : "no language file type registered for " + file.getName() + "; name a language: open FILE LANGUAGE_ID");
      return 1;
    }
    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    // A file opened in its own language is the project's file (so it belongs to the project's module); in another language
    // it is parsed from its text.
    VirtualFile vFile = language == languageOfFile(file.getName()) ? LocalFileSystem.getInstance().findFileByPath(file.getPath()) : null;
    PsiFile projectFile = vFile == null ? null : com.intellij.psi.PsiManager.getInstance(project).findFile(vFile);
    PsiFile psiFile = projectFile != null && projectFile.getLanguage() == language
                      ? projectFile : PsiFileFactory.getInstance(project).createFileFromText(file.getName(), language, text);
    if (psiFile == null) {
      out.println("no parser definition registered for language " + language.getID());
      return 1;
    }
    out.println("language: " + language.getID());
    out.print(DebugUtil.psiToString(psiFile, true));
    List<String> problems = new ArrayList<>();
    runAnnotators(psiFile, language, text, problems);
    runInspections(project, psiFile, language, text, problems);
    out.println("problems: " + problems.size());
    for (String problem : problems) out.println("  " + problem);
    printLineMarkers(psiFile, language, text, out);
    return 0;
  }

  /** The marks of the registered line marker providers (the slow ones too), when there are any. */
  private static void printLineMarkers(@NotNull PsiFile file, @NotNull Language language, @NotNull String text, @NotNull PrintStream out) {
    List<PsiElement> elements = allElements(file);
    List<String> marks = new ArrayList<>();
    for (LineMarkerProvider provider : LINE_MARKERS.allForLanguage(language)) {
      List<LineMarkerInfo> infos = new ArrayList<>();
      try {
        for (PsiElement element : elements) {
          LineMarkerInfo info = provider.getLineMarkerInfo(element);
          if (info != null) infos.add(info);
        }
        provider.collectSlowLineMarkers(elements, infos);
      }
      catch (RuntimeException e) {
        marks.add("line markers of " + provider.getClass().getName() + " failed: " + e);
      }
      for (LineMarkerInfo info : infos) {
        String targets = info instanceof RelatedItemLineMarkerInfo ? " -> " + targetNames(((RelatedItemLineMarkerInfo<?>)info).getTargets()) : "";
        marks.add(position(text, info.getRange().getStartOffset()) + " " + info.getLineMarkerTooltip() + targets);
      }
    }
    if (marks.isEmpty()) return;
    out.println("line markers: " + marks.size());
    for (String mark : marks) out.println("  " + mark);
  }

  @NotNull
  private static List<String> targetNames(@NotNull java.util.Collection<? extends PsiElement> targets) {
    List<String> names = new ArrayList<>();
    for (PsiElement target : targets) {
      names.add(target instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)target).getName() : target.getText());
    }
    return names;
  }

  @Nullable
  static Language findLanguage(@NotNull String id) {
    Language language = Language.findLanguageByID(id);
    if (language != null) return language;
    // the language is created when a class registered for it is loaded
    for (Object o : ExtensionInstances.get("com.intellij.lang.parserDefinition")) {
      if (o instanceof LanguageExtensionPoint && id.equals(((LanguageExtensionPoint<?>)o).language)) {
        ((LanguageExtensionPoint<?>)o).getInstance();
      }
    }
    return Language.findLanguageByID(id);
  }

  @Nullable
  static Language languageOfFile(@NotNull String name) {
    FileType type = FileTypeManager.getInstance().getFileTypeByFileName(name);
    return type instanceof LanguageFileType ? ((LanguageFileType)type).getLanguage() : null;
  }

  @NotNull
  private static String knownLanguages() {
    List<String> ids = new ArrayList<>();
    for (Object o : ExtensionInstances.get("com.intellij.lang.parserDefinition")) {
      if (o instanceof LanguageExtensionPoint) ids.add(((LanguageExtensionPoint<?>)o).language);
    }
    return String.join(", ", ids);
  }

  private static void runAnnotators(@NotNull PsiFile file, @NotNull Language language, @NotNull String text, @NotNull List<String> problems) {
    List<Annotator> annotators = ANNOTATORS.allForLanguage(language);
    if (annotators.isEmpty()) return;
    List<Annotation> annotations = new ArrayList<>();
    AnnotationHolder holder = new AnnotationHolder() {
      @Override
      public Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, @Nullable String message) {
        Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
        annotations.add(annotation);
        return annotation;
      }

      @Override
      public boolean isBatchMode() {
        return true;
      }
    };
    for (PsiElement element : allElements(file)) {
      for (Annotator annotator : annotators) annotator.annotate(element, holder);
    }
    for (Annotation a : annotations) {
      if (a.getMessage() == null || a.getSeverity() == HighlightSeverity.INFORMATION && a.getMessage().isEmpty()) continue;
      problems.add(position(text, a.getStartOffset()) + " " + a.getSeverity() + ": " + a.getMessage());
    }
  }

  private static void runInspections(@NotNull Project project, @NotNull PsiFile file, @NotNull Language language, @NotNull String text,
                                     @NotNull List<String> problems) {
    List<LocalInspectionTool> tools = new ArrayList<>();
    ComponentManagerImpl app = (ComponentManagerImpl)ApplicationManager.getApplication();
    for (Object o : ExtensionInstances.get("com.intellij.localInspection")) {
      LocalInspectionEP ep = (LocalInspectionEP)o;
      if (ep.language != null && !appliesTo(ep.language, language)) continue;
      try {
        tools.add(ep.instantiateTool());
      }
      catch (RuntimeException | LinkageError e) {
        problems.add("inspection " + ep.implementationClass + " can't be created: " + ComponentManagerImpl.rootMessage(e));
      }
    }
    for (Object o : ExtensionInstances.get("com.intellij.inspectionToolProvider")) {
      for (Class<?> c : ((InspectionToolProvider)o).getInspectionClasses()) {
        if (LocalInspectionTool.class.isAssignableFrom(c)) tools.add((LocalInspectionTool)app.instantiate(c));
      }
    }
    InspectionManager manager = InspectionManager.getInstance(project);
    List<PsiElement> elements = allElements(file);
    for (LocalInspectionTool tool : tools) {
      ProblemsHolder holder = new ProblemsHolder(manager, file, false);
      try {
        PsiElementVisitor visitor = tool.buildVisitor(holder, false);
        for (PsiElement element : elements) element.accept(visitor);
      }
      catch (RuntimeException e) {
        problems.add("inspection " + tool.getShortName() + " failed: " + e);
        continue;
      }
      for (ProblemDescriptor p : holder.getResults()) {
        TextRange range = p instanceof ProblemDescriptorBase ? ((ProblemDescriptorBase)p).getTextRange() : p.getPsiElement().getTextRange();
        problems.add(position(text, range.getStartOffset()) + " " + tool.getShortName() + ": " + p.getDescriptionTemplate());
      }
    }
  }

  private static boolean appliesTo(@NotNull String id, @NotNull Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      if (id.equals(l.getID())) return true;
    }
    return false;
  }

  @NotNull
  static List<PsiElement> allElements(@NotNull PsiElement root) {
    List<PsiElement> result = new ArrayList<>();
    collect(root, result);
    return result;
  }

  private static void collect(@NotNull PsiElement element, @NotNull List<PsiElement> result) {
    result.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, result);
  }

  @NotNull
  private static String position(@NotNull String text, int offset) {
    int line = 1, column = 1;
    for (int i = 0; i < offset && i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        line++;
        column = 1;
      }
      else {
        column++;
      }
    }
    return line + ":" + column;
  }

  static int action(List<String> args, PrintStream out) {
    String id = args.get(0);
    AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null) {
      out.println("no action registered with id " + id);
      return 1;
    }
    File file = args.size() > 1 ? new File(args.get(1)).getAbsoluteFile() : new File(".").getAbsoluteFile();
    Project project = Main.openProject(Main.projectDirOf(file));
    VirtualFile vFile = args.size() > 1 ? LocalFileSystem.getInstance().findFileByIoFile(file) : null;
    DataContext context = dataId -> {
      if (CommonDataKeys.PROJECT.is(dataId)) return project;
      if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return vFile;
      if (CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId)) return vFile == null ? null : new VirtualFile[]{vFile};
      return null;
    };
    AnActionEvent event = AnActionEvent.createFromAnAction(action, null, ActionPlaces.UNKNOWN, context);
    action.update(event);
    if (!event.getPresentation().isEnabled()) {
      out.println("action " + id + " is not enabled here");
      return 1;
    }
    action.actionPerformed(event);
    out.println("performed " + id);
    return 0;
  }
}
