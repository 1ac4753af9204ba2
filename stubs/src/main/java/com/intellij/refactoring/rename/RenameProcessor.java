// Stand-in for the host platform: RenameProcessor (com.intellij.refactoring.rename). No usage search is
// available here: run() renames the elements themselves (named elements get the new name) with no usages.
package com.intellij.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.UsageView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class RenameProcessor {
  protected final Project myProject;
  private final Map<PsiElement, String> myAllRenames = new LinkedHashMap<>();
  private boolean myPreviewUsages;
  private Runnable myPrepareSuccessfulCallback;

  public RenameProcessor() {
    myProject = null;
  }

  public RenameProcessor(Project project, @NotNull PsiElement element, @NotNull String newName,
                         boolean isSearchInComments, boolean isSearchTextOccurrences) {
    myProject = project;
    addElement(element, newName);
  }

  public void addElement(@NotNull PsiElement element, @NotNull String newName) {
    myAllRenames.put(element, newName);
  }

  public void setPreviewUsages(boolean previewUsages) {
    myPreviewUsages = previewUsages;
  }

  public boolean isPreviewUsages() {
    return myPreviewUsages;
  }

  /** Runs once the usages are found, before they are changed. */
  public void setPrepareSuccessfulSwingThreadCallback(@Nullable Runnable callback) {
    myPrepareSuccessfulCallback = callback;
  }

  /** The usages of the renamed elements; none can be searched for here. */
  public UsageInfo @NotNull [] findUsages() {
    return UsageInfo.EMPTY_ARRAY;
  }

  /**
   * Preview and search flags are ignored: this stub renames at once, while the host searches
   * usages and may show them first.
   */
  public void run() {
    UsageInfo[] usages = findUsages();
    prepareSuccessful();
    execute(usages);
  }

  /** Called once the usages are found, before they are changed; runs the callback set for this moment. */
  protected void prepareSuccessful() {
    if (myPrepareSuccessfulCallback != null) myPrepareSuccessfulCallback.run();
  }

  protected void execute(@NotNull UsageInfo @NotNull [] usages) {
    performRefactoring(usages);
  }

  protected void performRefactoring(@NotNull UsageInfo @NotNull [] usages) {
    for (Map.Entry<PsiElement, String> entry : myAllRenames.entrySet()) {
      if (entry.getKey() instanceof PsiNamedElement) {
        ((PsiNamedElement)entry.getKey()).setName(entry.getValue());
      }
    }
  }

  /** The host shows usages in a view before renaming; there is no such view here. */
  protected void customizeUsagesView(@NotNull UsageViewDescriptor viewDescriptor, @NotNull UsageView usageView) {
  }
}
