/*
 * Adds JPA support to a module from the framework-support wizard: it offers one version per
 * persistence.xml descriptor version, creates that descriptor and links it to the new facet. The
 * nested configurable adds a provider combo box and a database-import checkbox to the version
 * panel. After the facet exists, it schedules work that adds a persistence unit named
 * "NewPersistenceUnit", filled with the chosen provider's default properties, and can then start a
 * database schema import. Deferred work goes through scheduleRunnable, which runs it once indexing
 * is done and no modal dialog is open, and skips it if the module has been disposed.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.ide.DataManager;
import com.intellij.ide.util.PackageUtil;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.actions.GenerateJpaMappingAction;
import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColoredListCellRendererWrapper;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ArrayUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileUtil;
import com.intellij.util.descriptors.ConfigFileVersion;
import com.intellij.util.xml.NamedEnumUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaFrameworkSupportProvider extends FacetBasedFrameworkSupportProvider<JpaFacet> {
  private static final Logger LOG = Logger.getInstance("com.intellij.jpa.facet.JpaFrameworkSupportProvider");

  protected JpaFrameworkSupportProvider() {
    super(JpaFacetType.getInstance());
  }

  public String getGroupId() {
    return JavaeeUtil.JAVAEE_FRAMEWORK_GROUP;
  }

  @NotNull
  public List<FrameworkVersion> getVersions() {
    // Maps each descriptor version to a JpaVersion by its name and to that version's libraries.
    // Only the version equal to the metadata's default is marked as the default choice.
    final ConfigFileMetaData metaData = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA;
    final List<FrameworkVersion> result = new ArrayList<>();
    for (ConfigFileVersion version : metaData.getVersions()) {
      final String versionName = version.getName();
      final JpaVersion jpaVersion = getJpaVersion(versionName);
      final LibraryInfo[] libraries = JpaUtil.getJpaLibraryInfos(jpaVersion);
      result.add(new FrameworkVersion(versionName, jpaVersion.getVersionTitle(), libraries, version.equals(metaData.getDefaultVersion())));
    }
    return result;
  }

  public String getTitle() {
    return JpaMessages.message("framework.title.jpa");
  }

  @Override
  protected void setupConfiguration(final JpaFacet facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    // Uses the first source root, or the first content root when there are no source roots, so the
    // model must have at least one of them or the array index throws.
    final VirtualFile contentDir = rootModel.getSourceRoots().length > 0 ? rootModel.getSourceRoots()[0] : rootModel.getContentRoots()[0];
    final String contentRootUrl = contentDir.getUrl();
    // Joins the root URL, the descriptor's directory path and its file name with slashes to get
    // the descriptor's URL.
    final String descriptorUrl = contentRootUrl + "/" + JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getDirectoryPath() + "/" + JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName();

    // The descriptor version is looked up by the name of the version picked in the wizard, so the
    // file matches the version the user chose.
    ConfigFileFactory.getInstance().createFile(null, descriptorUrl,
        ConfigFileUtil.getVersionByName(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, version.getVersionName()), true);

    // Registers the new URL as the facet's persistence descriptor, replacing any previous one, so
    // getMainDeploymentDescriptor later returns this file.
    facet.getDescriptorsContainer().getConfiguration().replaceConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, descriptorUrl);
  }

  @Override
  @NotNull
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull final FrameworkSupportModel model) {
    return new JpaConfigurable(model, getVersions());
  }

  public static void setupJpaProvidersCombobox(final JComboBox comboBox) {
    JpaImplementationProvider[] providers = Extensions.getExtensions(JpaImplementationProvider.EP_NAME);
    // Providers are sorted by lower-cased name, so the list order does not depend on letter case.
    Arrays.sort(providers, (o1, o2) -> Comparing.compare(StringUtil.toLowerCase(o1.getProviderName()), StringUtil.toLowerCase(o2.getProviderName())));
    // A leading null entry stands for "no provider". DefaultComboBoxModel selects the first item,
    // so no provider is chosen by default.
    JpaImplementationProvider[] items = ArrayUtil.mergeArrays(new JpaImplementationProvider[]{null}, providers);
    comboBox.setModel(new DefaultComboBoxModel(items));
    comboBox.setRenderer(new ColoredListCellRendererWrapper<JpaImplementationProvider>() {
      @Override
      protected void doCustomize(JList list, JpaImplementationProvider value, int index, boolean selected, boolean hasFocus) {
        setIcon(value != null ? value.getProviderIcon() : null);
        // The null entry has no icon and is shown as "<no provider>".
        final String name = value == null ? "<no provider>" : value.getProviderName();
        append(StringUtil.notNullize(name), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }
    });
    comboBox.setEditable(false);
    final DefaultComboBoxModel model = new DefaultComboBoxModel(items);
    comboBox.setModel(model);
  }

  private class JpaConfigurable extends FrameworkSupportConfigurableBase {
    private JPanel myPanel;
    private JComboBox myProviderComboBox;
    private JCheckBox myDbImport;

    public JpaConfigurable(final FrameworkSupportModel model, final List<FrameworkVersion> versions) {
      super(JpaFrameworkSupportProvider.this, model, versions, "persistence.xml version:");
    }

    @Override
    public JComponent getComponent() {
      // The panel is built only on the first call and reused after that. The combo box and
      // checkbox fields stay null until then, and addSupport reads both.
      if (myPanel == null) {
        myPanel = new JPanel(new VerticalFlowLayout(0, 0, 0, true, true));
        final JComponent superC = super.getComponent();
        if (superC != null)
          myPanel.add(superC);
        myProviderComboBox = new JComboBox<>();
        setupJpaProvidersCombobox(myProviderComboBox);
        myDbImport = new JCheckBox(JpaMessages.message("framework.configurable.import.database"), false);
        myPanel.add(myProviderComboBox);
        myPanel.add(myDbImport);
      }
      return myPanel;
    }

    @Override
    public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel, @Nullable final Library library) {
      super.addSupport(module, rootModel, library);
      final JpaFacet facet = FacetManager.getInstance(module).getFacetByType(JpaFacet.ID);
      assert facet != null;
      // The selection is read here, before any work is deferred; null means no provider name is
      // stored in the facet configuration.
      final JpaImplementationProvider provider = (JpaImplementationProvider)myProviderComboBox.getSelectedItem();
      facet.getConfiguration().setDefaultJPAProviderName(provider == null ? null : provider.getProviderName());

      // The checkbox state is captured now, so the deferred runnable uses the value the user chose
      // in the wizard.
      final boolean isDbImport = myDbImport.isSelected();
      // Runs later through scheduleRunnable. Any exception, including one from the write command,
      // is logged and not rethrown.
      final Runnable runnable = () -> {
        try {
          final ConfigFile deploymentDescriptor = facet.getMainDeploymentDescriptor();
          assert deploymentDescriptor != null;
          assert deploymentDescriptor.getXmlFile() != null;

          new WriteCommandAction(module.getProject(), new PsiFile[]{deploymentDescriptor.getXmlFile()}) {
            protected void run(@NotNull final Result result) throws Throwable {
              // Documents are committed first, so the persistence model is read from the current
              // text of the descriptor.
              PsiDocumentManager.getInstance(getProject()).commitAllDocuments();
              final Persistence root = facet.getPersistenceRoot();
              assert root != null;
              // Each run appends one new unit. Its name is fixed, and provider properties are
              // added only when a provider was chosen.
              final PersistenceUnit unit = root.addPersistenceUnit();
              unit.getName().setStringValue("NewPersistenceUnit");
              if (provider != null) {
                provider.setDefaultProperties(unit);
              }
            }
          }.execute();

          // The import starts only when the checkbox was selected and checkSourceRootsConfigured
          // returns true for the module.
          if (!isDbImport) return;
          if (PackageUtil.checkSourceRootsConfigured(module)) {
            scheduleDbImport(module, facet);
          }
        }
        catch (Exception e) {
          LOG.error(e);
        }
      };
      scheduleRunnable(module, runnable);

    }
  }

  public static void scheduleRunnable(Module module, Runnable runnable) {
    // skip the task if the module was disposed before it ran
    final Runnable wrapper = () -> {
      if (module.isDisposed()) return;
      runnable.run();
    };
    // smartInvokeLater waits until indexing is finished. NON_MODAL also delays the task until no
    // modal dialog, such as the wizard, is showing.
    DumbService.getInstance(module.getProject()).smartInvokeLater(wrapper, ModalityState.NON_MODAL);
  }

  @Nullable
  public static JpaImplementationProvider findProviderByName(String providerName) {
    if (StringUtil.isEmpty(providerName)) return null;
    for (JpaImplementationProvider provider : Extensions.getExtensions(JpaImplementationProvider.EP_NAME)) {
      if (Comparing.equal(provider.getProviderName(), providerName)) return provider;
    }
    return null;
  }

  public static void scheduleDbImport(final Module module, final PersistenceFacet facet) {
    // Scheduled again through scheduleRunnable. When called from addSupport's runnable, the import
    // runs in a later pass, after the persistence unit has been written.
    scheduleRunnable(module, () -> GenerateJpaMappingAction.runGenerateAction(new DatabaseSchemaImporter(), new DataContext() {
      @Override
      @Nullable
      public Object getData(@NonNls final String dataId) {
        if (CommonDataKeys.PROJECT.is(dataId)) return module.getProject();
        if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) return facet;
        if (PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.is(dataId) && facet.getPersistenceUnits().isEmpty()) {
          return facet;
        }
        if (PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.is(dataId) && !facet.getPersistenceUnits().isEmpty()) {
          return facet.getPersistenceUnits().get(0);
        }
        return DataManager.getInstance().getDataContext().getData(dataId);
      }
    }));
  }

  @NotNull
  private static JpaVersion getJpaVersion(final String version) {
    return NamedEnumUtil.getEnumElementByValue(JpaVersion.class, version);
  }
}
