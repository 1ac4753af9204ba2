// Stand-in for the host platform: finds IDE script engines; here the JSR-223 engines (javax.script) on the given class loader.
package org.jetbrains.ide.script;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class IdeScriptEngineManager {
  private static final IdeScriptEngineManager INSTANCE = new IdeScriptEngineManager();

  @NotNull
  public static IdeScriptEngineManager getInstance() {
    return INSTANCE;
  }

  /** A fresh engine for scripts with the extension ("groovy", "js"...), null when none is installed. */
  @Nullable
  public IdeScriptEngine getEngineForFileExtension(@NotNull String extension, @Nullable ClassLoader loader) {
    ScriptEngineManager manager = new ScriptEngineManager(loader != null ? loader : IdeScriptEngineManager.class.getClassLoader());
    ScriptEngine engine = manager.getEngineByExtension(extension);
    return engine == null ? null : new Jsr223Engine(engine);
  }

  private static final class Jsr223Engine implements IdeScriptEngine {
    private final ScriptEngine myEngine;

    Jsr223Engine(@NotNull ScriptEngine engine) {
      myEngine = engine;
    }

    @Nullable
    @Override
    public Object getBinding(@NotNull String name) {
      return myEngine.get(name);
    }

    @Override
    public void setBinding(@NotNull String name, @Nullable Object value) {
      myEngine.put(name, value);
    }

    @Nullable
    @Override
    public Object eval(@NotNull String script) throws IdeScriptException {
      try {
        return myEngine.eval(script);
      }
      catch (ScriptException | RuntimeException e) {
        throw new IdeScriptException(e);
      }
    }

    @NotNull
    @Override
    public String getLanguage() {
      return myEngine.getFactory().getLanguageName();
    }
  }
}
