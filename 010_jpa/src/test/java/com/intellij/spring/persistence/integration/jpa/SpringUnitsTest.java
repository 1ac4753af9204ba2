/*
 * Runs the IDE's command-line entry in "toolwindow Persistence" mode on a temporary project built
 * from written files, and checks the text it prints. Each test writes a module file with a JPA
 * facet, empty Spring ORM classes so bean classes resolve, and either a Spring XML context or a
 * configuration class. It then asserts which names appear as four-space-indented lines of the
 * output. The tests share only the write helper, and each works in its own temporary directory.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.idea.Main;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * Entity manager factory beans of the module's Spring XML, and those of @Bean methods of its configuration classes,
 * become units of its JPA facet (the Persistence view).
 */
public class SpringUnitsTest {
  private static void write(File dir, String path, String text) throws Exception {
    File file = new File(dir, path);
    // Paths such as src/org/springframework/orm/jpa/... have nested directories, and Files.write
    // does not create missing parents, so they are made first.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void factoryBeansAreUnits() throws Exception {
    File dir = Files.createTempDirectory("springunits").toFile();
    // The facet's deploymentDescriptor points at src/META-INF/persistence.xml through
    // $MODULE_DIR$, so unit "shop" comes from that descriptor.
    write(dir, "app.iml", "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\">" +
                          "<configuration><deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
                          "</configuration></facet></component></module>");
    write(dir, "src/META-INF/persistence.xml", "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"2.0\">" +
                                               "<persistence-unit name=\"shop\"/></persistence>");
    // Empty classes under the Spring ORM package names give the bean class names real classes,
    // with LocalEntityManagerFactoryBean extending the abstract factory base.
    write(dir, "src/org/springframework/orm/jpa/AbstractEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public abstract class AbstractEntityManagerFactoryBean {}");
    write(dir, "src/org/springframework/orm/jpa/LocalEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public class LocalEntityManagerFactoryBean extends AbstractEntityManagerFactoryBean {}");
    // There are three beans: a concrete factory (expected as a unit), an abstract one of the same
    // class (expected absent), and a plain Object bean (expected absent).
    write(dir, "src/context.xml", "<beans xmlns=\"http://www.springframework.org/schema/beans\">" +
                                  "<bean id=\"emf\" class=\"org.springframework.orm.jpa.LocalEntityManagerFactoryBean\"/>" +
                                  "<bean id=\"template\" abstract=\"true\" class=\"org.springframework.orm.jpa.LocalEntityManagerFactoryBean\"/>" +
                                  "<bean id=\"other\" class=\"java.lang.Object\"/></beans>");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Main.run(new String[]{"toolwindow", "Persistence", dir.getPath()}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // "shop" from persistence.xml must be directly followed by "emf", both at the same indent.
    assertTrue(text, text.contains("    shop\n    emf\n"));
    // Absent names are checked against the whole output, so neither may appear anywhere in it.
    assertTrue(text, !text.contains("template") && !text.contains("other"));
  }

  @Test
  public void beanMethodsOfConfigurationClassesAreUnits() throws Exception {
    File dir = Files.createTempDirectory("springunits").toFile();
    // The facet has an empty configuration and no persistence.xml, so the only unit can come from
    // the @Bean method.
    write(dir, "app.iml", "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\">" +
                          "<configuration/></facet></component></module>");
    write(dir, "src/org/springframework/orm/jpa/AbstractEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public abstract class AbstractEntityManagerFactoryBean {}");
    write(dir, "src/org/springframework/orm/jpa/LocalContainerEntityManagerFactoryBean.java",
          "package org.springframework.orm.jpa; public class LocalContainerEntityManagerFactoryBean extends AbstractEntityManagerFactoryBean {}");
    // The annotation types are declared here too, so the fully qualified @Configuration and @Bean
    // in ReportingConfig resolve.
    write(dir, "src/org/springframework/context/annotation/Configuration.java", "package org.springframework.context.annotation; public @interface Configuration {}");
    write(dir, "src/org/springframework/context/annotation/Bean.java", "package org.springframework.context.annotation; public @interface Bean {}");
    // Both methods return the factory type, and only reportingEmf carries @Bean, so the annotation
    // alone decides which one becomes a unit.
    write(dir, "src/app/ReportingConfig.java", "package app; import org.springframework.orm.jpa.*;\n" +
                                               "@org.springframework.context.annotation.Configuration public class ReportingConfig {\n" +
                                               "  @org.springframework.context.annotation.Bean LocalContainerEntityManagerFactoryBean reportingEmf() { return null; }\n" +
                                               "  LocalContainerEntityManagerFactoryBean notABean() { return null; } }");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Main.run(new String[]{"toolwindow", "Persistence", dir.getPath()}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The unit takes the method's name.
    assertTrue(text, text.contains("    reportingEmf\n") && !text.contains("notABean"));
  }
}
