/*
 * Gives tests a stylesheet PSI environment: project lazily initialises the application's
 * components and opens one project in the temporary directory, and every later call reuses it.
 * parse builds an in-memory test.css file through the CSS language, and inspect parses text, walks
 * every element of its tree with the tool's visitor and renders each reported problem as its
 * highlighted text plus description.
 */
package com.intellij.psi.css;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFileFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stylesheets parsed through the registered CSS language, and inspections run over them as the start runs them.
 */
public final class CssFixture {
  /**
   * Set on the first project() call and shared for the whole run; nothing here closes it.
   */
  private static Project ourProject;

  private CssFixture() {
  }

  /**
   * synchronized so that concurrent first calls initialise components and open the project only
   * once.
   */
  public static synchronized Project project() {
    if (ourProject == null) {
      ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
      ourProject = ProjectManager.getInstance().openProject(System.getProperty("java.io.tmpdir"));
    }
    return ourProject;
  }

  public static StylesheetFile parse(String text) {
    // The file name is always test.css, which callers may assert on.
    return (StylesheetFile)PsiFileFactory.getInstance(project()).createFileFromText("test.css", CSSLanguage.INSTANCE, text);
  }

  /**
   * "text-of-highlighted-range: message" for each problem the inspection finds in the stylesheet.
   */
  public static List<String> inspect(LocalInspectionTool tool, String text) {
    StylesheetFile file = parse(text);
    // The false argument goes to both ProblemsHolder and buildVisitor as the on-the-fly flag.
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(project()), file, false);
    PsiElementVisitor visitor = tool.buildVisitor(holder, false);
    walk(file, visitor);
    List<String> result = new ArrayList<>();
    for (ProblemDescriptor problem : holder.getResults()) {
      PsiElement element = problem.getPsiElement();
      // A ProblemDescriptorBase carries its own text range, which may cover only part of the
      // element; other descriptors fall back to the whole element's text.
      String highlighted = problem instanceof com.intellij.codeInspection.ProblemDescriptorBase
                           ? ((com.intellij.codeInspection.ProblemDescriptorBase)problem).getTextRange().substring(file.getText())
                           : element.getText();
      result.add(highlighted + ": " + problem.getDescriptionTemplate());
    }
    return result;
  }

  /**
   * Visits an element before its children, depth first, so every node down to the leaf tokens
   * reaches the visitor in document order.
   */
  private static void walk(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      walk(child, visitor);
    }
  }
}
