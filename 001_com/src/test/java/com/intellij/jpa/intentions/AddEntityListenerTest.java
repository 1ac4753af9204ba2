/*
 * Tests the intention found among the intentionAction registrations by its class name. It is
 * offered only on an entity class's declaration, and when applied through Main.run it puts an
 * @EntityListeners annotation on the class. Availability is checked through a new editor on each
 * file's document, with the caret placed at a given text.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.idea.Main;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.psi.PsiFile;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;

/** The registered intention adds a listener on the declaration of an entity, not on other classes or in a body. */
public class AddEntityListenerTest {
  @Test
  public void offeredOnEntityDeclarations() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity public class Item { @Id long id; }")
      .write("src/shop/Audit.java", "package shop; public class Audit { @javax.persistence.PrePersist void check(Object o) {} }");
    IntentionAction intention = null;
    // Scans the intentionAction registrations and instantiates the matching class through its
    // no-argument constructor; if several match, the last one is kept.
    for (PluginRegistry.Registration r : PluginRegistry.getInstance().getRegistrations("com.intellij.intentionAction")) {
      String className = r.get("className");
      if (className != null && className.endsWith("JpaAddEntityListenerAction")) {
        intention = (IntentionAction)Class.forName(className).getDeclaredConstructor().newInstance();
      }
    }
    assertNotNull("registered", intention);
    // The caret is on the declaration of the annotated entity Item.
    assertTrue(available(p, intention, "src/shop/Item.java", "Item {"));
    assertEquals("Add Entity Listener to 'Item'", intention.getText());
    // Audit has no @Entity and is not listed in the unit; it only has a callback method.
    assertFalse("not an entity", available(p, intention, "src/shop/Audit.java", "Audit {"));
    assertFalse("in the body", available(p, intention, "src/shop/Item.java", "long id"));
  }

  @Test
  public void appliedFromTheStartAddsTheAnnotation() throws Exception {
    // the intention asks for the running template after starting it; the template ends with the gesture
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*;\n@Entity public class Item { @Id long id; }");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // 2:23 puts the caret inside the class name on the second line, and the intention is then
    // applied by its text.
    Main.run(new String[]{"intentions", p.file("src/shop/Item.java").getVirtualFile().getPath(), "2:23",
      "--apply", "Add Entity Listener to 'Item'"}, new PrintStream(out, true, "UTF-8"));
    // The listener class is left unfilled, so the annotation holds an empty class literal above
    // the declaration.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("\n@javax.persistence.EntityListeners({.class})\n@Entity public class Item"));
  }

  /**
   * The caret goes to the first occurrence of at, which has to be present in the file's text.
   */
  private static boolean available(JpaTestProject p, IntentionAction intention, String path, String at) {
    PsiFile file = p.file(path);
    Editor editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file.getVirtualFile()), p.getProject());
    editor.getCaretModel().moveToOffset(file.getText().indexOf(at));
    return intention.isAvailable(p.getProject(), editor, file);
  }
}
