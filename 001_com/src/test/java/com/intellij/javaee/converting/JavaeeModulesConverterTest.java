/*
 * Tests the converter for old-format Java EE module files, both directly on JDOM elements and by
 * opening a project through com.intellij.idea.Main. The direct test finds the converter provider
 * among the registered extensions and converts a module element in place. It then converts a run
 * configuration that referred to the module into one that refers to the new facet. The two
 * start-up tests write module files to a temporary directory and read them back after opening, to
 * see that they were rewritten on disk.
 */
package com.intellij.javaee.converting;

import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;

import static org.junit.Assert.*;

/** An old-format EJB module file becomes a Java module with an EJB facet, and run configurations name that facet. */
public class JavaeeModulesConverterTest {
  /**
   * The old module file has an EJB module type, a server integration attribute, a build component,
   * a properties component with one packaged module and two descriptors, and a content root with a
   * source folder and a test folder.
   */
  private static final String OLD_EJB_MODULE =
    "<module type=\"J2EE_EJB_MODULE\" j2ee-integration=\"Tomcat\" version=\"4\">" +
    "<component name=\"EjbModuleBuildComponent\"><setting name=\"EXPLODED_URL\" value=\"file://$MODULE_DIR$/exploded\"/></component>" +
    "<component name=\"EjbModuleProperties\">" +
    "<containerElement type=\"module\" name=\"shop-util\"><attribute name=\"method\" value=\"1\"/><attribute name=\"URI\" value=\"/lib\"/></containerElement>" +
    "<deploymentDescriptor name=\"ejb-jar.xml\" url=\"file://$MODULE_DIR$/src/META-INF/ejb-jar.xml\"/>" +
    "<deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/></component>" +
    "<component name=\"NewModuleRootManager\"><exclude-exploded/><content url=\"file://$MODULE_DIR$\">" +
    "<sourceFolder url=\"file://$MODULE_DIR$/src\" isTestSource=\"false\"/><sourceFolder url=\"file://$MODULE_DIR$/test\" isTestSource=\"true\"/>" +
    "</content></component></module>";

  @Test
  public void ejbModuleBecomesFacetAndRunConfigurationFollows() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    // The last matching registered provider is used; the assertion proves there is one.
    ConverterProvider provider = null;
    for (ConverterProvider registered : ConverterProvider.EP_NAME.getExtensionList()) {
      if (registered instanceof JavaeeModulesConverterProvider) provider = registered;
    }
    assertNotNull("registered in plugin.xml", provider);
    // The converter is created with a context that yields null.
    ProjectConverter converter = provider.createConverter(() -> null);

    // The module settings wrap this parsed element, so the conversion rewrites root itself and the
    // assertions read it directly.
    Element root = new SAXBuilder().build(new StringReader(OLD_EJB_MODULE)).getRootElement();
    ModuleSettings module = new ModuleSettings() {
      public String getModuleName() { return "shop"; }
      public Element getRootElement() { return root; }
    };
    // Conversion runs preProcess and then process; once converted, the same module no longer asks
    // for conversion.
    ConversionProcessor<ModuleSettings> modules = converter.createModuleFileConverter();
    assertTrue(modules.isConversionNeeded(module));
    modules.preProcess(module);
    modules.process(module);
    assertFalse(modules.isConversionNeeded(module));

    assertEquals("JAVA_MODULE", root.getAttributeValue("type"));
    assertNull(root.getAttribute("j2ee-integration"));
    // XMLOutputter's default format writes empty elements as " />", which is why the expected
    // fragments below carry a space before the slash.
    String converted = new XMLOutputter().outputString(root);
    // one EJB facet holding the descriptors, the build settings and the non-test source roots; persistence.xml goes to a JPA facet
    assertTrue(converted, converted.contains(
      "<component name=\"FacetManager\"><facet type=\"ejb\" name=\"shop\"><configuration><packaging>" +
      "<containerElement type=\"module\" name=\"shop-util\"><attribute name=\"method\" value=\"1\" /><attribute name=\"URI\" value=\"/lib\" /></containerElement>" +
      "</packaging><descriptors><deploymentDescriptor name=\"ejb-jar.xml\" url=\"file://$MODULE_DIR$/src/META-INF/ejb-jar.xml\" /></descriptors>" +
      "<building><setting name=\"EXPLODED_URL\" value=\"file://$MODULE_DIR$/exploded\" />"));
    // Only the src folder becomes an EJB root; the test source folder is left out.
    assertTrue(converted, converted.contains("<ejbRoots><root url=\"file://$MODULE_DIR$/src\" /></ejbRoots>"));
    assertTrue(converted, converted.contains("<facet type=\"jpa\" name=\"shop\"><configuration>" +
                                             "<deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\" />"));
    // The old properties component and the exclude-exploded marker are gone from the converted
    // module.
    assertFalse(converted, converted.contains("EjbModuleProperties") || converted.contains("exclude-exploded"));

