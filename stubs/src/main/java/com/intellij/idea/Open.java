// Stand-in for the host platform: the launcher's `open` and `action` commands. `open` parses a file with its language's
// parser definition, prints the tree, then runs the registered annotators and inspections and prints their problems, and
// the marks of the registered line marker providers (and of the annotator of an XML file's DOM description); problems
// that a registered inspection suppressor suppresses are left out.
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
import java.util.Map;

final class Open {
  static final LanguageExtension<Annotator> ANNOTATORS = new LanguageExtension<>("com.intellij.annotator");
  static final LanguageExtension<LineMarkerProvider> LINE_MARKERS = new LanguageExtension<>("com.intellij.codeInsight.lineMarkerProvider");
  static final LanguageExtension<InspectionSuppressor> SUPPRESSORS = new LanguageExtension<>("com.intellij.lang.inspectionSuppressor");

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
    VirtualFile vFile = isProjectLanguage(project, file, language) ? LocalFileSystem.getInstance().findFileByPath(file.getPath()) : null;
    PsiFile projectFile = vFile == null ? null : com.intellij.psi.PsiManager.getInstance(project).findFile(vFile);
    PsiFile psiFile = projectFile != null && projectFile.getLanguage().isKindOf(language)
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
    runInjections(project, psiFile, text, problems);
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
    // the gutter marks of the annotator of the file's DOM description, run over its DOM elements
    for (Object mark : domAnnotatorMarks(file)) {
      LineMarkerInfo info = (LineMarkerInfo)mark;
      String targets = info instanceof RelatedItemLineMarkerInfo ? " -> " + targetNames(((RelatedItemLineMarkerInfo<?>)info).getTargets()) : "";
      marks.add(position(text, info.getRange().getStartOffset()) + " " + info.getLineMarkerTooltip() + targets);
    }
    if (marks.isEmpty()) return;
    out.println("line markers: " + marks.size());
    for (String mark : marks) out.println("  " + mark);
  }

  /** The line marks that the annotator of the XML file's DOM description puts on the elements it annotates. */
  @NotNull
  private static List<Object> domAnnotatorMarks(@NotNull PsiFile file) {
    List<Object> result = new ArrayList<>();
    if (!(file instanceof com.intellij.psi.xml.XmlFile)) return result;
    com.intellij.util.xml.DomFileElement<?> fileElement =
      com.intellij.util.xml.DomManager.getDomManager(file.getProject()).getFileElement((com.intellij.psi.xml.XmlFile)file);
    com.intellij.util.xml.highlighting.DomElementsAnnotator annotator = fileElement == null ? null : fileElement.getFileDescription().createAnnotator();
    if (annotator == null) return result;
    com.intellij.util.xml.highlighting.DomElementAnnotationHolderImpl holder = new com.intellij.util.xml.highlighting.DomElementAnnotationHolderImpl();
    new com.intellij.util.xml.DomElementVisitor() {
      @Override
      public void visitDomElement(com.intellij.util.xml.DomElement element) {
        if (element.getXmlElement() == null) return;
        annotator.annotate(element, holder);
        element.acceptChildren(this);
      }
    }.visitDomElement(fileElement.getRootElement());
    for (Annotation annotation : holder.getAnnotations()) {
      if (annotation.getGutterIconRenderer() instanceof LineMarkerInfo) result.add(annotation.getGutterIconRenderer());
    }
    return result;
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

  /**
   * Whether the file is read in the language as the project's file: its own language, or the language named for a file whose
   * type gives none, which then is the language of the project's files of its extension for the run (as a mapping would give).
   */
  static boolean isProjectLanguage(@NotNull Project project, @NotNull File file, @NotNull Language language) {
    Language own = languageOfFile(file.getName());
    String extension = com.intellij.openapi.util.io.FileUtilRt.getExtension(file.getName());
    if (own != null || extension.isEmpty()) return language == own;
    ((com.intellij.psi.impl.PsiManagerImpl)com.intellij.psi.PsiManager.getInstance(project)).setLanguageOfExtension(extension, language);
    return true;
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
    for (Annotation a : annotate(file, language)) {
      if (a.getMessage() == null || a.getSeverity() == HighlightSeverity.INFORMATION && a.getMessage().isEmpty()) continue;
      problems.add(position(text, a.getStartOffset()) + " " + a.getSeverity() + ": " + a.getMessage());
    }
  }

  /** The annotations the registered annotators of the language make on the elements of the file. */
  static List<Annotation> annotate(@NotNull PsiFile file, @NotNull Language language) {
    List<Annotator> annotators = ANNOTATORS.allForLanguage(language);
    List<Annotation> annotations = new ArrayList<>();
    if (annotators.isEmpty()) return annotations;
    AnnotationHolder holder = new AnnotationHolder() {
      @Override
      public Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, @Nullable String message) {
        Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
        annotations.add(annotation);
        return annotation;
      }

      // The holder always answers true here, so annotators take their batch path even for an
      // ordinary file; in the platform's editor highlighting the holder answers false.
      @Override
      public boolean isBatchMode() {
        return true;
      }
    };
    for (PsiElement element : allElements(file)) {
      for (Annotator annotator : annotators) annotator.annotate(element, holder);
    }
    return annotations;
  }

  private static void runInspections(@NotNull Project project, @NotNull PsiFile file, @NotNull Language language, @NotNull String text,
                                     @NotNull List<String> problems) {
    for (Map.Entry<ProblemDescriptor, String> e : inspect(project, file, language, problems)) {
      ProblemDescriptor p = e.getKey();
      TextRange range = p instanceof ProblemDescriptorBase ? ((ProblemDescriptorBase)p).getTextRange() : p.getPsiElement().getTextRange();
      problems.add(position(text, range.getStartOffset()) + " " + e.getValue() + ": " + p.getDescriptionTemplate());
    }
  }

  /** The problems the registered inspections find in the file, with the inspection's short name (failures go to problems). */
  static List<Map.Entry<ProblemDescriptor, String>> inspect(@NotNull Project project, @NotNull PsiFile file, @NotNull Language language,
                                                            @NotNull List<String> problems) {
    return inspect(project, file, language, problems, false);
  }

  /** The same, run on the fly (as in an editor) or in batch. */
  static List<Map.Entry<ProblemDescriptor, String>> inspect(@NotNull Project project, @NotNull PsiFile file, @NotNull Language language,
                                                            @NotNull List<String> problems, boolean onTheFly) {
    List<Map.Entry<ProblemDescriptor, String>> result = new ArrayList<>();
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
      ProblemsHolder holder = new ProblemsHolder(manager, file, onTheFly);
      try {
        // Only the two-argument buildVisitor is called, with no LocalInspectionToolSession and no
        // inspectionStarted or inspectionFinished calls. The platform calls the session variant,
        // whose default delegates to this one. A tool that overrides only that variant, or that
        // reports from inspectionFinished, gives no problems in this stub.
        PsiElementVisitor visitor = tool.buildVisitor(holder, onTheFly);
        for (PsiElement element : elements) element.accept(visitor);
      }
      catch (RuntimeException | AssertionError e) {
        problems.add("inspection " + tool.getShortName() + " failed: " + e);
        continue;
      }
      for (ProblemDescriptor p : holder.getResults()) {
        // what a registered suppressor says is suppressed there (e.g. by a "noinspection" comment) is left out
        if (p.getPsiElement() != null &&
            SUPPRESSORS.allForLanguage(language).stream().anyMatch(s -> s.isSuppressedFor(p.getPsiElement(), tool.getShortName()))) continue;
        result.add(new java.util.AbstractMap.SimpleEntry<>(p, tool.getShortName()));
      }
    }
    return result;
  }

  /**
   * The syntax errors and the registered inspections' problems of the languages that registered injectors put into the
   * file's literals (the host highlights injected fragments): each injection's places are joined with their prefixes and
   * suffixes, parsed with the injected language's parser definition (injections of languages without one are left out)
   * and the problems are given at the host's offsets.
   */
  private static void runInjections(@NotNull Project project, @NotNull PsiFile file, @NotNull String text, @NotNull List<String> problems) {
    for (PsiElement element : allElements(file)) {
      if (!(element instanceof com.intellij.psi.PsiLanguageInjectionHost)) continue;
      for (Injection injection : injections((com.intellij.psi.PsiLanguageInjectionHost)element)) {
        PsiFile injectedFile = injection.parse(project, injection.text());
        if (injectedFile == null) continue;
        for (PsiElement e : allElements(injectedFile)) {
          if (!(e instanceof com.intellij.psi.PsiErrorElement)) continue;
          problems.add(position(text, injection.toHost(e.getTextRange().getStartOffset())) + " ERROR (" + injection.language.getID() + "): " +
                       ((com.intellij.psi.PsiErrorElement)e).getErrorDescription());
        }
        for (Map.Entry<ProblemDescriptor, String> e : inspect(project, injectedFile, injection.language, problems)) {
          ProblemDescriptor p = e.getKey();
          TextRange range = p instanceof ProblemDescriptorBase ? ((ProblemDescriptorBase)p).getTextRange() : p.getPsiElement().getTextRange();
          problems.add(position(text, injection.toHost(range.getStartOffset())) + " " + e.getValue() + " (" + injection.language.getID() + "): " +
                       p.getDescriptionTemplate());
        }
      }
    }
  }

  /** The injections the registered injectors put into the host. */
  static List<Injection> injections(@NotNull com.intellij.psi.PsiLanguageInjectionHost element) {
    InjectionRecorder recorder = new InjectionRecorder();
    for (Object o : ExtensionInstances.get("com.intellij.multiHostInjector")) {
      com.intellij.lang.injection.MultiHostInjector injector = (com.intellij.lang.injection.MultiHostInjector)o;
      boolean applies = false;
      for (Class<? extends PsiElement> c : injector.elementsToInjectIn()) applies |= c.isInstance(element);
      if (applies) injector.getLanguagesToInject(recorder, element);
    }
    for (Object o : ExtensionInstances.get("com.intellij.concatenationAwareInjector")) {
      ((com.intellij.lang.injection.ConcatenationAwareInjector)o).getLanguagesToInject(recorder, element);
    }
    for (Injection injection : recorder.injections) {
      injection.host = element;
      injection.language = com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.substitutedLanguage(injection.language, element);
    }
    return recorder.injections;
  }

  private static final class Place {
    final String prefix, suffix;
    final com.intellij.psi.PsiLanguageInjectionHost host;
    final TextRange range;

    Place(String prefix, String suffix, com.intellij.psi.PsiLanguageInjectionHost host, TextRange range) {
      this.prefix = prefix;
      this.suffix = suffix;
      this.host = host;
      this.range = range;
    }
  }

  static final class Injection {
    Language language;
    final List<Place> places = new ArrayList<>();
    com.intellij.psi.PsiLanguageInjectionHost host;

    Injection(Language language) {
      this.language = language;
    }

    String text() {
      StringBuilder injected = new StringBuilder();
      for (Place place : places) {
        if (place.prefix != null) injected.append(place.prefix);
        injected.append(place.range.substring(place.host.getText()));
        if (place.suffix != null) injected.append(place.suffix);
      }
      return injected.toString();
    }

    /** The file's offset of an offset in the injected text. */
    int toHost(int offset) {
      int injected = 0, hostOffset = -1;
      for (Place place : places) {
        if (place.prefix != null) injected += place.prefix.length();
        int start = place.host.getTextRange().getStartOffset() + place.range.getStartOffset();
        if (hostOffset < 0 || injected <= offset) hostOffset = start + Math.max(0, offset - injected);
        injected += place.range.getLength() + (place.suffix == null ? 0 : place.suffix.length());
      }
      return hostOffset;
    }

    /** The offset in the injected text of a file's offset within one of the places of the host, else -1. */
    int fromHost(int offset) {
      int injected = 0;
      for (Place place : places) {
        if (place.prefix != null) injected += place.prefix.length();
        int start = place.host.getTextRange().getStartOffset() + place.range.getStartOffset();
        if (place.host == host && start <= offset && offset <= start + place.range.getLength()) return injected + offset - start;
        injected += place.range.getLength() + (place.suffix == null ? 0 : place.suffix.length());
      }
      return -1;
    }

    /** The injected text parsed in the injection's language, a fragment of the host (as the host's injected files are). */
    @Nullable
    PsiFile parse(@NotNull Project project, @NotNull CharSequence text) {
      // the host's own injected file when it has one of this text, so searches through the host find the same elements
      List<com.intellij.openapi.util.Pair<PsiElement, TextRange>> kept =
        com.intellij.lang.injection.InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(host);
      if (kept != null) {
        for (com.intellij.openapi.util.Pair<PsiElement, TextRange> pair : kept) {
          PsiFile file = (PsiFile)pair.first;
          if (file.getLanguage() == language && file.getText().contentEquals(text)) return file;
        }
      }
      PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("injected", language, text);
      if (file != null) file.putUserData(com.intellij.lang.injection.InjectedLanguageManager.INJECTION_HOST, host);
      return file;
    }
  }

  private static final class InjectionRecorder implements com.intellij.lang.injection.MultiHostRegistrar {
    final List<Injection> injections = new ArrayList<>();

    @NotNull
    @Override
    public com.intellij.lang.injection.MultiHostRegistrar startInjecting(@NotNull Language language) {
      injections.add(new Injection(language));
      return this;
    }

    @NotNull
    @Override
    public com.intellij.lang.injection.MultiHostRegistrar addPlace(String prefix, String suffix,
                                                                   @NotNull com.intellij.psi.PsiLanguageInjectionHost host,
                                                                   @NotNull TextRange range) {
      injections.get(injections.size() - 1).places.add(new Place(prefix, suffix, host, range));
      return this;
    }

    @Override
    public void doneInjecting() {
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

  static int action(List<String> args, PrintStream out) throws java.io.IOException {
    int choose = args.indexOf("--choose");
    if (choose >= 0 && choose + 1 < args.size()) {
      // the file the user picks when the action asks for one
      VirtualFile chosen = LocalFileSystem.getInstance().findFileByIoFile(new File(args.get(choose + 1)).getAbsoluteFile());
      if (chosen == null) {
        out.println("no file " + args.get(choose + 1));
        return 1;
      }
      com.intellij.openapi.fileChooser.FileChooser.setAnswer(chosen);
      args = new ArrayList<>(args);
      args.subList(choose, choose + 2).clear();
    }
    // the cells the user types into in the dialogs the steps show (e.g. a query's parameter values): --edit ROW:COLUMN TEXT
    List<String[]> cells = new ArrayList<>();
    for (int edit; (edit = args.indexOf("--edit")) >= 0 && edit + 2 < args.size(); ) {
      cells.add(new String[]{args.get(edit + 1), args.get(edit + 2)});
      args = new ArrayList<>(args);
      args.subList(edit, edit + 3).clear();
    }
    com.intellij.openapi.ui.DialogBuilder.setCells(cells);
    int pick = args.indexOf("--pick");
    // the item the user picks in the dialog the action shows (e.g. the extractor of an export); none if not given
    com.intellij.openapi.ui.DialogBuilder.setAnswer(pick >= 0 && pick + 1 < args.size() ? args.get(pick + 1) : null);
    if (pick >= 0 && pick + 1 < args.size()) {
      args = new ArrayList<>(args);
      args.subList(pick, pick + 2).clear();
    }
    int then = args.indexOf("--then");
    List<String> first = then < 0 ? args : args.subList(0, then);
    File file = first.size() > 1 ? new File(first.get(1)).getAbsoluteFile() : new File(".").getAbsoluteFile();
    Project project = Main.openProject(Main.projectDirOf(file));
    VirtualFile vFile = first.size() > 1 ? LocalFileSystem.getInstance().findFileByIoFile(file) : null;
    PsiElement[] selection = first.size() > 2 ? select(project, first.subList(2, first.size()), out) : null;
    if (selection != null && selection.length == 0) return 1;
    DataContext context = dataId -> {
      if (CommonDataKeys.PROJECT.is(dataId)) return project;
      if (selection != null && LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId)) return selection;
      if (selection != null && CommonDataKeys.PSI_ELEMENT.is(dataId)) return selection[0];
      if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return vFile;
      if (CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId)) return vFile == null ? null : new VirtualFile[]{vFile};
      return null;
    };
    // an action on a file: the project's files before it, to print those it changes
    Map<VirtualFile, String> before = vFile != null && !vFile.isDirectory() ? texts(project) : null;
    int code = perform(first.get(0), context, out);
    // each further step (--then ID [TEXT_FILE]) acts in the editor the last step opened, after typing the text file into it
    List<String> rest = then < 0 ? new ArrayList<>() : args.subList(then + 1, args.size());
    while (code == 0 && then >= 0) {
      int next = rest.indexOf("--then");
      List<String> step = next < 0 ? rest : rest.subList(0, next);
      waitForBackgroundTasks(); // the user's next step comes once the last one's work (a query) is done
      code = step.isEmpty() ? usageOfThen(out)
                            : ActionManager.getInstance().getAction(step.get(0)) == null ? press(step.get(0), out)
                                                                                         : performInEditor(project, step, out);
      if (next < 0) break;
      rest = rest.subList(next + 1, rest.size());
    }
    if (code == 0 && before != null) printChanged(project, before, out);
    if (code == 0) printToolWindowTables(project, out);
    return code;
  }

  /**
   * The text of each text file of the project (none in hidden directories such as .idea), as the disk holds it; none for
   * a directory that holds no module file or .idea (then no project was found for the file).
   */
  private static Map<VirtualFile, String> texts(Project project) throws java.io.IOException {
    Map<VirtualFile, String> result = new java.util.LinkedHashMap<>();
    java.nio.file.Path base = new File(project.getBasePath()).toPath();
    String[] modules = base.toFile().list((dir, name) -> name.endsWith(".iml") || name.equals(".idea"));
    if (modules == null || modules.length == 0) return result;
    try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(base)) {
      for (java.nio.file.Path path : (Iterable<java.nio.file.Path>)files::iterator) {
        VirtualFile file = Files.isRegularFile(path) && !base.relativize(path).toString().matches("(.*/)?\\..*")
                           ? LocalFileSystem.getInstance().findFileByIoFile(path.toFile()) : null;
        if (file != null && !file.getFileType().isBinary()) result.put(file, new String(file.contentsToByteArray(), file.getCharset()));
      }
    }
    return result;
  }

  /**
   * The files the action changed, each as `--- NAME` and its text: those it wrote (the Java stand-in writes each edit) and
   * those whose tree it edited, which are written as the host saves its documents.
   */
  private static void printChanged(Project project, Map<VirtualFile, String> before, PrintStream out) throws java.io.IOException {
    com.intellij.psi.impl.PsiManagerImpl manager = (com.intellij.psi.impl.PsiManagerImpl)com.intellij.psi.PsiManager.getInstance(project);
    for (Map.Entry<VirtualFile, String> e : before.entrySet()) {
      VirtualFile file = e.getKey();
      if (!file.isValid()) {
        out.println("--- " + file.getName() + " (deleted)");
        continue;
      }
      String written = new String(file.contentsToByteArray(), file.getCharset());
      PsiFile tree = manager.getCachedPsiFile(file);
      String text = !written.equals(e.getValue()) || tree == null ? written : tree.getText();
      if (text.equals(e.getValue())) continue;
      if (!text.equals(written)) file.setBinaryContent(text.getBytes(file.getCharset()));
      out.println("--- " + file.getName());
      out.print(text);
      if (!text.endsWith("\n")) out.println();
    }
  }

  private static void waitForBackgroundTasks() {
    try {
      ((com.intellij.openapi.application.impl.ApplicationImpl)ApplicationManager.getApplication()).waitForBackgroundTasks(600_000);
    }
    catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }

  /** What the tool windows show once the actions' background work is done: the tables in their tabs, the consoles' logs. */
  static void printToolWindowTables(Project project, PrintStream out) {
    waitForBackgroundTasks();
    com.intellij.openapi.wm.ToolWindowManager manager = com.intellij.openapi.wm.ToolWindowManager.getInstance(project);
    for (String id : manager.getToolWindowIds()) {
      com.intellij.openapi.wm.ToolWindow window = manager.getToolWindow(id);
      if (window == null) continue;
      for (com.intellij.ui.content.Content content : window.getContentManager().getContents()) {
        if (content.getComponent() != null) printTables(id, content.getComponent(), out);
      }
    }
    // the runs shown (a command line's console)
    for (com.intellij.execution.ui.RunContentDescriptor run : com.intellij.execution.ExecutionManager.getInstance(project).getContentManager().getAllDescriptors()) {
      if (run.getComponent() != null) printTables("Run / " + run.getDisplayName(), run.getComponent(), out);
    }
  }

  static void printTables(String place, java.awt.Component component, PrintStream out) {
    if (component instanceof javax.swing.JTable) {
      javax.swing.table.TableModel model = ((javax.swing.JTable)component).getModel();
      out.println(place + ": " + model.getRowCount() + " rows");
      List<String> line = new ArrayList<>();
      for (int c = 0; c < model.getColumnCount(); c++) line.add(model.getColumnName(c));
      out.println(String.join(" | ", line));
      for (int r = 0; r < model.getRowCount(); r++) {
        line.clear();
        for (int c = 0; c < model.getColumnCount(); c++) line.add(String.valueOf(model.getValueAt(r, c)).replace("\n", " ").trim());
        out.println(String.join(" | ", line));
      }
    }
    else if (component instanceof com.intellij.execution.impl.ConsoleViewImpl) {
      // a console: the log it printed
      String text = ((com.intellij.execution.impl.ConsoleViewImpl)component).getText();
      if (!text.isEmpty()) out.println(place + " log:\n" + text.stripTrailing());
    }
    else if (component instanceof javax.swing.JComponent
             && ((javax.swing.JComponent)component).getClientProperty(com.intellij.ui.content.ContentManager.class) != null) {
      // a runner layout: each of its tabs
      com.intellij.ui.content.ContentManager tabs =
        (com.intellij.ui.content.ContentManager)((javax.swing.JComponent)component).getClientProperty(com.intellij.ui.content.ContentManager.class);
      for (com.intellij.ui.content.Content tab : tabs.getContents()) {
        if (tab.getComponent() != null) printTables(place + " / " + tab.getDisplayName(), tab.getComponent(), out);
      }
    }
    else if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) printTables(place, child, out);
    }
  }

  /** The user presses the button of that name in the window shown last (a diff window). */
  private static int press(String name, PrintStream out) {
    javax.swing.JComponent window = com.intellij.diff.DiffManager.getShownWindow();
    javax.swing.AbstractButton button = window == null ? null : findButton(window, name);
    if (button == null) {
      out.println("no action registered with id " + name + " and no button of that name");
      return 1;
    }
    button.doClick();
    out.println("pressed " + name);
    return 0;
  }

  private static javax.swing.AbstractButton findButton(java.awt.Component component, String name) {
    if (component instanceof javax.swing.AbstractButton) {
      String text = ((javax.swing.AbstractButton)component).getToolTipText();
      return text != null && text.replace("&", "").equals(name) ? (javax.swing.AbstractButton)component : null;
    }
    if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) {
        javax.swing.AbstractButton found = findButton(child, name);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static int usageOfThen(PrintStream out) {
    out.println("usage: action ID [FILE] [NAME...] [--choose FILE] [--pick ITEM] [--then ID [TEXT_FILE]]...");
    return 2;
  }

  private static int perform(String id, DataContext context, PrintStream out) {
    AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null) {
      out.println("no action registered with id " + id);
      return 1;
    }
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

  /** The user's next step in the editor opened last: the text file's text typed in and selected, then the action. */
  private static int performInEditor(Project project, List<String> step, PrintStream out) throws RuntimeException {
    // the file navigated to last, else the one opened last
    com.intellij.openapi.fileEditor.OpenFileDescriptor current = com.intellij.openapi.fileEditor.OpenFileDescriptor.getCurrent();
    VirtualFile[] selected = com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).getSelectedFiles();
    // a console's own action (an id registered as an EmptyAction) acts in the input of the console opened last
    com.intellij.execution.console.LanguageConsoleImpl console =
      com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(step.get(0)) instanceof com.intellij.openapi.actionSystem.EmptyAction
      ? com.intellij.execution.console.LanguageConsoleImpl.getLastConsole() : null;
    if (console == null && current == null && selected.length == 0) {
      out.println("no editor is open for " + step.get(0));
      return 1;
    }
    VirtualFile vFile = console != null ? console.getVirtualFile() : current != null ? current.getFile() : selected[0];
    com.intellij.openapi.editor.Document document = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(vFile);
    com.intellij.openapi.editor.Editor editor = console != null ? console.getConsoleEditor() :
      document == null ? null : com.intellij.openapi.editor.EditorFactory.getInstance().createEditor(document, project);
    if (editor == null) {
      out.println("no document for " + vFile);
      return 1;
    }
    if (step.size() > 1) {
      String text;
      try {
        text = new String(Files.readAllBytes(new File(step.get(1)).toPath()), StandardCharsets.UTF_8);
      }
      catch (java.io.IOException e) {
        out.println("cannot read " + step.get(1) + ": " + e.getMessage());
        return 1;
      }
      ApplicationManager.getApplication().runWriteAction(() -> editor.getDocument().setText(text));
      // the stand-in's trees are read from the files: the typed text is saved and the file's tree made anew, in the same
      // file (a console keeps it), as a commit would
      com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveDocument(editor.getDocument());
      com.intellij.psi.FileViewProvider provider = com.intellij.psi.PsiManager.getInstance(project).findViewProvider(vFile);
      if (provider instanceof com.intellij.psi.SingleRootFileViewProvider) ((com.intellij.psi.SingleRootFileViewProvider)provider).onContentReload();
      else ((com.intellij.psi.impl.PsiManagerImpl)com.intellij.psi.PsiManager.getInstance(project)).dropPsiCaches();
      editor.getSelectionModel().setSelection(0, text.length());
      editor.getCaretModel().moveToOffset(0);
    }
    PsiFile psiFile = com.intellij.psi.PsiManager.getInstance(project).findFile(vFile);
    DataContext context = dataId -> {
      if (CommonDataKeys.PROJECT.is(dataId)) return project;
      if (CommonDataKeys.EDITOR.is(dataId)) return editor;
      if (CommonDataKeys.PSI_FILE.is(dataId)) return psiFile;
      if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return vFile;
      if (CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId)) return new VirtualFile[]{vFile};
      return null;
    };
    return perform(step.get(0), context, out);
  }

  /**
   * The elements selected for an action, as the user picks them in a tool window: each name is looked up through the
   * registered Go to Class and Go to Symbol contributors, by its name or its qualified name (e.g. "ds.schema.table").
   */
  static PsiElement[] select(Project project, List<String> names, PrintStream out) {
    // what the project loads on opening (e.g. stored models) is there before the user picks
    for (String ep : new String[]{"com.intellij.gotoClassContributor", "com.intellij.gotoSymbolContributor"}) {
      for (com.intellij.navigation.ChooseByNameContributor contributor :
        com.intellij.openapi.extensions.ExtensionPointName.<com.intellij.navigation.ChooseByNameContributor>create(ep).getExtensionList()) {
        contributor.getNames(project, false);
      }
    }
    waitForBackgroundTasks();
    List<PsiElement> selected = new java.util.ArrayList<>();
    boolean found = true;
    for (String name : names) {
      int before = selected.size();
      for (String ep : new String[]{"com.intellij.gotoClassContributor", "com.intellij.gotoSymbolContributor"}) {
        for (com.intellij.navigation.ChooseByNameContributor contributor :
          com.intellij.openapi.extensions.ExtensionPointName.<com.intellij.navigation.ChooseByNameContributor>create(ep).getExtensionList()) {
          String simple = name.substring(name.lastIndexOf('.') + 1);
          for (String known : contributor.getNames(project, false)) {
            if (!known.equals(simple)) continue;
            for (com.intellij.navigation.NavigationItem item : contributor.getItemsByName(known, name, project, false)) {
              String qualified = contributor instanceof com.intellij.navigation.GotoClassContributor
                                 ? ((com.intellij.navigation.GotoClassContributor)contributor).getQualifiedName(item) : null;
              if ((name.equals(simple) || name.equals(qualified)) && item instanceof PsiElement && !selected.contains(item)) {
                selected.add((PsiElement)item);
              }
            }
          }
        }
      }
      if (selected.size() == before) {
        out.println("nothing named " + name);
        found = false;
      }
    }
    return found ? selected.toArray(PsiElement.EMPTY_ARRAY) : PsiElement.EMPTY_ARRAY;
  }
}
