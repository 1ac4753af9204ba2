package com.intellij.database.model;

/**
 * A column defined in source.
 */
public interface PsiColumn extends DasColumn, PsiObject {
}
