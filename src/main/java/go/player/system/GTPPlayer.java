package go.player.system;

import go.game.Board;
import go.game.BoardEdit;
import go.game.Game;
import go.game.Move;
import go.game.impl.GameFactory;
import go.game.impl.MoveFactory;
import go.lib.listener.ListenerBag;
import go.lib.listener.ListenerInterface;
import go.lib.varia.SavePreferences;
import go.player.ErrorHandler;
import go.player.Play;
import go.player.Player;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.prefs.Preferences;

/**
 * A Player backed by an external program speaking the GTP protocol,
 * talking to it over the process' standard input and output streams.
 */

final class GTPPlayer implements Player {

   public final static String RUNNING = "Running";
   public final static String NOTRUNNING = "GTPNotRunning";
   public final static String STARTFAILED = "GTPStartFailed";
   public final static String COMMANDFAILED = "GTPCommandFailed";
   public final static String NORESPONSE = "GTPNoResponse";
   public final static String UNKNOWN = "GTPUnknown";
   private final static String PREFS_PROGRAM = "PROGRAM";
   private final static String PREFS_PARAMETER = "PARAMETER";

   /**
    * Milliseconds. Polling in 100 ms steps lets a wait run to about 10.1 s.
    */
   private final static long TIMEOUT = 10000;
   /**
    * Used as a millisecond timeout for genmove, so the engine may think for about 17 days before a
    * timeout.
    */
   private final static long NOTIMEOUT = 1471228928L;

   private final String gtpPlayerName;
   private String program;
   private String parameter;
   private Process process;
   private Writer out;
   private Reader in;

   private String name = UNKNOWN;
   private String version = UNKNOWN;
   private String protocolVersion = UNKNOWN;
   private String status = NOTRUNNING;
   private String message = "";

   private ErrorHandler errorHandler;
   private Preferences prefs = SavePreferences.getUserNodeForPackage(getClass());
   private ListenerBag listenerBag = new ListenerBag();

   private Movebag movebag = new Movebag();
   private Board endOffer = null;

   public GTPPlayer (String gtpPlayerName, String programDefault, String paramDefault) {
      this.gtpPlayerName = gtpPlayerName;
      // Keys are prefixed with the player name, so each GTP player keeps its own program and
      // parameters.
      program = prefs.get(gtpPlayerName + PREFS_PROGRAM, programDefault);
      parameter = prefs.get(gtpPlayerName + PREFS_PARAMETER, paramDefault);
      // Sends quit to the engine at JVM exit. addShutdownHook throws once shutdown has begun, and
      // that is ignored.
      try {
         Runtime.getRuntime().addShutdownHook(
            new Thread() {
               @Override
               public void run() {
                  stopProcess();
               }
            });
      } catch (RuntimeException ex) {}
   }

   public void setErrorHandler(ErrorHandler errorHandler) {
      this.errorHandler = errorHandler;
   }

   /**
    * Returns true only if a process exists afterwards; status tells why not. An existing process
    * is probed with "name", and any failure restarts it.
    */
   private boolean startProcess() {
      // check if process is still running
      if (process != null) {
         try {
            execute("name", TIMEOUT);
            // process is running
            return true;
         } catch (Exception e) {
            // process must be restarted
            stopProcess();
         }
      }
      // start process
      try {
         // A fresh engine has an empty board, so the whole game must be replayed.
         movebag.clear(); // next move is first move
         message = "";
         // Runtime.exec(String) splits the combined line on whitespace into program and arguments.
         process = Runtime.getRuntime().exec(program + " " + parameter);
         out = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
         in = new BufferedReader(new InputStreamReader(process.getInputStream()));
         name = trimResponse(execute("name", TIMEOUT));
         version = trimResponse(execute("version", TIMEOUT));
         protocolVersion = trimResponse(execute("protocol_version", TIMEOUT));
         status = RUNNING;
         message = "";
      } catch (TimeoutException e) {
         stopProcess();
         status = NORESPONSE;
      } catch (Exception e) {
         stopProcess();
         status = STARTFAILED;
      }
      if (process != null) {
         return true;
      }
      return false;
   }

