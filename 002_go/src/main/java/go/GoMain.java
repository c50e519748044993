package go;

import go.lib.swing.Resource;
import go.lib.system.NoInstance;
import go.player.system.PlayerDescrFactory;
import go.player.system.PlayerFactory;
import go.view.go.Frame;
import go.view.go.PlayerDescr;

import javax.swing.SwingUtilities;

/**
   The main application entry point.
*/
public final class GoMain
    extends NoInstance
{
    public static void main(String[] options)
    {
        String file = null;
        // Only exactly one argument is taken as the SGF file; with none or several, file stays
        // null and the view opens without one.
        if (options.length == 1)
        {
            file = options[0];
        }
        startView(file, getPlayers());
    }

    /** Generate the GUI (the default setup). */
    static synchronized void startView(String sgfFile,
                                                    PlayerDescr[] players)
    {
        // Set before the Frame is built, because Resource.get calls such as those in InfoBox read
        // text from this base.
        Resource.setResource("go/view/locale/GoMessages");
        // Set some Macintosh support
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // These Apple properties only take effect if set before the first AWT window exists, so
        // they come before the Frame.
        System.setProperty("com.apple.mrj.application.apple.menu.about.name",
                           Version.getName());
        // The Frame is built on the calling thread; only showing it is passed to the event
        // dispatch thread.
        final Frame frame = new Frame(players, sgfFile);
        SwingUtilities.invokeLater(new Runnable()
                                               {
                                                   public void run()
                                                   {
                                                       frame.setVisible(true);
                                                   }
                                               });
    }

    /**
     * The order of this array is the order handed to the Frame.
     */
    static PlayerDescr[] getPlayers()
    {
        final PlayerDescr humanPlayer =
            PlayerDescrFactory.createDescriptor("HumanPlayer",
                                                PlayerFactory.
                                                createHumanPlayer());
        final PlayerDescr gnuPlayer =
            PlayerDescrFactory.createGTP("GnuGo", GNU_PROGRAM, GNU_PARAM);
        final PlayerDescr jacquelinePlayer = PlayerDescrFactory.createJNI();
        // Unlike the GnuGo entry, this GTP descriptor gets neither a program nor parameters.
        final PlayerDescr gtpPlayer = PlayerDescrFactory.createGTP("GTP", null,
                                                                   null);
        return new PlayerDescr[]{ humanPlayer, gnuPlayer, jacquelinePlayer,
                                  gtpPlayer };
    }

    /**
     * Six entries: adds a random player and a second GTP slot, and places the JNI player second.
     */
    static PlayerDescr[] getAllPlayers()
    {
        final PlayerDescr humanPlayer =
            PlayerDescrFactory.createDescriptor("HumanPlayer",
                                                PlayerFactory.
                                                createHumanPlayer());
        final PlayerDescr jacquelinePlayer = PlayerDescrFactory.createJNI();
        final PlayerDescr randomPlayer =
            PlayerDescrFactory.createDescriptor("RandomPlayer",
                                                PlayerFactory.
                                                createRandomPlayer());
        final PlayerDescr gnuGoPlayer =
            PlayerDescrFactory.createGTP("GnuGo", GNU_PROGRAM, GNU_PARAM);
        final PlayerDescr gtp1Player = PlayerDescrFactory.createGTP("GTP 1",
                                                                    null,
                                                                    null);
        final PlayerDescr gtp2Player = PlayerDescrFactory.createGTP("GTP 2",
                                                                    null,
                                                                    null);
        return new PlayerDescr[]{ humanPlayer, jacquelinePlayer,
                                  randomPlayer, gnuGoPlayer, gtp1Player,
                                  gtp2Player };
    }

    //- Data ---------------------------------------------------------------

    /** The gnuGo program called with a quiet GTP connection. */
    static final String GNU_PROGRAM
	= "/Applications/Jacqueline.app/Contents/Resources/gnugo";

    /**
     * All GnuGo options in one string, passed to createGTP together with GNU_PROGRAM.
     */
    static final String GNU_PARAM
	= "--quiet --mode gtp --chinese-rules --capture-all-dead";

    static final String OREGO_PROGRAM
	= "java -jar /Users/someuser/tmp/orego.jar";

}
