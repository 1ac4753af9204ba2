/*
 * Builds the "Driver files" section of a driver or data source settings page. It shows an artifact
 * row (a "Use" checkbox, a link naming the artifact, and an update link) above an editable list of
 * additional classpath files. The artifact's name, version and rolling flag live in fields shared
 * by the link, its picker popup, background downloads and listeners on the driver and artifact
 * managers. Each change ends in updateArtifactLink and the onUpdate callback, so the owning page
 * can react. createComponent must run before setDriver, updateClasspath, getClasspathFull,
 * isUseArtifact or a driver update event, because these all read the widgets it creates.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseArtifactManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverListener;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DatabaseDriverValidator;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.NaturalComparator;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.UserActivityProviderComponent;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import com.intellij.util.ui.classpath.SingleRootClasspathElement;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DriverClasspathPanel implements Disposable {
  @NotNull
  private Project myProject;
  @Nullable
  private final LocalDataSource myDataSource;
  private final Configurable myConfigurable;
  @Nullable
  private DatabaseDriver myDriver;
  @NotNull
  private DatabaseConfigEditor myController;

  private JBList<ClassPathItem> myArtifactList;
  private MyUserActivityPanel myArtifactsPanel;
  /**
   * Callback run by onUpdateClasspath when the list model changes, the Use box is toggled, a
   * matching artifact event arrives or a download finishes; while null, nobody is notified.
   */
  private Runnable onUpdate;

  private MyArtifactLink myArtifactLink;
  private LinkLabel<?> myUpdateLink;
  /**
   * Current artifact selection. A null version means the driver's own artifact files, recorded
   * without a version, which getClasspathFull and the tooltip then read from the driver itself.
   */
  private String myArtifactName;
  private String myArtifactVersion;
  /**
   * True when the selection should follow the newest release. It is shown as "[latest]" in place
   * of a version number.
   */
  private boolean myRolling;
  private JBCheckBox myUseArtifactBox;

  public boolean isRolling() {
    return myRolling;
  }

  public DriverClasspathPanel(@NotNull Project project,
                              @NotNull Configurable configurable,
                              @Nullable DatabaseDriver driver,
                              @Nullable LocalDataSource dataSource,
                              @NotNull DatabaseConfigEditor controller) {
    myProject = project;
    myConfigurable = configurable;
    myDriver = driver;
    myDataSource = dataSource;
    myController = controller;
    DatabaseDriver.ArtifactRef artifact = myDriver == null ? null : myDriver.getArtifact();
    myArtifactName = artifact == null ? null : artifact.getName();
    myArtifactVersion = artifact == null ? null : artifact.getVersion();
    // With no artifact this defaults to true, which has no visible effect because
    // getArtifactString returns "None" before checking it.
    myRolling = artifact == null || artifact.isRolling();
    // Registered with this panel as parent disposable. It reacts only to the driver instance held
    // right now (identity compare) and refreshes version and rolling but keeps the name. Because
    // it touches the list and link, it needs createComponent to have run.
    DatabaseDriverManager.getInstance().addDriverListener(new DatabaseDriverListener.Adapter() {
      @Override
      public void driverUpdated(DatabaseDriver driver) {
        if (driver == myDriver) {
          DatabaseDriver.ArtifactRef artifact = driver.getArtifact();
          myArtifactVersion = artifact == null ? null : artifact.getVersion();
          myRolling = artifact == null || artifact.isRolling();
          updateClasspath();
          updateArtifactLink();
          fireUserActivity();
        }
      }
    }, this);
  }

  /**
   * One row of the additional-files list. A fromParent row is drawn gray, cannot be removed and is
   * left out of getClasspath; every place this panel builds an item passes false.
   */
  private static class ClassPathItem {
    @NotNull SimpleClasspathElement element;
    @Nullable
    File file;
    boolean fromParent;

    ClassPathItem(@NotNull SimpleClasspathElement element, boolean fromParent) {
      this.element = element;
      this.fromParent = fromParent;
      // Only the first classes-root URL is used; with no roots, file stays null and the renderer
      // falls back to the presentable name and a library icon.
      String url = ContainerUtil.getFirstItem(element.getClassesRootUrls());
      if (url != null) {
        file = new File(PathUtil.toPresentableUrl(url));
      }
    }

    @Override
    public String toString() {
      String url = ContainerUtil.getFirstItem(element.getClassesRootUrls());
      return url == null ? "" : PathUtil.toPresentableUrl(url);
    }
  }

  @Override
  public void dispose() {
  }

  /**
   * Notifies the activity panel's change listeners with its single shared ChangeEvent;
   * myArtifactsPanel exists only after createComponent.
   */
  private void fireUserActivity() {
    myArtifactsPanel.myDispatcher.getMulticaster().stateChanged(myArtifactsPanel.myEvent);
  }

  public void setDriver(@Nullable DatabaseDriver driver) {
    myDriver = driver;
    DatabaseDriver.ArtifactRef artifact = myDriver == null ? null : myDriver.getArtifact();
    myArtifactName = artifact == null ? null : artifact.getName();
    myArtifactVersion = artifact == null ? null : artifact.getVersion();

    // The "Use" box follows the new driver's artifact, and is cleared when there is none.
    // myRolling is reset here, as in the constructor.
    myRolling = artifact == null || artifact.isRolling();
    // JCheckBox.setSelected fires no ActionEvent, so the Use box's listener does not run here; the
    // link is refreshed explicitly below.
    myUseArtifactBox.setSelected(artifact != null && artifact.isUsed());
    updateClasspath();
    updateArtifactLink();
  }

  public void setOnUpdate(Runnable onUpdate) {
    this.onUpdate = onUpdate;
  }

  public JComponent createComponent() {
    myArtifactsPanel = new MyUserActivityPanel();

    myArtifactList = new JBList<>();
    myArtifactList.setEmptyText("No additional files");
    myArtifactList.setCellRenderer(new ColoredListCellRenderer<ClassPathItem>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList list, ClassPathItem value, int index, boolean selected, boolean hasFocus) {
        if (value == null) {
          append("?");
          setIcon(null);
          return;
        }
        File file = value.file;
        SimpleTextAttributes style = value.fromParent ? SimpleTextAttributes.GRAY_ATTRIBUTES :
                                     file != null && file.exists() ? SimpleTextAttributes.REGULAR_ATTRIBUTES :
                                     SimpleTextAttributes.ERROR_ATTRIBUTES;
        append(file != null ? file.getPath() : value.element.getPresentableName(), style);
        if (file != null) {
          // Missing path gets a plain file icon, a directory the folder icon, and anything else
          // the icon of the type registered for its extension, e.g. "x.jar" looks up "jar".
          setIcon(!file.exists() ? PlatformIcons.FILE_ICON :
                  file.isDirectory() ? PlatformIcons.FOLDER_ICON :
                  FileTypeManager.getInstance().getFileTypeByExtension(FileUtilRt.getExtension(file.getName())).getIcon());
        }
        else {
          setIcon(PlatformIcons.LIBRARY_ICON);
        }
      }
    });

    // Row height is measured once from a sample item with an empty root URL, so every row shares
    // that height without measuring each item.
    myArtifactList.setFixedCellHeight(myArtifactList.getCellRenderer()
                                        .getListCellRendererComponent(myArtifactList, new ClassPathItem(new SingleRootClasspathElement(""), false), 0, true, true)
                                        .getPreferredSize().height);

    final JPanel artifactsListPanel = ToolbarDecorator.createDecorator(myArtifactList).setVisibleRowCount(4).setAddAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        // One chosen file can expand into several classpath elements; each is appended, and the
        // model listener set in updateClasspath runs onUpdate for each addition.
        doChooseFiles(files -> {
          for (VirtualFile file : files) {
            DefaultListModel<ClassPathItem> model = (DefaultListModel<ClassPathItem>)myArtifactList.getModel();
            for (SimpleClasspathElement cpe : SimpleClasspathElementFactory.createElements(file.getUrl())) {
              model.addElement(new ClassPathItem(cpe, false));
            }
          }
        });
      }
    }).setRemoveActionUpdater(new AnActionButtonUpdater() {
      @Override
      public boolean isEnabled(AnActionEvent e) {
        ClassPathItem item = myArtifactList.getSelectedValue();
        return item != null && !item.fromParent;
      }
    }).createPanel();

    myArtifactLink = new MyArtifactLink();
    myUseArtifactBox = new JBCheckBox("Use");
    // Toggling Use changes whether getClasspathFull adds artifact files, so the owner is told and
    // the link is recolored.
    myUseArtifactBox.addActionListener((e) -> {
      onUpdateClasspath();
      updateArtifactLink();
    });
    // The update link always asks for "latest", which download resolves to the manager's actual
    // version.
    myUpdateLink = LinkLabel.create("", () -> download("latest"));

    DatabaseArtifactManager.getInstance().addListener((name, version) -> {
      // Since && binds tighter than ||, a null name (an event for every artifact) always matches;
      // otherwise both name and version must equal the current selection.
      if (name == null || Comparing.equal(name, myArtifactName) && Comparing.equal(version, myArtifactVersion)) {
        onUpdateClasspath();
        updateArtifactLink();
      }
    }, this);

    Font smallFont = UIUtil.getTitledBorderFont();
    myUseArtifactBox.setFont(smallFont);
    myArtifactLink.setFont(smallFont);
    myUpdateLink.setFont(smallFont);

    JComponent downloadPanel = new Box(BoxLayout.X_AXIS);
    downloadPanel.add(myUseArtifactBox);
    downloadPanel.add(myArtifactLink);
    downloadPanel.add(Box.createHorizontalStrut(40));
    downloadPanel.add(myUpdateLink);

    downloadPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    artifactsListPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    // The 10-pixel left indent lines the list up with the label's 10-pixel left border.
    artifactsListPanel.setBorder(BorderFactory.createCompoundBorder(JBUI.Borders.emptyLeft(10), artifactsListPanel.getBorder()));

    TitledSeparator providedSep = new TitledSeparator("Driver files");
    providedSep.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    JBLabel additionalLabel = new JBLabel("Additional files:");
    additionalLabel.setFont(smallFont);
    additionalLabel.setBorder(JBUI.Borders.empty(7, 10, 5, 0));
    additionalLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    myArtifactsPanel.add(providedSep);
    myArtifactsPanel.add(downloadPanel);
    myArtifactsPanel.add(additionalLabel);
    myArtifactsPanel.add(artifactsListPanel);
    myArtifactsPanel.add(Box.createVerticalStrut(5));

    // Only the link is initialized here; the list stays empty until updateClasspath or setDriver
    // fills it.
    updateArtifactLink();

    return myArtifactsPanel;
  }

  /**
   * Does nothing without an artifact name. Otherwise it queues a cancellable background task that
   * resolves the version, downloads if needed, and then updates fields and UI.
   */
  private void download(@NotNull String version) {
    if (myArtifactName == null) return;
    new Task.Backgroundable(myProject, "Downloading " + myArtifactName, true, PerformInBackgroundOption.DEAF) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Checked again because the field can change between queueing and the task running.
        if (myArtifactName == null) return;
        DatabaseArtifactManager manager = DatabaseArtifactManager.getInstance();

        // "latest" is resolved through the manager; when no actual version is known the task ends
        // without any UI change.
        String realVersion = version.equals("latest") ? manager.getActualVersion(myArtifactName) : version;
        if (realVersion == null) {
          return;
        }
        try {
          // Stores the resolved version, then refreshes the link and notifies both the onUpdate
          // owner and the activity listeners.
          Consumer<String> uiUpdate = newVersion -> {
            myArtifactVersion = newVersion;
            updateArtifactLink();
            onUpdateClasspath();
            fireUserActivity();
          };
          // Valid local files skip the download and only update the UI on the event thread with
          // the resolved version.
          if (manager.isValid(myArtifactName, realVersion)) {
            ApplicationManager.getApplication().invokeLater(() -> uiUpdate.consume(realVersion));
          } else {
            // The download gets the requested version as passed in, possibly "latest", and the UI
            // takes the version string of the description that arrives.
            manager.downloadArtifact(myArtifactName, version, description -> uiUpdate.consume(description.getVersionString()));
          }
        }
        catch (IOException e) {
          // An IOException is reported on the event thread through the editor's error
          // notification.
          ApplicationManager.getApplication().invokeLater(() -> myController.showErrorNotification(myConfigurable, this, e));
        }
      }
    }.queue();
  }

  /**
   * Vertical box that lets the hosting settings UI subscribe to edits; fireUserActivity is what
   * triggers it, reusing one ChangeEvent with the panel as source.
   */
  private static class MyUserActivityPanel extends Box implements UserActivityProviderComponent {
    private EventDispatcher<ChangeListener> myDispatcher = EventDispatcher.create(ChangeListener.class);
    private ChangeEvent myEvent = new ChangeEvent(this);

    public MyUserActivityPanel() {
      super(BoxLayout.Y_AXIS);
    }

    @Override
    public void addChangeListener(ChangeListener changeListener) {
      myDispatcher.addListener(changeListener);
    }

    @Override
    public void removeChangeListener(ChangeListener changeListener) {
      myDispatcher.removeListener(changeListener);
    }
  }

  /**
   * Recomputes the link text, color and the update link. The three flags are only evaluated when
   * an artifact is named and Use is ticked; otherwise the link is not red and no update is
   * offered.
   */
  private void updateArtifactLink() {
    myArtifactLink.setText(getArtifactString());

    String actual = myArtifactName == null ? null : DatabaseArtifactManager.getInstance().getActualVersion(myArtifactName);

    boolean actualDownloaded = true;
    boolean invalid = false;
    boolean needUpdate = false;
    if (myArtifactName != null && myUseArtifactBox.isSelected()) {
      Collection<SimpleClasspathElement> cp = null;
      // The driver's classpath is passed only when it is the driver's own versionless artifact, so
      // validation checks those recorded files instead of a downloaded version.
      if (myDriver != null && myDriver.getArtifact() != null && myArtifactName.equals(myDriver.getArtifact().getName())
          && myArtifactVersion == null) {
        cp = myDriver.getClasspathElements();
      }
      invalid = !DatabaseDriverValidator.isDriverFilesValid(myArtifactName, myArtifactVersion, cp);
      needUpdate = invalid || !DatabaseDriverValidator.isDriverFilesUpToDate(myArtifactName, myArtifactVersion, myRolling, cp);
      // actualDownloaded stays true unless an update is needed; it then tells whether the actual
      // version's files are already up to date locally.
      actualDownloaded = !needUpdate || DatabaseDriverValidator.isDriverFilesUpToDate(myArtifactName, actual, myRolling, cp);
    }

    Color fg = myUseArtifactBox.isSelected() ? UIUtil.getLabelForeground() : UIUtil.getLabelDisabledForeground();
    myUseArtifactBox.setForeground(fg);
    myArtifactLink.setEnabled(myUseArtifactBox.isSelected());
    myArtifactLink.setInvalid(invalid);

    // E.g. with actual version X and stale files: "Switch to ver. X" when X is already downloaded,
    // else "Download ver. X"; hidden when actual is unknown or nothing is stale.
    if (actual != null && (invalid || needUpdate)) {
      myUpdateLink.setText((actualDownloaded ? "Switch to" : "Download") + " ver. " + actual);
      myUpdateLink.setVisible(true);
    }
    else {
      myUpdateLink.setVisible(false);
    }
  }

  /**
   * Link showing getArtifactString; a click opens the name and version picker, the tooltip lists
   * the files, and it turns red when the files are invalid.
   */
  private class MyArtifactLink extends LinkLabel<Void> {
    private boolean myInvalid;

    public MyArtifactLink() {
      super("", null);
      setListener((aSource, aLinkData) -> onClick(), null);
    }

    @Override
    public String getToolTipText() {
      if (myArtifactName == null) {
        return "";
      }
      // The builder is never empty once the name is appended, so each following path is preceded
      // by a newline.
      StringBuilder builder = new StringBuilder();
      builder.append(myArtifactName);
      if (myRolling) {
        builder.append(" [rolling releases]");
      }
      if (myArtifactVersion == null) {
        builder.append(" with old files:\n");
        DatabaseDriver.ArtifactRef artifact = myDriver == null ? null : myDriver.getArtifact();
        // Old files are listed only when the driver's artifact has the same name and no version;
        // the cast assumes the DatabaseDriverImpl implementation.
        if (artifact != null && Comparing.equal(artifact.getName(), myArtifactName) && artifact.getVersion() == null) {
          for (SimpleClasspathElement element : ((DatabaseDriverImpl)myDriver).getArtifactClasspathElements()) {
            for (String url : element.getClassesRootUrls()) {
              if (builder.length() != 0) builder.append("\n");
              builder.append(VfsUtilCore.urlToPath(url));
            }
          }
        }
      }
      else {
        builder.append(" [ver. ").append(myArtifactVersion).append("]:\n");
        for (VirtualFile file : DatabaseArtifactManager.getInstance().getFiles(myArtifactName, myArtifactVersion)) {
          if (builder.length() != 0) builder.append("\n");
          builder.append(file.getPath());
        }
      }
      return builder.toString();
    }

    /**
     * Ignored when Use is unticked or the manager offers no artifacts.
     */
    private void onClick() {
      if (!myUseArtifactBox.isSelected()) {
        return;
      }
      List<DownloadableFileSetDescription> artifacts = DatabaseArtifactManager.getInstance().getArtifacts();
      if (artifacts.isEmpty()) {
        return;
      }

      MultiMap<String, DownloadableFileSetDescription> groupped = MultiMap.create();
      List<String> names = ContainerUtil.newArrayList();
      artifacts.forEach(a -> groupped.putValue(a.getName(), a));

      names.addAll(groupped.keySet());
      // Names are grouped so each appears once and sorted with natural number order, e.g. "db2"
      // before "db10".
      Collections.sort(names, NaturalComparator.INSTANCE);

      JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<String>(null, names) {
        @Override
        @NotNull
        public String getTextFor(String value) {
          return value;
        }

        @Override
        public boolean isSpeedSearchEnabled() {
          return true;
        }

        @Override
        public boolean hasSubstep(String selectedValue) {
          return true;
        }

        @Override
        public PopupStep onChosen(String selectedValue, boolean finalChoice) {
          List<Pair<String, DownloadableFileSetDescription>> list = ContainerUtil.newArrayList();
          for (DownloadableFileSetDescription artifact : groupped.get(selectedValue)) {
            list.add(Pair.create(artifact.getVersionString(), artifact));
          }
          if (list.isEmpty()) return FINAL_CHOICE;
          // A "Latest version" entry is put first, reusing the group's first description. For a
          // group [v1, v2] the list becomes [Latest(v1), v1, v2].
          list.add(0, Pair.create("Latest version", list.get(0).second));
          return new BaseListPopupStep<Pair<String, DownloadableFileSetDescription>>(null, list) {

            @Override
            @NotNull
            public String getTextFor(Pair<String, DownloadableFileSetDescription> value) {
              return value.first;
            }

            @Override
            public boolean isSpeedSearchEnabled() {
              return true;
            }

            @Override
            public PopupStep onChosen(Pair<String, DownloadableFileSetDescription> value, boolean finalChoice) {
              if (value != null) {
                // Identity compare: only the prepended entry sets rolling, even though the next
                // entry holds the same description.
                myRolling = value == list.get(0);
                myArtifactName = value.second.getName();
                myArtifactVersion = value.second.getVersionString();
                // Starts the download for the concrete version string just chosen, then tells
                // listeners the selection changed.
                download(myArtifactVersion);
                fireUserActivity();
              }
              return FINAL_CHOICE;
            }
          };
        }
      }).show(RelativePoint.getSouthWestOf(myArtifactLink));
    }

    public void setInvalid(boolean invalid) {
      myInvalid = invalid;
    }

    @Override
    protected Color getActive() {
      // Invalid files force red both while the link is active and at rest.
      return myInvalid ? JBColor.RED : super.getActive();
    }

    @Override
    protected Color getNormal() {
      return myInvalid ? JBColor.RED : super.getNormal();
    }
  }

  /**
   * For a data source, a non-empty list is kept so user edits survive, and an empty one is seeded
   * from the source's own classpath, also after the user removed every row. For a driver, the list
   * is rebuilt from its additional elements. With neither, it is empty.
   */
  public void updateClasspath() {
    DefaultListModel<ClassPathItem> listModel = new DefaultListModel<>();
    if (myDataSource != null) {
      ListModel<ClassPathItem> oldModel = myArtifactList.getModel();
      if (oldModel.getSize() == 0) {
        for (SimpleClasspathElement cp : myDataSource.getOwnClasspath()) {
          listModel.addElement(new ClassPathItem(cp, false));
        }
      }
      else {
        listModel = (DefaultListModel<ClassPathItem>)oldModel;
      }
    }
    else if (myDriver != null) {
      for (SimpleClasspathElement element : myDriver.getAdditionalClasspathElements()) {
        listModel.addElement(new ClassPathItem(element, false));
      }
    }
    myArtifactList.setModel(listModel);
    // Every add, remove or change in the model then runs onUpdate, which is how the add and remove
    // buttons reach the owner.
    listModel.addListDataListener(new ListDataListener() {
      @Override
      public void intervalAdded(ListDataEvent e) {
        onUpdateClasspath();
      }

      @Override
      public void intervalRemoved(ListDataEvent e) {
        onUpdateClasspath();
      }

      @Override
      public void contentsChanged(ListDataEvent e) {
        onUpdateClasspath();
      }
    });
    // The owner is notified once even when nothing changed.
    onUpdateClasspath();
  }

  private void onUpdateClasspath() {
    if (onUpdate != null) {
      onUpdate.run();
    }
  }

  /**
   * Returns only the user's rows, in list order, skipping null and inherited items.
   */
  public List<SimpleClasspathElement> getClasspath() {
    ListModel artifactListModel = myArtifactList.getModel();
    List<SimpleClasspathElement> list = new ArrayList<>();
    for (int i = 0; i < artifactListModel.getSize(); i++) {
      ClassPathItem item = (ClassPathItem)artifactListModel.getElementAt(i);
      if (item != null && !item.fromParent) {
        list.add(item.element);
      }
    }
    return list;
  }

  public List<SimpleClasspathElement> getClasspathFull() {
    List<SimpleClasspathElement> list = getClasspath();
    // Artifact files are added after the user's rows only when Use is ticked and a name is set.
    if (myUseArtifactBox.isSelected() && myArtifactName != null) {
      DatabaseArtifactManager artifactManager = DatabaseArtifactManager.getInstance();
      // With no version, the driver's own artifact elements are added only if the driver's
      // artifact has the same name and no version; otherwise nothing is added.
      if (myArtifactVersion == null) {
        DatabaseDriver.ArtifactRef artifactRef = myDriver == null ? null : myDriver.getArtifact();
        if (artifactRef != null && Comparing.equal(myArtifactName, artifactRef.getName()) && artifactRef.getVersion() == null) {
          list.addAll(((DatabaseDriverImpl)myDriver).getArtifactClasspathElements());
        }
      } else for (VirtualFile file : artifactManager.getFiles(myArtifactName, ObjectUtils.chooseNotNull(myArtifactVersion, "latest"))) {
        list.add(new SingleRootClasspathElement(file.getUrl()));
      }
    }
    return list;
  }

  @Nullable
  public String getArtifactName() {
    return myArtifactName;
  }

  @Nullable
  public String getArtifactVersion() {
    return myArtifactVersion;
  }

  /**
   * E.g. name "foo", version "1.0", not rolling gives "foo ver. 1.0"; rolling gives "foo [latest]"
   * whatever the version; no version and not rolling gives just "foo".
   */
  @NotNull
  private String getArtifactString() {
    if (myArtifactName == null) {
      return "None";
    }
    String driverStr = myArtifactName;
    if (myRolling) {
      driverStr += " [latest]";
    }
    else if (myArtifactVersion != null) {
      driverStr += " ver. " + myArtifactVersion;
    }
    return driverStr;
  }

  private void doChooseFiles(@NotNull Consumer<List<VirtualFile>> consumer) {
    // Flags allow files, jars and jars as files, and several at once, but not folders or jar
    // contents.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, true, true, false, true) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        // By operator precedence an archive is always visible, while a directory is visible only
        // if the base descriptor allows it.
        return super.isFileVisible(file, showHiddenFiles)
               && file.isDirectory() || file.getFileType() == FileTypes.ARCHIVE;
      }
    };
    descriptor.setTitle("Select Database Driver Files");
    // Starts in the driver download directory; if that path is not found, toSelect is null.
    VirtualFile toSelect = LocalFileSystem.getInstance().findFileByPath(DatabaseDriverImpl.getDriverDownloadDirectory());
    FileChooser.chooseFiles(descriptor, myProject, myArtifactsPanel, toSelect, consumer);
  }

  /**
   * Read by callers to decide whether the artifact files count; getClasspathFull uses the same
   * box.
   */
  public boolean isUseArtifact() {
    return myUseArtifactBox.isSelected();
  }
}
