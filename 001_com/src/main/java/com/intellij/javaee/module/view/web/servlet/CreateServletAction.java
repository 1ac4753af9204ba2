/*
 * Creates a new servlet either as an element in the web application's deployment descriptor or as
 * an annotated Java class generated from a template. `doCreate` fills a `ServletDataHolder`
 * through a `WebCreateDialog`, then runs an undoable write command that builds the chosen form and
 * opens it in the editor. `createElement` and `showAndSelect` connect this to the generic create
 * action, and `createAnnotatedClass` is a reusable static helper that turns a data holder plus a
 * JAM meta into a JAM element. In unit test mode the dialog is never shown, so the holder's preset
 * values are used directly.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.TypePresentationService;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.web.ServletUrl;
import com.intellij.javaee.module.view.web.WebCreateDialog;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.ServletDataHolder;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.xml.DomUtil;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateServletAction extends JavaeeAbstractCreateAction<CommonServlet, WebFacet> {
  public CreateServletAction() {
    super(J2EEBundle.message("action.name.create.new.servlet"), J2EEBundle.message("action.description.create.new.servlet"),
          AllIcons.Nodes.Servlet, WebFacet.ID);
  }

  /**
   * Returns whatever `doCreate` returns, so this is null when the user cancels the dialog or no
   * annotated class could be created.
   */
  protected CommonServlet createElement(@NotNull WebFacet facet, @NotNull String packageName, @Nullable PsiDirectory psiDirectory) {
    return doCreate(facet, packageName, psiDirectory);
  }

  /**
   * Selects the new servlet in the web view by its URL path, computed from the servlet by
   * `ServletUrl`.
   */
  protected void showAndSelect(@NotNull WebFacet facet, @NotNull CommonServlet servlet) {
    WebView.select(facet.getModule().getProject(), ServletUrl.getPath(servlet), true);
  }

  @Nullable
  public static CommonServlet doCreate(WebFacet webFacet, String packName, PsiDirectory directory) {
    // The web app root is looked up once because both the dialog and the write command below use
    // the same instance.
    final WebApp root = getWebApp(webFacet);

    // The holder is seeded with the target package and directory, and the dialog then edits it in
    // place; everything created later reads its name, class and directory from this holder.
    final ServletDataHolder holder = new ServletDataHolder(webFacet);
    holder.setPackage(packName);
    holder.setClassDirectory(directory);

    final WebCreateDialog<ServletDataHolder> dialog = new WebCreateDialog<ServletDataHolder>(root, holder,
                                                                                             J2EEBundle.message(
                                                                                               "dialog.title.new.servlet"),
                                                                                             webFacet.getModule().getProject(),
                                                                                             "javax.servlet.Servlet", "Servlet",
                                                                                             "j2ee.jsp.webModuleEditor.servlet") {
    };

    // In unit test mode the dialog is disposed without being shown, so creation goes on with the
    // holder's preset values. Interactively, a cancelled dialog ends the method with null.
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      if (!dialog.showAndGet()) return null;
    }
    else {
      Disposer.dispose(dialog.getDisposable());
    }

    final Project project = webFacet.getModule().getProject();
    final String name = holder.getName();
    // The dialog decides the form: without the annotated-class option a servlet element is added
    // to the descriptor, otherwise a class is generated.
    if (!dialog.isCreateAnnotatedClass()) {
      // Passing the descriptor file ties the command, and so its undo, to that file.
      Servlet servlet = new WriteCommandAction<Servlet>(project, J2EEBundle.message("command.name.create.0.1",
                                                                                   TypePresentationService.getService()
                                                                                     .getTypePresentableName(Servlet.class),
                                                                                   name), DomUtil.getFile(root)) {
        // Undoing this command asks the user for confirmation first.
        protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
          return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
        }

        protected void run(@NotNull final Result<Servlet> result) throws Throwable {
          // The element is added first and then filled from the holder; the new servlet leaves the
          // command through `Result`.
          final Servlet servlet = root.addServlet();

          holder.installTo(servlet);
          result.setResult(servlet);
        }
      }.execute().getResultObject();

      // Opens the descriptor file at the new element. The assert expects a descriptor-backed
      // servlet to have an XML element once the command finishes.
      XmlElement xmlElement = servlet.getXmlElement();
      assert xmlElement != null;
      NavigationUtil.activateFileWithPsiElement(xmlElement);
      return servlet;
    }
    else {
      return createAnnotatedClass(webFacet, holder,
                                  TypePresentationService.getService().getTypePresentableName(Servlet.class),
                                  "Servlet Annotated Class.java",
                                  JamServlet.SERVLET_CLASS_META);
    }
  }

  /**
   * Resolves the target directory, creates the class from the template inside an undoable write
   * command, opens the class's file, and wraps the class with the given JAM meta. Returns null
   * when no directory can be found or no class is created.
   */
  @Nullable
  public static <T extends JamElement> T createAnnotatedClass(final WebFacet webFacet,
                                                              final NewAbstractDataHolder holder,
                                                              final String entityName,
                                                              final String template,
                                                              final JamClassMeta<T> meta) {
    // The directory is resolved before the write command starts, and the command only reads it.
    final PsiDirectory psiDirectory = obtainTargetDirectory(holder, webFacet);
    PsiClass psiClass = new WriteCommandAction<PsiClass>(webFacet.getModule().getProject(),
                                                         J2EEBundle.message("command.name.create.0.1", entityName, holder.getName())) {
      protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }

      protected void run(@NotNull final Result<PsiClass> result) throws Throwable {
        final Properties properties = new Properties();
        // The template receives the holder's name as `Entity_Name`, while the class itself is
        // named from `holder.getClassName()`.
        properties.setProperty("Entity_Name", holder.getName());
        // A null directory gives a null class, which the check below turns into a null return.
        result.setResult(psiDirectory == null ? null : CreateClassUtil.createClassNamed(holder.getClassName(), properties, template,
                                                                                        psiDirectory));
      }
    }.execute().getResultObject();
    if (psiClass == null) {
      return null;
    }

    FileEditorManager.getInstance(webFacet.getModule().getProject()).openFile(psiClass.getContainingFile().getVirtualFile(), true);
    return JamService.getJamService(psiClass.getProject()).getJamElement(psiClass, meta);
  }

  /**
   * Prefers the directory chosen in the dialog. Otherwise it asks `PackageUtil` for the facet
   * module's directory for the empty package name.
   */
  private static PsiDirectory obtainTargetDirectory(NewAbstractDataHolder holder, WebFacet facet) {
    PsiDirectory directory = holder.getClassDirectory();
    if (directory == null) {
      directory = PackageUtil.findOrCreateDirectoryForPackage(facet.getModule(), "", null, false);
    }
    return directory;
  }
}
