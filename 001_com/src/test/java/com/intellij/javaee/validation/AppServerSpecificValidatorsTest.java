/*
 * Registers a fake server integration whose validator records the outputs it checks. The test then
 * drives the app-server-validators artifact properties end to end: the editor's checkbox picks the
 * server, onBuildFinished runs that server's validator on built outputs, and loadState resolves
 * stored server names. ourChecked is static and shared with the validator lambdas, so it gathers
 * every successful check in call order. setUp replaces the integrations manager once for the
 * class, so CheckingIntegration is the only integration visible.
 */
package com.intellij.javaee.validation;

import com.intellij.execution.ExecutionException;
import com.intellij.j2ee.openapi.impl.AppServerIntegrationsManagerImpl;
import com.intellij.javaee.appServerIntegrations.*;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The servers chosen in an artifact's Validation tab check the artifact's output once it is built. */
public class AppServerSpecificValidatorsTest {
  /**
   * Output paths the validator accepted, in call order; every validator this class returns writes
   * here.
   */
  private static final List<String> ourChecked = new ArrayList<>();
  /**
   * One instance serves both setUp's manager and the server creation, so the server's integration
   * is the registered one.
   */
  private static final CheckingIntegration INTEGRATION = new CheckingIntegration();

  /**
   * Integration with no settings editor and persistent data that stores nothing.
   */
  static class CheckingIntegration extends AppServerIntegration {
    public String getPresentableName() {
      return "Checking Server";
    }

    public Icon getIcon() {
      return null;
    }

    public ApplicationServerHelper getApplicationServerHelper() {
      return new ApplicationServerHelper() {
        public ApplicationServerInfo getApplicationServerInfo(ApplicationServerPersistentData data) {
          // An empty file array means the server reports no library files; the string is its
          // version text.
          return new ApplicationServerInfo(new File[0], "Checker 1.0");
        }

        public ApplicationServerPersistentData createPersistentDataEmptyInstance() {
          // readExternal and writeExternal do nothing, so the server keeps no settings.
          return new ApplicationServerPersistentData() {
            public void readExternal(Element element) {
            }

            public void writeExternal(Element element) {
            }
          };
        }

        public ApplicationServerPersistentDataEditor createConfigurable() {
          return null;
        }
      };
    }

    // the server checks enterprise applications only; its check fails to run on an output named "broken"
    public AppServerSpecificValidator getAppServerSpecificValidator(ApplicationServer server, ArtifactType artifactType, Project project) {
      // Matched by type id; returning null is how the integration declines every other type.
      if (!artifactType.getId().equals("ear")) return null;
      return (artifact, output, context) -> {
        // The exception reaches onBuildFinished, which reports its message as a build ERROR with a
        // null URL and position -1:-1, as the later assertion shows.
        if (output.getName().equals("broken")) throw new ExecutionException("verifier failed");
        // The path arrives in system-dependent form, which is why the assertion converts
        // "/out/app.ear" before comparing.
        ourChecked.add(output.getPath());
      };
    }
  }

  @BeforeClass
  public static void setUp() {
    // The cast exposes initComponents and registerInstance. The registered manager then stands in
    // for AppServerIntegrationsManager across the whole application.
    ComponentManagerImpl app = (ComponentManagerImpl)ApplicationManager.getApplication();
    app.initComponents();
    app.registerInstance(AppServerIntegrationsManager.class, new AppServerIntegrationsManagerImpl() {
      public AppServerIntegration[] getAllIntegrations() {
        return new AppServerIntegration[]{INTEGRATION};
      }
    });
  }

  @Test
  public void chosenServersCheckTheBuiltArtifact() throws Exception {
    Project project = new JavaeeTestProject().getProject();
    // The server is created from empty persistent data; its name is what the checkbox shows and
    // what the state stores.
    ApplicationServer server = ApplicationServersManager.getInstance().createServer(INTEGRATION, INTEGRATION.getApplicationServerHelper().createPersistentDataEmptyInstance());
    ArtifactType ear = ArtifactType.findById("ear");
    ArtifactPropertiesProvider provider = ArtifactPropertiesProvider.findById("app-server-validators");
    assertTrue(provider instanceof AppServerSpecificValidatorProvider);
    assertTrue(provider.isAvailableFor(ear));
    // Provider and properties are looked up for the ear type, the only type this validator
    // accepts.
    AppServerSpecificValidatorsProperties properties = (AppServerSpecificValidatorsProperties)provider.createProperties(ear);

    // the Validation tab offers the server (it checks ear artifacts); checking its box and applying makes it an owner
    ArtifactPropertiesEditor editor = properties.createEditor(() -> project);
    assertEquals("Validation", editor.getTabName());
    JComponent panel = editor.createComponent();
    // reset loads the stored state into the fresh panel, so the unchecked box starts out
    // unmodified.
    editor.reset();
    // The test takes the panel's last child as this server's checkbox.
    JCheckBox box = (JCheckBox)panel.getComponent(panel.getComponentCount() - 1);
    assertEquals(server.getName(), box.getText());
    assertFalse(editor.isModified());
    box.setSelected(true);
    assertTrue(editor.isModified());
    // apply writes the ticked box into the properties; the editor then matches its state and is no
    // longer modified.
    editor.apply();
    assertFalse(editor.isModified());
    assertEquals(Collections.singletonList(server.getName()), properties.getState().getServerNames());

    // after the build: the output is checked; a check that can't run is an error of the build; no output, no check
    List<String> messages = new ArrayList<>();
    CompileContext context = new CompileContext() {
      public Project getProject() {
        return project;
      }

      public CompileScope getProjectCompileScope() {
        // An empty scope: the compile context lists no files.
        return (fileType, inSourceOnly) -> VirtualFile.EMPTY_ARRAY;
      }

      public void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
        // Format is "category: message url:line:column". For the broken output this gives "ERROR:
        // verifier failed null:-1:-1".
        messages.add(category + ": " + message + " " + url + ":" + lineNum + ":" + columnNum);
      }
    };
    // Three builds in a row: a normal output, one named "broken" so the validator throws, and one
    // with no output path.
    properties.onBuildFinished(artifact(ear, "/out/app.ear"), context);
    properties.onBuildFinished(artifact(ear, "/out/broken"), context);
    // With a null output path the validator is not called and no message is added.
    properties.onBuildFinished(artifact(ear, null), context);
    assertEquals(Collections.singletonList(FileUtil.toSystemDependentName("/out/app.ear")), ourChecked);
    assertEquals(Collections.singletonList("ERROR: verifier failed null:-1:-1"), messages);

    // read back by name: a server no longer registered is dropped
    AppServerSpecificValidatorsProperties.AppServerValidatorsState state = new AppServerSpecificValidatorsProperties.AppServerValidatorsState();
    // A resizable copy holding one unknown name ahead of the real server's name.
    state.setServerNames(new ArrayList<>(Arrays.asList("Gone", server.getName())));
    // Names are resolved against the registered servers; "Gone" matches none and disappears from
    // the state read back.
    properties.loadState(state);
    assertEquals(Collections.singletonList(server.getName()), properties.getState().getServerNames());
  }

  /**
   * Every such artifact is named "app"; only the type and the output path vary.
   */
  private static Artifact artifact(ArtifactType type, String outputPath) {
    return new Artifact() {
      public String getName() {
        return "app";
      }

      public ArtifactType getArtifactType() {
        return type;
      }

      public String getOutputPath() {
        return outputPath;
      }
    };
  }
}
