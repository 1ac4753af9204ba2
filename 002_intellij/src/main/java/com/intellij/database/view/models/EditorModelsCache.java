/*
 * Caches one editor model per schema object and creates it by reflection on first request. Values
 * are held weakly, so a model no longer referenced elsewhere can be dropped and is rebuilt on the
 * next get. The cache is keyed by object alone, so asking for a different class for an object
 * already cached fails the cast.
 */
package com.intellij.database.view.models;

import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EditorModelsCache {
  private Map<DasObject, ObjectEditorModel<?>> myModels = ContainerUtil.createWeakValueMap();
  public final SqlCodeStyleSettings settings;

  public EditorModelsCache(@NotNull SqlCodeStyleSettings settings) {
    this.settings = settings;
  }

  @SuppressWarnings("unchecked")
  private @NotNull <M extends ObjectEditorModel> M create(@NotNull DeObject obj, @NotNull Class<? extends M> clazz) {
    try {
      // Requires exactly one public constructor taking (object, cache); the assert only checks the
      // count when assertions are enabled.
      Constructor<?>[] constructors = clazz.getConstructors();
      assert constructors.length == 1;
      return clazz.cast(constructors[0].newInstance(obj, this));
    }
    catch (InvocationTargetException e) {
      ExceptionUtil.rethrowUnchecked(e);
      throw new AssertionError("Unreachable");
    }
    catch (InstantiationException | IllegalAccessException e) {
      // Reflection failures are wrapped with both class names to make the failing editor easy to
      // identify.
      throw new RuntimeException("Error instantiating editor " + clazz.getCanonicalName() + " for " + obj.getClass().getCanonicalName(), e);
    }
  }

  @SuppressWarnings("unchecked")
  public <M extends ObjectEditorModel> M get(@NotNull DeObject obj, @NotNull Class<? extends M> clazz) {
    ObjectEditorModel<?> model = myModels.get(obj);
    if (model != null) {
      return (M)clazz.cast(model);
    }
    M res = create(obj, clazz);
    myModels.put(obj, res);
    return res;
  }

  public @NotNull Iterable<ObjectEditorModel<?>> getModels() {
    // Returns a snapshot list, so callers are not affected by later changes to the cache.
    return ContainerUtil.newArrayList(myModels.values());
  }
}
