// Stand-in for the host platform: the graph drawing library's facade, writes a graph as SVG: edges as lines, nodes as labelled boxes;
// the "svgz" form is the same document gzipped.
package com.intellij.openapi.graph;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.geom.YPoint;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class GraphSvgExporter {
  private static final GraphSvgExporter INSTANCE = new GraphSvgExporter();

  public static GraphSvgExporter getGraphSvgExporter() {
    return INSTANCE;
  }

  public void exportToSvg(Graph2D graph, String path, String extension) throws IOException {
    OutputStream out = new FileOutputStream(path);
    try {
      if ("svgz".equalsIgnoreCase(extension)) out = new GZIPOutputStream(out);
      Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
      write(graph, w);
      w.flush();
    }
    finally {
      out.close();
    }
  }

  private static void write(Graph2D graph, Writer w) throws IOException {
    Rectangle box = graph.getBoundingBox();
    int m = 20;
    w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    w.write(String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"%d %d %d %d\" width=\"%d\" height=\"%d\">\n",
                          box.x - m, box.y - m, box.width + 2 * m, box.height + 2 * m, box.width + 2 * m, box.height + 2 * m));
    for (Edge edge : graph.getEdgeArray()) {
      EdgeRealizer r = graph.getRealizer(edge);
      // Straight from first to last point: bends between are dropped, unlike the library's export.
      YPoint a = r.getPoint(0), b = r.getPoint(r.pointCount() - 1);
      w.write(String.format(java.util.Locale.ROOT, "<line x1=\"%.1f\" y1=\"%.1f\" x2=\"%.1f\" y2=\"%.1f\" stroke=\"gray\"/>\n", a.getX(), a.getY(), b.getX(), b.getY()));
    }
    for (Node node : graph.getNodeArray()) {
      NodeRealizer r = graph.getRealizer(node);
      w.write(String.format(java.util.Locale.ROOT, "<rect x=\"%.1f\" y=\"%.1f\" width=\"%.1f\" height=\"%.1f\" fill=\"#FFF8DC\" stroke=\"#404040\"/>\n",
                            r.getX(), r.getY(), r.getWidth(), r.getHeight()));
      String[] lines = r.getLabelText().split("\n"); // the name, then the node's items under it
      for (int i = 0; i < lines.length; i++) {
        w.write(String.format(java.util.Locale.ROOT, "<text x=\"%.1f\" y=\"%.1f\" text-anchor=\"%s\" font-family=\"sans-serif\" font-size=\"12\">%s</text>\n",
                              i == 0 ? r.getCenterX() : r.getX() + 4, r.getCenterY() + 4 + 15 * (i - (lines.length - 1) / 2.0),
                              i == 0 ? "middle" : "start", escape(lines[i])));
      }
    }
    w.write("</svg>\n");
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
