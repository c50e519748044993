package go.lib.varia;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * wraps a preference node; if the node could not be obtained,
 * all operations are ignored or return the given default
 */
public class SavePreferences extends Preferences {
  /**
   * Null when the node could not be obtained. Every method checks it: writes are then dropped, and
   * reads return the caller's default, or null or false where there is none.
   */
  private final Preferences pref;

  /**
   * Stored to mark an explicit null. It is negative, so it never collides with colour components 0
   * to 255 or with array indices.
   */
  private static final int NULL_ID=-1;
  /**
   * Used only as a read default, to tell a missing key from a stored NULL_ID. It is never written.
   */
  private static final int INVALID_ID=-2;


  /** creates a new save preferences */
  private SavePreferences(Preferences pref) {
    // Private, so instances come only from the two factory methods, which may pass a null node.
    this.pref=pref;
  }

  /** returns the user node for the given class */
  public static SavePreferences getUserNodeForPackage(Class<?> c) {
    Preferences pref=null;
    try {
      // Catching runtime failures here, such as a SecurityException, still yields a usable wrapper
      // that has no node.
      pref=Preferences.userNodeForPackage(c);
    } catch (RuntimeException e) {}

    return new SavePreferences(pref);
  }

  /** returns the system node for the given class */
  public static SavePreferences getSystemNodeForPackage(Class<?> c) {
    Preferences pref=null;
    try {
      // Same handling as the user node, so a failure leaves the wrapper with a null node.
      pref=Preferences.systemNodeForPackage(c);
    } catch (RuntimeException e) {}

    return new SavePreferences(pref);
  }

  /**
   * Removes all of the preferences (key-value associations) in this
   * preference node.
   */
  @Override
  public void clear() throws BackingStoreException {
    if (pref!=null) pref.clear();
  }

  /**
   * Ensures that any pending updates to this preference node have been
   * propagated to the persistent backing store.
   *
   * @throws BackingStoreException if preference data cannot be saved to the
   * 		  backing store.
   */
  @Override
  public void flush() throws BackingStoreException {
    if (pref!=null) pref.flush();
  }

  /**
   * Removes this preference node and all of its descendants, invalidating
   * any preferences contained in the removed nodes.
   *
   * @throws BackingStoreException if preference data cannot be removed from
   * 		   the backing store.
   */
  @Override
  public void removeNode() throws BackingStoreException {
    if (pref!=null) pref.removeNode();
  }

  /**
   * Ensures that future reads from this node and its descendants reflect any
   * changes that were committed to the persistent backing store prior
   * to the sync invocation.
   *
   * @throws BackingStoreException if preference data cannot be synchronized
   */
  @Override
  public void sync() throws BackingStoreException {
    if (pref!=null) pref.sync();
  }

  /**
   * Emits on the specified output stream an XML document representing
   * all of the preferences contained in this node (but not its descendants).
   *
   * @param os the output stream on which to emit the XML document.
   * @throws IOException if writing to the specified output stream results
   *	       in an <tt>IOException</tt>.
   * @throws BackingStoreException if preference data cannot be read from backing
   * 		  store.
   */
  @Override
  public void exportNode(OutputStream os) throws IOException, BackingStoreException {
    if (pref!=null) pref.exportNode(os);
  }

  /**
   * Emits on the specified output stream an XML document representing
   * all of the preferences contained in this node and all of its descendants.
   *
   * @param os the output stream on which to emit the XML document.
   * @throws IOException if writing to the specified output stream results
   *	       in an <tt>IOException</tt>.
   * @throws BackingStoreException if preference data cannot be read from
   * 		  backing store.
   */
  @Override
  public void exportSubtree(OutputStream os) throws IOException, BackingStoreException {
    if (pref!=null) pref.exportSubtree(os);
  }

  /**
   * Registers the specified listener to receive node change events
   * for this node.
   *
   * @param ncl The <tt>NodeChangeListener</tt> object to be added
   */
  @Override
  public void addNodeChangeListener(NodeChangeListener ncl) {
    if (pref!=null) pref.addNodeChangeListener(ncl);
  }

