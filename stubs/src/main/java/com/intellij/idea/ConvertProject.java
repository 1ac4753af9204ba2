// Stand-in for the host platform: the conversion of a project in an old format as it is opened. The registered converter
// providers convert the module files (*.iml of the base directory) and the run configurations of .idea/workspace.xml that
// need it, one provider after another, and the converted files are written back (the host asks first; the answer is yes).
package com.intellij.idea;

import com.intellij.conversion.*;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ConvertProject {
  private ConvertProject() {
  }

  static void convert(@NotNull File baseDir) throws Exception {
    File[] files = baseDir.listFiles((dir, name) -> name.endsWith(".iml"));
    if (files == null || files.length == 0) return;
    Map<File, Document> documents = new LinkedHashMap<>();
    List<ModuleSettings> modules = new ArrayList<>();
    for (File file : files) {
      Document document = new SAXBuilder().build(file);
      documents.put(file, document);
      String name = file.getName().substring(0, file.getName().length() - ".iml".length());
      modules.add(new ModuleSettings() {
        @NotNull
        public String getModuleName() {
          return name;
        }

        @NotNull
        public Element getRootElement() {
          return document.getRootElement();
        }

        public File getModuleFile() {
          return file;
        }
      });
    }
    File workspace = new File(baseDir, ".idea/workspace.xml");
    Document workspaceDocument = workspace.isFile() ? new SAXBuilder().build(workspace) : null;
    RunManagerSettings runSettings = () -> {
      List<Element> result = new ArrayList<>();
      if (workspaceDocument == null) return result;
      for (Object component : workspaceDocument.getRootElement().getChildren("component")) {
        if (!"RunManager".equals(((Element)component).getAttributeValue("name"))) continue;
        for (Object configuration : ((Element)component).getChildren("configuration")) result.add((Element)configuration);
      }
      return result;
    };
    ConversionContext context = () -> baseDir;
    java.util.Set<File> converted = new java.util.LinkedHashSet<>();
    boolean runsChanged = false;
    // Providers run in the order the extension list gives. Unlike the host, this code does not
    // first order them by the converters each provider names as having to run before it.
    for (ConverterProvider provider : ConverterProvider.EP_NAME.getExtensionList()) {
      ProjectConverter converter = provider.createConverter(context);
      ConversionProcessor<ModuleSettings> moduleConverter = converter.createModuleFileConverter();
      ConversionProcessor<RunManagerSettings> runConverter = converter.createRunConfigurationsConverter();
      List<ModuleSettings> toConvert = new ArrayList<>();
      if (moduleConverter != null) {
        for (ModuleSettings module : modules) {
          if (moduleConverter.isConversionNeeded(module)) toConvert.add(module);
        }
      }
      boolean runs = runConverter != null && runConverter.isConversionNeeded(runSettings);
      if (toConvert.isEmpty() && !runs) continue;
      for (ModuleSettings module : toConvert) moduleConverter.preProcess(module);
      converter.preProcessingFinished();
      for (ModuleSettings module : toConvert) moduleConverter.process(module);
      if (runs) runConverter.process(runSettings);
      converter.postProcessingFinished();
      for (ModuleSettings module : toConvert) converted.add(module.getModuleFile());
      runsChanged |= runs;
    }
    // The converted files are overwritten in place, pretty-printed, and no copy of the old files
    // is kept. The host saves a backup of the project files it converts before writing them.
    for (File file : converted) write(documents.get(file), file);
    if (runsChanged) write(workspaceDocument, workspace);
  }

  private static void write(@NotNull Document document, @NotNull File file) throws IOException {
    try (OutputStream out = new FileOutputStream(file)) {
      new XMLOutputter(Format.getPrettyFormat()).output(document, out);
    }
  }
}
