/*
 * Declares a mapping generator that checks and prepares from a data context, produces virtual
 * files, gives a title, and clones itself.
 */
package com.intellij.jpa.generation;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;

public interface JpaMappingGenerator {
    boolean isAvailableOnDataContext(DataContext dataContext);
    boolean beforeGenerate(DataContext dataContext);
    VirtualFile[] generate();
    String getTitle();
    JpaMappingGenerator clone();
}
