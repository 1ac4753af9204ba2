/*
 * Runs the Java EE packaging and jar converters against in-memory module settings and a temp
 * directory, then checks what they produce: the artifact XML files under .idea/artifacts, the
 * module roots after conversion, the generated manifest and the rewritten run configuration.
 * module() wraps a parsed JDOM root, so the converters edit that object in place and the test can
 * inspect it afterwards. convert() finds each requested provider among the registered extensions
 * and calls its steps in a fixed order: check each module, pre-process, signal pre-processing
 * done, process, convert run configurations, then signal post-processing done. artifactFiles() and
 * artifact() read the written files back, sorted and in compact form, so plain string comparisons
 * are stable.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.javaee.converting.JavaeeModulesConverterProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtil;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** An old project's Java EE packaging and Build Jar settings become artifacts, run configurations deploy them. */
public class JavaeePackagingConverterTest {
  /**
   * Web module fixture: the build component sets an exploded directory and a war path, and the
   * properties list two container elements, module util at /WEB-INF/lib/util.jar and a
   * module-level library holding lib/log.jar.
   */
  private static final String WEB =
    "<module type=\"J2EE_WEB_MODULE\" version=\"4\">" +
    "<component name=\"WebModuleBuildComponent\"><setting name=\"EXPLODED_URL\" value=\"file://$MODULE_DIR$/exploded\"/>" +
    "<setting name=\"JAR_URL\" value=\"file://$MODULE_DIR$/out/shop.war\"/></component>" +
    "<component name=\"WebModuleProperties\">" +
    "<containerElement type=\"module\" name=\"util\"><attribute name=\"method\" value=\"2\"/><attribute name=\"URI\" value=\"/WEB-INF/lib/util.jar\"/></containerElement>" +
    "<containerElement type=\"library\" level=\"module\"><attribute name=\"method\" value=\"1\"/><attribute name=\"URI\" value=\"/WEB-INF/lib\"/>" +
    "<url>jar://$MODULE_DIR$/lib/log.jar!/</url></containerElement></component></module>";
  /**
   * EJB module fixture whose build and properties components are empty, so it declares no output;
   * the expected results contain no artifact file for it.
   */
  private static final String EJB =
    "<module type=\"J2EE_EJB_MODULE\" version=\"4\"><component name=\"EjbModuleBuildComponent\"/>" +
    "<component name=\"EjbModuleProperties\"/></module>";
  /**
   * EAR fixture with an exploded directory but no JAR_URL, including the web and ejb modules as
   * /shop.war and /ejb.jar; only an exploded-ear artifact is expected from it.
   */
  private static final String EAR =
    "<module type=\"J2EE_APPLICATION_MODULE\" version=\"4\">" +
    "<component name=\"ApplicationModuleBuildComponent\"><setting name=\"EXPLODED_URL\" value=\"file://$MODULE_DIR$/ear\"/></component>" +
    "<component name=\"ApplicationModuleProperties\">" +
    "<containerElement type=\"module\" name=\"web\"><attribute name=\"method\" value=\"2\"/><attribute name=\"URI\" value=\"/shop.war\"/></containerElement>" +
    "<containerElement type=\"module\" name=\"ejb\"><attribute name=\"method\" value=\"2\"/><attribute name=\"URI\" value=\"/ejb.jar\"/></containerElement>" +
    "</component></module>";

