// Stand-in for the host platform: an enum constant.
package com.intellij.psi;

public interface PsiEnumConstant extends PsiField {
}