   /**
    * Synchronized because the shutdown hook also calls it. The 100 ms pause gives quit a chance
    * before destroy, and write errors on a dead pipe are ignored.
    */
   private synchronized void stopProcess() {
      if (process != null) {
         try {
            // send quit-command
            out.write("quit\n");
            out.flush();
            Thread.sleep(100);
            // destroy process
            process.destroy();
         } catch (Exception ex) {}
      }
      process = null;
      in = null;
      out = null;
      name = UNKNOWN;
      version = UNKNOWN;
      protocolVersion = UNKNOWN;
      status = NOTRUNNING;
   }

   public synchronized void reset() {
      movebag.clear();
      stop();
   }

   public synchronized Move getMove(Game game) throws InterruptedException {
      Move move = null;
      String response = "";
      // update endoffer
      endOffer = null;
      // game finished?
      if (game.isFinished()) {
         return null;
      }
      // check status of GTP-process
      if ((status != RUNNING) && (status != NOTRUNNING)) {
         return null;
      }
      // start process if necessary
      if (!startProcess()) {
         reportError();
         listenerBag.update(this);
         return null;
      }
      // here we try the getting move
      try {
         // set status
         setGameStatus(game);
         // get move
         if (game.blackIsNext()) {
            response = execute("genmove black", NOTIMEOUT);
         } else if (game.whiteIsNext()) {
            response = execute("genmove white", NOTIMEOUT);
         }
         response = trimResponse(response);
         // trimResponse upper-cases the reply, so the engine's "resign" matches here.
         if (response.equals("RESIGN")) {
            // remember actual board for result
            endOffer = getResignTerritory(game);
            // result is resign = pass
            move = MoveFactory.getPass();
         } else {
            move = fromGTPString(game.getSize(), response);
         }
         status = RUNNING;
      } catch (InterruptedException ex) {
         // interrupt was detected
         stopProcess();
         // maybe the catch was set from outside
         // no time out and no warning; the flag is set again for the caller
         Thread.currentThread().interrupt();
      } catch(TimeoutException ex) {
         status = NORESPONSE;
         ex.printStackTrace();
         reportError();
      } catch (Exception ex) {
         status = COMMANDFAILED;
         ex.printStackTrace();
         reportError();
      }
      // remember movebag
      movebag.add(move);
      // check move
      if (!game.isValidMove(move)) {
         // A move the game rejects is replaced by a pass.
         move = MoveFactory.getPass();
      }
      listenerBag.update(this);
      return move;
   }

   public synchronized void showFieldInfo (int x, int y) {}

   public synchronized Board getWinTerritory (Game game) {
      Board territory = null;
      String response = "";
      // A null game only clears the move record, forcing a full replay next time.
      if (game == null) {
         movebag.clear();
         return null;
      }
      if (!game.isFinished()) {
         return null;
      }
      // check status of GTP-process
      if ((status != RUNNING) && (status != NOTRUNNING)) {
         return null;
      }
      // start process if necessary
      if (!startProcess()) {
         reportError();
         listenerBag.update(this);
         return null;
      }
      // here we try the getting territory
      try {
         // set status
         setGameStatus(game);
         // final status
         response = execute("final_status_list dead", TIMEOUT);
         response = trimResponse(response);
         BoardEdit winBoard = GameFactory.createBoardEdit(game.getBoard(game.getBoardCount()-1));
         // Example: "= A1 B2\n\n" trims to "A1 B2", which splits into A1 and B2; each dead stone
         // is removed from a copy of the last board.
         while (response.length()>0) {
            String moveToken = "";
            int splitPos = response.indexOf(" ");
            if (splitPos>0) {
               moveToken = response.substring(0,splitPos).trim();
               response = response.substring(splitPos).trim();
            } else {
               moveToken = response.trim();
               response = "";
            }
            Move move = fromGTPString(game.getSize(), moveToken);
            winBoard.setEmpty(move.getX(), move.getY());
         }
         territory = GameFactory.createTerritory(winBoard);
      } catch (InterruptedException ex) {
         // interrupt was detected
         stopProcess();
         // maybe the catch was set from outside
         // no time out and no warning; the flag is set again for the caller
         Thread.currentThread().interrupt();
      } catch(TimeoutException ex) {
         status = NORESPONSE;
         ex.printStackTrace();
         reportError();
      } catch (Exception ex) {
         status = COMMANDFAILED;
         ex.printStackTrace();
         reportError();
      }
      listenerBag.update(this);
      return territory;
   }

