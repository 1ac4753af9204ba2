/*
 * Decides, per data source, whether the stored source code of database objects must be regenerated
 * or the source reintrospected, and offers to do either through notifications. It compares the
 * scripting and introspection versions recorded in a DbSrcStorage's metadata with the current
 * versions for the model's DBMS and object kind. Per-schema results are cached back into the
 * schema's metadata: a negated version marks a pending step, so later checks can answer from the
 * schema alone without scanning its objects. collect groups sources by the work needed,
 * suggestIntrospecting and suggestRegenerating turn those groups into clickable warnings, and
 * regenerateSources rewrites text whose stored scripting version is out of date.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.ScriptingFactory;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.LoaderContext;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.io.IOException;
import java.util.List;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcValidator {
  /**
   * Obtained once per validator and used for the current scripting version of each DBMS and object
   * kind.
   */
  private final ScriptingFactory myScripting = ServiceManager.getService(ScriptingFactory.class);

  /**
   * The check is offered only when the application runs in internal mode.
   */
  public static boolean isEnabled() {
    return ApplicationManager.getApplication().isInternal();
  }

  // NOTE: for now it only checks each source in the model, i.e. it may be expensive
  @NotNull
  public Couple<List<LocalDataSource>> collect(@Nullable Project project,
                                               @NotNull Iterable<LocalDataSource> dataSources) {
    // The first list collects sources needing regeneration and the second those needing
    // introspection; a GENERATE_AND_INTROSPECT source lands in both.
    Couple<List<LocalDataSource>> res = Couple.of(ContainerUtil.newArrayList(), ContainerUtil.newArrayList());
    for (LocalDataSource source : dataSources) {
      // Project-level sources need a project to find their storage; only global ones may be
      // checked with a null project.
      assert source.isGlobal() || project != null;
      // Stops the whole scan once the project is disposed and returns what was gathered so far.
      if (project != null && project.isDisposed()) break;
      // Global sources keep their storage in the application-level manager, which is reached by
      // passing a null project.
      DbSrcStorage storage = DbSrcStorageManager.getInstance(source.isGlobal() ? null : project)
        .getStorage(source.getUniqueId(), true);
      // Sources whose model is not a BasicModel are skipped and appear in neither list.
      BasicModel model = ObjectUtils.tryCast(source.getModel(), BasicModel.class);
      if (model == null) continue;
      Result result = isValid(storage, model);
      if (result == Result.VALID) continue;
      if (result == Result.GENERATE || result == Result.GENERATE_AND_INTROSPECT) res.first.add(source);
      if (result == Result.INTROSPECT || result == Result.GENERATE_AND_INTROSPECT) res.second.add(source);
    }
    return res;
  }

  @NotNull
  public Result isValid(@NotNull DbSrcStorage storage,
                        @NotNull BasicModel model) {
    // Combines the schema results. Because Result constants are ordered by severity, the higher
    // ordinal wins, except that a GENERATE and an INTROSPECT from different schemas return
    // GENERATE_AND_INTROSPECT at once. For example, schemas giving VALID, GENERATE and INTROSPECT
    // end at the third with GENERATE_AND_INTROSPECT.
    Result result = Result.VALID;
    for (BasicSchema schema : getSchemas(model)) {
      Result cur = isValid(storage, model, schema);
      if (result == Result.GENERATE && cur == Result.INTROSPECT ||
          result == Result.INTROSPECT && cur == Result.GENERATE) {
        return Result.GENERATE_AND_INTROSPECT;
      }
      else if (cur.ordinal() > result.ordinal()) {
        result = cur;
      }
    }
    return result;
  }

  @NotNull
  public Result isValid(@NotNull DbSrcStorage storage,
                        @NotNull BasicModel model,
                        @NotNull BasicSchema schema) {
    // A non-null result here comes from the schema's cached markers or from versions that already
    // match, so the object scan is skipped.
    Result result = checkVersions(storage, model, schema);
    if (result != null) return result;

    result = Result.VALID;
    for (BasicSourceAware object : getSources(model, schema)) {
      // Objects without metadata count as VALID. The per-object result can only be VALID, GENERATE
      // or INTROSPECT, so the worst result is kept.
      Result cur = ObjectUtils.chooseNotNull(checkVersions(storage, model, object), Result.VALID);
      if (cur.ordinal() > result.ordinal()) {
        result = cur;
      }
      // terminate early once introspection is required
      if (result == Result.INTROSPECT) break;
    }

    // update the cached versions!
    updateSchemaValidness(storage, model, schema, result);
    return result;
  }

  @NotNull
  private static JBIterable<BasicSchema> getSchemas(@NotNull BasicModel model) {
    // Descent stops at schemas, so schemas nested under other schemas are not visited; invisible
    // schemas are dropped.
    return model.traverser()
      .withRoots(model.getModelRoots())
      .expand(n -> n.getKind() != ObjectKind.SCHEMA)
      .filter(BasicSchema.class)
      .filter(s -> s.isVisible());
  }

  private static JBIterable<BasicSourceAware> getSources(@NotNull BasicModel model, @Nullable BasicSchema schema) {
    JBTreeTraverser<DasObject> traverser = model.traverser();
    if (schema != null) {
      // Within one schema every node is expanded, whatever its visibility.
      traverser = traverser.withRoot(schema).expand(Conditions.alwaysTrue());
    }
    else {
      // namespaces may contain other namespaces; only visible ones are expanded
      traverser = traverser.withRoot(model.getRoot()).expand(o -> !(o instanceof DasNamespace) || ((DasNamespace)o).isVisible());
    }
    return traverser.filter(BasicSourceAware.class);
  }

  @Nullable
  private Result checkVersions(@NotNull DbSrcStorage storage,
                               @NotNull BasicModel model,
                               @NotNull BasicElement object) {
    // A null return means the schema must be decided by scanning its objects; objects without
    // metadata also yield null.
    DbSrcPath path = DbSrcPath.of(object);
    DbSrcStorageDsMetadata.MetaData metaData = storage.getMetaData(path);
    if (metaData == null) return null;

    if (object.getKind() == ObjectKind.SCHEMA) {
      // A negative version other than EMPTY's is the marker written by updateSchemaValidness. A
      // negative introspection version is checked first because INTROSPECT also negates the
      // scripting version.
      if (metaData.introContentVersion < 0 && metaData.introContentVersion != MetaData.EMPTY.introContentVersion) {
        return Result.INTROSPECT;
      }
      if (metaData.genContentVersion < 0 && metaData.genContentVersion != MetaData.EMPTY.genContentVersion) {
        return Result.GENERATE;
      }
      int genVersion = myScripting.getCurrentScriptingVersion(model.getRdbms(), object.getKind());
      int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(model.getRdbms(), object.getKind());
      // need to check even if cached metadata version are valid in terms of the previous checks
      boolean match = introVersion == metaData.introContentVersion && genVersion == metaData.genContentVersion;
      if (match) return Result.VALID;
      else return null;
    }
    else {
      int genVersion = myScripting.getCurrentScriptingVersion(model.getRdbms(), object.getKind());
      int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(model.getRdbms(), object.getKind());
      // Introspection wins over generation: if both versions differ, INTROSPECT is returned.
      if (introVersion != metaData.introContentVersion) return Result.INTROSPECT;
      if (genVersion != metaData.genContentVersion) return Result.GENERATE;
      return Result.VALID;
    }
  }

  private void updateSchemaValidness(@NotNull DbSrcStorage storage,
                                     @NotNull BasicModel model,
                                     @NotNull BasicSchema object,
                                     @NotNull Result result) {
    DbSrcPath path = DbSrcPath.of(object);
    // Encodes the result in the schema's metadata. With current versions intro 3 and gen 5, VALID
    // stores (3, 5), GENERATE stores (3, -5) and INTROSPECT stores (-3, -5), which checkVersions
    // decodes back to the same result.
    DbSrcStorageDsMetadata.MetaData metaData = ObjectUtils.chooseNotNull(storage.getMetaData(path), MetaData.EMPTY);
    int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(model.getRdbms(), object.getKind());
    int genVersion = myScripting.getCurrentScriptingVersion(model.getRdbms(), object.getKind());
    metaData = MetaData.modContentVersion(metaData,
                                          result == Result.INTROSPECT ? -introVersion : introVersion,
                                          result != Result.VALID ? -genVersion : genVersion);
    try {
      storage.putMetaData(path, metaData);
    }
    catch (IOException e) {
      // Storage write failures surface unchecked to the caller of isValid.
      throw new RuntimeException(e);
    }
  }

  /**
   * Resets both versions to EMPTY's values, which drops any cached marker, so the next check of
   * this path compares current versions against EMPTY's instead of reusing a cached answer.
   */
  public static void invalidate(@NotNull DbSrcStorage storage, @NotNull DbSrcPath path) {
    DbSrcStorageDsMetadata.MetaData metaData = ObjectUtils.chooseNotNull(storage.getMetaData(path), MetaData.EMPTY);
    if (metaData == null) return;
    try {
      storage.putMetaData(path, MetaData.modContentVersion(
        metaData, MetaData.EMPTY.introContentVersion, MetaData.EMPTY.genContentVersion));
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static void suggestIntrospecting(@NotNull Project project,
                                          @NotNull List<LocalDataSource> dataSources) {
    String names = StringUtil.join(dataSources, source -> source.getName(), ", ");
    // The link's href is matched against the event description in the listener below, so the two
    // strings must stay equal.
    DatabaseNotifications.DATABASE_VIEW_GROUP
      .createNotification("DB objects source code needs update",
                          names + " should be <a href=\"introspect\">reintrospected</a>",
                          NotificationType.WARNING,
                          (notification, event) -> {
                            // Only a click on the link starts work; hover events are ignored.
                            if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
                            if (!event.getDescription().equals("introspect")) return;
                            for (LocalDataSource dataSource : dataSources) {
                              // Runs a full manual sync for each listed source, one after another.
                              DataSourceUiUtil.performManualSyncTask(LoaderContext.loadAll(project, dataSource));
                            }
                          })
      .notify(project);
  }

  public static void suggestRegenerating(@NotNull Project project,
                                         @NotNull List<LocalDataSource> dataSources) {
    String names = StringUtil.join(dataSources, source -> source.getName(), ", ");
    // Same flow as suggestIntrospecting, but the link text and the matched description are
    // "regenerate".
    DatabaseNotifications.DATABASE_VIEW_GROUP
      .createNotification("DB objects source code needs update",
                          names + " should be <a href=\"regenerate\">regenerated</a>",
                          NotificationType.WARNING,
                          (notification, event) -> {
                            if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
                            if (!event.getDescription().equals("regenerate")) return;
                            // Regeneration runs as a cancellable background task instead of on the
                            // thread that handles the click.
                            new Task.Backgroundable(project, "Regenerating DB Objects Source Code", true) {
                              @Override
                              public void run(@NotNull ProgressIndicator indicator) {
                                regenerateSources(project, dataSources);
                              }
                            }.queue();
                          })
      .notify(project);
  }

  public static void regenerateSources(@NotNull Project project,
                                       @NotNull List<LocalDataSource> dataSources) {
    // The global indicator is used when present, so this also works when called outside a progress
    // task.
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    if (indicator != null) indicator.setText("Regenerating DB objects source code");
    for (LocalDataSource dataSource : dataSources) {
      regenerateSources(project, dataSource);
    }
  }

  public static void regenerateSources(@NotNull Project project,
                                       @NotNull LocalDataSource dataSource) {
    ScriptingFactory scripting = ServiceManager.getService(ScriptingFactory.class);
    BasicModModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModModel.class);
    // Only models whose text storage is a DbSrcModelStorage can be regenerated; other sources are
    // silently skipped.
    DbSrcModelStorage modelStorage = model == null ? null : ObjectUtils.tryCast(model.getTextStorage(), DbSrcModelStorage.class);
    if (modelStorage == null) return;
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    if (indicator != null) indicator.setText2("Processing " + dataSource.getName());
    DbSrcStorage storage = DbSrcStorageManager.getInstance(dataSource.isGlobal() ? null : project)
      .getStorage(dataSource.getUniqueId(), true);
    // Saves happen inside a write session opened for the current transaction; try-with-resources
    // closes the session even if regeneration throws.
    try (GuardedRef ignore = modelStorage.startWriteSession(model, TransactionGuard.getInstance().getContextTransaction())) {
      modelStorage.writeSession(() -> {
        // A null schema walks the whole model from its root, expanding only visible namespaces.
        for (BasicSourceAware aware : getSources(model, null)) {
          int version = scripting.getCurrentScriptingVersion(model.getRdbms(), aware.getKind());
          MetaData metaData = storage.getMetaData(DbSrcPath.of(aware));
          // Objects without metadata are left alone; any stored scripting version that differs
          // from the current one, including a negated schema marker, causes the text to be loaded
          // and saved back.
          if (metaData != null && metaData.genContentVersion != version) {
            CompositeText compositeText = modelStorage.load(aware);
            // Objects with no loadable text are skipped rather than written empty.
            if (compositeText == null) continue;
            modelStorage.save(aware, compositeText);
          }
        }
      });
    }
  }

  /**
   * Declaration order matters: isValid compares ordinals to keep the most severe result, so new
   * constants must be placed by severity.
   */
  public enum Result {
    VALID,
    GENERATE,
    INTROSPECT,
    GENERATE_AND_INTROSPECT
  }
}
