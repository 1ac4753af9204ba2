package com.intellij.persistence;

import com.intellij.idea.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The import action of the Database tool window, as the start performs it: the registered detectors find a
 * Tomcat resource, and the data source they make appears in the window, and again at the next start.
 */
public class ImportDataSourcesStartTest {
  @Rule
  public TemporaryFolder myProjectDir = new TemporaryFolder();

  @Test
  public void importedResourceAppearsInTheDatabaseWindow() throws Exception {
    // A fresh project that holds only a Tomcat context.xml with one DataSource resource.
    File context = new File(myProjectDir.getRoot(), "web/META-INF/context.xml");
    context.getParentFile().mkdirs();
    Files.write(context.toPath(), ("<Context>\n  <Resource name=\"jdbc/orders\" type=\"javax.sql.DataSource\" driverClassName=\"org.h2.Driver\"\n" +
                                   "            url=\"jdbc:h2:mem:orders\" username=\"sa\" password=\"\"/>\n</Context>\n").getBytes("UTF-8"));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The arguments are the command, the tool window id, the project path and the id of the action
    // to run there.
    int code = Main.run(new String[]{"toolwindow", "Database", myProjectDir.getRoot().getPath(), "DatabaseView.ImportDataSources"},
                        new PrintStream(bytes));
    String out = bytes.toString();
    // The output is passed as the message so that a failed start shows what it printed.
    assertEquals(out, 0, code);
    assertTrue(out, out.contains("action DatabaseView.ImportDataSources on Database"));
    assertTrue(out, out.contains("root:jdbc/orders"));
    // kept in the project's settings: the next start lists it
    bytes.reset();
    // No action is given this time, so the listing can only come from what the first start saved.
    Main.run(new String[]{"toolwindow", "Database", myProjectDir.getRoot().getPath()}, new PrintStream(bytes));
    assertTrue(bytes.toString(), bytes.toString().contains("root:jdbc/orders"));
  }
}
