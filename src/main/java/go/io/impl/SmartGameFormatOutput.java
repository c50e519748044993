/*
 * Writes a game as Smart Game Format text. While holding the game's lock, save builds the header
 * with size, first player and application name. It then lists the setup stones of board 0 as AB/AW
 * and each later board's move as ;B or ;W, and adds the end territory as TB/TW if the game has
 * one. The text is then written in one call, and the stream is left open and unflushed for the
 * caller to manage.
 */
package go.io.impl;

import go.Version;
import go.game.Board;
import go.game.Game;
import go.game.Move;
import go.game.impl.MoveFactory;
import go.io.GameOutput;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class SmartGameFormatOutput implements GameOutput {

  /**
   * Computed once when the class loads.
   */
  private static final String applicationName = Version.getName() + ":" + Version.getVersion();
  private final OutputStream out;

  SmartGameFormatOutput(OutputStream out) {
    this.out = out;
  }

  public void save(Game game) throws IOException {
    StringBuffer txt = new StringBuffer();

    // Locking the game keeps the board count and boards steady while they are read, but only
    // against code that locks the same object.
    synchronized (game) {
      txt.append("(;FF[4]GM[1]");
      txt.append("SZ[" + game.getSize() + "]");
      if (game.getBoardInfo(0).blackIsNext()) {
        txt.append("PL[B]");
      } else if (game.getBoardInfo(0).whiteIsNext()) {
        txt.append("PL[W]");
      }
      txt.append("\n");

      txt.append("AP[" + applicationName + "]");
      txt.append("\n");

      // starting stones
      StringBuffer blackStones = new StringBuffer();
      StringBuffer whiteStones = new StringBuffer();
      Board board = game.getBoard(0);
      for (byte x = 0; x < game.getSize(); x++) {
        for (byte y = 0; y < game.getSize(); y++) {
          Move move = MoveFactory.getMove(x, y);
          if (board.isBlack(x, y)) {
            blackStones.append("[" + toSGFCoordinates(move) + "]");
          } else if (board.isWhite(x, y)) {
            whiteStones.append("[" + toSGFCoordinates(move) + "]");
          }
        }
      }
      if (blackStones.length() > 0) {
        txt.append("AB" + blackStones.toString());
        txt.append("\n");
      }
      if (whiteStones.length() > 0) {
        txt.append("AW" + whiteStones.toString());
        txt.append("\n");
      }

      // moves made
      for (int i = 1; i < game.getBoardCount(); i++) {
        Move move = game.getMove(i);
        if (game.getBoardInfo(i).blackWasLast()) {
          txt.append(";B[" + toSGFCoordinates(move) + "]");
        } else if (game.getBoardInfo(i).whiteWasLast()) {
          txt.append(";W[" + toSGFCoordinates(move) + "]");
          txt.append("\n");
        } else {
          assert false : "last move " + move + " has no valid color";
        }
      }

      // The reader passes TB/TW back to game.finish, so a finished game's territory survives a
      // save and reload.
      Board winTerritory = game.getEndTerritory();
      if (winTerritory != null) {
        StringBuffer blackTerritory = new StringBuffer();
        StringBuffer whiteTerritory = new StringBuffer();
        for (byte x = 0; x < game.getSize(); x++) {
          for (byte y = 0; y < game.getSize(); y++) {
            Move move = MoveFactory.getMove(x, y);
            if (winTerritory.isBlack(x, y)) {
              blackTerritory.append("[" + toSGFCoordinates(move) + "]");
            } else if (winTerritory.isWhite(x, y)) {
              whiteTerritory.append("[" + toSGFCoordinates(move) + "]");
            }
          }
        }

        if (blackTerritory.length() > 0) {
          txt.append("\nTB" + blackTerritory.toString());
        }
        if (whiteTerritory.length() > 0) {
          txt.append("\nTW" + whiteTerritory.toString());
        }
      }

      txt.append(")");
    } // synchronized

    DataOutputStream dout = new DataOutputStream(out);
    // writeBytes keeps only the low byte of each char, so any non-ASCII text in the application
    // name would be altered.
    dout.writeBytes(txt.toString());
  }

  /**
   * Pass and accepting the end both give an empty value, so after a reload both come back as a
   * pass. A point at x=3, y=10 gives "dk".
   */
  static String toSGFCoordinates(Move move) {
    if (move.pass()) {
      return "";
    } else if (move.acceptEnd()) {
      return "";
    } else {
      assert move.getX() >= 0 && move.getX() < 27;
      assert move.getY() >= 0 && move.getY() < 27;
      return "" + (char) ('a' + move.getX()) + (char) ('a' + move.getY());
    }
  }
}
