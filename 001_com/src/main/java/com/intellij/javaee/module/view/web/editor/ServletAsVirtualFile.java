package com.intellij.javaee.module.view.web.editor;

/**
 * A file standing for one servlet of a web facet (for the servlet's editor); such files have the "Servlet" file type.
 */
public interface ServletAsVirtualFile {
}
