/*
 * Edits a batch of index definitions as one unit. Setting a different name or uniqueness generator
 * applies it at once to every index in the list and marks the model modified through the base
 * class. isUnique folds the per-index flags into one three-state answer. PatternNameGenerator
 * builds names by putting the table name and the underscore-joined column names into a pattern,
 * and it adds numeric suffixes to repeated names.
 */
package com.intellij.database.view.models;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BatchIndicesEditorModel extends EditorModelBase {

  /**
   * Takes uniqueness from the existing index each entry edits, so every entry needs a non-null
   * edited object that can be cast to DasIndex.
   */
  public static final Function<DeIndex, Boolean> PREV_UNIQUE_GENERATOR = index -> ObjectUtils.assertNotNull((DasIndex)index.editedObject).isUnique();
  public static final Function<DeIndex, Boolean> TRUE_UNIQUE_GENERATOR = index -> true;
  public static final Function<DeIndex, Boolean> FALSE_UNIQUE_GENERATOR = index -> false;

  /**
   * Copies back each index's current name from its edited object. toString supplies a readable
   * label in place of the anonymous class name.
   */
  public static final Consumer<List<DeIndex>> PREV_NAME_GENERATOR = new Consumer<List<DeIndex>>() {
    @Override
    public void consume(List<DeIndex> indices) {
      for (DeIndex index : indices) {
        index.name = ObjectUtils.assertNotNull(index.editedObject).getName();
      }
    }

    @Override
    public String toString() {
      return "Using present names";
    }
  };

  /**
   * For example, table "users" with columns a and b gives "users_a_b_index".
   */
  public static final Consumer<List<DeIndex>> DEFAULT_NAME_GENERATOR = new PatternNameGenerator("{table}_{columns}_index");

  @NotNull private final List<DeIndex> myIndices;
  /**
   * Both generators are null until their setter first runs, so the first call to either setter
   * always passes the equality check.
   */
  private Consumer<List<DeIndex>> myNameGenerator;
  private Function<DeIndex, Boolean> myUniqueGenerator;

  public BatchIndicesEditorModel(@NotNull List<DeIndex> indices,
                                 @NotNull DeModel model,
                                 @NotNull EditorModelsCache models) {
    super(model, models);
    myIndices = indices;
  }

  public void setNameGenerator(@NotNull Consumer<List<DeIndex>> generator) {
    // Setting an equal generator does nothing and leaves current names alone. PatternNameGenerator
    // compares by pattern, so a new instance with the same pattern is also skipped.
    if (Comparing.equal(generator, myNameGenerator)) return;
    myNameGenerator = generator;
    generator.consume(myIndices);

    // This only raises the modified flag; listeners hear of it when commit is called.
    modify();
  }

  public @NotNull Consumer<List<DeIndex>> getNameGenerator() {
    return myNameGenerator;
  }

  public void setUniqueGenerator(@NotNull Function<DeIndex, Boolean> generator) {
    if (Comparing.equal(generator, myUniqueGenerator)) return;
    myUniqueGenerator = generator;
    for (DeIndex index : myIndices) {
      index.unique = generator.fun(index);
    }

    modify();
  }

  public @NotNull Function<DeIndex, Boolean> getUniqueGenerator() {
    return myUniqueGenerator;
  }

  /**
   * The first index fixes the answer, and any later index that differs returns UNSURE at once. An
   * empty list stays UNSURE. For example, true, true, false gives YES after the first index and
   * UNSURE at the third.
   */
  public @NotNull ThreeState isUnique() {
    ThreeState res = ThreeState.UNSURE;
    for (DeIndex index : myIndices) {
      if (res == ThreeState.UNSURE) {
        res = ThreeState.fromBoolean(index.unique);
      }
      else if (index.unique != res.toBoolean()) {
        return ThreeState.UNSURE;
      }
    }

    return res;
  }

  public @NotNull Iterable<DeIndex> getIndices() {
    return myIndices;
  }

  @Override
  public @NotNull JBIterable<DeIndex> getEditedObjects() {
    return JBIterable.from(myIndices);
  }

  public static class PatternNameGenerator implements Consumer<List<DeIndex>> {
    private final @NotNull String myPattern;

    public PatternNameGenerator(@NotNull String pattern) {
      myPattern = pattern;
    }

    public @NotNull String generate(@NotNull DeIndex index) {
      return myPattern
        .replace("{table}", index.table.name)
        .replace("{columns}", StringUtil.join(index.getColumnsRef().names(), "_"));
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      PatternNameGenerator generator = (PatternNameGenerator)o;

      if (!myPattern.equals(generator.myPattern)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return myPattern.hashCode();
    }

    @Override
    public String toString() {
      return myPattern;
    }

    public @NotNull String getPattern() {
      return myPattern;
    }

    @Override
    public void consume(List<DeIndex> indices) {
      // Name casing comes from the first index's model, so an empty list fails on get(0). If the
      // casing is case-insensitive, names differing only in case collide.
      Map<String, Integer> names = DasUtil.newCaseAwareMap(DasUtil.isCaseSensitive(indices.get(0).model.getCasing(ObjectKind.INDEX, null)));

      for (DeIndex index : indices) {
        index.name = generate(index);
        // The map holds the highest suffix used so far. Three indices on table t, column c, become
        // t_c_index, t_c_index_1 and t_c_index_2 (0, then 1, then 2).
        Integer integer = names.get(index.name);
        if (integer != null) {
          integer += 1;
          names.put(index.name, integer);
          index.name += "_" + integer;
        }
        else names.put(index.name, 0);
      }
    }
  }
}
