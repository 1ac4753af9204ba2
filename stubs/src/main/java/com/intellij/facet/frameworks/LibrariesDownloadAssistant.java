// Stand-in for the host platform: reads the libraries of a framework version from a versions XML
// (<artifacts><artifact version=".." name=".."><item url=".." name=".."/>...</artifact></artifacts>, the form
// framework.library.DownloadableLibraryType reads).
package com.intellij.facet.frameworks;

import com.intellij.facet.ui.libraries.LibraryInfo;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LibrariesDownloadAssistant {
  @NotNull
  public static LibraryInfo[] getLibraryInfos(@Nullable URL versionsUrl, @NotNull String version) {
    if (versionsUrl == null) return LibraryInfo.EMPTY_ARRAY;
    List<LibraryInfo> result = new ArrayList<>();
    try {
      Document document = new SAXBuilder().build(versionsUrl);
      Element root = document.getRootElement();
      Element artifacts = "artifacts".equals(root.getName()) ? root : root.getChild("artifacts");
      if (artifacts == null) return LibraryInfo.EMPTY_ARRAY;
      for (Object o : artifacts.getChildren("artifact")) {
        Element artifact = (Element)o;
        if (!version.equals(artifact.getAttributeValue("version"))) continue;
        for (Object i : artifact.getChildren("item")) {
          Element item = (Element)i;
          String url = item.getAttributeValue("url");
          String name = item.getAttributeValue("name");
          if (name == null && url != null) name = url.substring(url.lastIndexOf('/') + 1);
          if (name != null) result.add(new LibraryInfo(name, version, url));
        }
      }
    }
    catch (Exception e) {
      return LibraryInfo.EMPTY_ARRAY;
    }
    return result.toArray(LibraryInfo.EMPTY_ARRAY);
  }
}
