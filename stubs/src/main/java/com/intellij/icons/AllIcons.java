// Stand-in for the host platform: the host's icons; blank 16x16 placeholders here.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

/**
 * Only the icons named here exist, each a blank placeholder instead of the platform's artwork, so
 * code that uses any other platform icon does not compile against this stub.
 */
public class AllIcons {
  /**
   * Each call makes a new fully transparent 16x16 ARGB image, so no two fields share an icon
   * object and none draws anything, whereas the platform loads real images.
   */
  private static Icon icon() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static class Providers {
    public static final Icon ApacheDerby = icon();
    public static final Icon DB2 = icon();
    public static final Icon H2 = icon();
    public static final Icon Hsqldb = icon();
    public static final Icon Mysql = icon();
    public static final Icon Oracle = icon();
    public static final Icon Postgresql = icon();
    public static final Icon Redshift = icon();
    public static final Icon SqlServer = icon();
    public static final Icon Sybase = icon();
  }

  public static class Gutter {
    public static final Icon ImplementedMethod = icon();
    public static final Icon ImplementingMethod = icon();
  }

  public static class RunConfigurations {
    public static final Icon Ql_console = icon();
    public static final Icon Ql = icon();
  }

  public static class Actions {
    public static final Icon Exclude = icon();
    public static final Icon Copy = icon();
    public static final Icon Menu_saveall = icon();
    public static final Icon Compile = icon();
    public static final Icon Delete = icon();
    public static final Icon Diff = icon();
    public static final Icon Rerun = icon();
    public static final Icon Suspend = icon();
    public static final Icon Undo = icon();
    public static final Icon Get = icon();
    public static final Icon Find = icon();
    public static final Icon Rollback = icon();
    public static final Icon MoveTo2 = icon();
    public static final Icon Preview = icon();
    public static final Icon Cancel = icon();
    public static final Icon Execute = icon();
    public static final Icon Close = icon();
    public static final Icon CloseHovered = icon();
    public static final Icon Install = icon();
    public static final Icon Refresh = icon();
    public static final Icon Menu_open = icon();
    public static final Icon GC = icon();
    public static final Icon ForceRefresh = icon();
    public static final Icon Collapseall = icon();
    public static final Icon UP = icon();
    public static final Icon Down = icon();
    public static final Icon Clean = icon();
    public static final Icon CleanLight = icon();
    public static final Icon New = icon();
    public static final Icon Search = icon();
  }

  public static class Css {
    public static final Icon Atrule = icon();
    public static final Icon Custom_property = icon();
    public static final Icon Property = icon();
    public static final Icon Pseudo_element = icon();
    public static final Icon Toolwindow = icon();
  }

  public static class Xml {
    public static final Icon Css_class = icon();
    public static final Icon Html_id = icon();
  }

  public static class Graph {
    public static final Icon ActualZoom = icon();
    public static final Icon Export = icon();
    public static final Icon FitContent = icon();
    public static final Icon Grid = icon();
    public static final Icon Layout = icon();
    public static final Icon Print = icon();
    public static final Icon PrintPreview = icon();
    public static final Icon SnapToGrid = icon();
    public static final Icon ZoomIn = icon();
    public static final Icon ZoomOut = icon();
  }

  public static class ToolbarDecorator {
    public static final Icon Import = icon();
    public static class Mac {
      public static final Icon Add = icon();
      public static final Icon Edit = icon();
      public static final Icon Remove = icon();
    }
  }

  public static class ObjectBrowser {
    public static final Icon ShowModules = icon();
  }

  public static class Nodes {
    public static final Icon Variable = icon();
    public static final Icon IdeaModule = icon();
    public static final Icon Servlet = icon();
    public static final Icon Artifact = icon();
    public static final Icon Module = icon();
  }

  public static class Javaee {
    public static final Icon BuildOnFrameDeactivation = icon();
    public static final Icon EntityBeanBig = icon();
  }

  public static class Modules {
    public static final Icon Library = icon();
    public static final Icon WebRoot = icon();
  }

  public static class Hierarchy {
    public static final Icon Subtypes = icon();
  }

  public static class Webreferences {
    public static final Icon Server = icon();
  }

  public static class General {
    public static final Icon Settings = icon();
    public static final Icon Ellipsis = icon();
    public static final Icon Locate = icon();
    public static final Icon LocateHover = icon();
    public static final Icon Add = icon();
    public static final Icon Balloon = icon();
    public static final Icon BalloonWarning = icon();
    public static final Icon ComboArrow = icon();
    public static final Icon ComboBoxButtonArrow = icon();
    public static final Icon Filter = icon();
  }

  public static class Toolwindows {
    public static final Icon Problems = icon();
  }

  public static class Toolbar {
    public static final Icon Filterdups = icon();
  }

  public static class Debugger {
    public static final Icon Console = icon();
  }

  public static class Welcome {
    public static class Project {
      public static final Icon Remove = icon();
      public static final Icon Remove_hover = icon();
    }
  }
}
