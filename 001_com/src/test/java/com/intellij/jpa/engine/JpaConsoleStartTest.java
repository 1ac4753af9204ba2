package com.intellij.jpa.engine;

import com.intellij.idea.Main;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * Job 9, the JPA QL console, as the start runs it: "JPA Console" on a module whose JPA facet has a unit opens the
 * unit's console (through the registered console provider), and the query typed into it runs as the console's own
 * Execute action: its statement goes to the unit's engine, which the console log shows it started.
 */
public class JpaConsoleStartTest {
  @Test
  public void consoleOfTheUnitRunsTheTypedQuery() throws Exception {
    File dir = Files.createTempDirectory("jpaconsole").toFile();
    write(dir, "demo.iml", "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\">" +
                           "<configuration><deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
                           "</configuration></facet></component></module>");
    write(dir, "src/META-INF/persistence.xml", "<persistence xmlns=\"http://xmlns.jcp.org/xml/ns/persistence\" version=\"2.1\">" +
                                               "<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit></persistence>");
    write(dir, "src/shop/Item.java", "package shop; @javax.persistence.Entity public class Item { @javax.persistence.Id int id; String name; }");
    File query = write(dir, "q.jpql", "select i.name from Item i where i.id = 1\n");

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"action", "Jpa.OpenConsole", new File(dir, "src/META-INF/persistence.xml").getPath(),
      "--then", "Console.Jpa.Execute", query.getPath()}, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    String out = bytes.toString(StandardCharsets.UTF_8);
    assertEquals(out, 0, code);
    assertTrue(out, out.contains("JPA Console / shop log:\njpa-ql> select i.name from Item i where i.id = 1"));
  }

  private static File write(File dir, String path, String text) throws Exception {
    File file = new File(dir, path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }
}
