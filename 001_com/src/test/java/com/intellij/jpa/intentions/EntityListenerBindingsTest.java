/*
 * Tests the intention that edits entity listener bindings. It is found among the intentionAction
 * registrations by class name and checked through an editor caret at given texts. The bindings
 * dialog's lookup is then asked which entities use the listener. Here Item names Audit in
 * @EntityListeners, so Audit is the listener and Item is its one binding.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerBinding;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiFile;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** On a listener class the registered intention edits the bindings, which are the entities naming it in @EntityListeners. */
public class EntityListenerBindingsTest {
  @Test
  public void intentionOnListenerClassAndItsBindings() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity @EntityListeners(Audit.class) public class Item { @Id long id; }")
      .write("src/shop/Audit.java", "package shop; public class Audit { @javax.persistence.PrePersist void check(Object o) {} }");
    IntentionAction intention = null;
    // If several registrations match, the last one wins; the class is built through its
    // no-argument constructor.
    for (PluginRegistry.Registration r : PluginRegistry.getInstance().getRegistrations("com.intellij.intentionAction")) {
      String className = r.get("className");
      if (className != null && className.endsWith("JpaEntityListenerBindingsAction")) {
        intention = (IntentionAction)Class.forName(className).getDeclaredConstructor().newInstance();
      }
    }
    assertNotNull("registered", intention);
    // The caret is on Audit's declaration, a class that an entity names as its listener.
    assertTrue(available(p, intention, "src/shop/Audit.java", "Audit {"));
    assertEquals("Edit Entity Listener Bindings of 'Audit'", intention.getText());
    // an entity is no listener, and the body of the listener is not its declaration
    assertFalse(available(p, intention, "src/shop/Item.java", "Item {"));
    assertFalse(available(p, intention, "src/shop/Audit.java", "check("));

    List<String> bound = new ArrayList<>();
    // Looks up bindings by the listener's qualified name within the module's first persistence
    // facet.
    for (EntityListenerBinding binding : EntityListenerBindingsDialog.getBindings("shop.Audit", PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0))) {
      bound.add(binding.getEntityBaseClassName());
    }
    // Each binding reports the entity that names the listener, and here that is only shop.Item.
    assertEquals(List.of("shop.Item"), bound);
  }

  /**
   * Opens a new editor on the file's document and puts the caret at the first occurrence of at
   * before asking the intention.
   */
  private static boolean available(JpaTestProject p, IntentionAction intention, String path, String at) {
    PsiFile file = p.file(path);
    Editor editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file.getVirtualFile()), p.getProject());
    editor.getCaretModel().moveToOffset(file.getText().indexOf(at));
    return intention.isAvailable(p.getProject(), editor, file);
  }
}
