/*
 * Runs the IDE's command-line start, Main.run, on a small JPA project written into a temporary
 * folder and checks the diagram it exports. Each test writes the module, the persistence
 * descriptor and the entity sources. It points user.dir at the folder for the length of the run
 * and passes the tool window, the project folder, the unit name and the actions to run in order.
 * It then reads the PNG or SVG file the export left in that folder.
 */
package com.intellij.openapi.graph.builder.actions.export;

import com.intellij.idea.Main;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** As the start runs it: the JPA ER diagram of a unit, shown from the Persistence tool window, exported to an image. */
public class ExportDiagramStartTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Parent folders are created first, so nested paths such as src/shop can be written; text is
   * stored as UTF-8.
   */
  private void write(String path, String text) throws Exception {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private void writeUnit() throws Exception {
    write("jpa.iml", "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\"><configuration>" +
                     "<deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
                     "</configuration></facet></component></module>");
    // These are minimal sources of the three annotations the entity classes use.
    write("src/javax/persistence/Entity.java", "package javax.persistence; public @interface Entity { String name() default \"\"; }");
    write("src/javax/persistence/Id.java", "package javax.persistence; public @interface Id { }");
    write("src/javax/persistence/ManyToOne.java", "package javax.persistence; public @interface ManyToOne { }");
    // The unit named shop lists both entity classes, and its name is the unit argument given to
    // Main.
    write("src/META-INF/persistence.xml", "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"2.0\">" +
                                          "<persistence-unit name=\"shop\"><class>shop.Item</class><class>shop.Customer</class></persistence-unit></persistence>");
    // Item's ManyToOne field pointing at Customer is the diagram's one relation.
    write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity public class Item { @Id long id; @ManyToOne Customer buyer; }");
    write("src/shop/Customer.java", "package shop; import javax.persistence.*; @Entity public class Customer { @Id long id; }");
  }

  private String export(String... more) throws Exception {
    // The old working directory is saved so the finally block can restore it even when the run
    // fails.
    String userDir = System.getProperty("user.dir");
    // with no file of the diagram, the image is saved in the working directory
    System.setProperty("user.dir", tmp.getRoot().getPath());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      // The arguments run in order: the tool window, its name, the project folder, the unit, then
      // each action id in turn.
      String[] args = {"toolwindow", "Persistence", tmp.getRoot().getPath(), "shop", "Jpa.OpenERDiagram", "Graph.ExportToFile"};
      // Extra arguments are appended after the action ids.
      String[] all = java.util.Arrays.copyOf(args, args.length + more.length);
      System.arraycopy(more, 0, all, args.length, more.length);
      // The captured output becomes the failure message if the exit code is not 0.
      assertEquals(bytes.toString(), 0, Main.run(all, new PrintStream(bytes)));
    }
    finally {
      System.setProperty("user.dir", userDir);
    }
    return bytes.toString();
  }

  @Test
  public void svgPickedInTheSaveDialogIsWritten() throws Exception {
    writeUnit();
    export("--pick", "svg");
    // The default file name is diagram, and the picked format supplies the extension.
    String svg = new String(Files.readAllBytes(new File(tmp.getRoot(), "diagram.svg").toPath()), StandardCharsets.UTF_8);
    // The SVG must carry both entity labels as text and at least one line element.
    assertTrue(svg, svg.contains(">Item</text>") && svg.contains(">Customer</text>") && svg.contains("<line "));
  }

  @Test
  public void erDiagramIsWrittenAsImage() throws Exception {
    writeUnit();
    String userDir = System.getProperty("user.dir");
    // with no file of the diagram, the image is saved in the working directory
    System.setProperty("user.dir", tmp.getRoot().getPath());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    int code;
    try {
      // This runs the same start as export, but with the grid toggle placed before the export
      // action.
      code = Main.run(new String[]{"toolwindow", "Persistence", tmp.getRoot().getPath(), "shop", "Jpa.OpenERDiagram", "Graph.ShowHideGrid", "Graph.ExportToFile"},
                      new PrintStream(bytes));
    }
    finally {
      System.setProperty("user.dir", userDir);
    }
    assertEquals(bytes.toString(), 0, code);
    // the grid toggle acts on the diagram's view, and then offers the way back
    assertTrue(bytes.toString(), bytes.toString().contains("Graph.ShowHideGrid: on, next: Hide Grid"));
    assertTrue(bytes.toString(), bytes.toString().contains("action Graph.ExportToFile on diagram"));
    // With no format picked, the export is written as diagram.png.
    BufferedImage image = ImageIO.read(new File(tmp.getRoot(), "diagram.png"));
    assertNotNull(image);
    // two nodes in two layers, with the margin around them
    assertTrue(image.getWidth() + "x" + image.getHeight(), image.getHeight() > image.getWidth());
  }
}
