/*
 * Callback through which a component reports an error as title and message.
 */
package go.player;

public interface ErrorHandler {
   void reportError(String title, String message);
}
