// Stand-in for the host platform: a base of inspections of XML-like files.
package com.intellij.codeInspection;

/**
 * No XmlSuppressionProvider check here, unlike the platform.
 */
public abstract class XmlSuppressableInspectionTool extends LocalInspectionTool {
}
