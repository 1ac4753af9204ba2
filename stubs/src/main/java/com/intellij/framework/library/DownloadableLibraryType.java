// Stand-in for the host platform: a library kind whose jars can be downloaded. The versions come from the bundled XML
// files given (<artifacts><artifact version=".." name=".."><item name=".." url=".."/>...</artifact>...</artifacts>); the stand-in
// reads them but downloads nothing (no machine here reaches the servers).
package com.intellij.framework.library;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DownloadableLibraryType {
  private final String myLibraryCategoryName;
  private final String myLibraryTypeId;
  private final String myGroupId;
  private final Icon myIcon;
  private final URL[] myLocalUrls;

  protected DownloadableLibraryType(@NotNull String libraryCategoryName, @NotNull String libraryTypeId, @NotNull String groupId,
                                    @Nullable Icon icon, @NotNull URL... localUrls) {
    myLibraryCategoryName = libraryCategoryName;
    myLibraryTypeId = libraryTypeId;
    myGroupId = groupId;
    myIcon = icon;
    myLocalUrls = localUrls;
  }

  /** Classes whose presence in a library marks it as one of this kind. */
  protected abstract String[] getDetectionClassNames();

  @NotNull
  public String getLibraryCategoryName() {
    return myLibraryCategoryName;
  }

  @NotNull
  public String getLibraryTypeId() {
    return myLibraryTypeId;
  }

  @NotNull
  public String getGroupId() {
    return myGroupId;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  @NotNull
  public String[] getDetectionClasses() {
    return getDetectionClassNames();
  }

  /** The versions the bundled files offer, in file order; a missing or broken file offers none. */
  @NotNull
  public List<Version> getVersions() {
    List<Version> result = new ArrayList<>();
    for (URL url : myLocalUrls) {
      if (url == null) continue;
      try (InputStream stream = url.openStream()) {
        Document document = new SAXBuilder().build(stream);
        Element root = document.getRootElement();
        Element artifacts = "artifacts".equals(root.getName()) ? root : root.getChild("artifacts");
        if (artifacts == null) continue;
        for (Object o : artifacts.getChildren("artifact")) {
          Element artifact = (Element)o;
          List<String> jars = new ArrayList<>();
          for (Object i : artifact.getChildren("item")) jars.add(((Element)i).getAttributeValue("url"));
          result.add(new Version(artifact.getAttributeValue("version"), artifact.getAttributeValue("name"), jars));
        }
      }
      catch (IOException | JDOMException e) {
        // an unreadable file offers no versions
      }
    }
    return result;
  }

  /** One downloadable version: its number, name and the jars to download. */
  public static final class Version {
    private final String myVersion;
    private final String myName;
    private final List<String> myJarUrls;

    Version(String version, String name, List<String> jarUrls) {
      myVersion = version;
      myName = name;
      myJarUrls = Collections.unmodifiableList(jarUrls);
    }

    public String getVersionString() {
      return myVersion;
    }

    public String getName() {
      return myName;
    }

    @NotNull
    public List<String> getJarUrls() {
      return myJarUrls;
    }

    @Override
    public String toString() {
      return myName + " " + myVersion + " " + myJarUrls;
    }
  }
}