   public Board getEndOffer() throws InterruptedException {
      return endOffer;
   }

   public Play getPlayInterface() {
      return null;
   }
   
   synchronized void setParams(String program, String parameter) {
      prefs.put(gtpPlayerName + PREFS_PROGRAM, program);
      prefs.put(gtpPlayerName + PREFS_PARAMETER, parameter);
      this.program = program;
      this.parameter = parameter;
      stop();
   }

   public synchronized void start() {
      startProcess();
      listenerBag.update(this);
   }

   public synchronized void stop() {
      stopProcess();
      message = "";
      listenerBag.update(this);
   }

   /**
    * If the recorded moves are still a prefix of the game, only the missing moves are sent.
    * Otherwise the engine is rebuilt from board 0 and every move is replayed.
    */
   private void setGameStatus(Game game) throws IOException, TimeoutException, InterruptedException {
      int nextMove = 0;
      if (!movebag.isPartOf(game)) {
         String cmd;
         // set everything up
         cmd = "boardsize " + game.getSize();
         execute(cmd, TIMEOUT);
         execute("clear_board ", TIMEOUT);
         // place stones
         Board startBoard = game.getBoard(0);
         for (int x = 0; x < game.getSize(); x++) {
            for (int y = 0; y < game.getSize(); y++) {
               String movePos = toGTPString(game.getSize(), x, y);
               if (startBoard.isBlack(x, y)) {
                  cmd = "play black " + movePos;
                  execute(cmd, TIMEOUT);
               }
               if (startBoard.isWhite(x, y)) {
                  cmd = "play white " + movePos;
                  execute(cmd, TIMEOUT);
               }
            }
         }
         // set everything up : finished
         nextMove = 0;
      } else {
         // base this on given Movebag (last move is asked)
         nextMove = movebag.getMoveCount();
      }
      // do missing moves
      for (int i=nextMove; i<game.getBoardCount(); i++) {
         Move move = game.getMove(i);
         movebag.add(move);
         if (!move.pass()) {
            String movePos = toGTPString(game.getSize(), move.getX(), move.getY());
            String cmd;
            // The colour comes from the board info at index i, not from alternation, so
            // consecutive moves of one colour stay correct.
            if (game.getBoardInfo(i).whiteWasLast()) {
               cmd = "play white " + movePos;
               execute(cmd, TIMEOUT);
            }
            if (game.getBoardInfo(i).blackWasLast()) {
               cmd = "play black " + movePos;
               execute(cmd, TIMEOUT);
            }
         }
      }
   }

   //commands
   //    1. name                 (Ausgabe: fester Wert)
   //    2. version              (Ausgabe: fester Wert)
   //    3. known_command xyz    (Ausgabe: true | false)
   //    4. list_commands        (Ausgabe: Liste der kompletten Kommandos, jeweils Zeilen übers separiert)
   //    5. quit                 (Ausgabe: keine)
   //    6. boardsize N          (Ausgabe: keine)
   //    7. clear_board          (Ausgabe: keine)
   //    8. komi X               (Ausgabe: keine)

   //vs.
   //    9. play COLOR KOORD       (Ausgabe: keine)
   //    10.genmove COLOR           (in String vwertet)

   //debug
   //    11.final_score            (abhängig von der jeweiligen Version)
   //    12.final_status_list dead (gibt eine Liste der toten Spieler oder alive oder seki)
   //    13.showboard              (gibt das Board aus)
   //    14.undo                   (überspringt den letzten Oberbefehl)
   //    15.reg_genmove colour     (generiert Vorschlag, spielt ihn aber nicht)

