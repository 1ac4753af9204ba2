/*
 * Helps with placeholder ("stub") schema objects and with names built from a template. stubbize
 * returns the given object, or a new empty-named column or table marked by a flag in its flags
 * holder. isStub reads that flag and counts null as a stub. GeneratedNameHelper keeps the last
 * generated name so it can tell whether the object's name still follows the template.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.openapi.util.Key;
import com.intellij.sql.util.NameTemplate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EditorModelUtil {

  private static final Key<Boolean> STUB_FLAG = Key.create("STUB_FLAG");

  public static @NotNull DeColumn stubbize(@Nullable DeColumn column, @NotNull DeTable parent, @NotNull DeModel model) {
    return stubbize(column, "", parent, model);
  }

  public static @NotNull DeColumn stubbize(@Nullable DeColumn column, @NotNull String name, @NotNull DeTable parent, @NotNull DeModel model) {
    return column != null ? column : setStub(new DeColumn(name, parent, model));
  }

  public static @NotNull DeTable stubbize(@Nullable DeTable table, @Nullable DeObject parent, @NotNull DeModel model) {
    return table != null ? table : setStub(new DeTable("", parent, model));
  }

  public static @NotNull <De extends DeObject> De setStub(@NotNull De object) {
    STUB_FLAG.set(object.flags, Boolean.TRUE);
    return object;
  }

  public static boolean isStub(@Nullable DeObject object) {
    // The identity comparison works because setStub always stores the Boolean.TRUE constant.
    return object == null || STUB_FLAG.get(object.flags) == Boolean.TRUE;
  }

  public static class GeneratedNameHelper {
    private final DeObject myObject;
    private final NameTemplate myTemplate;
    private String myGenerated;

    public GeneratedNameHelper(@NotNull DeObject object,
                               @NotNull NameTemplate template) {
      myObject = object;
      myTemplate = template;

      // The first generated name is captured here, so an object whose name already equals it
      // counts as following the template.
      myGenerated = myTemplate.getName(myObject);
    }

    private boolean isNotGeneratedYet() {
      // The name counts as not yet generated when it is empty and either there is no edited object
      // or that object had a non-empty name.
      return myObject.name.isEmpty() && (myObject.editedObject == null || !myObject.editedObject.getName().isEmpty());
    }

    /**
     * @return {@code true} if generated name affects object
     */
    public boolean updateGenerated() {
      // Decided before regenerating. If the name "idx_a" equals the last generated name and the
      // template now gives "idx_b", the name becomes "idx_b" and true is returned. A renamed
      // object keeps its name, only myGenerated is updated, and false is returned.
      boolean updateObject = isNotGeneratedYet() || myObject.getName().equals(myGenerated);
      String generated = myTemplate.getName(myObject);
      // If the current name already matches, myGenerated is left unchanged.
      if (generated.equals(myObject.name)) return false;

      myGenerated = generated;
      if (updateObject) {
        myObject.name = myGenerated;
      }

      return updateObject;
    }
  }
}