  /**
   * Removes a <tt>NodeChangeListener</tt> from this node, so that it
   * will no longer receive node change events.
   *
   * @param ncl The <tt>NodeChangeListener</tt> object to be removed
   * @see #addNodeChangeListener(NodeChangeListener)
   */
  @Override
  public void removeNodeChangeListener(NodeChangeListener ncl) {
    if (pref!=null) pref.removeNodeChangeListener(ncl);
  }

  /**
   * Registers the specified listener to receive preference change events
   * for this preference node.
   */
  @Override
  public void addPreferenceChangeListener(PreferenceChangeListener pcl) {
    if (pref!=null) pref.addPreferenceChangeListener(pcl);
  }

  /**
   * Removes a <tt>PreferenceChangeListener</tt> from this node, so that it
   * will no longer receive preference change events.
   */
  @Override
  public void removePreferenceChangeListener(PreferenceChangeListener pcl) {
    if (pref!=null) pref.removePreferenceChangeListener(pcl);
  }

  /**
   * Returns true if this preference node is in the user preference tree,
   * false if it's in the system preference tree.
   *
   * @return true if this preference node is in the user preference tree,
   *	false if it's in the system preference tree.
   */
  @Override
  public boolean isUserNode() {
    // Without a node this reports false, even for a wrapper created by getUserNodeForPackage.
    if (pref!=null) return pref.isUserNode();
    return false;
  }

  /**
   * Returns the absolute path name of this preferences node.
   *
   * @return this preference node's absolute path name.
   */
  @Override
  public String absolutePath() {
    // Callers must handle null here and in name, childrenNames and keys when there is no node.
    if (pref!=null) return pref.absolutePath();
    return null;
  }

  /**
   * Returns the name of this preferences node, relative to its parent.
   *
   * @return this preference node's name, relative to its parent.
   */
  @Override
  public String name() {
    if (pref!=null) return pref.name();
    return null;
  }

  /**
   * Returns the names of the children of this preference node.
   *
   * @return the names of the children of this preference node.
   *
   * @throws BackingStoreException if this implementation accesses the
   *  backing store and such access cannot be performed.
   */
  @Override
  public String[] childrenNames() throws BackingStoreException {
    if (pref!=null) return pref.childrenNames();
    return null;
  }

  /**
   * Returns all of the keys that have an associated value in this
   * preference node.
   *
   * @return an array of the keys that have an associated value in this
   *	       preference node.
   *
   * @throws BackingStoreException if this implementation accesses the
   *   backing store and such access cannot be performed.
   */
  @Override
  public String[] keys() throws BackingStoreException {
    if (pref!=null) return pref.keys();
    return null;
  }

  /**
   * Returns true iff the named preference node exists.
   *
   * @param pathName Absolute or relative path name of the node whose
   *		   existence is to be checked.
   * @return true iff the specified node exists.
   *
   * @throws BackingStoreException if this implementation accesses the
   *   backing store and such access cannot be performed.
   */
  @Override
  public boolean nodeExists(String pathName) throws BackingStoreException {
    if (pref!=null) return pref.nodeExists(pathName);
    return false;
  }

  /**
   * Returns the parent of this preference node.
   *
   * @return the parent of this preference node.
   */
  @Override
  public Preferences parent() {
    // Returns the underlying node itself, not a SavePreferences. It is null when there is no node.
    if (pref!=null) return pref.parent();
    return null;
  }

  /**
   * Returns the named preference node, creating it and any of its
   * ancestors if they do not already exist.
   *
   * @return the specified node.
   */
  @Override
  public Preferences node(String pathName) {
    // The returned child is an ordinary Preferences node, not a SavePreferences. It is null when
    // there is no node.
    if (pref!=null) return pref.node(pathName);
    return null;
  }

  /**
   * Associates the specified value with the specified key in this preference
   * node.
   *
   * @param key key with which the specified value is to be associated.
   * @param value value to be associated with the specified key.
   */
  @Override
  public void put(String key, String value) {
    if (pref!=null) pref.put(key,value);
  }

