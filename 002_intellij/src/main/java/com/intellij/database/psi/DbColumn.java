package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;

public interface DbColumn extends DbTableChild, DasColumn {
}