  @Test
  public void oldJavaeeModulesBecomeArtifacts() throws Exception {
    // A fresh temp directory keeps .idea/artifacts free of earlier files, which matters because
    // artifactFiles compares the whole listing.
    File dir = Files.createTempDirectory("old-project").toFile();
    // Forward-slash form of the directory, matching how output and file-copy paths appear in the
    // written artifact XML on any OS.
    String path = FileUtil.toSystemIndependentName(dir.getAbsolutePath());
    List<ModuleSettings> modules = Arrays.asList(module(dir, "web", WEB), module(dir, "ejb", EJB), module(dir, "ear", EAR));
    // Deploys module web in its exploded form with context path /shop; after conversion the
    // configuration must refer to an artifact instead of the module.
    Element runConfiguration = JDOMUtil.load(
      "<configuration type=\"JBossConfiguration\"><J2EE_MODULE DEPLOYMENT_SOURCE_NAME=\"exploded\"><option name=\"MODULE_NAME\" value=\"web\"/>" +
      "<option name=\"DEPLOY\" value=\"true\"/><option name=\"CONTEXT_PATH\" value=\"/shop\"/></J2EE_MODULE></configuration>");

    // Providers run in the order given here, each finishing its own post-processing before the
    // next one starts.
    convert(dir, modules, runConfiguration, JavaeeModulesConverterProvider.class, JavaeePackagingConverterProvider.class);

    // Three files: web yields both an exploded and a packed war, ear only the exploded one, ejb
    // none; e.g. artifact "web:web exploded" is stored in web_web_exploded.xml.
    assertEquals(Arrays.asList("ear_ear_exploded.xml", "web_web.xml", "web_web_exploded.xml"), artifactFiles(dir));
    // In the expected exploded war, the module's own output sits in WEB-INF/classes, util's output
    // is wrapped in archive util.jar, and the library jar becomes a file-copy whose $MODULE_DIR$
    // is replaced by path.
    assertEquals("<artifact type=\"exploded-war\" name=\"web:web exploded\"><output-path>" + path + "/exploded</output-path>" +
                 "<element id=\"root\"><element id=\"javaee-facet-resources\" facet=\"web/web/web\" />" +
                 "<element id=\"directory\" name=\"WEB-INF\"><element id=\"directory\" name=\"classes\"><element id=\"module-output\" name=\"web\" /></element>" +
                 "<element id=\"directory\" name=\"lib\"><element id=\"archive\" name=\"util.jar\"><element id=\"module-output\" name=\"util\" /></element>" +
                 "<element id=\"file-copy\" path=\"" + path + "/lib/log.jar\" /></element></element></element></artifact>", artifact(dir, "web_web_exploded"));
    // The packed war reuses the exploded artifact instead of repeating its layout; its output
    // directory is the parent of JAR_URL (out) and the archive name is that URL's file name
    // (shop.war).
    assertEquals("<artifact type=\"war\" name=\"web:web\"><output-path>" + path + "/out</output-path>" +
                 "<element id=\"archive\" name=\"shop.war\"><element id=\"artifact\" artifact-name=\"web:web exploded\" /></element></artifact>",
                 artifact(dir, "web_web"));
    // the web facet has its own exploded artifact and is put in as it; the EJB facet has no output and is included
    // only here, so its layout (its module's classes and its descriptors) is merged into ejb.jar
    assertEquals("<artifact type=\"exploded-ear\" name=\"ear:ear exploded\"><output-path>" + path + "/ear</output-path>" +
                 "<element id=\"root\"><element id=\"javaee-facet-resources\" facet=\"ear/javaeeApplication/ear\" />" +
                 "<element id=\"archive\" name=\"shop.war\"><element id=\"artifact\" artifact-name=\"web:web exploded\" /></element>" +
                 "<element id=\"archive\" name=\"ejb.jar\"><element id=\"module-output\" name=\"ejb\" />" +
                 "<element id=\"javaee-facet-resources\" facet=\"ejb/ejb/ejb\" /></element>" +
                 "</element></artifact>", artifact(dir, "ear_ear_exploded"));
    // modules.get(0) is web; its root is serialized to text, so a <packaging> element left
    // anywhere in it fails the check.
    assertFalse(new XMLOutputter().outputString(modules.get(0).getRootElement()).contains("<packaging>"));

    // The J2EE_MODULE entry becomes a BuildArtifacts before-run step naming the exploded artifact
    // (DEPLOYMENT_SOURCE_NAME was exploded) plus a deployment entry that carries CONTEXT_PATH into
    // settings; MODULE_NAME and DEPLOY are not kept.
    assertEquals("<configuration type=\"JBossConfiguration\"><method><option name=\"BuildArtifacts\" value=\"true\" enabled=\"true\">" +
                 "<artifact name=\"web:web exploded\" /></option></method>" +
                 "<deployment><artifact name=\"web:web exploded\"><settings><option name=\"CONTEXT_PATH\" value=\"/shop\" /></settings>" +
                 "</artifact></deployment></configuration>", new XMLOutputter().outputString(runConfiguration));
  }

