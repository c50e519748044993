/*
 * Shows help pages: a tree of HelpNode entries on the left, and on the right an HTML pane that
 * displays the resource URL of the selected node. Callers fill the hidden root through add or
 * getRoot before calling setVisible(true). That call selects the first top-level node and loads
 * help.css into the pane's HTML kit. Tree clicks and selection changes both lead to selectNode,
 * while activated hyperlinks load further file: or jar: pages in the same pane.
 */
package go.lib.swing.help;

import go.lib.varia.Tool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class HelpViewer extends JFrame {
  /**
   * Shared by every viewer and set as both the open and the closed icon, so expanding a group does
   * not change its icon.
   */
  private static final ImageIcon groupIcon=Tool.getIcon(HelpViewer.class,"group.png");

  private final HelpNode root;
  private final JTree treeView;
  private final JEditorPane htmlView;

  /** creates a new help viewer */
  public HelpViewer(String caption) {
    super(caption);

    Dimension minimumSize=new Dimension(150,150);
    Border emptyBorder=new EmptyBorder(10,10,10,10);

    // The root is hidden by setRootVisible(false), so its children appear as the top-level
    // entries.
    root=new HelpNode("Tree Root",null);
    treeView=new JTree(root);
    treeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    treeView.setRootVisible(false);
    // The cast relies on JTree's default renderer; leaves get no icon and nodes with children get
    // the group icon.
    DefaultTreeCellRenderer renderer=(DefaultTreeCellRenderer)treeView.getCellRenderer();
    renderer.setLeafIcon(null);
    renderer.setClosedIcon(groupIcon);
    renderer.setOpenIcon(groupIcon);

    // A click on the node that is already selected fires no selection event, so this listener
    // still calls selectNode, which reloads the node's page if a followed link had replaced it.
    treeView.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent event) {
        selectNode();
      }
    });
    // Covers keyboard navigation and the selection set in setVisible.
    treeView.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        selectNode();
      }
    });

    JScrollPane leftScrollPane=new JScrollPane(treeView);
    leftScrollPane.setBackground(Color.WHITE);
    leftScrollPane.setBorder(emptyBorder);
    leftScrollPane.setMinimumSize(minimumSize);

    htmlView=new JEditorPane();
    htmlView.setEditable(false);
    htmlView.setContentType("text/html");
    htmlView.setMinimumSize(minimumSize);
    htmlView.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType()==HyperlinkEvent.EventType.ACTIVATED) {
          try {
            // Lowercasing makes the scheme test case-insensitive; links with any other scheme do
            // nothing.
            String url=event.getURL().toString().toLowerCase();
            if (url.startsWith("file:/") || url.startsWith("jar:")) htmlView.setPage(event.getURL());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });

    JScrollPane rightScrollPane=new JScrollPane(htmlView);
    rightScrollPane.setBackground(Color.WHITE);
    rightScrollPane.setBorder(emptyBorder);

    JSplitPane splitPane=new JSplitPane();
    splitPane.setLeftComponent(leftScrollPane);
    splitPane.setRightComponent(rightScrollPane);
    splitPane.setOneTouchExpandable(true);
    splitPane.setResizeWeight(0.0);

    getContentPane().add(splitPane,BorderLayout.CENTER);
  }

  /** returns the root of this help viewer */
  public HelpNode getRoot() {return root;}

  /** adds a node to this help viewer */
  public HelpNode add(String name, String path) {return root.add(name,path);}

  /** show or hide this frame */
  @Override
  public void setVisible(boolean visibility) {
    // If the root has no children, getChildAt throws, the empty catch swallows it, and the frame
    // is shown with nothing selected and no style sheet loaded.
    if (visibility) {
      try {
        HelpNode firstChild=(HelpNode)root.getChildAt(0);
        TreePath treePath=new TreePath(new Object[]{root,firstChild});
        treeView.makeVisible(treePath);
        // Setting the selection fires the selection listener, so selectNode runs before the
        // setPage below.
        treeView.getSelectionModel().setSelectionPath(treePath);
        if (firstChild.url!=null) htmlView.setPage(firstChild.url);
        // The constructor gives the pane its HTMLEditorKit, so the rules reach the kit's style
        // sheet even while setPage still loads the page in the background.
        setStyleSheet(htmlView,"help.css");
      } catch (Exception e) {}
    }
    super.setVisible(visibility);
  }

  /** a node has been selected */
  private void selectNode() {
    try {
      HelpNode node=(HelpNode)treeView.getLastSelectedPathComponent();
      if (node==null) return;
      if (node.url==null) {
        // A node without a URL gets a fresh empty HTML document holding a single blank, which
        // clears the previous page.
        htmlView.setDocument(new HTMLEditorKit().createDefaultDocument());
        htmlView.setText(" ");
      } else if (!node.url.equals(htmlView.getPage())) {
        // The check above keeps a repeated click on the page already shown from reloading it. A
        // new document is installed first, so the page loads into an empty document.
        htmlView.setDocument(new HTMLEditorKit().createDefaultDocument());
        htmlView.setPage(node.url);
      }
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }

  /** sets a style sheet for the given editor pane */
  private void setStyleSheet(JEditorPane editorPane, String styleSheetName) {
    // Returns quietly when the pane has no HTML kit.
    if (!(editorPane.getEditorKit() instanceof HTMLEditorKit)) return;

    try {
      HTMLEditorKit editorKit = (HTMLEditorKit)editorPane.getEditorKit();
      // The name resolves relative to this class's package. A missing resource gives null, the
      // reader construction then throws, and the exception is printed.
      InputStream is = getClass().getResourceAsStream(styleSheetName);
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      editorKit.getStyleSheet().loadRules(reader,null);
      reader.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