   // GTP response
   synchronized String execute(String cmd, long timeout)
          throws IOException, TimeoutException, InterruptedException {
      
      //flush input if there is any (reset)
      StringBuffer sb = new StringBuffer();
      // message keeps the last command and its raw reply for display.
      message = cmd;
      // Unread output from earlier commands is discarded so it is not taken as this reply.
      while (in.ready()) {
         in.read();
      }
      // now command can be send
      out.write(cmd + "\n");
      out.flush();
      long t0 = System.currentTimeMillis();
      // wait for response
      while (!in.ready()) {
         Thread.sleep(100);
         // Checked after each 100 ms sleep, so the timeout is honoured only to that granularity.
         if ((t0 + timeout) < System.currentTimeMillis()) {
            throw new TimeoutException("no answer from gtp program");
         }
      }
      // read response up to the empty line that ends it, even if it comes in several writes
      int c;
      while (!sb.toString().replace("\r", "").endsWith("\n\n") && (c = in.read()) != -1) {
         sb.append((char) c);
      }
      message += "\n" + sb;
      return sb.toString();
   }

   // clean GTP response from spaces
   static String trimResponse(String response) {
      // Only the first "=" is replaced. Example: "= D4\n\n" becomes "D4", and upper-casing makes
      // "pass" and "resign" comparable.
      response = response.replaceFirst("=", " ");
      response = response.replaceAll("\n", " ");
      response = response.replaceAll("\f", " ");
      response = response.replaceAll("\r", " ");
      response = response.replaceAll("\t", " ");
      response = response.trim().toUpperCase();
      return response;
   }

   // translate x,y coordinates into GTP based coordinates
   static String toGTPString(int boardSize, int x, int y) {
      assert (x>=0) && (x<boardSize);
      assert (y>=0) && (y<boardSize);
      assert (x<25);
      y = boardSize - y;
      if (x<8) {
         return (char)('A' + x) + "" + y;
      } else {
         return (char)('B' + x) + "" + y;
      }
   }

   // translate GTP based coordinates into x,y coordinates
   static Move fromGTPString(int boardSize, String gtpMove) {
      if (gtpMove == null) {
         return MoveFactory.getPass();
      }
      if (gtpMove.length()<2) {
         return MoveFactory.getPass();
      }
      if(gtpMove.equals("PASS")) {
         return MoveFactory.getPass();
      }
      if(gtpMove.equals("RESIGN")) {
         return MoveFactory.getPass();
      }
      assert gtpMove.charAt(0)!='I';
      byte x = (byte) (gtpMove.charAt(0) - 'A');
      if (x>=8) {
         x--;
      }
      byte y = Byte.parseByte(gtpMove.substring(1));
      y = (byte) (boardSize - y);
      assert (x>=0) && (x<boardSize);
      assert (y>=0) && (y<boardSize);
      return MoveFactory.getMove(x, y);
   }

   private void reportError() {
      if (errorHandler == null) {
         return;
      }
      errorHandler.reportError("GTPErrorTitle", "GTPErrorMessage");
   }

   /**
    * The engine was asked to play the colour to move, so every point is filled with the other
    * colour.
    */
   private Board getResignTerritory(Game game) {
      BoardEdit board = GameFactory.createBoardEdit(game.getSize());
      for (int x=0; x<game.getSize(); x++) {
         for (int y=0; y<game.getSize(); y++) {
            if (game.blackIsNext()) {
               board.setWhite(x, y);
            } else if (game.whiteIsNext()) {
               board.setBlack(x, y);
            } else {
               board.setEmpty(x, y);
            }
         }
      }
      return board;
   }

   public synchronized void addListener(ListenerInterface lsn){
      if (listenerBag == null) listenerBag = new ListenerBag();
      listenerBag.addListener(lsn);
   }

   public synchronized void removeListener(ListenerInterface lsn){
      if (listenerBag == null) listenerBag = new ListenerBag();
      listenerBag.removeListener(lsn);
   }

   public String getGtpPlayerName() {return gtpPlayerName;}
   public String getProgram() {return program;}
   public String getParameter() {return parameter;}
   public String getName() {return name;}
   public String getProtocolVersion() {return protocolVersion;}
   public String getVersion() {return version;}
   public String getStatus() {return status;}
   public String getMessage() {return message;}

}