  /**
   * Associates a string representing the specified double value with the
   * specified key in this preference node.
   *
   * @param key key with which the string form of value is to be associated.
   * @param value value whose string form is to be associated with key.
   *
   * @see #getDouble(String, double)
   */
  @Override
  public void putDouble(String key, double value) {
    if (pref!=null) pref.putDouble(key,value);
  }

  /**
   * Associates a string representing the specified float value with the
   * specified key in this preference node.
   *
   * @param key key with which the string form of value is to be associated.
   * @param value value whose string form is to be associated with key.
   *
   * @see #getFloat(String, float)
   */
  @Override
  public void putFloat(String key, float value) {
    if (pref!=null) pref.putFloat(key,value);
  }

  /**
   * Associates a string representing the specified int value with the
   * specified key in this preference node.
   *
   * @param key key with which the string form of value is to be associated.
   * @param value value whose string form is to be associated with key.
   *
   * @see #getInt(String, int)
   */
  @Override
  public void putInt(String key, int value) {
    if (pref!=null) pref.putInt(key,value);
  }

  /**
   * Associates a string representing the specified long value with the
   * specified key in this preference node.
   *
   * @param key key with which the string form of value is to be associated.
   * @param value value whose string form is to be associated with key.
   *
   * @see #getLong(String, long)
   */
  @Override
  public void putLong(String key, long value) {
    if (pref!=null) pref.putLong(key,value);
  }

  /**
   * Associates a string representing the specified boolean value with the
   * specified key in this preference node.
   *
   * @param key key with which the string form of value is to be associated.
   * @param value value whose string form is to be associated with key.
   * @see #getBoolean(String, boolean)
   */
  @Override
  public void putBoolean(String key, boolean value) {
    if (pref!=null) pref.putBoolean(key,value);
  }

  /**
   * Associates the specified byte array with the specified key in this
   * preference node.
   *
   * @param key key with which the specified value is to be associated.
   * @param value value to be associated with the specified key.
   */
  @Override
  public void putByteArray(String key, byte[] value) {
    if (pref!=null) pref.putByteArray(key,value);
  }

  /**
   * Removes the value associated with the specified key in
   * this preference node, if any.
   *
   * @param key key whose mapping is to be removed from this
   *	        preference node.
   */
  @Override
  public void remove(String key) {
    if (pref!=null) pref.remove(key);
  }

  /**
   * Returns the value associated with the specified key in
   * this preference node.
   *
   * @param key key whose associated value is to be returned.
   * @param def the value to be returned if there is no node or no value
   * @return the value associated with <tt>key</tt> in this preference node,
   *	       or <tt>def</tt>.
   */
  @Override
  public String get(String key, String def) {
    if (pref!=null) return pref.get(key,def);
    return def;
  }

  /**
   * Returns the double value represented by the string associated with
   * the specified key in this preference node.
   *
   * @param key key whose associated value is to be returned as a double value.
   * @param def the value to be returned if there is no node or no valid value
   * @return the double value associated with <tt>key</tt>, or <tt>def</tt>
   */
  @Override
  public double getDouble(String key, double def) {
    if (pref!=null) return pref.getDouble(key,def);
    return def;
  }

  /**
   * Returns the float value represented by the string associated with
   * the specified key in this preference node.
   *
   * @param key key whose associated value is to be returned as a float value.
   * @param def the value to be returned if there is no node or no valid value
   * @return the float value associated with <tt>key</tt>, or <tt>def</tt>
   */
  @Override
  public float getFloat(String key, float def) {
    if (pref!=null) return pref.getFloat(key,def);
    return def;
  }

  /**
   * Returns the int value represented by the string associated with
   * the specified key in this preference node.
   *
   * @param key key whose associated value is to be returned as an int value.
   * @param def the value to be returned if there is no node or no valid value
   * @return the int value associated with <tt>key</tt>, or <tt>def</tt>
   */
  @Override
  public int getInt(String key, int def) {
    if (pref!=null) return pref.getInt(key,def);
    return def;
  }

