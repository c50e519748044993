/*
 * A checked error for input that reads fine but holds invalid data, such as a bad board size or
 * coordinate.
 */
package go.io;

public class ContentException extends Exception {

  public ContentException(String message) {
    super(message);
  }
}
