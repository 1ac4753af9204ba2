package com.intellij.database.queryRewriting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * Evaluates a name by looking it up in a map (the map decides about case sensitivity); an unknown name gives null.
 */
public class MapEvaluator implements Evaluator {
  /**
   * The map is kept, not copied, so later changes to it show in evaluation.
   */
  @NotNull private final Map<String, ?> myValues;

  public MapEvaluator(@NotNull Map<String, ?> values) {
    myValues = values;
  }

  @Nullable
  @Override
  public Object evaluate(@NotNull String name) {
    // A name mapped to null reads the same as an unknown name.
    return myValues.get(name);
  }
}
