/*
 * Builds the shared environment the tests use: application components initialised once, and one
 * project opened in a fresh temporary directory. It also provides helpers to parse templates, make
 * a minimal editor, find PSI by a text marker, and run inspections and annotators. parse makes a
 * file straight in the FTL language. parseInView goes through the FreeMarker view provider, which
 * picks the base language from the text. problems and annotations visit every PSI element of a
 * file and flatten the findings into strings that tests can compare.
 */
package com.intellij.freemarker;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Templates parsed as the program's start parses them: the edition check refuses the FreeMarker file
 * type, so a template is read by naming its language (FTL), as `open FILE FTL` does.
 */
public final class FtlFixture {
  /**
   * The project is opened once, when the class loads, and is shared by every test. Its base
   * directory is a new temporary directory.
   */
  public static final Project PROJECT;

  static {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    try {
      PROJECT = ProjectManager.getInstance().openProject(Files.createTempDirectory("ftl").toFile().getPath());
    }
    catch (java.io.IOException e) {
      // An I/O failure aborts class initialisation, so any later use of the fixture fails as well.
      throw new ExceptionInInitializerError(e);
    }
  }

  private FtlFixture() {
  }

  @NotNull
  public static FtlFile parse(@NotNull String text) {
    // Creating the file by language rather than by file type goes around the refused FreeMarker
    // file type. The name a.ftl matters only for what the file reports as its name.
    return (FtlFile)PsiFileFactory.getInstance(PROJECT).createFileFromText("a.ftl", FtlLanguage.INSTANCE, text);
  }

  /** A template read through the FreeMarker view provider (template over its data language), as the IDE opens .ftl files. */
  @NotNull
  public static FtlFile parseInView(@NotNull String text) {
    FtlFileViewProvider provider = new FtlFileViewProvider(PsiManager.getInstance(PROJECT), new LightVirtualFile("a.ftl", FtlFileType.INSTANCE, text), false);
    // The provider chooses the base language from the text (angle or square tags), so the FtlFile
    // is taken for whichever language it chose.
    return (FtlFile)provider.getPsi(provider.getBaseLanguage());
  }

  /** An editor over the document with the caret at the offset. */
  @NotNull
  public static Editor editor(@NotNull Document document, int caret) {
    Editor editor = new EditorOver(document);
    // The caret is placed before the editor is handed out. For example, the editing test passes
    // the document length so typing happens at the end.
    editor.getCaretModel().moveToOffset(caret);
    return editor;
  }

  /**
   * A minimal editor that holds only the document and the shared project. User data storage comes
   * from UserDataHolderBase.
   */
  private static final class EditorOver extends UserDataHolderBase implements Editor {
    private final Document myDocument;

    EditorOver(Document document) {
      myDocument = document;
    }

    @NotNull
    @Override
    public Document getDocument() {
      return myDocument;
    }

    @Override
    public Project getProject() {
      return PROJECT;
    }
  }

  @NotNull
  public static File baseDir() {
    // This is the temporary directory the project was opened in, and the console-link test writes
    // its template here so the filter can find it.
    return new File(PROJECT.getBasePath());
  }

  /** The first element of the class whose text starts at the first occurrence of the marker. */
  @NotNull
  public static <T extends PsiElement> T find(@NotNull FtlFile file, @NotNull String marker, @NotNull Class<T> aClass) {
    int offset = file.getText().indexOf(marker);
    if (offset < 0) throw new AssertionError("no " + marker);
    // Passing false makes the leaf at the marker count as a candidate before its parents. For
    // example, marker "a}" in "${a}" starts at the leaf a, and the reference expression around it
    // is returned.
    T element = PsiTreeUtil.getParentOfType(file.findElementAt(offset), aClass, false);
    // A missing marker or a missing element raises AssertionError, so a test stops right there
    // with the marker in the message.
    if (element == null) throw new AssertionError("no " + aClass.getSimpleName() + " at " + marker);
    return element;
  }

  /** The problems the inspection reports, as "text: message". */
  @NotNull
  public static List<String> problems(@NotNull LocalInspectionTool tool, @NotNull FtlFile file) {
    // The holder is set for batch use (on-the-fly false), matching the false passed to
    // buildVisitor.
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(PROJECT), file, false);
    PsiElementVisitor visitor = tool.buildVisitor(holder, false);
    // Every PSI element at every depth is visited, not only the top level.
    for (PsiElement element : SyntaxTraverser.psiTraverser(file)) element.accept(visitor);
    List<String> result = new ArrayList<>();
    for (ProblemDescriptor descriptor : holder.getResults()) {
      // Each entry is the flagged element's text and the unformatted description template, joined
      // by ": ".
      result.add(descriptor.getPsiElement().getText() + ": " + descriptor.getDescriptionTemplate());
    }
    return result;
  }

  /** What the annotator reports, as "SEVERITY text: message" (annotations without a message left out). */
  @NotNull
  public static List<String> annotations(@NotNull Annotator annotator, @NotNull FtlFile file) {
    List<String> result = new ArrayList<>();
    String text = file.getText();
    AnnotationHolder holder = new AnnotationHolder() {
      @Override
      public Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, @Nullable String message) {
        // Annotations without a message are left out of the result. An Annotation is still
        // returned so the annotator can keep working on it.
        if (message != null) result.add(severity + " " + range.substring(text) + ": " + message);
        return new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
      }

      @Override
      public boolean isBatchMode() {
        // Batch mode reports that the annotator runs outside an editor session.
        return true;
      }
    };
    // The annotator is called once per element, over the whole tree in traversal order.
    for (PsiElement element : SyntaxTraverser.psiTraverser(file)) annotator.annotate(element, holder);
    return result;
  }
}
