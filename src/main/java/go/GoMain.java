/*
 * Starts the Go application. It takes an SGF file name from the command line if exactly one
 * argument is given, builds a fixed list of player descriptors, creates the main frame with both
 * and shows it on the Swing event thread. Message resources and the platform menu properties are
 * set before the frame is constructed.
 */
package go;

import go.lib.swing.Resource;
import go.lib.system.NoInstance;
import go.player.system.PlayerDescrFactory;
import go.player.system.PlayerFactory;
import go.view.go.Frame;
import go.view.go.PlayerDescr;

import javax.swing.SwingUtilities;

public final class GoMain extends NoInstance
{

	static final String GNU_PROGRAM =
					"/Applications/Jacqueline.app/Contents/Resources/gnugo38";
	/**
	 * Each option after the first begins with a space, so the concatenation yields one
	 * space-separated argument string for the engine.
	 */
	static final String GNU_PARAM =
					"--quiet"
					+ " --mode gtp"
					+ " --chinese-rules"
					+ " --capture-all-dead"
					+ " --positional-superko";

	static final String OREGO_PROGRAM = "java -jar /Users/user1/tmp/orego.jar";

	public static void main(String[ ] options)
	{
		String file = null;
		// Only exactly one argument is taken as the SGF file; with none, or with two or more, file
		// stays null and the frame gets no file.
		switch (options.length)
		{
			case 1:
				file = options[0];
				break;
		}

		startView(file, getPlayers());
	}


	static synchronized void startView(final String sgfFile, PlayerDescr[ ] players)
	{
		Resource.setResource("go/view/locale/GoMessages");

		// These system properties are set before the Frame is built, because Swing reads such
		// look-and-feel settings when its first components come up.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", Version.getName());

		final Frame frame = new Frame(players, sgfFile);

		// The frame is constructed on the calling thread but made visible on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				frame.setVisible(true);
			}
		});
	}


	/**
	 * Builds four descriptors in this order: the human player, the JNI engine, the configured GTP
	 * engine and a GTP entry with null program and parameters.
	 */
	static PlayerDescr[ ] getPlayers()
	{
		final PlayerDescr humanPlayer = PlayerDescrFactory.createDescriptor(
						"HumanPlayer", PlayerFactory.createHumanPlayer());
		final PlayerDescr gnuPlayer = PlayerDescrFactory.createGTP(
						"GnuGo", GNU_PROGRAM, GNU_PARAM);
		final PlayerDescr jacquelinePlayer = PlayerDescrFactory.createJNI();
		final PlayerDescr gtpPlayer = PlayerDescrFactory.createGTP("GTP", null, null);
		final PlayerDescr players[ ] =
		{humanPlayer, jacquelinePlayer, gnuPlayer, gtpPlayer};
		return players;
	}


	static PlayerDescr[ ] getAllPlayers()
	{
		final PlayerDescr humanPlayer = PlayerDescrFactory.createDescriptor(
						"HumanPlayer", PlayerFactory.createHumanPlayer());
		final PlayerDescr jacquelinePlayer = PlayerDescrFactory.createJNI();
		final PlayerDescr randomPlayer = PlayerDescrFactory.createDescriptor(
						"RandomPlayer", PlayerFactory.createRandomPlayer());
		final PlayerDescr gnuGoPlayer = PlayerDescrFactory.createGTP(
						"GnuGo", GNU_PROGRAM, GNU_PARAM);
		final PlayerDescr gtp1Player = PlayerDescrFactory.createGTP("GTP 1", null, null);
		final PlayerDescr gtp2Player = PlayerDescrFactory.createGTP("GTP 2", null, null);
		final PlayerDescr players[ ] =
		{humanPlayer, jacquelinePlayer, randomPlayer, gnuGoPlayer, gtp1Player, gtp2Player};
		return players;
	}

}
