/*
 * A sink to which one whole Game is written in a single call.
 */
package go.io;

import go.game.Game;

import java.io.IOException;

public interface GameOutput {

  public void save(Game game) throws IOException;
}
