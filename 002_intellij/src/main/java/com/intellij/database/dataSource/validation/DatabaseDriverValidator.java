/*
 * Checks database driver configurations and reports what is wrong as DataSourceProblem entries
 * whose hypertext is HTML, passing them to a consumer. collectProblems flags URL templates with
 * errors. The static findDriverFilesProblems checks the driver's artifact files, either through
 * DatabaseArtifactManager or by testing the classpath URLs on disk. It then emits an ERROR to
 * download or a HINT to update, with a MyDriverDownloader attached as the action. The downloader
 * resolves "latest" to the manager's actual version, queues the artifact change for the event
 * thread, then downloads in a loop that retries after an IOException while the user asks it to.
 */
package com.intellij.database.dataSource.validation;

import com.intellij.database.dataSource.DatabaseArtifactManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.database.view.ui.DatabaseDriverConfigurable;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.net.IOExceptionDialog;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.IOException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverValidator extends DatabaseConfigValidator<DatabaseDriverImpl> {
  @Override
  public Class<DatabaseDriverImpl> getTargetClass() {
    return DatabaseDriverImpl.class;
  }

  @Override
  public void collectProblems(@NotNull DatabaseDriverImpl driver,
                              @NotNull Consumer<DataSourceProblem> problems,
                              @Nullable DatabaseConfigEditor editor) {
    // A problem is reported only when template errors exist. Each pair adds one indented line of
    // the form "name — error", with both parts XML-escaped so they cannot break the HTML. The same
    // list is the short description and is appended to the long one, whose $ACTION0 link navigates
    // to the driver.
    if (!driver.getTemplatesErrors().isEmpty()) {
      StringBuilder msg = new StringBuilder();
      for (Pair<UrlTemplate, String> pair : driver.getTemplatesErrors()) {
        msg.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;");
        msg.append(StringUtil.escapeXml(pair.getFirst().getName())).append(" &mdash; ").append(StringUtil.escapeXml((pair.getSecond())));
      }
      String shortDesc = msg.toString();
      String longDesc = "Driver <a href=\"$ACTION0\">" + StringUtil.escapeXml(driver.getFullName()) + "</a> has invalid templates:" +
                        shortDesc;
      problems.consume(new DataSourceProblem(driver, null, DataSourceProblem.Level.WARNING,
                                             new DataSourceProblem.HyperText("Invalid template", shortDesc, longDesc, new DataSourceProblem.Navigate(driver)),
                                             null));
    }
  }

  public static boolean isDriverFilesValid(@NotNull final String artifact, @Nullable String version,
                                           @Nullable Collection<SimpleClasspathElement> actual) {
    DatabaseArtifactManager manager = DatabaseArtifactManager.getInstance();
    // With a pinned version, the artifact manager alone decides validity. Without one, the
    // classpath must be non-empty and every root URL must exist on disk, so a null or empty
    // classpath is invalid.
    if (version != null) return manager.isValid(artifact, version);
    return actual != null && !actual.isEmpty() && isFileListExists(getUrls(actual));
  }

  public static boolean isDriverFilesUpToDate(@NotNull final String artifact, @Nullable final String version, boolean isRolling,
                                              @Nullable Collection<SimpleClasspathElement> actual) {
    // In the unversioned case, the files must exist first, and a non-rolling artifact then counts
    // as up to date. For a rolling one, true is returned when the manager knows no actual version.
    // Otherwise the file names, each taken as the last URL segment, are checked for freshness
    // against that version.
    if (version == null) {
      if (actual == null || actual.isEmpty()) return false;
      JBIterable<String> urls = getUrls(actual);
      if (!isFileListExists(urls)) return false;
      if (!isRolling) return true;
      DatabaseArtifactManager artifactManager = DatabaseArtifactManager.getInstance();
      String actualVersion = artifactManager.getActualVersion(artifact);
      return actualVersion == null || artifactManager.isFreshFiles(artifact, actualVersion,
                                                                   urls.transform(VfsUtil::extractFileName).toSet());
    }
    DatabaseArtifactManager artifactManager = DatabaseArtifactManager.getInstance();
    // In the versioned case, a rolling artifact is stale when the manager reports a different
    // actual version. For example, pinned "1.2" against actual "1.3" gives false even if the 1.2
    // files are valid.
    if (!isRolling) return artifactManager.isValid(artifact, version);
    String actualVersion = artifactManager.getActualVersion(artifact);
    return (actualVersion == null || actualVersion.equals(version)) && artifactManager.isValid(artifact, version);
  }

  @NotNull
  protected static JBIterable<String> getUrls(@Nullable Collection<SimpleClasspathElement> actual) {
    // Each classpath element may contribute several class-root URLs, and they are flattened into
    // one sequence.
    return JBIterable.from(actual).flatten(element -> element.getClassesRootUrls());
  }

  private static boolean isFileListExists(@NotNull JBIterable<String> urls) {
    // Returns true when no URL maps to a missing path. An empty sequence therefore counts as
    // existing, which is why both callers reject an empty classpath first.
    return urls.filter(url -> !FileUtil.exists(VfsUtilCore.urlToPath(url))).isEmpty();
  }

  public static void findDriverFilesProblems(@Nullable final DatabaseDriver driver,
                                             @NotNull Consumer<DataSourceProblem> problems,
                                             @Nullable DatabaseConfigEditor editor) {
    // Nothing is reported when there is no driver, or when its artifact is absent or not in use.
    if (driver == null) return;
    final DatabaseDriver.ArtifactRef artifact = driver.getArtifact();
    if (artifact == null || !artifact.isUsed()) return;

    final String driverName = StringUtil.escapeXml(driver.getFullName());
    boolean needDownload = !isDriverFilesValid(artifact.getName(), artifact.getVersion(), driver.getClasspathElements());
    DataSourceProblem.Navigate navigate = new DataSourceProblem.Navigate(driver);
    if (needDownload) {
      // When the manager has no actual version for the artifact, there is nothing to fetch, so an
      // error without a fix action is reported.
      boolean noDownload = DatabaseArtifactManager.getInstance().getActualVersion(artifact.getName()) == null;
      if (noDownload) {
        final String description = "No provided files for <a href=\"$ACTION0\">" + driverName + "</a>";
        problems.consume(new DataSourceProblem(driver, null, DataSourceProblem.Level.ERROR,
                                               new DataSourceProblem.HyperText("", description, description, navigate), null));
      }
      else {
        // The downloader gets the pinned version, or "latest" when none is pinned. It serves both
        // as a hypertext action and as the problem's fix.
        final NamedProgressive downloader = new MyDriverDownloader(
          driver, ObjectUtils.chooseNotNull(artifact.getVersion(), "latest"), editor);
        // The actions are passed as downloader then navigate. The short text links only $ACTION0,
        // while the long text links the driver name through $ACTION1.
        problems.consume(new DataSourceProblem(driver, null, DataSourceProblem.Level.ERROR,
                                               new DataSourceProblem.HyperText("", "<a href=\"$ACTION0\">Download</a> missing driver files",
                                                                               "Download missing <a href=\"$ACTION1\">" + driverName +
                                                                               "</a> driver files", downloader, navigate),
                                               downloader));
      }
    }
    else if (!isDriverFilesUpToDate(artifact.getName(), artifact.getVersion(), artifact.isRolling(), driver.getClasspathElements())) {
      // This branch is reached only when the files are valid but not current, so it offers
      // "latest" as a HINT instead of an ERROR.
      final NamedProgressive downloader = new MyDriverDownloader(driver, "latest", editor);
      problems.consume(new DataSourceProblem(driver, null, DataSourceProblem.Level.HINT,
                                             new DataSourceProblem.HyperText("",
                                                                             "<a href=\"$ACTION0\">Update</a> driver files",
                                                                             "Update <a href=\"$ACTION1\">" + driverName +
                                                                             "</a> driver files", downloader, navigate),
                                             downloader));
    }
  }

  /**
   * A named progress task bound to one driver, a version label and an optional editor. Equality
   * over these three fields makes identical download actions compare equal.
   */
  private static class MyDriverDownloader extends NamedProgressive {

    private final DatabaseDriver myDriver;
    private final String myVersion;
    private final DatabaseConfigEditor myEditor;

    public MyDriverDownloader(@NotNull DatabaseDriver driver, @NotNull String version, @Nullable DatabaseConfigEditor editor) {
      super(IdeBundle.message("progress.download.0.title", "Driver Files"));
      myDriver = driver;
      myVersion = version;
      myEditor = editor;
    }

    @Override
    public void run(@NotNull ProgressIndicator indicator) {
      DatabaseDriver.ArtifactRef artifact = myDriver.getArtifact();
      if (artifact == null) return;

      DatabaseArtifactManager manager = DatabaseArtifactManager.getInstance();
      String prevVer = artifact.getVersion();
      // "latest" is resolved to the manager's actual version, and if none is known the task ends
      // without downloading.
      String realVersion = myVersion.equals("latest") ? manager.getActualVersion(artifact.getName()) : myVersion;
      if (realVersion == null) return;

      indicator.setText(IdeBundle.message("progress.download.0.title", StringUtil.capitalize(artifact.getName()) + " files"));
      // The artifact change is queued with invokeLater. If the editor has a configurable for this
      // driver, that configurable's temp driver is changed and the form is reset from it.
      // Otherwise the driver itself is cast and changed.
      ApplicationManager.getApplication().invokeLater(() -> {
        DatabaseDriverConfigurable configurable =
          myEditor == null ? null : myEditor.getConfigurable(myDriver, true, DatabaseDriverConfigurable.class);
        DatabaseDriverImpl tempDriver = configurable == null ? (DatabaseDriverImpl)myDriver : configurable.getTempDriver();
        tempDriver.setArtifact(artifact.getName(), realVersion, artifact.isRolling());
        if (configurable != null) configurable.resetFromTemp();
      });

      // retry the download for as long as the user asks to, unless cancelled
      while (!indicator.isCanceled()) {
        try {
          // The download request passes the resolved version, the same one set on the driver.
          manager.downloadArtifact(artifact.getName(), realVersion, (description) -> {
            // The editor is told only when the downloaded version string differs from the version
            // the artifact had when the task started. For example, a prevVer of null with a
            // download of "1.3" triggers it.
            if (!Comparing.equal(prevVer, description.getVersionString()) && myEditor != null) {
              myEditor.onDriverDownloaded(myDriver);
            }
          });
          // A successful download leaves the loop.
          break;
        }
        catch (IOException e) {
          String msg = IdeBundle.message("progress.download.0.title", StringUtil.capitalize(artifact.getName()) + " files");
          // The dialog's answer decides whether the loop tries again. Declining ends the task
          // without rethrowing the exception.
          boolean retry = IOExceptionDialog.showErrorDialog(msg, e.getMessage());
          if (!retry) {
            break;
          }
        }
      }
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MyDriverDownloader that = (MyDriverDownloader)o;

      if (!myDriver.equals(that.myDriver)) return false;
      if (!myVersion.equals(that.myVersion)) return false;
      // myEditor may be null, so it is compared in a null-safe way, while the driver and version
      // are compared directly.
      if (myEditor != null ? !myEditor.equals(that.myEditor) : that.myEditor != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // The usual 31-multiplier combination runs over the same three fields as equals, with 0 for
      // a missing editor, so hashCode stays consistent with equals.
      int result = myDriver.hashCode();
      result = 31 * result + myVersion.hashCode();
      result = 31 * result + (myEditor != null ? myEditor.hashCode() : 0);
      return result;
    }
  }
}
