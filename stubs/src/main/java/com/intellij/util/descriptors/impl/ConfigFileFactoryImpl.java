// Stand-in for the host platform: the configuration-file structures of facets over the local file system.
package com.intellij.util.descriptors.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigFileFactoryImpl extends ConfigFileFactory {
  @NotNull
  @Override
  public ConfigFileMetaDataProvider createMetaDataProvider(@NotNull ConfigFileMetaData... metaData) {
    ConfigFileMetaData[] copy = metaData.clone();
    return () -> copy;
  }

  @NotNull
  @Override
  public ConfigFileMetaDataRegistry createMetaDataRegistry() {
    List<ConfigFileMetaData> list = new CopyOnWriteArrayList<>();
    return new ConfigFileMetaDataRegistry() {
      @Override
      public void registerMetaData(@NotNull ConfigFileMetaData... metaData) {
        list.addAll(Arrays.asList(metaData));
      }

      @NotNull
      @Override
      public ConfigFileMetaData[] getMetaData() {
        return list.toArray(new ConfigFileMetaData[0]);
      }
    };
  }

  @NotNull
  @Override
  public ConfigFileInfoSet createConfigFileInfoSet(@NotNull ConfigFileMetaDataProvider provider) {
    return new ConfigFileInfoSet(provider);
  }

  @NotNull
  @Override
  public ConfigFileContainer createConfigFileContainer(@NotNull Project project, @NotNull ConfigFileMetaDataProvider provider,
                                                       @NotNull ConfigFileInfoSet configuration) {
    return new Container(project, provider, configuration);
  }

  @Nullable
  public static File toFile(@NotNull String url) {
    String path = url.startsWith("file://") ? url.substring("file://".length()) : url.contains("://") ? null : url;
    return path == null ? null : new File(path);
  }

  @Nullable
  @Override
  public VirtualFile createFile(@Nullable Project project, @NotNull String url, @NotNull ConfigFileVersion version, boolean forceNew) {
    File file = toFile(url);
    if (file == null) return null;
    try {
      if (forceNew || !file.exists()) {
        String resource = "fileTemplates/j2ee/" + version.getTemplateName() + ".ft";
        InputStream in = ConfigFileFactoryImpl.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
        if (in == null) return null;
        byte[] text;
        try {
          text = in.readAllBytes();
        }
        finally {
          in.close();
        }
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        Files.write(file.toPath(), text);
      }
    }
    catch (IOException e) {
      return null;
    }
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  private static final class Container implements ConfigFileContainer {
    private final Project myProject;
    private final ConfigFileMetaDataProvider myProvider;
    private final ConfigFileInfoSet myConfiguration;
    /**
     * No code in this stub ever calls these listeners, so no added, removed or changed event
     * reaches them, unlike the platform's container, which notifies them as its files change.
     */
    private final List<ConfigFileListener> myListeners = new CopyOnWriteArrayList<>();

    Container(Project project, ConfigFileMetaDataProvider provider, ConfigFileInfoSet configuration) {
      myProject = project;
      myProvider = provider;
      myConfiguration = configuration;
    }

    @Nullable
    @Override
    public ConfigFile getConfigFile(@NotNull ConfigFileMetaData metaData) {
      ConfigFileInfo info = myConfiguration.getConfigFileInfo(metaData);
      return info == null ? null : new FileImpl(myProject, info);
    }

    @NotNull
    @Override
    public ConfigFile[] getConfigFiles() {
      List<ConfigFile> result = new ArrayList<>();
      for (ConfigFileInfo info : myConfiguration.getConfigFileInfos()) result.add(new FileImpl(myProject, info));
      return result.toArray(new ConfigFile[0]);
    }

    @NotNull
    @Override
    public ConfigFileInfoSet getConfiguration() {
      return myConfiguration;
    }

    @NotNull
    @Override
    public ConfigFileMetaDataProvider getMetaDataProvider() {
      return myProvider;
    }

    @Override
    public void addListener(@NotNull ConfigFileListener listener) {
      myListeners.add(listener);
    }

    @Override
    public void addListener(@NotNull ConfigFileListener listener, @NotNull Disposable parentDisposable) {
      // parentDisposable is ignored in this stub, so the listener stays until it is removed or the
      // container is disposed; the platform removes it when the parent is disposed.
      myListeners.add(listener);
    }

    @Override
    public void removeListener(@NotNull ConfigFileListener listener) {
      myListeners.remove(listener);
    }

    @Override
    public void dispose() {
      myListeners.clear();
    }
  }

  private static final class FileImpl implements ConfigFile {
    private final Project myProject;
    private final ConfigFileInfo myInfo;

    FileImpl(Project project, ConfigFileInfo info) {
      myProject = project;
      myInfo = info;
    }

    @NotNull
    @Override
    public String getUrl() {
      return myInfo.getUrl();
    }

    @Nullable
    @Override
    public VirtualFile getVirtualFile() {
      File file = toFile(myInfo.getUrl());
      return file == null || !file.exists() ? null : LocalFileSystem.getInstance().findFileByIoFile(file);
    }

    @Nullable
    @Override
    public XmlFile getXmlFile() {
      VirtualFile file = getVirtualFile();
      if (file == null) return null;
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
      return psiFile instanceof XmlFile ? (XmlFile)psiFile : null;
    }

    @NotNull
    @Override
    public ConfigFileMetaData getMetaData() {
      return myInfo.getMetaData();
    }

    @NotNull
    @Override
    public ConfigFileInfo getInfo() {
      return myInfo;
    }

    @Override
    public boolean isValid() {
      return getVirtualFile() != null;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof FileImpl && ((FileImpl)o).myInfo.equals(myInfo);
    }

    @Override
    public int hashCode() {
      return myInfo.hashCode();
    }

    @Override
    public String toString() {
      return "ConfigFile(" + myInfo + ")";
    }
  }
}
