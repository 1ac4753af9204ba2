/*
 * Starts the application once, then opens a sample project and runs every registered data source
 * detector on it. Each detector gets its own builder that records every committed candidate into
 * one static list. The first two tests only read that list, so their order does not matter. The
 * third test checks property routing with a builder that is never committed.
 */
package com.intellij.persistence;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The data source detectors as the start registers them, run on a small project with .properties
 * files and a Tomcat context.xml.
 */
public class DataSourceDetectorsTest {
  /**
   * Filled once in detect; shared by all tests and never cleared.
   */
  private static final List<String> ourCommits = new ArrayList<>();

  @BeforeClass
  public static void detect() throws Exception {
    // The printed output goes to an in-memory stream that is never read.
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    // The relative path is resolved against the working directory, so the test must run from the
    // module root.
    Project project = ProjectManager.getInstance().openProject(new File("src/test/resources/datasources").getAbsolutePath());
    for (DataSourceDetector detector : DataSourceDetector.EP_NAME.getExtensions()) {
      detector.collectDataSources(project, new RecordingBuilder());
    }
  }

  @Test
  public void propertiesFilesGiveOneCandidateEach() {
    assertTrue(ourCommits.toString(), ourCommits.contains(
      "jdbc.properties:{name=jdbc, driver=org.postgresql.Driver, url=jdbc:postgresql://127.0.0.1:5432/test, user=postgres}"));
    // Hibernate's keys are among the aliases; a file without any alias still commits its name alone.
    assertTrue(ourCommits.toString(), ourCommits.contains(
      "jdbc.properties:{name=reporting, driver=org.mariadb.jdbc.Driver, url=jdbc:mariadb://127.0.0.1:3306/test, user=root}"));
    // A candidate whose file had no connection keys is recorded with its name alone.
    assertTrue(ourCommits.toString(), ourCommits.contains("jdbc.properties:{name=messages}"));
  }

  @Test
  public void tomcatResourcesGiveOneCandidateEach() {
    assertTrue(ourCommits.toString(), ourCommits.contains(
      "Tomcat.Resource:{name=jdbc/orders, driver=org.h2.Driver, url=jdbc:h2:mem:orders, user=sa}"));
    // A resource without connection attributes is still committed, with only its name.
    assertTrue(ourCommits.toString(), ourCommits.contains("Tomcat.Resource:{name=mail/Session}"));
  }

  @Test
  public void propertyRoutesToItsSetter() {
    RecordingBuilder builder = new RecordingBuilder();
    DataSourceDetector.Property.URL.set(builder, "jdbc:h2:mem:x");
    DataSourceDetector.Property.DRIVER_CLASS.set(builder, "org.h2.Driver");
    // The expected keys are the ones withUrl and withDriverClass write, in the order they were
    // set, so the test passes only if each property reaches its matching builder setter.
    assertEquals("{url=jdbc:h2:mem:x, driver=org.h2.Driver}", builder.myValues.toString());
  }

  /**
   * Records each committed candidate as "category:{settings}", leaving out blank values as the
   * data source registry does.
   */
  private static class RecordingBuilder implements DataSourceDetector.Builder {
    /**
     * Insertion order is kept, so each expected string depends on the order in which detectors
     * call the setters.
     */
    final Map<String, String> myValues = new LinkedHashMap<>();

    private DataSourceDetector.Builder put(String key, String value) {
      // Null or whitespace-only values leave the map unchanged; for example, withPassword("") adds
      // no password key.
      if (value != null && !value.trim().isEmpty()) myValues.put(key, value);
      return this;
    }

    public DataSourceDetector.Builder withName(String name) {
      return put("name", name);
    }

    public DataSourceDetector.Builder withDriverClass(String driverClass) {
      return put("driver", driverClass);
    }

    public DataSourceDetector.Builder withUrl(String url) {
      return put("url", url);
    }

    public DataSourceDetector.Builder withUser(String user) {
      return put("user", user);
    }

    public DataSourceDetector.Builder withPassword(String password) {
      return put("password", password);
    }

    public DataSourceDetector.Builder withDriverPath(String path) {
      return put("driverPath", path);
    }

    /**
     * Delegates to the property, which is expected to call one of the setters above.
     */
    public DataSourceDetector.Builder with(DataSourceDetector.Property property, String value) {
      return property.set(this, value);
    }

    /**
     * The callback is dropped; the recording builder never creates a data source.
     */
    public DataSourceDetector.Builder onCreate(DataSourceDetector.Callback callback) {
      return this;
    }

    public DataSourceDetector.Builder commit(String category, Object origin) {
      // The origin is ignored. A commit with only a name set gives, for example,
      // "Tomcat.Resource:{name=mail/Session}".
      ourCommits.add(category + ":" + myValues);
      // Clearing the map after each commit keeps one candidate's values out of the next
      // candidate's record.
      return reset();
    }

    public DataSourceDetector.Builder reset() {
      myValues.clear();
      return this;
    }
  }
}
