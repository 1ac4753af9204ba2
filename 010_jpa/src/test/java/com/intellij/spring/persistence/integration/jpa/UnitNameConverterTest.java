/*
 * Tests the persistenceUnitName converter in two ways. The first opens a project from written
 * files, builds the Spring DOM of context.xml, and asks a registry, filled from the Spring
 * value-converter extension point, for the converter of each property value. The second runs the
 * command-line entry in complete, usages and rename modes at line:column places in the written
 * files. Both tests write the same JPA facet, a persistence.xml with units "shop" and "audit", and
 * empty Spring ORM factory classes.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The registered converter of persistenceUnitName values, as the Spring plug-in applies it: only to that property
 * of entity manager factory beans, resolving to the JPA units of the project's facets.
 */
public class UnitNameConverterTest {
  private static void write(File dir, String path, String text) throws Exception {
    File file = new File(dir, path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void unitNamesOfEntityManagerFactoriesResolveToJpaUnits() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    File dir = Files.createTempDirectory("springjpa").toFile();
    write(dir, "app.iml", "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\">" +
                          "<configuration><deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
                          "</configuration></facet></component></module>");
    // Two units are needed so that resolution has to pick by name: "audit" must resolve, and
    // "nope" must give null.
    write(dir, "src/META-INF/persistence.xml", "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"2.0\">" +
                                               "<persistence-unit name=\"shop\"/><persistence-unit name=\"audit\"/></persistence>");
    write(dir, "src/org/springframework/orm/jpa/AbstractEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public abstract class AbstractEntityManagerFactoryBean {}");
    write(dir, "src/org/springframework/orm/jpa/LocalEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public class LocalEntityManagerFactoryBean extends AbstractEntityManagerFactoryBean {}");
    // Bean emf has persistenceUnitName=audit (converted) and other=shop (a unit name under another
    // property). Bean plain is a java.lang.Object with persistenceUnitName=shop. Only the first of
    // these three values may get the converter.
    write(dir, "src/context.xml", "<beans xmlns=\"http://www.springframework.org/schema/beans\">" +
                                  "<bean id=\"emf\" class=\"org.springframework.orm.jpa.LocalEntityManagerFactoryBean\">" +
                                  "<property name=\"persistenceUnitName\" value=\"audit\"/><property name=\"other\" value=\"shop\"/></bean>" +
                                  "<bean id=\"plain\" class=\"java.lang.Object\"><property name=\"persistenceUnitName\" value=\"shop\"/></bean></beans>");
    Project project = ProjectManager.getInstance().openProject(dir.getPath());
    // The first module is the one the hand-built ConvertContext reports.
    Module module = ModuleManager.getInstance(project).getModules()[0];
    XmlFile file = (XmlFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByPath(new File(dir, "src/context.xml").getPath()));
    // getBeans keeps document order: index 0 is emf and index 1 is plain.
    List<SpringBean> beans = DomManager.getDomManager(project).getFileElement(file, Beans.class).getRootElement().getBeans();

    // A new registry is filled from the providers registered under the extension point, so
    // getConverter answers only with what those providers contribute.
    GenericDomValueConvertersRegistry registry = new GenericDomValueConvertersRegistry();
    for (Object provider : ExtensionInstances.get("com.intellij.spring.valueConvertersProvider")) {
      registry.registerConverter((GenericDomValueConvertersRegistry.Provider)provider);
    }
    // Property 0 of emf is persistenceUnitName, and getValueAttr is its value attribute.
    GenericDomValue<String> unitName = beans.get(0).getProperties().get(0).getValueAttr();
    Converter<?> converter = registry.getConverter(unitName, null);
    // On failure, the message shows which converter came back instead.
    assertTrue(String.valueOf(converter), converter instanceof JpaIntegrationUtil.MyUnitConverter);
    // fromString is called directly with a built context, so the name is resolved outside any
    // highlighting pass.
    PersistencePackage unit = ((JpaIntegrationUtil.MyUnitConverter)converter).fromString("audit", context(file, module, unitName));
    assertEquals("audit", unit.getName().getValue());
    assertNull(((JpaIntegrationUtil.MyUnitConverter)converter).fromString("nope", context(file, module, unitName)));
    // another property of the factory, and the same property of another bean, are left alone
    assertNull(registry.getConverter(beans.get(0).getProperties().get(1).getValueAttr(), null));
    assertNull(registry.getConverter(beans.get(1).getProperties().get(0).getValueAttr(), null));
  }

  /**
   * Builds a ConvertContext by hand for calling the converter directly: the invocation element,
   * tag and XML element all come from the given DOM element, and the file and module are returned
   * as given.
   */
  private static ConvertContext context(XmlFile file, Module module, DomElement element) {
    return new ConvertContext() {
      public DomElement getInvocationElement() { return element; }
      public XmlTag getTag() { return element.getXmlTag(); }
      public XmlElement getXmlElement() { return element.getXmlElement(); }
      public XmlFile getFile() { return file; }
      public Module getModule() { return module; }
      // The search scope is the whole project's allScope.
      public GlobalSearchScope getSearchScope() { return GlobalSearchScope.allScope(file.getProject()); }
    };
  }

  @Test
  public void unitNamesCompleteAndFindUsagesFromTheStart() throws Exception {
    File dir = Files.createTempDirectory("springjpa").toFile();
    write(dir, "app.iml", "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\">" +
                          "<configuration><deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
                          "</configuration></facet></component></module>");
    write(dir, "src/META-INF/persistence.xml", "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"2.0\">\n" +
                                               "<persistence-unit name=\"shop\"/><persistence-unit name=\"audit\"/></persistence>");
    write(dir, "src/org/springframework/orm/jpa/AbstractEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public abstract class AbstractEntityManagerFactoryBean {}");
    write(dir, "src/org/springframework/orm/jpa/LocalEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public class LocalEntityManagerFactoryBean extends AbstractEntityManagerFactoryBean {}");
    // The shared prefix ends inside the value attribute. By 1-based count, its 116 characters put
    // each value's first letter at column 117.
    String bean = "<bean class=\"org.springframework.orm.jpa.LocalEntityManagerFactoryBean\"><property name=\"persistenceUnitName\" value=\"";
    write(dir, "src/context.xml", "<beans xmlns=\"http://www.springframework.org/schema/beans\">\n" + bean + "audit\"/></bean>\n" +
                                  bean + "au\"/></bean></beans>");
    assertTrue(run("complete", new File(dir, "src/context.xml").getPath(), "3:119").contains("(prefix 'au'): 1 items\n  audit\n"));
    String persistenceXml = new File(dir, "src/META-INF/persistence.xml").getPath();
    for (String place : new String[]{"2:33", "2:56"}) { // the unit's tag, its name
      String usages = run("usages", persistenceXml, place);
      assertTrue(place + usages, usages.contains("usages of element: 1\n  context.xml 2:117 audit"));
    }
    // Renaming at the unit's name must rewrite both the persistence.xml tag and the Spring
    // property value.
    String renamed = run("rename", persistenceXml, "2:56", "audit2");
    assertTrue(renamed, renamed.contains("<persistence-unit name=\"audit2\"/>") && renamed.contains("value=\"audit2\"/>"));
  }

  private static String run(String... args) throws Exception {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // Exit code 0 is asserted first, so a failing command stops here instead of surfacing as a
    // missing-text assertion.
    assertEquals(0, com.intellij.idea.Main.run(args, new java.io.PrintStream(out, true, "UTF-8")));
    return out.toString("UTF-8");
  }
}
