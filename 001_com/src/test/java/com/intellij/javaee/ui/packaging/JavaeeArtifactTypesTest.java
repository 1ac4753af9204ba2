/*
 * Looks up the exploded EJB and EJB jar artifact types by id and walks through their new-artifact
 * templates. The exploded type's template asks for a module through the chooser dialog. The
 * archive type offers one template per existing exploded artifact. The test registers two exploded
 * artifacts by hand so the archive templates have sources.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactTemplate;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** The EJB artifact types as registered, their templates, and what they make from an EJB module. */
public class JavaeeArtifactTypesTest {
  /**
   * Runs after each test. The dialog's choice is set through a static method, so it would still
   * answer the chooser in later tests unless reset to null here.
   */
  @After
  public void noChoice() {
    ChooseElementsDialog.setTestChoice(null);
  }

  @Test
  public void ejbModuleGivesExplodedThenArchiveArtifact() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject();
    PackagingElementResolvingContext context = new DefaultPackagingElementResolvingContext(p.getProject());
    ArtifactType exploded = ArtifactType.findById("exploded-ejb");
    ArtifactType jar = ArtifactType.findById("ejb-jar");
    assertSame(ExplodedEjbArtifactType.getInstance(), exploded);
    // no exploded artifact yet: the archive type offers nothing
    assertTrue(jar.getNewArtifactTemplates(context).isEmpty());

    List<? extends ArtifactTemplate> templates = exploded.getNewArtifactTemplates(context);
    assertEquals(1, templates.size());
    // nothing chosen in the module dialog: no artifact
    assertNull(templates.get(0).createArtifact());

    String module = p.getModule().getName();
    // Answers the module chooser by accepting only the element equal to the module's name.
    ChooseElementsDialog.setTestChoice(module::equals);
    ArtifactTemplate.NewArtifactConfiguration created = templates.get(0).createArtifact();
    assertEquals(module + ":ejb exploded", created.getArtifactName());
    // Every capital M in the expected text stands for the module's name. The root's string lists
    // its children in order: the module output, then the Web and EJB facet resources.
    assertEquals("[module:M, javaee-facet-resources:Web(M), javaee-facet-resources:EJB(M)]".replace("M", module), created.getRootElement().toString());
    // The manager gets two hand-made artifacts. The first is named like the template's result;
    // "plain" lacks the " exploded" suffix.
    ArtifactManager.getInstance(p.getProject()).addArtifact(artifact(created.getArtifactName(), exploded));
    ArtifactManager.getInstance(p.getProject()).addArtifact(artifact("plain", exploded));

    List<? extends ArtifactTemplate> archives = jar.getNewArtifactTemplates(context);
    // Here the first archive template belongs to the first artifact added.
    assertEquals("For '" + module + ":ejb exploded'", archives.get(0).getPresentableName());
    ArtifactTemplate.NewArtifactConfiguration archive = archives.get(0).createArtifact();
    assertEquals(module + ":ejb", archive.getArtifactName());
    // The archive name is the source name without " exploded". The jar file name uses '_' where
    // the artifact name has ':'. The jar holds the exploded artifact as its only child.
    assertEquals(module + "_ejb.jar[artifact:" + module + ":ejb exploded]", archive.getRootElement().toString());
    // a source name without " exploded" is kept and marked, so the archive never takes it
    assertEquals("plain archive", archives.get(1).createArtifact().getArtifactName());
  }

  /**
   * Minimal artifact with only a name and a type; its output path is null.
   */
  private static Artifact artifact(String name, ArtifactType type) {
    return new Artifact() {
      public String getName() {
        return name;
      }

      public ArtifactType getArtifactType() {
        return type;
      }

      public String getOutputPath() {
        return null;
      }
    };
  }
}
