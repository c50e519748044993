/*
 * Static helpers shared across the program: null-aware equality, small array searches, an int
 * iterator over an array, resource and image loading with fallbacks, image scaling, cached icon
 * lookup, and console output of properties, memory figures and short class names. Each method
 * stands alone except getIcon, which keeps its results in the shared static iconCash map for the
 * life of the program.
 */
package go.lib.varia;

import go.lib.data.IntIterator;
import go.lib.system.NoInstance;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** This class offers some commen functions */

public final class Tool extends NoInstance {

   public static boolean equals (Object obj1, Object obj2) {
      if (obj1 == obj2) return true;
      if (obj1 != null) return obj1.equals(obj2);
      // Here obj1 is null and obj2 is not, so the answer comes from obj2.equals(null).
      if (obj2 != null) return obj2.equals(obj1);
      //both are null -> must be identyty
      assert (false);
      return false;
   }

   /**
    * Compares by reference (==), not equals, so an equal but distinct object is not found; a null
    * array throws NullPointerException.
    */
   public static boolean contains(Object[] objArray, Object obj) {
      for (int i = 0; i < objArray.length; i++)
         if (objArray[i] == obj) return true;
      return false;
   }

   /**
    * Returns the first matching position, or -1 when the value is absent or the array is empty.
    */
   public static int getIndex(int[] intArray, int intElem) {
      for (int i = 0; i < intArray.length; i++) if (intArray[i] == intElem)
         return i;
      return -1;
   }

   public static int getMaxIndex(float[] floatArray) {
      float FMax = Float.NEGATIVE_INFINITY;
      int maxIndex = -1;
      // Strict > keeps the first of equal maxima, e.g. {1, 3, 3} gives 1; an empty array, or one
      // holding only NaN or negative infinity, gives -1.
      for (int i = 0; i < floatArray.length; i++) 
         if (floatArray[i] > FMax) { FMax = floatArray[i]; maxIndex = i; }
      return maxIndex;
   }

   /**
    * The iterator reads the captured array directly, so later element changes show through, and
    * next() past the end throws ArrayIndexOutOfBoundsException.
    */
   public static IntIterator getIntIterator(final int[] intArray) {
      return new IntIterator() {
         int index = 0;
         public boolean hasNext() {
            if (index < intArray.length) return true;
            else return false;
         }
         public int next() {
            return intArray[index++];
         }
      };
   }

   // Method do Read Resources

   public static InputStream getResourceStream(String resource)
   throws IOException
   {
      // I 1. Try to open the resource as file
      InputStream is = null;
      try { is = new FileInputStream(resource); } catch (Exception ex) { }
      if (is != null) return is;

      // I 2. Try to get Stream by the class loader's getResourceAsStream
      is = Tool.class.getClassLoader().getResourceAsStream(resource);
      if (is != null) return is;

      // 3. Try to get Stream by using Class.Path
      try {
         // The whole class path property is used as one directory prefix, e.g. "lib" and "a.png"
         // give "lib/a.png".
         String cp = System.getProperty("java.class.path")+"/";
         is = new FileInputStream(cp + resource);
      } catch (Exception ex) { }
      if (is != null) return is;

      // If we are here, the Resource was not found.
      // The throw a new IOException
      throw new IOException("cannot find resource "+resource);
   }

   public static BufferedImage loadImage(String path)
   {
      BufferedImage img = null;
      // Any failure, including an exception or an unreadable format for which ImageIO.read returns
      // null, ends in a null result.
      if (path == null) return null;
      try {
         URL url = Tool.class.getClassLoader().getResource(path);
         if (url != null)
            img = ImageIO.read(url);
         // The file system is tried only when the class loader found nothing usable.
         if (img == null) {
            File file = new File(path);
            if (file.exists())
               img = ImageIO.read(file);
         }
      }
      catch (Exception ex) { }
      return img;
   }

   public static BufferedImage scaleImage (Image img, int width, int height) {
      // Returns null rather than letting BufferedImage throw on a zero or negative size.
      if (width < 1 || height < 1) return null;
      BufferedImage scImage = 
         new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

      Graphics2D g = scImage.createGraphics();
      g.setRenderingHint
            (RenderingHints.KEY_INTERPOLATION, 
             RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      // Src copies source pixels, alpha included, instead of blending them onto the transparent
      // background.
      g.setComposite(AlphaComposite.Src);
      g.drawImage(img, 0, 0, width, height, null);
      g.dispose();
      return scImage;
   }

   /**
    * Keyed by the file string alone, so a later call with another loader class gets the icon found
    * first.
    */
   private static Map<String, ImageIcon> iconCash = new HashMap<String, ImageIcon>();
   
   public static ImageIcon getIcon (Class<?> loaderclass, String file) {
      ImageIcon icon = iconCash.get(file);
      if (icon != null) return icon;         
      URL imgURL = loaderclass.getResource(file);
      if (imgURL != null) {
         icon = new ImageIcon(imgURL);
      } else {
         System.out.println("Couldn't find file: " + file);
      }
      iconCash.put(file, icon);
      return icon;
   }

   public static void print(Properties prop) {
      // Hashtable keys() lists only entries held directly, not defaults inherited from a parent
      // Properties.
      Enumeration<Object> keys = prop.keys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         System.out.println(key + ": " + prop.get(key));
      }
   }

   public static String getMemInfo() {
      StringBuilder s = new StringBuilder();
      long free = Runtime.getRuntime().freeMemory();
      // maxMemory is the heap limit the JVM may grow to, not the heap now allocated; both figures
      // are truncated to whole kilobytes.
      long all = Runtime.getRuntime().maxMemory();
      s.append("Memory  free: ")
       .append(free/1024)
       .append("kb   total: ")
       .append(all/1024)
       .append("kb");             
      return s.toString();
   }
   
   public static void log(String msg) {
      System.out.println(msg);
   }
   
   public static String getClassName(Object o) {
      if (o == null) return "null";
      return getClassName(o.getClass());
   }
   private static String getClassName(Class<?> clazz) {
      if (clazz == null) return "null";
      String name = clazz.getName();
      int index = name.lastIndexOf('.');
      // Keeps the text after the last dot, e.g. "go.lib.varia.Tool" gives "Tool"; a name with no
      // dot is returned whole.
      if (index > 0 && index + 1 <= name.length()) {
         return name.substring(1 + index);
      }
      return name;
   }

}
