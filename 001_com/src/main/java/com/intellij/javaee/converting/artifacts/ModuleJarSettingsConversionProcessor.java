/*
 * Converts a module's BuildJarSettings component into a plain jar artifact. process reads the jar
 * URL and main class and, when a containerInfo child exists, builds an artifact root holding one
 * archive. JarPackagingProcessor then fills that archive from the old packaging elements,
 * collecting classpath entries and possibly a source directory. The artifact is registered with
 * the converter, a manifest is updated when a classpath or main class exists, and the component is
 * removed from the module settings.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

public class ModuleJarSettingsConversionProcessor extends ConversionProcessor<ModuleSettings> {
  private final JarPackagingConverter myConverter;
  @NonNls private static final String ELEMENT_CONTAINER_INFO = "containerInfo";
  @NonNls private static final String BUILD_JAR_SETTINGS_COMPONENT_NAME = "BuildJarSettings";
  @NonNls private static final String JAR_URL_ATTRIBUTE = "jarUrl";
  @NonNls private static final String MAIN_CLASS_ATTRIBUTE = "mainClass";

  public ModuleJarSettingsConversionProcessor(JarPackagingConverter converter) {
    myConverter = converter;
  }

  @Override
  public boolean isConversionNeeded(ModuleSettings moduleSettings) {
    return moduleSettings.getComponentElement(BUILD_JAR_SETTINGS_COMPONENT_NAME) != null;
  }

  @Override
  public void process(ModuleSettings moduleSettings) throws CannotConvertException {
    final Element component = moduleSettings.getComponentElement(BUILD_JAR_SETTINGS_COMPONENT_NAME);
    if (component != null) {
      String jarPath = VfsUtil.urlToPath(JDOMExternalizer.readString(component, JAR_URL_ATTRIBUTE));
      String mainClass = JDOMExternalizer.readString(component, MAIN_CLASS_ATTRIBUTE);
      // An empty main class counts as absent, so only a real value can trigger the manifest update
      // below.
      if (StringUtil.isEmpty(mainClass)) {
        mainClass = null;
      }
      Element packaging = component.getChild(ELEMENT_CONTAINER_INFO);
      if (packaging != null) {
        String jarName = PathUtil.getFileName(jarPath);
        // When the jar path has no file name part, the module name is used instead, e.g. module
        // "core" gives "core.jar".
        if (jarName.length() == 0) {
          jarName = moduleSettings.getModuleName() + ".jar";
        }
        final Element root = PackagingConversionUtil.createArtifactRoot();
        Element jar = PackagingConversionUtil.getOrCreateChild(root, jarName, true);
        final JarPackagingProcessor processor = new JarPackagingProcessor(jar, root, moduleSettings, myConverter);
        PackagingConversionUtil.processPackagingElements(packaging, moduleSettings, myConverter.getContext(), processor);
        ArtifactState state = new ArtifactState();
        // Example: module "core" yields the artifact name "core:jar".
        state.setName(moduleSettings.getModuleName() + ":jar");
        state.setRootElement(root);
        final String outputPath = PathUtil.getParentPath(jarPath);
        // The output path is set only when the jar path has a parent directory, with module macros
        // expanded.
        if (outputPath.length() > 0) {
          state.setOutputPath(myConverter.expandModuleMacros(outputPath, moduleSettings));
        }
        state.setArtifactType("plain");
        List<String> classpath = processor.getClasspath();
        File dir = processor.getSourceDir();
        // The manifest is touched only if a classpath was collected or a main class is set.
        // Without a source dir from the processor, the first content root is used and its
        // META-INF/MANIFEST.MF is copied into the jar's manifest directory; with no content root,
        // no manifest is updated.
        if (classpath != null || mainClass != null) {
          if (dir == null) {
            dir = ContainerUtil.getFirstItem(moduleSettings.getContentRoots(), null);
            if (dir != null) {
              Element parent = PackagingConversionUtil.getOrCreateDirectory(jar, ManifestFileUtil.MANIFEST_DIR_NAME);
              PackagingConversionUtil.addFileCopy(parent, FileUtil.toSystemIndependentName(dir.getAbsolutePath()) + "/" + "META-INF/MANIFEST.MF", null);
            }
          }
          if (dir != null) {
            PackagingConversionUtil.updateManifestFile(dir, classpath, mainClass);
          }
        }
        myConverter.addArtifact(state);
      }
      // Detaching the component means isConversionNeeded returns false for this module afterwards.
      component.detach();
    }
  }

  /**
   * Adds module outputs into the jar while recording classpath entries and a source directory for
   * the manifest; the classpath stays null until an entry is added, which process uses to decide
   * whether to update a manifest.
   */
  private static class JarPackagingProcessor extends ContainerElementProcessorBase<JarPackagingConverter> {
    private List<String> myClasspath;
    private File mySourceDir;

    private JarPackagingProcessor(Element root, Element external, ModuleSettings moduleSettings, JarPackagingConverter converter) {
      super(root, external, moduleSettings, converter);
    }

    @Override
    public void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
      addToClasspath(packagingMethod, outputPath);
      Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
      PackagingConversionUtil.addModuleOutput(parent, moduleName);
      if (packagingMethod == PackagingMethod.COPY_FILES && PathUtil.getFileName(outputPath).length() == 0
          && moduleName.equals(myModuleSettings.getModuleName())) {
        mySourceDir = ContainerUtil.getFirstItem(myModuleSettings.getSourceRoots(false), null);
      }
    }

    public List<String> getClasspath() {
      return myClasspath;
    }

    public File getSourceDir() {
      return mySourceDir;
    }

    /**
     * Creates the list on first use, so getClasspath keeps returning null until something is
     * added.
     */
    @Override
    protected List<String> getOrCreateClasspath() {
      if (myClasspath == null) {
        myClasspath = new ArrayList<String>();
      }
      return myClasspath;
    }
  }
}
