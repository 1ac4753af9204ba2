// Stand-in for the host platform: the platform's standard icons (blank placeholders).
package com.intellij.util;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public interface PlatformIcons {
  Icon COPY_ICON = IconLoader.getIcon("/actions/copy.png");
  Icon JAR_ICON = IconLoader.getIcon("/fileTypes/archive.png");
  Icon OPEN_EDIT_DIALOG_ICON = IconLoader.getIcon("/actions/showViewer.png");
  Icon FOLDER_ICON = IconLoader.getIcon("/nodes/folder.png");
  Icon LIBRARY_ICON = IconLoader.getIcon("/modules/library.png");
  Icon VARIABLE_ICON = IconLoader.getIcon("/nodes/variable.png");
  Icon PARAMETER_ICON = IconLoader.getIcon("/nodes/parameter.png");
  Icon METHOD_ICON = IconLoader.getIcon("/nodes/method.png");
  Icon FUNCTION_ICON = IconLoader.getIcon("/nodes/function.png");
  Icon FIELD_ICON = IconLoader.getIcon("/nodes/field.png");
  Icon CLASS_ICON = IconLoader.getIcon("/nodes/class.png");
  Icon PROPERTY_ICON = IconLoader.getIcon("/nodes/property.png");
  Icon DIRECTORY_CLOSED_ICON = IconLoader.getIcon("/nodes/folder.png");
  Icon FILE_ICON = IconLoader.getIcon("/nodes/file.png");
  Icon SYNCHRONIZE_ICON = IconLoader.getIcon("/actions/refresh.png");
  Icon SHOW_SETTINGS_ICON = IconLoader.getIcon("/general/settings.png");
  Icon PROPERTIES_ICON = IconLoader.getIcon("/actions/properties.png");
}
