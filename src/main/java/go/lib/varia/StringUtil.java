package go.lib.varia;

/**
 * string helpers, e.g. to determine the widest line of a multi line string
 */
public class StringUtil {

  public static void main(String[] args) {
    System.out.println(getMaxLineWidth("\n\nbla\n\nblabla\n12345678\n\n"));

    String strA="\n Caption A\n  1234\n  1234\n  1234567";
    String strB="\n Caption B\n  abcd\n  efghijk";
    System.out.println(connectLines(strA,strB));
  }

  /**
   * performs a field trim on the right hand side
   * @param msg current string
   * @param fieldSize size of the resulting field in fixed space characters
   * @return resulting string (with preceding blanks)
   */
  public static String fieldTrimRight(String msg, int fieldSize) {
    // Pads msg with leading spaces up to fieldSize. A longer msg is returned unchanged, not cut.
    // The fill must not exceed the length of this literal, or substring throws.
    String spaces="                                                          ";
    int fill=fieldSize-msg.length();
    if (fill>=0) return spaces.substring(0,fill)+msg;
    return msg;
  }

  /**
   * performs a field trim on the right hand side
   * @param msg current string
   * @param fieldSize size of the resulting field in fixed space characters
   * @param c character to fill the gaps
   * @return resulting string
   */
  public static String fieldTrimRight(String msg, int fieldSize, char c) {
    while (msg.length()<fieldSize) msg=c+msg;
    return msg;
  }

  /**
   * performs a field trim on the left hand side
   * @param msg msg current string
   * @param fieldSize size of the resulting field in fixed space characters
   * @return resulting string (with trailing blanks)
   */
  public static String fieldTrimLeft(String msg, int fieldSize) {
    // Same limits as the single-argument fieldTrimRight, but the padding goes after msg.
    String spaces="                                                          ";
    int fill=fieldSize-msg.length();
    if (fill>=0) return msg+spaces.substring(0,fill);
    return msg;
  }

  /**
   * connects two multi line texts side by side into one
   * @param strA first text
   * @param strB second text
   */
  public static String connectLines(String strA, String strB) {
    // Pads each line of strA to the width of its widest line, then appends the matching line of
    // strB. The loop runs while strB has lines, so missing strA lines become spaces, and leftover
    // strA text is appended unchanged at the end.
    StringBuffer strBuff=new StringBuffer();
    int trimWidth=getMaxLineWidth(strA);
    int posA=0;
    int posNextA=getNextLinePos(strA,posA);
    int posB=0;
    int posNextB=getNextLinePos(strB,posB);
    while (posB<strB.length()) {
      int i;
      // copy A
      for (i=posA; i<posNextA-1; i++) strBuff.append(strA.charAt(i));
      // Example: with trimWidth 10, the line "  1234" of 6 characters gets 4 spaces.
      for ( ;i<posA+trimWidth; i++) strBuff.append(' ');
      // copy B
      for (i=posB; i<posNextB-1; i++) strBuff.append(strB.charAt(i));

      strBuff.append('\n');
      posA=posNextA;
      posNextA=getNextLinePos(strA,posA);
      posB=posNextB;
      posNextB=getNextLinePos(strB,posB);
    }
    if (posA<strA.length()) strBuff.append(strA.substring(posA));
    return strBuff.toString();
  }

  /**
   * finds the next end of line
   * @param str string to search through
   * @param pos position to start the search
   * @return position after the line delimiter '\n'
   */
  private static int getNextLinePos(String str, int pos) {
    pos=str.indexOf('\n',pos);
    // Returning length+1 acts as a delimiter just past the end, so callers can subtract 1 the same
    // way for every line. A pos past the end keeps giving this value, so no character is copied.
    if (pos<0) return str.length()+1;
    return pos+1;
  }

  /**
   * determines the maximum line width
   * @param str string to check
   */
  public static int getMaxLineWidth(String str) {
    // Counts characters between '\n' delimiters, including the text after the last one. Example:
    // "\n\nbla\n\nblabla\n12345678\n\n" gives 8.
    if (str==null) return 0;
    int maxWidth=0;
    int pos=0;
    int posNext=str.indexOf('\n',pos);
    while (posNext>=0) {
      maxWidth=Math.max(posNext-pos,maxWidth);

      pos=posNext+1;
      posNext=str.indexOf('\n',pos);
    }
    maxWidth=Math.max(str.length()-pos,maxWidth);
    return maxWidth;
  }

  /**
   * returns the name of the object's class without the package
   * @param obj object to get the object's class name from
   */
  public static String getClassName(Object obj) {
    if (obj==null) return null;
    return getClassName(obj.getClass().getName());
  }

  /**
   * returns the class name without the package
   * @param fullClassName fully qualified class name
   */
  public static String getClassName(String fullClassName) {
    if (fullClassName==null) return null;

    String name=fullClassName;
    // A name without a dot is returned unchanged. Example: "java.util.Map$Entry" gives
    // "Map$Entry".
    int p=name.lastIndexOf(".");
    if (p>=0) name=name.substring(p+1);
    return name;
  }

}
