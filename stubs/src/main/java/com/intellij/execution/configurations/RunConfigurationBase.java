// Stand-in for the host platform: RunConfigurationBase, the name, project, factory and log files of a run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the name, project, factory and two log-file lists of a configuration, and a clone gets its
 * own copies of both lists.
 */
public abstract class RunConfigurationBase extends UserDataHolderBase implements RunConfiguration {
  private static final String PREDEFINED_LOG_FILE = "predefined_log_file";
  private final Project myProject;
  private final ConfigurationFactory myFactory;
  private String myName;
  private List<PredefinedLogFile> myPredefinedLogFiles = new ArrayList<>();
  private List<LogFileOptions> myLogFiles = new ArrayList<>();

  protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  @Override
  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void setName(String name) {
    myName = name;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return myFactory == null ? null : myFactory.getIcon();
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
  }

  public void addPredefinedLogFile(PredefinedLogFile predefinedLogFile) {
    myPredefinedLogFiles.add(predefinedLogFile);
  }

  public List<PredefinedLogFile> getPredefinedLogFiles() {
    return myPredefinedLogFiles;
  }

  public List<LogFileOptions> getLogFiles() {
    return myLogFiles;
  }

  public void removeAllLogFiles() {
    myPredefinedLogFiles.clear();
    myLogFiles.clear();
  }

  @Override
  public RunConfigurationBase clone() {
    try {
      RunConfigurationBase copy = (RunConfigurationBase)super.clone();
      copy.myPredefinedLogFiles = new ArrayList<>(myPredefinedLogFiles);
      copy.myLogFiles = new ArrayList<>(myLogFiles);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Reads the predefined log files written by writeExternal. */
  @Override
  public void readExternal(Element element) throws InvalidDataException {
    // Only predefined log files round-trip through readExternal and writeExternal; the
    // LogFileOptions list and the name are neither written nor read here, unlike the platform,
    // which also stores log files.
    myPredefinedLogFiles.clear();
    for (Object o : element.getChildren(PREDEFINED_LOG_FILE)) {
      Element child = (Element)o;
      myPredefinedLogFiles.add(new PredefinedLogFile(child.getAttributeValue("id"), Boolean.parseBoolean(child.getAttributeValue("enabled"))));
    }
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    for (PredefinedLogFile logFile : myPredefinedLogFiles) {
      element.addContent(new Element(PREDEFINED_LOG_FILE).setAttribute("id", logFile.getId())
                           .setAttribute("enabled", String.valueOf(logFile.isEnabled())));
    }
  }
}
