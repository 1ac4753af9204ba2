// Stand-in for the host platform: the facets of a module. The stand-in's module gets its facets when first asked, as the host
// would on opening the project: those its module file (a *.iml in the project's base directory, component FacetManager)
// configures, then those the registered facet-based framework detectors find in the module's files (each detected framework
// of a type the module has no facet of becomes a facet configured from the files it was detected in). Facets may also be added.
package com.intellij.facet;

import com.intellij.framework.detection.FacetBasedFrameworkDetector;
import com.intellij.framework.detection.FrameworkDetector;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.indexing.FileContent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.*;

public class FacetManager {
  public static final com.intellij.util.messages.Topic<FacetManagerListener> FACETS_TOPIC =
    com.intellij.util.messages.Topic.create("facet changes", FacetManagerListener.class);
  private static final Key<FacetManager> KEY = Key.create("FacetManager");
  private static final Set<String> SKIPPED_DIRECTORIES = new HashSet<>(Arrays.asList("target", "build", "out", "node_modules"));

  private final Module myModule;
  private final List<Facet> myFacets = new ArrayList<>();
  private boolean myDetected;

  private FacetManager(@NotNull Module module) {
    myModule = module;
  }

  @NotNull
  public static FacetManager getInstance(@NotNull Module module) {
    synchronized (KEY) {
      FacetManager manager = module.getUserData(KEY);
      if (manager == null) {
        manager = new FacetManager(module);
        module.putUserData(KEY, manager);
      }
      return manager;
    }
  }

  @NotNull
  public Module getModule() {
    return myModule;
  }

