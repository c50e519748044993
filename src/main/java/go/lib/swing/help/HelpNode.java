package go.lib.swing.help;

import java.net.URL;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree node holding a display name and an optional help page URL. A null url marks a topic or
 * group that has no page of its own.
 */
public class HelpNode extends DefaultMutableTreeNode {
  final String name;
  final URL url;

  /** creates a help node */
  HelpNode(String name, URL url) {
    super(name);
    this.name=name;
    this.url=url;
  }

  /**
   * adds a child node to this node
   * @param name - the name of the child
   * @param path - the name of the resource
   * @return the newly created child node
   */
  public HelpNode add(String name, String path) {
    return add(name,path,this.getClass().getClassLoader());
  }

  /**
   * adds a child node to this node
   * @param name - the name of the child
   * @param path - the name of the resource
   * @param classLoader - the class loader to locate the resource
   * @return the newly created child node
   */
  public HelpNode add(String name, String path, ClassLoader classLoader) {
    HelpNode child;

    if (path==null) {
      child=new HelpNode(name,null);
    } else {
      // ClassLoader.getResource returns null when the resource is not found, so a missing page
      // gives a child that behaves like a group without a page.
      URL url=classLoader.getResource(path);
      child=new HelpNode(name,url);
    }
    super.add(child);

    return child;
  }

  @Override
  public void add(MutableTreeNode newChild) {
    assert false : "not implemented";
  }

}
