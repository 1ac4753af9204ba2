// Stand-in for the host platform: DownloadableFileService (com.intellij.util.download). Reads versions XML
// (<artifacts><artifact name=".." version=".."><item url=".." name=".."/>...</artifact></artifacts>) and copies files from their URLs.
package com.intellij.util.download;

import com.intellij.openapi.util.Pair;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class DownloadableFileService {
  private static final DownloadableFileService INSTANCE = new DownloadableFileService();

  @NotNull
  public static DownloadableFileService getInstance() {
    return INSTANCE;
  }

  @NotNull
  public DownloadableFileSetVersions<DownloadableFileSetDescription> createFileSetVersions(@Nullable String groupId, @NotNull URL... localUrls) {
    // groupId is ignored in this stub, which reads only the local URLs, unlike the platform's
    // service, which uses the group to fetch a list of versions from its server.
    return () -> {
      List<DownloadableFileSetDescription> result = new ArrayList<>();
      for (URL url : localUrls) {
        try {
          Document document = new SAXBuilder().build(url);
          Element root = document.getRootElement();
          Element artifacts = "artifacts".equals(root.getName()) ? root : root.getChild("artifacts");
          if (artifacts == null) continue;
          for (Object o : artifacts.getChildren("artifact")) {
            Element artifact = (Element)o;
            String name = artifact.getAttributeValue("name");
            String version = artifact.getAttributeValue("version");
            if (name == null || version == null) continue;
            List<DownloadableFileDescription> files = new ArrayList<>();
            for (Object i : artifact.getChildren("item")) {
              Element item = (Element)i;
              String fileUrl = item.getAttributeValue("url");
              if (fileUrl == null) continue;
              String fileName = item.getAttributeValue("name");
              files.add(new FileDescription(fileUrl, fileName != null ? fileName : fileUrl.substring(fileUrl.lastIndexOf('/') + 1)));
            }
            result.add(new FileSetDescription(name, version, files));
          }
        }
        catch (Exception ignored) {
        }
      }
      return result;
    };
  }

  @NotNull
  public FileDownloader createDownloader(@NotNull DownloadableFileSetDescription description) {
    return targetDir -> {
      List<Pair<File, DownloadableFileDescription>> result = new ArrayList<>();
      if (!targetDir.isDirectory() && !targetDir.mkdirs()) throw new IOException("Cannot create " + targetDir);
      for (DownloadableFileDescription file : description.getFiles()) {
        File target = new File(targetDir, file.getDefaultFileName());
        try (InputStream in = new URL(file.getDownloadUrl()).openStream()) {
          Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        result.add(Pair.create(target, file));
      }
      return result;
    };
  }

  private static final class FileDescription implements DownloadableFileDescription {
    private final String myUrl;
    private final String myName;

    FileDescription(@NotNull String url, @NotNull String name) {
      myUrl = url;
      myName = name;
    }

    @NotNull
    @Override
    public String getDownloadUrl() {
      return myUrl;
    }

    @NotNull
    @Override
    public String getPresentableFileName() {
      return myName;
    }

    @NotNull
    @Override
    public String getDefaultFileName() {
      return myName;
    }
  }

  private static final class FileSetDescription implements DownloadableFileSetDescription {
    private final String myName;
    private final String myVersion;
    private final List<DownloadableFileDescription> myFiles;

    FileSetDescription(@NotNull String name, @NotNull String version, @NotNull List<DownloadableFileDescription> files) {
      myName = name;
      myVersion = version;
      myFiles = files;
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String getVersionString() {
      return myVersion;
    }

    @NotNull
    @Override
    public List<DownloadableFileDescription> getFiles() {
      return myFiles;
    }
  }
}
