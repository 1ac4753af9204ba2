// Stand-in for the host platform: a settings page that maps files and directories to values (a table of paths and
// values). The stand-in has no table: it edits a copy of the mappings, applied on apply(), and renders values into
// text containers.
package com.intellij.util.ui.tree;

import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredTextContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.HashMap;
import java.util.Map;

public abstract class PerFileConfigurableBase<T> implements SearchableConfigurable {
  protected static final Key<String> DESCRIPTION = Key.create("DESCRIPTION");
  protected static final Key<String> TARGET_TITLE = Key.create("TARGET_TITLE");
  protected static final Key<String> MAPPING_TITLE = Key.create("MAPPING_TITLE");
  protected static final Key<String> EMPTY_TEXT = Key.create("EMPTY_TEXT");
  protected static final Key<String> OVERRIDE_QUESTION = Key.create("OVERRIDE_QUESTION");
  protected static final Key<String> OVERRIDE_TITLE = Key.create("OVERRIDE_TITLE");

  protected final Project myProject;
  protected final PerFileMappings<T> myMappings;
  private final Map<VirtualFile, T> myNewMappings = new HashMap<>();

  protected PerFileConfigurableBase(@NotNull Project project, @NotNull PerFileMappings<T> mappings) {
    myProject = project;
    myMappings = mappings;
    reset();
  }

  /** The page's texts by key (DESCRIPTION, MAPPING_TITLE, ...); null when the page has none. */
  @Nullable
  protected abstract <S> Object getParameter(@NotNull Key<S> key);

  protected abstract void renderValue(@Nullable Object target, @NotNull T value, @NotNull ColoredTextContainer renderer);

  protected void renderDefaultValue(@Nullable Object target, @NotNull ColoredTextContainer renderer) {
  }

  /** Renders a row's target: the file's path, or "Project" for the project (null). */
  protected void renderTarget(@Nullable Object target, @NotNull ColoredTextContainer renderer) {
    renderer.append(target instanceof VirtualFile ? ((VirtualFile)target).getPresentableUrl() : "Project",
                    com.intellij.ui.SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  /** Whether the row of the target may be removed from the page. */
  protected boolean canRemoveTarget(@Nullable Object target) {
    return true;
  }

  /** The values offered for the target's row. */
  @NotNull
  protected java.util.Collection<T> getValueVariants(@Nullable Object target) {
    return myMappings.getValueVariants(target instanceof VirtualFile ? (VirtualFile)target : null);
  }

  /** Extra rows for values that are not per-file (title, getter, setter); none by default. */
  @NotNull
  protected java.util.List<com.intellij.openapi.util.Trinity<String, com.intellij.util.Producer<T>, com.intellij.util.Consumer<T>>> getDefaultMappings() {
    return java.util.Collections.emptyList();
  }

  /** Selects the row of the file (there is no table here: nothing to select). */
  public void selectFile(@Nullable VirtualFile virtualFile) {
  }

  @NotNull
  @Override
  public String getId() {
    return getDisplayName();
  }

  /** The value the file gets with the mappings being edited (its own, its directory's, the project's). */
  @Nullable
  public T getNewMapping(@Nullable VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      T value = myNewMappings.get(f);
      if (value != null) return value;
    }
    return myNewMappings.get(null);
  }

  /** Maps a file, directory or (null) the project to a value in the page; null removes the mapping. */
  public void setMapping(@Nullable VirtualFile file, @Nullable T value) {
    if (value == null) myNewMappings.remove(file);
    else myNewMappings.put(file, value);
  }

  @Nullable
  public String getParameterText(@NotNull Key<String> key) {
    Object o = getParameter(key);
    return o == null ? null : o.toString();
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return null;
  }

  @Override
  public boolean isModified() {
    return !myNewMappings.equals(myMappings.getMappings());
  }

  @Override
  public void apply() {
    myMappings.setMappings(new HashMap<>(myNewMappings));
  }

  @Override
  public void reset() {
    myNewMappings.clear();
    myNewMappings.putAll(myMappings.getMappings());
  }
}
