/*
 * Looks up a script generator by database type in a fixed, immutable map built once when the class
 * loads.
 */
package com.intellij.database.scripting;

import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Rdbms;

public class ScriptGeneratorFactory {
  private static final Map<Rdbms, ScriptGenerator> ourGenerators;

  public ScriptGeneratorFactory() {
  }

  @Nullable
  public static ScriptGenerator get(@Nullable Rdbms rdbms) {
    // Only MySQL has a generator; any other type yields null.
    return ourGenerators.get(rdbms);
  }

  static {
    ourGenerators = ContainerUtil.<Rdbms, ScriptGenerator>immutableMapBuilder().put(Mysql.RDBMS, MysqlScriptGenerator.INSTANCE).build();
  }
}
