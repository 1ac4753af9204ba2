/*
 * Base goto-by-name model for database items that never opens an editor and shows no filter
 * checkbox: the checkbox name is null, its mnemonic 0, its saved state false, and saving does
 * nothing. Full names and separators are derived from the contributors given to the constructor.
 */
package com.intellij.database.util;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.util.gotoByName.ContributorsBasedGotoByModel;
import com.intellij.ide.util.gotoByName.GotoClassModel2;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.GotoClassContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;

import org.jetbrains.annotations.NotNull;

public abstract class DatabaseGotoModel extends ContributorsBasedGotoByModel {
  private String[] mySeparators;

  protected DatabaseGotoModel(@NotNull Project project, ChooseByNameContributor @NotNull [] contributors) {
    super(project, contributors);
  }

  @Override
  public boolean willOpenEditor() {
    return false;
  }

  @Override
  public String getCheckBoxName() {
    return null;
  }

  @Override
  public String getNotInMessage() {
    return null;
  }

  @Override
  public String getNotFoundMessage() {
    return IdeBundle.message("label.no.matches.found");
  }

  @Override
  public char getCheckBoxMnemonic() {
    return 0;
  }

  @Override
  public boolean loadInitialCheckBoxState() {
    return false;
  }

  @Override
  public void saveInitialCheckBoxState(boolean state) {

  }

  @Override
  public String getFullName(Object element) {
    for (ChooseByNameContributor c : getContributors()) {
      if (c instanceof GotoClassContributor) {
        String result = ((GotoClassContributor)c).getQualifiedName((NavigationItem)element);
        if (result != null) return result;
      }
    }
    if (element instanceof PsiElement) {
      PsiElement psiElement = (PsiElement)element;
      String containerText = SymbolPresentationUtil.getSymbolContainerText(psiElement);
      return containerText + '.' + getElementName(element);
    }
    return getElementName(element);
  }

  @Override
  public String @NotNull [] getSeparators() {
    // Computed from the contributors on the first call, then reused on later calls.
    if (mySeparators == null) {
      mySeparators = GotoClassModel2.getSeparatorsFromContributors(getContributors());
    }
    return mySeparators;
  }
}