  @NotNull
  public synchronized Facet[] getAllFacets() {
    detect();
    return myFacets.toArray(Facet.EMPTY_ARRAY);
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public <F extends Facet> Collection<F> getFacetsByType(@NotNull FacetTypeId<F> typeId) {
    List<F> result = new ArrayList<>();
    for (Facet facet : getAllFacets()) {
      if (facet.getTypeId() == typeId) result.add((F)facet);
    }
    return result;
  }

  @Nullable
  public <F extends Facet> F getFacetByType(@NotNull FacetTypeId<F> typeId) {
    Collection<F> facets = getFacetsByType(typeId);
    return facets.isEmpty() ? null : facets.iterator().next();
  }

  @Nullable
  public <F extends Facet> F findFacet(@NotNull FacetTypeId<F> typeId, @NotNull String name) {
    for (F facet : getFacetsByType(typeId)) {
      if (facet.getName().equals(name)) return facet;
    }
    return null;
  }

  /** Creates a facet of the type with its default configuration and adds it. */
  @NotNull
  public <F extends Facet, C extends FacetConfiguration> F addFacet(@NotNull FacetType<F, C> type, @NotNull String name, @Nullable Facet underlying) {
    F facet = type.createFacet(myModule, name, type.createDefaultConfiguration(), underlying);
    addFacet(facet);
    return facet;
  }

  public synchronized void addFacet(@NotNull Facet facet) {
    detect();
    myFacets.add(facet);
    facet.initFacet();
    ProjectWideFacetListenersRegistry.getInstance(myModule.getProject()).fireFacetAdded(facet);
  }

  public synchronized void removeFacet(@NotNull Facet facet) {
    if (myFacets.remove(facet)) {
      ProjectWideFacetListenersRegistry.getInstance(myModule.getProject()).fireFacetRemoved(facet);
      facet.dispose();
    }
  }

  /** Reads <component name="FacetManager"><facet type=".." name=".."><configuration>..</configuration></facet></component>. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void loadModuleFile() {
    String base = myModule.getProject().getBasePath();
    // Each module reads the facets of every .iml file in the project's base directory, where the
    // host reads only the module's own file.
    java.io.File[] files = base == null ? null : new java.io.File(base).listFiles((dir, name) -> name.endsWith(".iml"));
    if (files == null) return;
    for (java.io.File file : files) {
      try {
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8)
          .replace("$MODULE_DIR$", file.getParentFile().getAbsolutePath().replace('\\', '/'));
        org.jdom.Element root = new org.jdom.input.SAXBuilder().build(new java.io.StringReader(text)).getRootElement();
        for (Object c : root.getChildren("component")) {
          org.jdom.Element component = (org.jdom.Element)c;
          if (!"FacetManager".equals(component.getAttributeValue("name"))) continue;
          for (Object f : component.getChildren("facet")) {
            org.jdom.Element facetElement = (org.jdom.Element)f;
            FacetType type = FacetTypeRegistry.getInstance().findFacetType(String.valueOf(facetElement.getAttributeValue("type")));
            if (type == null) continue;
            FacetConfiguration configuration = type.createDefaultConfiguration();
            org.jdom.Element configurationElement = facetElement.getChild("configuration");
            if (configurationElement != null) configuration.readExternal(configurationElement);
            String name = facetElement.getAttributeValue("name");
            Facet facet = type.createFacet(myModule, name == null ? type.getDefaultFacetName() : name, configuration, null);
            myFacets.add(facet);
            facet.initFacet();
          }
        }
      }
      catch (Exception e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(FacetManager.class).info("Can't read facets of " + file + ": " + e);
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void detect() {
    if (myDetected) return;
    myDetected = true;
    loadModuleFile();
    Project project = myModule.getProject();
    List<VirtualFile> files = new ArrayList<>();
    for (VirtualFile root : ModuleRootManager.getInstance(myModule).getContentRoots()) collectFiles(root, files);
    for (Object o : ExtensionInstances.get(FrameworkDetector.EP_NAME.getName())) {
      if (!(o instanceof FacetBasedFrameworkDetector)) continue;
      FacetBasedFrameworkDetector detector = (FacetBasedFrameworkDetector)o;
      FacetType type = detector.getFacetType();
      if (!type.isSuitableModuleType(ModuleType.get(myModule))) continue;
      boolean configured = false;
      for (Facet existing : myFacets) configured |= existing.getTypeId() == type.getId();
      if (configured) continue;
      List<VirtualFile> matching = new ArrayList<>();
      for (VirtualFile file : files) {
        if (file.getFileType() != detector.getFileType() && !file.getName().endsWith("." + detector.getFileType().getDefaultExtension())) continue;
        if (detector.createSuitableFilePattern().accepts(new Content(project, file))) matching.add(file);
      }
      if (matching.isEmpty()) continue;
      FacetConfiguration configuration = detector.createConfigurationFor(matching);
      if (configuration == null) continue;
      Facet facet = type.createFacet(myModule, type.getDefaultFacetName(), configuration, null);
      detector.setupFacet(facet, new ModifiableRootModel(myModule));
      myFacets.add(facet);
      facet.initFacet();
    }
  }

  private static void collectFiles(VirtualFile dir, List<VirtualFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (!child.getName().startsWith(".") && !SKIPPED_DIRECTORIES.contains(child.getName())) collectFiles(child, result);
      }
      else {
        result.add(child);
      }
    }
  }

  private static final class Content implements FileContent {
    private final Project myProject;
    private final VirtualFile myFile;

    Content(Project project, VirtualFile file) {
      myProject = project;
      myFile = file;
    }

    @NotNull
    @Override
    public VirtualFile getFile() {
      return myFile;
    }

    @NotNull
    @Override
    public String getFileName() {
      return myFile.getName();
    }

    @NotNull
    @Override
    public byte[] getContent() {
      try {
        return myFile.contentsToByteArray();
      }
      catch (IOException e) {
        return new byte[0];
      }
    }

    @NotNull
    @Override
    public CharSequence getContentAsText() {
      // Always decoded as UTF-8, where the host's file content uses the file's own charset; an
      // unreadable file reads as empty text.
      return new String(getContent(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @NotNull
    @Override
    public PsiFile getPsiFile() {
      return PsiManager.getInstance(myProject).findFile(myFile);
    }
  }
}
