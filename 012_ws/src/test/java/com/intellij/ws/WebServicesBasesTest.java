/*
 * Exercises the web-services base classes. The create action's dialog gets a dotted name, the
 * message bundle fills a parameter, the inspection visitor picks which members to check, and the
 * element visitor flattens annotation arrays. Java files are made from text in a bare project, and
 * only the create test writes to disk, under a temporary source folder.
 */
package com.intellij.ws;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.actions.create.AbstractCreateWebServiceAction;
import com.intellij.ws.inspections.AbstractWebServicesInspection;
import com.intellij.ws.utils.JavaElementVisitor;
import com.intellij.ws.utils.WSUtilsBundle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class WebServicesBasesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Supplies the kind name and the file text, and exposes the protected invokeDialog so the test
   * can call it directly.
   */
  private static class CreateService extends AbstractCreateWebServiceAction {
    CreateService() {
      super("Web Service", "Creates a web service", null);
    }

    @Override
    protected String getKindName() {
      return "Web Service";
    }

    @Override
    protected String buildText(String packageQName, String name, PsiFile file) {
      // For package "a.b" and name "Svc", this gives exactly the text asserted below.
      return "package " + packageQName + ";\n\npublic class " + name + " {}\n";
    }

    PsiElement[] dialog(Project project, PsiDirectory directory) {
      return invokeDialog(project, directory);
    }
  }

  @Test
  public void dottedNameCreatesSubpackagesAndTheFileText() throws Exception {
    File root = tmp.newFolder("src");
    Project project = new ProjectImpl(root.getPath());
    PsiDirectory dir = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByIoFile(root));
    // The preset answer replaces user input, and it is reset afterwards so later dialogs are not
    // answered with it.
    Messages.setTestInputDialog("a.b.Svc");
    PsiElement[] created = new CreateService().dialog(project, dir);
    Messages.setTestInputDialog(null);
    assertEquals(1, created.length);
    // The dotted name becomes directories a/b and the file Svc.java, with the package taken from
    // the prefix.
    File file = new File(root, "a/b/Svc.java");
    assertEquals("package a.b;\n\npublic class Svc {}\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
  }

  @Test
  public void bundleFillsParameters() {
    // The kind name fills the message's parameter, giving "Create Web Service".
    assertEquals("Create Web Service", WSUtilsBundle.message("command.name.create.new.file", "Web Service"));
  }

  private static PsiJavaFile javaFile(String text) {
    Project project = new ProjectImpl(null);
    return (PsiJavaFile)PsiFileFactory.getInstance(project).createFileFromText("Svc.java", JavaFileType.INSTANCE, text);
  }

  @Test
  public void inspectionSkipsConstructorsAndAnonymousClassMembers() {
    // The class has a constructor, a field and a method whose body holds an anonymous Runnable
    // with its own run.
    PsiJavaFile file = javaFile("class Svc {\n  Svc() {}\n  int count;\n  void run() { new Runnable() { public void run() {} }; }\n}\n");
    List<String> seen = new ArrayList<>();
    AbstractWebServicesInspection inspection = new AbstractWebServicesInspection() {
      @Override
      protected void checkMember(ProblemsHolder holder, PsiMember member) {
        seen.add("member " + member.getName());
      }

      @Override
      protected void doCheckClass(PsiClass psiClass, ProblemsHolder holder) {
        seen.add("class " + psiClass.getName());
      }
    };
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, false);
    PsiElementVisitor visitor = inspection.buildVisitor(holder, false);
    // findChildrenOfType returns every member, nested ones included. The expected list leaves out
    // the constructor, the anonymous class and its run, so the visitor skips them. The class
    // itself goes to doCheckClass, not checkMember.
    for (PsiMember member : PsiTreeUtil.findChildrenOfType(file, PsiMember.class)) member.accept(visitor);
    assertEquals(List.of("class Svc", "member count", "member run"), seen);
  }

  @Test
  public void annotationArraysAreFlattenedToTheirLeaves() {
    PsiJavaFile file = javaFile("@interface A { String[] value(); }\n@A({\"x\", \"y\"}) class Svc {}\n");
    List<String> seen = new ArrayList<>();
    JavaElementVisitor visitor = new JavaElementVisitor() {
      @Override
      public void checkElement(PsiElement value) {
        seen.add(value.getText());
      }
    };
    // Index 1 is Svc, because the annotation type A is declared first.
    visitor.visitElement(file.getClasses()[1]);
    // checkElement gets the class first and then each string leaf of the array, but never the
    // annotation or the array initializer.
    assertEquals(List.of("@A({\"x\", \"y\"}) class Svc {}", "\"x\"", "\"y\""), seen);
  }
}