  /** The module's own classes copied into the jar root put the manifest in its source root, with the jar linked via it. */
  @Test
  public void buildJarSettingsBecomePlainArtifactWithManifest() throws Exception {
    // A separate temp directory, so this test's artifact and manifest files never mix with the
    // other test's.
    File dir = Files.createTempDirectory("old-jar").toFile();
    String path = FileUtil.toSystemIndependentName(dir.getAbsolutePath());
    // Build Jar settings put core's own output at the jar root (URI /) and util at /util.jar, with
    // main class shop.Main; src is the module's only source folder.
    ModuleSettings core = module(dir, "core",
      "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"BuildJarSettings\">" +
      "<setting name=\"jarUrl\" value=\"file://$MODULE_DIR$/out/core.jar\"/><setting name=\"mainClass\" value=\"shop.Main\"/><containerInfo>" +
      "<containerElement type=\"module\" name=\"core\"><attribute name=\"method\" value=\"1\"/><attribute name=\"URI\" value=\"/\"/></containerElement>" +
      "<containerElement type=\"module\" name=\"util\"><attribute name=\"method\" value=\"3\"/><attribute name=\"URI\" value=\"/util.jar\"/></containerElement>" +
      "</containerInfo></component><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\">" +
      "<sourceFolder url=\"file://$MODULE_DIR$/src\" isTestSource=\"false\"/></content></component></module>");

    // Only the jar provider runs, with an empty configuration element because there is no
    // deployment to rewrite.
    convert(dir, Collections.singletonList(core), new Element("configuration"), JarPackagingConverterProvider.class);

    // Artifact core:jar of type plain with output directory out, taken from jarUrl; its root holds
    // core.jar, wrapping core's output from the URI / entry, and util.jar beside it rather than
    // inside it.
    assertEquals("<artifact type=\"plain\" name=\"core:jar\"><output-path>" + path + "/out</output-path><element id=\"root\">" +
                 "<element id=\"archive\" name=\"core.jar\"><element id=\"module-output\" name=\"core\" /></element>" +
                 "<element id=\"archive\" name=\"util.jar\"><element id=\"module-output\" name=\"util\" /></element></element></artifact>",
                 artifact(dir, "core_jar"));
    // The manifest is expected under META-INF in the source folder src.
    String manifest = FileUtil.loadFile(new File(dir, "src/META-INF/MANIFEST.MF"));
    // Class-Path names util.jar, the entry placed beside the jar; the manifest text is the failure
    // message so a mismatch shows what was written.
    assertTrue(manifest, manifest.contains("Class-Path: util.jar") && manifest.contains("Main-Class: shop.Main"));
    // Once converted, the BuildJarSettings component must be gone from the module.
    assertNull(core.getComponentElement("BuildJarSettings"));
  }

  /** Runs the registered converters one after another, as the host does when it opens an old project. */
  private static void convert(File dir, List<ModuleSettings> modules, Element runConfiguration,
                              Class<?>... providerClasses) throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    // ConversionContext is given as a lambda that supplies only the project directory, which is
    // where the artifact and manifest files end up.
    ConversionContext context = () -> dir;
    // Each call returns a list holding the same element, so the run converter's edits land in the
    // caller's runConfiguration object.
    RunManagerSettings runSettings = () -> Collections.singletonList(runConfiguration);
    for (Class<?> providerClass : providerClasses) {
      ConverterProvider provider = null;
      // If several registered providers match the class, the last one wins; if none matches, the
      // assertion below fails.
      for (ConverterProvider registered : ConverterProvider.EP_NAME.getExtensionList()) {
        if (providerClass.isInstance(registered)) provider = registered;
      }
      assertNotNull("registered in plugin.xml", provider);
      ProjectConverter converter = provider.createConverter(context);
      ConversionProcessor<ModuleSettings> moduleConverter = converter.createModuleFileConverter();
      // The modules are filtered once, so preProcess and process are called on the same list.
      List<ModuleSettings> toConvert = new ArrayList<>();
      for (ModuleSettings module : modules) {
        if (moduleConverter.isConversionNeeded(module)) toConvert.add(module);
      }
      for (ModuleSettings module : toConvert) moduleConverter.preProcess(module);
      // Called between the two passes: after every module is pre-processed and before any is
      // processed.
      converter.preProcessingFinished();
      for (ModuleSettings module : toConvert) moduleConverter.process(module);
      ConversionProcessor<RunManagerSettings> runConverter = converter.createRunConfigurationsConverter();
      // A converter may return no run-configuration converter; null skips this step.
      if (runConverter != null && runConverter.isConversionNeeded(runSettings)) runConverter.process(runSettings);
      // Called last for each provider, after the modules and the run configurations.
      converter.postProcessingFinished();
    }
  }

  /**
   * getRootElement returns the same parsed object on every call, so the converters' edits are
   * visible to the test; the module file lies in dir as name.iml, consistent with the expected
   * paths starting with path.
   */
  private static ModuleSettings module(File dir, String name, String text) throws Exception {
    Element root = JDOMUtil.load(text);
    return new ModuleSettings() {
      public String getModuleName() {
        return name;
      }

      public Element getRootElement() {
        return root;
      }

      public File getModuleFile() {
        return new File(dir, name + ".iml");
      }
    };
  }

  /**
   * Sorted names in .idea/artifacts; if the directory is missing, list returns null and an empty
   * list is used, so the assertion reports a readable mismatch instead of throwing.
   */
  private static List<String> artifactFiles(File dir) {
    String[] names = new File(dir, ".idea/artifacts").list();
    List<String> result = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
    Collections.sort(result);
    return result;
  }

  /**
   * Reads one artifact file and serializes its artifact child in compact format, which drops
   * indentation so the expected strings fit on one line; a missing file throws.
   */
  private static String artifact(File dir, String fileName) throws Exception {
    Element component = JDOMUtil.load(FileUtil.loadFile(new File(dir, ".idea/artifacts/" + fileName + ".xml")));
    return new XMLOutputter(Format.getCompactFormat()).outputString(component.getChild("artifact"));
  }
}
