package com.intellij.database.model;

import com.intellij.psi.PsiElement;

/**
 * A database object that is a source element too (a definition in a SQL file), so it can be
 * navigated to and edited.
 */
public interface PsiObject extends DasObject, PsiElement {
}
