/*
 * Tests for the web services column of the Java EE tool window. Each test writes Java sources into
 * a temporary folder and opens that folder as a project. One test asks the registered provider for
 * its module view and walks from the services list into the method column. One runs the command
 * line `toolwindow JavaEE` and checks the printed tree. One checks that no view is offered without
 * the JAX-WS annotations or without annotated classes.
 */
package com.intellij.ws.view;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiClass;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.model.jam.WSJamWebMethod;
import com.intellij.ws.model.jam.WSJamWebService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class WSViewFrameworkProviderTest {
  /**
   * Each test gets a fresh root, which doubles as the project directory opened by module().
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Creates missing parent directories so nested source paths such as src/a/b/... can be written;
   * the text is stored as UTF-8.
   */
  private void write(String path, String text) throws Exception {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Application components are initialised before a project is opened. Sources must already be
   * written when this runs; the last test calls it a second time after rewriting Service.java.
   */
  private Module module() {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    return ModuleManager.getInstance(ProjectManager.getInstance().openProject(tmp.getRoot().getPath())).getProjectModule();
  }

  /**
   * Writes source stubs of the javax.jws annotations so WsModuleUtil.isJaxWSLibAttached finds
   * WEB_SERVICE. The stubs declare only the attributes the tests read, each with an empty or false
   * default.
   */
  private void writeJaxWs() throws Exception {
    write("src/javax/jws/WebService.java", "package javax.jws;\npublic @interface WebService {\n  String serviceName() default \"\";\n" +
                                           "  String portName() default \"\";\n  String endpointInterface() default \"\";\n  String wsdlLocation() default \"\";\n}\n");
    write("src/javax/jws/WebMethod.java", "package javax.jws;\npublic @interface WebMethod {\n  boolean exclude() default false;\n}\n");
  }

  /**
   * Finds the provider among the extension point's registrations by type. It returns null when
   * none is registered, which the first test asserts against.
   */
  private static WSViewFrameworkProvider registered() {
    for (JavaeeViewFrameworkProvider provider : JavaeeViewFrameworkProvider.EP_NAME.getExtensionList()) {
      if (provider instanceof WSViewFrameworkProvider) return (WSViewFrameworkProvider)provider;
    }
    return null;
  }

  /** The tool window's first column: the module's framework providers. */
  private static FinderRecursivePanel<String> root(Module module) {
    // A one-item parent column labelled "Web Services". It reports children but builds no right
    // component itself, because the test creates the child column through
    // provider.createModuleView.
    return new FinderRecursivePanel<String>(module.getProject(), "test") {
      protected List<String> getListItems() {
        return Collections.singletonList("Web Services");
      }

      protected String getItemText(String s) {
        return s;
      }

      protected boolean hasChildren(String s) {
        return true;
      }

      protected JComponent createRightComponent(String s) {
        return null;
      }
    };
  }

  @Test
  public void webServicesColumnListsServicesAndTheirMethods() throws Exception {
    writeJaxWs();
    // StockService has a constructor, a public instance method, a static method, a private method
    // and a method excluded by @WebMethod. Only quote is expected as an operation. Empty is
    // annotated but has no methods. Plain has no annotation, so the expected list holds two
    // services.
    write("src/a/b/StockService.java",
          "package a.b;\nimport javax.jws.*;\n@WebService(serviceName = \"Quotes\", portName = \"QuotesPort\")\npublic class StockService {\n" +
          "  public StockService() {}\n  public double quote(String symbol, int days) { return 1; }\n  public static void helper() {}\n" +
          "  private void secret() {}\n  @WebMethod(exclude = true) public void hidden() {}\n}\n");
    write("src/a/b/Empty.java", "package a.b;\n/** No operations yet. */\n@javax.jws.WebService\npublic class Empty {\n}\n");
    write("src/a/b/Plain.java", "package a.b;\npublic class Plain { public void x() {} }\n");
    Module module = module();
    WSViewFrameworkProvider provider = registered();
    assertNotNull("registered in plugin.xml", provider);
    assertTrue(JavaeeViewFrameworkProvider.getAvailableProviders(module).contains(provider));

    // initPanel is called before any items are read or selected.
    WSViewFinderRecursivePanel services = (WSViewFinderRecursivePanel)provider.createModuleView(root(module), module, new DefaultActionGroup());
    services.initPanel();
    List<WSJamWebService> items = services.getListItems();
    assertEquals(2, items.size());
    // The order of the services is not assumed, so the service is picked by class name.
    WSJamWebService stock = items.get(0).getPsiElement().getName().equals("StockService") ? items.get(0) : items.get(1);
    WSJamWebService empty = items.get(0) == stock ? items.get(1) : items.get(0);
    // The item text is the class name followed by serviceName in parentheses. Empty sets no
    // serviceName, so only its name is shown.
    assertEquals("StockService(Quotes)", services.getItemText(stock));
    assertEquals("Empty", services.getItemText(empty));
    assertEquals("QuotesPort", stock.getPortName());
    // wsdlLocation is left at its default "" in the source, yet it reads as null.
    assertNull(stock.getWsdlLocation());

    // Selecting a service makes the panel answer the NAVIGATABLE key with the service class and
    // other keys with null. It also fills the right side with the method column.
    services.setSelectedValue(stock);
    assertSame(stock.getPsiElement(), services.getData(CommonDataKeys.NAVIGATABLE.getName()));
    assertNull(services.getData("other"));
    WSJamWebMethodFinderRecursivePanel methods = (WSJamWebMethodFinderRecursivePanel)services.getRightComponent();
    List<WSJamWebMethod> operations = methods.getListItems();
    assertEquals(1, operations.size());
    // The operation text is the name, the parameter types and then the return type, e.g.
    // quote(String, int):double.
    assertEquals("quote(String, int):double", methods.getItemText(operations.get(0)));
    assertFalse(methods.hasChildren(operations.get(0)));

    // a service without operations shows its documentation instead of a method column
    services.setSelectedValue(empty);
    // Selecting Empty puts a DisposablePanel on the right instead of a method column.
    assertTrue(services.getRightComponent() instanceof DisposablePanel);
  }

  /** As the start shows it: the Java EE tool window lists the module, its web services column, the services and their methods. */
  @Test
  public void javaeeToolWindowShowsTheWebServicesColumn() throws Exception {
    // Runs the whole command-line path. The exit code must be 0, and the captured output is the
    // message of both asserts so a failure shows it.
    writeJaxWs();
    write("src/a/b/StockService.java", "package a.b;\n@javax.jws.WebService(serviceName = \"Quotes\")\npublic class StockService {\n" +
                                       "  public double quote(String symbol) { return 1; }\n}\n");
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    int code = com.intellij.idea.Main.run(new String[]{"toolwindow", "JavaEE", tmp.getRoot().getPath()}, new java.io.PrintStream(bytes));
    assertEquals(bytes.toString(), 0, code);
    // The tree indents two spaces per level: the WS column at four spaces, the service at six, its
    // method at eight.
    assertTrue(bytes.toString(), bytes.toString().contains("    WS\n      StockService(Quotes)\n        quote(String):double\n"));
  }

  @Test
  public void noViewWithoutTheJaxWsLibraryOrWithoutServices() throws Exception {
    // The class is annotated but the annotation stubs are missing, so the provider is unavailable.
    // Afterwards the stubs exist but the class loses its annotation, so the provider is still
    // unavailable on the reopened project.
    write("src/a/Service.java", "package a;\n@javax.jws.WebService public class Service {}\n");
    Module module = module();
    assertFalse(registered().isAvailable(module));
    writeJaxWs();
    write("src/a/Service.java", "package a;\npublic class Service {}\n");
    assertFalse(registered().isAvailable(module()));
  }
}