  /**
   * Returns the long value represented by the string associated with
   * the specified key in this preference node.
   *
   * @param key key whose associated value is to be returned as a long value.
   * @param def the value to be returned if there is no node or no valid value
   * @return the long value associated with <tt>key</tt>, or <tt>def</tt>
   */
  @Override
  public long getLong(String key, long def) {
    if (pref!=null) return pref.getLong(key,def);
    return def;
  }

  /**
   * Returns the boolean value represented by the string associated with
   * the specified key in this preference node.
   *
   * @param key key whose associated value is to be returned as a boolean value.
   * @param def the value to be returned if there is no node or no valid value
   * @return the boolean value associated with <tt>key</tt>, or <tt>def</tt>
   */
  @Override
  public boolean getBoolean(String key, boolean def) {
    if (pref!=null) return pref.getBoolean(key,def);
    return def;
  }

  /**
   * Returns the byte array value represented by the string associated with
   * the specified key in this preference node.
   *
   * @param key key whose associated value is to be returned as a byte[].
   * @param def the value to be returned if there is no node or no valid value
   * @return the byte[] value associated with <tt>key</tt>, or <tt>def</tt>
   */
  @Override
  public byte[] getByteArray(String key, byte[] def) {
    if (pref!=null) return pref.getByteArray(key,def);
    return def;
  }

  /** returns the name of the concrete class */
  @Override
  public String toString() {return getClass().getName();}


  /** stores a color in this preference node */
  public void putColor(String name, Color color) {
    // A null colour is stored as NULL_ID in all three components, so getColor can tell a stored
    // null from a missing colour. Example: name "bg" uses the keys "bg_RGB_RED", "bg_RGB_GREEN"
    // and "bg_RGB_BLUE".
    if (color==null) {
      putInt(name+"_RGB_RED",NULL_ID);
      putInt(name+"_RGB_GREEN",NULL_ID);
      putInt(name+"_RGB_BLUE",NULL_ID);
    } else {
      putInt(name+"_RGB_RED",color.getRed());
      putInt(name+"_RGB_GREEN",color.getGreen());
      putInt(name+"_RGB_BLUE",color.getBlue());
    }
  }

  /** returns a color of this preference node */
  public Color getColor(String name, Color defaultColor) {
    try {
      // A missing key reads as INVALID_ID (-2). The Color constructor rejects components outside 0
      // to 255, so a missing, partial or out-of-range colour returns defaultColor. Example: red
      // 255 stored with no green or blue gives defaultColor.
      int red=getInt(name+"_RGB_RED",INVALID_ID);
      int green=getInt(name+"_RGB_GREEN",INVALID_ID);
      int blue=getInt(name+"_RGB_BLUE",INVALID_ID);
      // A stored null colour returns null, not defaultColor.
      if (red==NULL_ID && green==NULL_ID && blue==NULL_ID) return null;
      return new Color(red,green,blue);
    } catch (RuntimeException e) {
      return defaultColor;
    }
  }

  /** stores an object in this preference node (it uses the index of the object in an array) */
  public void putObjectIndex(String name, Object obj, Object[] objectList) {
    // Objects are matched by identity, not equals, and the first match wins. An object not found
    // in the list is stored as NULL_ID, the same as null. A null objectList with a non-null obj
    // throws, and the error is printed with nothing stored.
    try {
      int id=NULL_ID;
      if (obj!=null) {
        for (int i=0; i<objectList.length; i++) {
          if (objectList[i]==obj) {
            id=i;
            break;
          }
        }
      }
      putInt(name,id);
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  /** returns an object from this preference node */
  public Object getObjectIndex(String name, Object defaultObj, Object[] objectList) {
    try {
      // A missing key gives defaultObj and a stored NULL_ID gives null. An index beyond
      // objectList, e.g. after the list was shortened, throws and also gives defaultObj.
      int id=getInt(name,INVALID_ID);
      if (id==NULL_ID) return null;
      if (id==INVALID_ID) return defaultObj;
      return objectList[id];
    } catch (RuntimeException  e) {
      e.printStackTrace();
      return defaultObj;
    }
  }

}
