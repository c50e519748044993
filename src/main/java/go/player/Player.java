/*
 * A move source that is reset, asked for moves and end-of-game boards, given an error handler, and
 * may offer a Play input.
 */
package go.player;

import go.game.Board;
import go.game.Game;
import go.game.Move;

public interface Player {
   void reset();
   Move getMove(Game game) throws InterruptedException;
   Board getEndOffer() throws InterruptedException;
   Board getWinTerritory(Game game) throws InterruptedException;
   void setErrorHandler(ErrorHandler errHnd);
   void showFieldInfo(int x, int y);
   Play getPlayInterface();
}
