/*
 * Lets a move be handed in from outside through setMove.
 */
package go.player;

import go.game.Move;

public interface Play {
   void setMove(Move move);
}
