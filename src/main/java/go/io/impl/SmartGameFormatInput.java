/*
 * Reads a Smart Game Format game. load takes in the whole stream as text and keeps only the main
 * line up to its first unbracketed ')'. It then strips whitespace and pulls out properties with
 * regular expressions in a fixed order: board size, first player, setup stones, moves and end
 * territory. The game is built through GameFactory and the moves are replayed with a pass inserted
 * when one colour moves twice. Territory is then applied through finish, and the last move is
 * consumed. fromSGFCoordinates turns each two-letter point into a Move and rejects points off the
 * board.
 */
package go.io.impl;

import go.game.BoardEdit;
import go.game.BoardInfo;
import go.game.Color;
import go.game.Game;
import go.game.Move;
import go.game.impl.GameFactory;
import go.game.impl.MoveFactory;
import go.io.ContentException;
import go.io.GameInput;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmartGameFormatInput implements GameInput {

  private final InputStream in;

  SmartGameFormatInput(InputStream in) {
    this.in = in;
  }

  public Game load() throws IOException, ContentException {
    // This constructor decodes with the platform default charset.
    InputStreamReader inr = new InputStreamReader(in);
    StringBuffer fileText = new StringBuffer();
    Game game = null;
    byte boardSize = 0;
    Color startColor = Color.BLACK;

    // Reads to the end of the stream, so data that arrives late is read too.
    int c;
    while ((c = inr.read()) != -1) {
      fileText.append((char) c);
    }

    // Scanning starts after the leading "(;". A ']' closes a value unless a backslash escapes it,
    // and a doubled backslash still closes it. In "C[a\]b])" the first ']' stays inside the value,
    // so the cut falls at the final ')'.
    int end = 2;
    boolean openBraces = false;
    for (; end < fileText.length(); end++) {
      if (fileText.charAt(end) == '[') {
        openBraces = true;
      }
      if (openBraces && fileText.charAt(end) == ']') {
        if (fileText.charAt(end - 1) != '\\') {
          openBraces = false;
        }
        if (fileText.charAt(end - 1) == '\\' && fileText.charAt(end - 2) == '\\') {
          openBraces = false;
        }
      }
      if (openBraces == false && fileText.charAt(end) == ')') {
        break;
      }
    }
    // For text shorter than two characters the loop never runs and end would be 2, past the
    // length.
    end = Math.min(end, fileText.length());
    String mainLine = fileText.substring(0, end);
    // With whitespace removed, lists such as "AB[aa] [bb]" become one run that the property
    // patterns can match, but spaces inside text values are lost too.
    mainLine = mainLine.replaceAll("[\n\r\f\t\b]", "");
    mainLine = mainLine.replaceAll(" ", "");

    // (;FF[4]GM[1]SZ[13]KM[0.000000]PL[B]
    // AB[jb][lb][ba][ea][fa][ag][bg][cg][dh][eh][fh][hj][jj][lj][cl][jl]
    // AW[ib][bc][cc][ec][hk][ik][lk][Db][ca][da][ia][kc][lc][Db][cg][ch][ci]
    // ;B[hh];W[hi];B[hl];W[ij] ...
    // ;W[km];B[jm];W[ii];B[kl];W[jl];B[kk];W[ll];B[lm];W[mm];B[jn];W[ln];B[ni]
    // ;W[mo];B[ln];W[mj])

    // board size
    Pattern p = Pattern.compile("SZ\\[\\d+\\]");
    // Only the first SZ is used. Byte.parseByte rejects values above 127, so SZ[200] fails there,
    // while SZ[0] or SZ[25] fail the range check. SZ[13] gives 13.
    Matcher m = p.matcher(mainLine);
    if (m.find() == false) { // assume 19 x 19
      boardSize = 19;
    } else {
      String boardSizeSGF = m.group();
      boardSizeSGF = boardSizeSGF.replaceAll("[^1234567890]", "");
      try {
        boardSize = Byte.parseByte(boardSizeSGF);
      } catch (NumberFormatException e) {
        throw new ContentException("invalid board size: " + boardSizeSGF);
      }
      if (boardSize < 1 || boardSize > 19) {
        throw new ContentException("invalid board size: " + boardSizeSGF);
      }
    }

    // start color
    Pattern startColorPattern = Pattern.compile("PL\\[W\\]");
    Matcher startColorMatcher = startColorPattern.matcher(mainLine);
    // Any PL value other than W leaves black to move first. The colour is only passed on when
    // setup stones exist.
    if (startColorMatcher.find()) {
      startColor = Color.WHITE;
    }

    // starting stones
    Pattern startBlackPattern = Pattern.compile("AB(\\[[a-z][a-z]\\])+");
    Matcher startBlackMatcher = startBlackPattern.matcher(mainLine);
    String startBlack = null;
    if (startBlackMatcher.find()) {
      startBlack = startBlackMatcher.group();
    }
    Pattern startWhitePattern = Pattern.compile("AW(\\[[a-z][a-z]\\])+");
    Matcher startWhiteMatcher = startWhitePattern.matcher(mainLine);
    String startWhite = null;
    if (startWhiteMatcher.find()) {
      startWhite = startWhiteMatcher.group();
    }
    
    if (startBlack == null && startWhite == null) {
      // Without setup stones the game uses the default komi and its own first player. With setup
      // stones, komi is 0.
      game = GameFactory.createGame(boardSize, GameFactory.DEFAULTKOMI, 0);
    } else {
      BoardEdit board = GameFactory.createBoardEdit(boardSize);
      if (startBlack != null) {
        Move move;
        startBlack = startBlack.replaceAll("[^a-z]", "");
        while (startBlack.length() > 0) {
          move = fromSGFCoordinates(startBlack.substring(0, 2), boardSize);
          board.setBlack(move.getX(), move.getY());
          startBlack = startBlack.substring(2);
        }
      }
      if (startWhite != null) {
        Move move;
        startWhite = startWhite.replaceAll("[^a-z]", "");
        while (startWhite.length() > 0) {
          move = fromSGFCoordinates(startWhite.substring(0, 2), boardSize);
          board.setWhite(move.getX(), move.getY());
          startWhite = startWhite.substring(2);
        }
      }
      game = GameFactory.createGame(board, startColor == Color.BLACK, 0.0f);
    }

    // moves
    Pattern movePattern = Pattern.compile("\\WB\\[[a-z]*\\]|\\WW\\[[a-z]*\\]");
    Matcher moveMatcher = movePattern.matcher(mainLine);
    // Moves found after the game has finished are skipped.
    while (moveMatcher.find() && game.isFinished() == false) {
      String sgfMove = moveMatcher.group();
      BoardInfo boardInfo = game.getBoardInfo(game.getBoardCount() - 1);
      // if we have two moves by black, we will put
      // in a pass for white in order to continue
      // (the match starts with the separator before the color letter)
      if (sgfMove.startsWith("B", 1) && boardInfo.blackIsNext() == false) {
        // For example, ";B[aa];B[bb]" is replayed as black aa, a white pass, then black bb.
        game.move(MoveFactory.getPass(), null);
      } else if (sgfMove.startsWith("W", 1) && boardInfo.whiteIsNext() == false) {
        game.move(MoveFactory.getPass(), null);
      }
      // "B[]" reduces to "", and fromSGFCoordinates turns that into a pass, as it does "tt".
      sgfMove = sgfMove.replaceAll("[^a-z]", "");
      game.move(fromSGFCoordinates(sgfMove, game.getSize()), null);
    }

    // end stones
    Pattern endBlackPattern = Pattern.compile("TB(\\[[a-z][a-z]\\])+");
    Matcher endBlackMatcher = endBlackPattern.matcher(mainLine);
    String endBlack = null;
    if (endBlackMatcher.find()) {
      endBlack = endBlackMatcher.group();
    }
    Pattern endWhitePattern = Pattern.compile("TW(\\[[a-z][a-z]\\])+");
    Matcher endWhiteMatcher = endWhitePattern.matcher(mainLine);
    String endWhite = null;
    if (endWhiteMatcher.find()) {
      endWhite = endWhiteMatcher.group();
    }

    if (endBlack == null && endWhite == null) {
      // no dead stones or end diagram
    } else {
      BoardEdit board = GameFactory.createBoardEdit(boardSize);
      if (endBlack != null) {
        Move move;
        endBlack = endBlack.replaceAll("[^a-z]", "");
        while (endBlack.length() > 0) {
          move = fromSGFCoordinates(endBlack.substring(0, 2), boardSize);
          board.setBlack(move.getX(), move.getY());
          endBlack = endBlack.substring(2);
        }
      }
      if (endWhite != null) {
        Move move;
        endWhite = endWhite.replaceAll("[^a-z]", "");
        while (endWhite.length() > 0) {
          move = fromSGFCoordinates(endWhite.substring(0, 2), boardSize);
          board.setWhite(move.getX(), move.getY());
          endWhite = endWhite.substring(2);
        }
      }
      game.finish(board);
    }

    // ensure no move is played after load
    game.consumeLastMove();

    return game;
  }

  /**
   * An empty or null text and "tt" give a pass. Each letter maps to a coordinate from 0 upward, so
   * "jb" is x=9, y=1. On a 13-point board "nn" gives 13 and is rejected.
   */
  static Move fromSGFCoordinates(String txt, int boardSize) throws ContentException {

    if ("".equals(txt) || txt == null) {
      return MoveFactory.getPass();
    } else if ("tt".equals(txt) && boardSize <= 19) {
      return MoveFactory.getPass();
    } else if (Pattern.matches("[a-z][a-z]", txt) == false) {
      throw new ContentException("invalid board coordinate: " + txt);
    } else {
      byte x = (byte) (txt.charAt(0) - 'a');
      byte y = (byte) (txt.charAt(1) - 'a');
      if (x >= boardSize || y >= boardSize) {
        throw new ContentException("invalid board coordinate: " + txt);
      }
      return MoveFactory.getMove(x, y);
    }
  }
}