    // A run configuration that names the old module shop in a J2EE_MODULE element.
    Element runConfiguration = new SAXBuilder().build(new StringReader(
      "<configuration type=\"JBossConfiguration\"><J2EE_MODULE><option name=\"MODULE_NAME\" value=\"shop\"/></J2EE_MODULE></configuration>")).getRootElement();
    ConversionProcessor<RunManagerSettings> runs = converter.createRunConfigurationsConverter();
    // The run settings are a single-configuration list, and process mutates that element in place.
    RunManagerSettings settings = () -> Collections.singletonList(runConfiguration);
    assertTrue(runs.isConversionNeeded(settings));
    runs.process(settings);
    // The facet id is module name, facet type and facet name joined by slashes: shop/ejb/shop.
    assertEquals("<configuration type=\"JBossConfiguration\"><JAVAEE_FACET FACET_ID=\"shop/ejb/shop\" /></configuration>",
                 new XMLOutputter().outputString(runConfiguration));
  }

  /** Through the start: a project whose module file is in the old format is converted as it is opened. */
  @Test
  public void oldProjectIsConvertedWhenOpened() throws Exception {
    // The project directory holds only the old module file and an ejb-jar.xml at the descriptor
    // path that file names.
    java.io.File dir = java.nio.file.Files.createTempDirectory("oldjavaee").toFile();
    java.nio.file.Files.write(new java.io.File(dir, "shop.iml").toPath(), OLD_EJB_MODULE.getBytes("UTF-8"));
    new java.io.File(dir, "src/META-INF").mkdirs();
    java.nio.file.Files.write(new java.io.File(dir, "src/META-INF/ejb-jar.xml").toPath(), "<ejb-jar version=\"2.1\"/>".getBytes("UTF-8"));
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // The toolwindow command opens the project at dir and prints the EJB tool window's tree; the
    // expected output lists the project and its module shop.
    com.intellij.idea.Main.run(new String[]{"toolwindow", "EJB", dir.getPath()}, new java.io.PrintStream(out, true, "UTF-8"));
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("tool window: EJB (EJB)\n" + dir.getName() + "\n  shop (" + dir.getName() + ")\n"));
    // The module file on disk has been rewritten into the new format.
    String iml = new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "shop.iml").toPath()), "UTF-8");
    assertTrue(iml, iml.contains("<module type=\"JAVA_MODULE\"") && iml.contains("<facet type=\"ejb\" name=\"shop\">"));
  }

  /** Through the start: a module file with the old build component but no old properties component is converted too. */
  @Test
  public void moduleWithoutOldPropertiesIsConverted() throws Exception {
    // The module file has the old type and an empty build component, but no properties component
    // and no content.
    java.io.File dir = java.nio.file.Files.createTempDirectory("oldjavaee").toFile();
    java.nio.file.Files.write(new java.io.File(dir, "shop.iml").toPath(),
                              "<module type=\"J2EE_EJB_MODULE\" version=\"4\"><component name=\"EjbModuleBuildComponent\"/></module>".getBytes("UTF-8"));
    // Only the module file matters here, so the printed tool window output is discarded.
    com.intellij.idea.Main.run(new String[]{"toolwindow", "EJB", dir.getPath()}, new java.io.PrintStream(new java.io.ByteArrayOutputStream(), true, "UTF-8"));
    String iml = new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "shop.iml").toPath()), "UTF-8");
    // Even this minimal file is converted into a Java module with an EJB facet named after the
    // module.
    assertTrue(iml, iml.contains("<module type=\"JAVA_MODULE\"") && iml.contains("<facet type=\"ejb\" name=\"shop\">"));
  }
}
