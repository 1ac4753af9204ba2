// Stand-in for the host platform: marks the file type of a template language.
package com.intellij.openapi.fileTypes;

public interface TemplateLanguageFileType {
}
