/*
 * Settings UI that picks which application servers act as validators for one artifact type.
 * createComponent builds a check box for each server whose source integration returns a validator
 * for that type and project. reset ticks the boxes of the manager's current validator owners,
 * apply writes the ticked servers back, and isModified compares the two without regard to order.
 * disposeUIResources drops the panel and boxes, so the next createComponent rebuilds them from the
 * current server list.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.make.AppServerSpecificValidatorsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Comparing;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One check box per registered application server whose integration can check artifacts of the type; the checked
 * servers are the validator owners the manager keeps. The facet editor context is null where the page is shown in the
 * artifact editor.
 */
public class AppServerSpecificValidatorsConfigurable implements UnnamedConfigurable {
  private final ArtifactType myArtifactType;
  private final Project myProject;
  private final AppServerSpecificValidatorsManager myValidatorsManager;
  /**
   * The linked map keeps the order given by ApplicationServersManager, which is also the order of
   * the array that apply passes.
   */
  private final Map<ApplicationServer, JCheckBox> myServer2CheckBox = new LinkedHashMap<ApplicationServer, JCheckBox>();
  private JPanel myPanel;

  public AppServerSpecificValidatorsConfigurable(@Nullable FacetEditorContext context, @NotNull ArtifactType artifactType,
                                                 @NotNull Project project, @NotNull AppServerSpecificValidatorsManager validatorsManager) {
    myArtifactType = artifactType;
    myProject = project;
    myValidatorsManager = validatorsManager;
  }

  public JComponent createComponent() {
    // The panel is built once and returned unchanged by later calls until disposeUIResources
    // clears it.
    if (myPanel == null) {
      myPanel = new JPanel(new VerticalFlowLayout());
      for (ApplicationServer server : ApplicationServersManager.getInstance().getApplicationServers()) {
        AppServerIntegration integration = server.getSourceIntegration();
        // A server with no source integration, or whose integration gives no validator for this
        // artifact type, gets no box and so is never among the servers that apply passes.
        if (integration != null && integration.getAppServerSpecificValidator(server, myArtifactType, myProject) != null) {
          JCheckBox checkBox = new JCheckBox(server.getName());
          myServer2CheckBox.put(server, checkBox);
          myPanel.add(checkBox);
        }
      }
    }
    return myPanel;
  }

  public boolean isModified() {
    // haveEqualElements ignores order: owners [A, B] and ticked boxes [B, A] count as unmodified.
    return !Comparing.haveEqualElements(getCheckedServers(), Arrays.asList(myValidatorsManager.getValidatorOwners()));
  }

  public void apply() {
    List<ApplicationServer> servers = getCheckedServers();
    // Only servers with a ticked box are passed, in map order.
    myValidatorsManager.setValidatorsOwners(servers.toArray(new ApplicationServer[servers.size()]));
  }

  /**
   * Called before createComponent, the map is empty and no box is set.
   */
  public void reset() {
    List<ApplicationServer> owners = Arrays.asList(myValidatorsManager.getValidatorOwners());
    for (Map.Entry<ApplicationServer, JCheckBox> entry : myServer2CheckBox.entrySet()) {
      // A box is cleared when its server is not an owner, so reset overwrites any ticks that were
      // not applied.
      entry.getValue().setSelected(owners.contains(entry.getKey()));
    }
  }

  /**
   * Clearing the map as well as the panel keeps a rebuilt panel from mixing old and new boxes.
   */
  public void disposeUIResources() {
    myPanel = null;
    myServer2CheckBox.clear();
  }

  private List<ApplicationServer> getCheckedServers() {
    List<ApplicationServer> servers = new ArrayList<ApplicationServer>();
    for (Map.Entry<ApplicationServer, JCheckBox> entry : myServer2CheckBox.entrySet()) {
      if (entry.getValue().isSelected()) {
        servers.add(entry.getKey());
      }
    }
    return servers;
  }
}
