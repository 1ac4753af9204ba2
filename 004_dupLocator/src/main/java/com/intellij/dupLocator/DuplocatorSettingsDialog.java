/*
 * Builds a modal dialog with one check box per given profile and a spinner for the lower bound,
 * both filled from DuplocatorSettings. Pressing OK writes the bound and the names of the checked
 * profiles back to the settings before the dialog closes, and callers then read
 * getAllSelectedProfiles. The check boxes are kept in the same order as the profiles array, and
 * getAllSelectedProfiles relies on that order to pair them by index.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks which languages (profiles) to search for duplicates and the smallest duplicate to show. The choice is kept
 * in DuplocatorSettings; a profile never chosen before is selected.
 */
public class DuplocatorSettingsDialog extends DialogWrapper {
  private final DuplicatesProfile[] myProfiles;
  private final List<JCheckBox> myCheckBoxes = new ArrayList<>();
  private final JSpinner myLowerBound;

  public DuplocatorSettingsDialog(@NotNull Project project, @NotNull DuplicatesProfile[] profiles, @Nullable AnalysisScope scope) {
    super(project, true);
    myProfiles = profiles;
    DuplocatorSettings settings = DuplocatorSettings.getInstance();
    for (DuplicatesProfile profile : profiles) {
      JCheckBox box = new JCheckBox(profile.getName());
      // An empty saved list, as on first use, checks every profile; otherwise only the profiles
      // whose names were saved are checked.
      box.setSelected(settings.SELECTED_PROFILES.isEmpty() || settings.SELECTED_PROFILES.contains(profile.getName()));
      myCheckBoxes.add(box);
    }
    // A negative stored bound is raised to 0 to fit the model's range of 0 to 1000, which steps by
    // 1.
    myLowerBound = new JSpinner(new SpinnerNumberModel(Math.max(0, settings.LOWER_BOUND), 0, 1000, 1));
    // When a scope is given, " - " and the scope's display name are appended to the title.
    setTitle(DupLocatorBundle.message("duplication.settings.title") + (scope != null ? " - " + scope.getDisplayName() : ""));
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel profiles = new JPanel();
    profiles.setLayout(new BoxLayout(profiles, BoxLayout.Y_AXIS));
    profiles.add(new JLabel(DupLocatorBundle.message("duplication.settings.profiles")));
    for (JCheckBox box : myCheckBoxes) profiles.add(box);
    panel.add(profiles, BorderLayout.CENTER);
    JPanel bound = new JPanel();
    bound.add(new JLabel(DupLocatorBundle.message("duplication.settings.lower.bound")));
    bound.add(myLowerBound);
    panel.add(bound, BorderLayout.SOUTH);
    return panel;
  }

  @Override
  protected void doOKAction() {
    DuplocatorSettings settings = DuplocatorSettings.getInstance();
    // The spinner's number model yields an Integer, so the cast holds.
    settings.LOWER_BOUND = (Integer)myLowerBound.getValue();
    // A new list replaces the old one, so profiles that are unchecked now drop out of the saved
    // choice.
    settings.SELECTED_PROFILES = new ArrayList<>();
    for (DuplicatesProfile profile : getAllSelectedProfiles()) settings.SELECTED_PROFILES.add(profile.getName());
    super.doOKAction();
  }

  @NotNull
  public Collection<DuplicatesProfile> getAllSelectedProfiles() {
    List<DuplicatesProfile> result = new ArrayList<>();
    for (int i = 0; i < myProfiles.length; i++) {
      if (myCheckBoxes.get(i).isSelected()) result.add(myProfiles[i]);
    }
    return result;
  }
}
