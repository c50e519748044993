/*
 * A source from which one whole Game is read in a single call.
 */
package go.io;

import go.game.Game;

import java.io.IOException;

public interface GameInput {

  public Game load() throws IOException, ContentException;
}
