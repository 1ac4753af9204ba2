/*
 * Writes and reads data source settings as text blocks framed by begin and end markers. Export
 * appends a name line, the copied settings between the markers, and a blank line. Import scans for
 * each begin–end pair and creates one data source per block.
 */
package com.intellij.database.actions

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.openapi.project.Project

const val DATA_SOURCE_SETTINGS_HEADER = "#DataSourceSettings#"
const val DATA_SOURCE_SETTINGS_BEGIN = "#BEGIN#"
const val DATA_SOURCE_SETTINGS_END = "#END#"

fun LocalDataSource.exportSettings(b: StringBuilder) {
  b.append("#LocalDataSource: ").append(name).append('\n')
  val text = copySettings(null)
  b.append(DATA_SOURCE_SETTINGS_BEGIN).append('\n')
  b.append(text)
  // Guarantees the end marker starts on its own line.
  if (b[b.length - 1] != '\n') b.append('\n')
  // The extra line separator leaves a blank line between consecutive entries.
  b.append(DATA_SOURCE_SETTINGS_END).append('\n').appendln()
}

fun importDataSourcesFromSettings(project: Project, text: String) {
  var p1 = text.indexOf(DATA_SOURCE_SETTINGS_BEGIN)
  while (p1 >= 0) {
    val q1 = p1 + DATA_SOURCE_SETTINGS_BEGIN.length
    val p2 = text.indexOf(DATA_SOURCE_SETTINGS_END, q1)
    // A begin marker with no following end marker stops the scan, and everything after it is
    // ignored.
    if (p2 < 0) break
    // The next search starts after this end marker, so blocks are read strictly in order.
    p1 = text.indexOf(DATA_SOURCE_SETTINGS_BEGIN, p2 + DATA_SOURCE_SETTINGS_END.length)
    val b = StringBuffer()
    b.append(text, q1, p2)
    importDataSourceFromSettings(b, project)
  }
}

fun importDataSourceFromSettings(buffer: StringBuffer, project: Project?) {
  val ds = LocalDataSource.createDataSourceFromSettings(buffer, project)
  // Without a project the data source is marked global.
  ds.isGlobal = project == null
  DataSourceStorage.getProjectStorage(project).addDataSource(ds)
}
