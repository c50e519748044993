/*
 * Builds and runs the main window of a Go game application around one shared Controller. The
 * constructor restores players, board size, handicap and window bounds from user preferences, then
 * calls createGui, which builds the board, game and player views inside a WindowsHandler plus the
 * whole menu bar. Menu radio items hold no selection state of their own: their button models ask
 * the controller on each repaint, so they follow changes made from anywhere. createGui can run
 * again, after a language switch or a configuration reset, so it first detaches the previous views
 * from the controller. Preferences are written on exit and before each language switch.
 */
package go.view.go;

import go.controller.Controller;
import go.controller.Mode;
import go.game.impl.GameFactory;
import go.lib.listener.ListenerInterface;
import go.lib.swing.LookAndFeelMenu;
import go.lib.swing.Resource;
import go.lib.swing.WindowsHandler;
import go.lib.varia.SavePreferences;
import go.lib.varia.Tool;
import go.player.Player;
import go.view.board.BoardViewFactory;
import go.view.game.GameViewFactory;
import go.view.help.GoHelp;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 *  The application frame, with menu bar.
 */
@SuppressWarnings("serial")




public class Frame
    extends JFrame
    implements ListenerInterface
    {
    
    /**
     * Lower bounds applied after the screen clamp in the constructor; for example a stored size of
     * 100 x 100 becomes 200 x 170.
     */
    static final int FRAME_MINWIDTH  = 200;
    static final int FRAME_MINHEIGHT = 170;
    /**
     * Default frame size, used when no size is stored and again by the ResetConfig menu action.
     */
    static final int FRAME_WIDTH  = 800;
    static final int FRAME_HEIGHT = 600;
    
    private WindowsHandler windowsHandler;
    /**
     * Shared by every view and menu item; created once, so it and the current game survive each
     * createGui rebuild.
     */
    private final Controller controller = new Controller();
    private final GoFile goFile = new GoFile(this, controller);
    /**
     * Order matters: index 0 is the default black player and index 1 the default white one, and
     * savePreferences stores players by their index in this array, so at least two entries are
     * needed.
     */
    private final PlayerDescr[] players;
    private final Locale english = new Locale("en", "");
    private final Locale german = new Locale("de", "");
    private final Locale swissGerman = new Locale("de", "CH");
    private JMenu menuBlack;
    private ButtonGroup buttonGroupBlack;
    private JMenu menuWhite;
    private ButtonGroup buttonGroupWhite;
    private JMenu menuSize;
    private ButtonGroup buttonGroupSize;
    private JMenu menuKomi;
    private ButtonGroup buttonGroupKomi;
    private JMenu menuHandicap;
    private ButtonGroup buttonGroupHandicap;
    private JMenu menuMode;
    private ButtonGroup buttonGroupMode;
    private JMenu menuLanguage;
    private ButtonGroup buttonGroupLanguage;
    private final SavePreferences prefs = SavePreferences.getUserNodeForPackage(getClass());
    /**
     * Saved language preferences are indexes into this array, so reordering it changes the meaning
     * of values already stored.
     */
    private final Locale[] localeList = {english, german, swissGerman};
    /**
     * Start empty so the removal loops at the top of the first createGui call do nothing.
     */
    private JComponent[] boardViews = new JComponent[0];
    private JComponent[] gameViews = new JComponent[0];
  
    /**
     * Keys in the user preference node; renaming one makes previously saved values unreachable.
     */
    static final String PREFS_BOARDSIZE      = "SIZE";
    static final String PREFS_HANDICAP       = "HANDICAP";
    static final String PREFS_FRAMESIZE_X    = "FRAMESIZE_X";
    static final String PREFS_FRAMESIZE_Y    = "FRAMESIZE_Y";
    static final String PREFS_LANGUAGE       = "LANGUAGE";
    static final String PREFS_LOOKANDFEEL    = "LOOKANDFEEL";
    static final String PREFS_PLAYER_BLACK   = "PLAYER_BLACK";
    static final String PREFS_PLAYER_WHITE   = "PLAYER_WHITE";
    static final String PREFS_BOARDVIEW      = "BOARDVIEW";
    static final String PREFS_GAMEVIEW       = "GAMEVIEW";

    // =======================================================================

    /** Create the application frame.
    *  @param players The players for the menus.
    *  @param sgfFile An SGF file to load at start, or null.
    */
    
    public Frame(PlayerDescr[] players, String sgfFile)
        {
        this.players = players;
        LookAndFeelMenu.addRootFrame(this);
        //Bild im oberen Eck
        try
        	{
			// The icon is read from the classpath; an IOException is only printed and the window
			// keeps its default icon.
			URL url = Tool.class.getClassLoader().getResource("go/view/go/icon32.png");
			setIconImage( ImageIO.read(url));
			} 
        catch (IOException e) {
			e.printStackTrace();
		}

        // The stored value is the index that savePreferences wrote for this player; players[0] for
        // black and players[1] for white are the fallbacks.
        Player black = ((PlayerDescr)prefs.getObjectIndex(PREFS_PLAYER_BLACK, players[0], players)).getPlayer();
        Player white = ((PlayerDescr)prefs.getObjectIndex(PREFS_PLAYER_WHITE, players[1], players)).getPlayer();
        controller.setPlayerBlack(black);
        controller.setPlayerWhite(white);
        controller.setSize(prefs.getInt(PREFS_BOARDSIZE, 9));
      
        // Size and handicap go to the controller before the first game exists, so the newGame or
        // load at the end of the constructor uses them.
        controller.setHandicap(prefs.getInt(PREFS_HANDICAP, 0));
        
        // Registering the frame makes the controller call update, which keeps the title in step
        // with players and file name.
        controller.addListener(this);

        // Read size from Preferences
        int width  = prefs.getInt(PREFS_FRAMESIZE_X, FRAME_WIDTH);
        int height = prefs.getInt(PREFS_FRAMESIZE_Y, FRAME_HEIGHT);
        // Both dimensions come from the current display mode of the default screen device and are
        // used only to clamp and centre the frame.
        int screenWidth = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth();
        int screenHeight = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight();


        // Correct invalid or too large size
        width = Math.min(width, screenWidth - 40);
        height = Math.min(height, screenHeight - 40);
        width = Math.max(width, FRAME_MINWIDTH);
        height = Math.max(height, FRAME_MINHEIGHT);
        int x = (screenWidth - width) / 2;
        int y = (screenHeight - height) / 2;
        setBounds(x, y, width, height);

        // Set handler for closing the window
        addWindowListener(new WindowAdapter()
            {
            // Closing the window goes through exit so preferences are saved before the process
            // ends.
            @Override public void windowClosing(WindowEvent e)
                {
                exit();
                }
            });


        // Try to configure some special Mac features
        try
            {
            // Any Throwable is swallowed, including class loading errors, so startup continues on
            // platforms where this configuration cannot run.
            Mac.configureMacGui(this);
            }
        catch (Throwable t)
            {
            // just ignore
            }

        // Create GUI
        createGui();
        
        // Only a name ending in .sgf, in any letter case, is loaded; anything else, or null,
        // starts a new game with the restored settings instead.
        if (sgfFile != null && sgfFile.toLowerCase().endsWith(".sgf"))
        	{
        	loadGame(sgfFile);
        	}
        else
        	{
        	controller.newGame();
        	}
        }

    //-----------------------------------------------------------------------

    void exit()
        {
        // The window is hidden first, then preferences are saved while getWidth and getHeight
        // still report its size, and only then does the JVM exit.
        if (isVisible())
            setVisible(false);
        savePreferences();
        System.exit(0);
        }
    
    //-----------------------------------------------------------------------

    /** (Re-)create Gui. */
    void createGui()
        {
        // Remove all views from all listener lists
        for (int i = 0; i < boardViews.length; ++i)
            controller.removeListener((ListenerInterface)boardViews[i]);
        // The views built by the last run are detached so the controller does not keep notifying
        // components that are about to be replaced.
        for (int i = 0; i < gameViews.length; ++i)
            controller.removeListener((ListenerInterface)gameViews[i]);

        // Free all player views
        for (int i = 0; i < players.length; ++i)
            players[i].freeView();

        // Read preferences  
        Locale locale = Locale.getDefault();
        // Only German and English are picked from the JVM default; Swiss German is reached only
        // through a stored preference or the Language menu.
        if ("de".equals(locale.getLanguage()))
            locale = german;
        else
            locale = english;
        // The locale must be set before the Resource.get calls below so every new caption uses it.
        Resource.setLocale((Locale)(prefs.getObjectIndex(PREFS_LANGUAGE, locale, localeList)));
        try
            {
            // The stored class name is the one savePreferences wrote; if it cannot be applied, the
            // stack trace is printed and the current look and feel stays.
            UIManager.setLookAndFeel(prefs.get(PREFS_LOOKANDFEEL, UIManager.getSystemLookAndFeelClassName()));
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }

        // Create menu button groups
        menuBlack = new JMenu(Resource.get("Black"));
        buttonGroupBlack = new ButtonGroup();
        menuWhite = new JMenu(Resource.get("White"));
        buttonGroupWhite = new ButtonGroup();
        menuSize = new JMenu(Resource.get("Size"));
        buttonGroupSize = new ButtonGroup();
        menuKomi = new JMenu(Resource.get("Komi"));
        buttonGroupKomi = new ButtonGroup();
        menuHandicap = new JMenu(Resource.get("Handicap"));
        buttonGroupHandicap = new ButtonGroup();
        menuMode = new JMenu(Resource.get("Mode"));
        buttonGroupMode = new ButtonGroup();
        menuLanguage = new JMenu(Resource.get("Language"));
        buttonGroupLanguage = new ButtonGroup();

        // Create the views and window handler
        windowsHandler = new WindowsHandler();

        // Create new views
        JComponent gameStandardView = GameViewFactory.create(controller, players);
        JComponent gameStatisticView = GameViewFactory.createWithStatistic(controller, players);
        gameViews = new JComponent[] { gameStandardView, gameStatisticView };
        // Slot 0 of the windows handler holds game views, slot 1 board views and slot 2 player
        // configuration views; the same numbers are used by setWindow, getWindowMenu and
        // savePreferences.
        windowsHandler.registerWindowToMenu(0, Resource.get("StandardGame"), gameStandardView, 'S', null);
        windowsHandler.registerWindowToMenu(0, Resource.get("StatisticGame"), gameStatisticView, 'H', null);
        // The entry with a null component lets the user show no view in this slot.
        windowsHandler.registerWindowToMenu(0, Resource.get("None"), null, 'N', null);

        JComponent boardStandardView = BoardViewFactory.createWood(controller);
        JComponent boardMetalView = BoardViewFactory.createMetal(controller);
        JComponent boardSquareView = BoardViewFactory.createSquare(controller);
        JComponent boardNumberedView = BoardViewFactory.createNumbered(controller);
        JComponent boardTextView = BoardViewFactory.createText(controller);
        JComponent boardPictureView = BoardViewFactory.createPicture(controller);
        // This array order is what PREFS_BOARDVIEW indexes refer to, like gameViews for
        // PREFS_GAMEVIEW.
        boardViews = new JComponent[] { boardStandardView, boardMetalView, boardSquareView, boardNumberedView, boardTextView, boardPictureView };
        windowsHandler.registerWindowToMenu(1, Resource.get("WoodBoard"), boardStandardView, 'S', null);
        windowsHandler.registerWindowToMenu(1, Resource.get("StoneBoard"), boardMetalView, 'i', null);
        windowsHandler.registerWindowToMenu(1, Resource.get("SquareBoard"), boardSquareView, 'Q', null);
        windowsHandler.registerWindowToMenu(1, Resource.get("NumberedBoard"), boardNumberedView, 'Q', null);
        windowsHandler.registerWindowToMenu(1, Resource.get("SimpleBoard"), boardTextView, 'i', null);
        windowsHandler.registerWindowToMenu(1, Resource.get("CustomBoard"), boardPictureView, 'G', null);

        // Configure the windows
        windowsHandler.setMode(WindowsHandler.LAYOUT_HORIZONTAL);
        // The stored index chooses the visible view, with the standard view as the default when
        // nothing is stored.
        windowsHandler.setWindow(0, (JComponent) prefs.getObjectIndex(PREFS_GAMEVIEW,  gameStandardView, gameViews));
        windowsHandler.setWindow(1, (JComponent) prefs.getObjectIndex(PREFS_BOARDVIEW, boardStandardView, boardViews));
        // Every player is added to both the Black and White menus; a configuration entry appears
        // in slot 2 only if the player supplies a view.
        for (PlayerDescr descr : players)
            {
            registerPlayer(descr.getPlayer(), Resource.get(descr.getName()));
            if (descr.getView() != null)
                windowsHandler.registerWindowToMenu(2, Resource.get(descr.getName()), descr.getView(), 'D', null);
            }
        windowsHandler.registerWindowToMenu(2, Resource.get("None"), null, 'N', null);

        // Register the menu buttons
        registerSize("9 x 9",  '9', getKey(KeyEvent.VK_9), 9);
        registerSize("13 x 13",  '3', getKey(KeyEvent.VK_3), 13);
        registerSize("19 x 19",  '1', getKey(KeyEvent.VK_1), 19);
        registerKomi("0",   0.0f);
        registerKomi("5.5", 5.5f);
        registerKomi("6.5", 6.5f);
        registerKomi("7.5", 7.5f);
        registerKomi("8.5", 8.5f);
        // The second argument is the smallest board size that enables the item: handicaps 0 to 5
        // work from 9 x 9, 6 to 9 need 19 x 19, so on 13 x 13 items 6 to 9 are disabled.
        registerHandicap(0, 9);
        registerHandicap(1, 9);
        registerHandicap(2, 9);
        registerHandicap(3, 9);
        registerHandicap(4, 9);
        registerHandicap(5, 9);
        registerHandicap(6, 19);
        registerHandicap(7, 19);
        registerHandicap(8, 19);
        registerHandicap(9, 19);
        registerMode(Resource.get("Play"), 'P', getKey(KeyEvent.VK_Y), controller.PLAY_MODE);
        registerMode(Resource.get("Takeback"), 'T', getKey(KeyEvent.VK_T), controller.TAKEBACK_MODE);
        registerMode(Resource.get("Edit"), 'E', getKey(KeyEvent.VK_E), controller.EDIT_MODE);
        registerLanguage(Resource.get("English"), english);
        registerLanguage(Resource.get("German"), german);
        registerLanguage(Resource.get("SwissGerman"), swissGerman);

        // Add everything
        getContentPane().removeAll();
        getContentPane().add(windowsHandler, BorderLayout.CENTER);
        setJMenuBar(createMenuBar());
        setFrameTitle();
        validate();
        }

    /**
     * Builds "Black - White", adding " : name" when the controller has a non-empty file name; for
     * players A and B with file g.sgf the title is "A - B : g.sgf". The title is set only when it
     * differs, since this runs on every controller update.
     */
    private void setFrameTitle()
        {
            String black = PlayerTool.getPlayerName(players, controller.getPlayerBlack());
            String white = PlayerTool.getPlayerName(players, controller.getPlayerWhite());
            String sgffile = controller.getFileName();
            
            String title = black + " - " + white;
            if ((sgffile != null) && (sgffile.length() > 0))
               {
               title += " : " + sgffile;
               }
      
            if (!Tool.equals(title, super.getTitle()))
                super.setTitle(title);
        }

    // =======================================================================

    /** Listener callback. */
    public void update(Object command)
        {
        // Every notification refreshes only the title; the command argument is not examined.
        setFrameTitle();
        }

    // =======================================================================

    public void loadGame(final String filename)
        {
    	goFile.loadGame(filename);
        }
  
    // =======================================================================

    private JMenuBar createMenuBar()
        {
        JMenuBar result;
        JMenu menuGame;
        JMenu menuOptions;
        JMenu menuView;
        JMenu menuHelp;

        // Create menu bar
        result = new JMenuBar();

        // Create all menus
        menuGame = newMenu(Resource.get("File"), 'G');
        menuOptions = newMenu(Resource.get("Options"), 'O');
        menuView = newMenu(Resource.get("View"), 'V');
        menuHelp = newMenu(Resource.get("Help"), 'H');
        result.add(menuGame);
        result.add(menuOptions);
        result.add(menuView);
        result.add(menuHelp);

        // Menu: File/Game
        menuGame.add(newMenuItem(Resource.get("New"), 'N', getKey(KeyEvent.VK_N), new ActionListener()
            {
            @Override public void actionPerformed(ActionEvent e)
            {
            controller.newGame();
            }
            }));
        
        JMenuItem pass = newMenuItem(Resource.get("Pass"), 'P', getKey(KeyEvent.VK_P), new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                controller.pass();
                }
            });
        // The overridden model asks the controller on each query, so Pass greys out whenever
        // passing is not allowed without any listener updating it; Back below works the same way.
        pass.setModel(new DefaultButtonModel()
            {
            @Override
            public boolean isEnabled()
                {
                return controller.canPass();
                }
            });
        menuGame.add(pass);
        
        JMenuItem back = newMenuItem(Resource.get("Back"), 'B', getKey(KeyEvent.VK_B), new ActionListener()
                {
                @Override
                public void actionPerformed(ActionEvent e)
                    {
                    controller.back();
                    }
                });
            back.setModel(new DefaultButtonModel()
                {
                @Override
                public boolean isEnabled()
                    {
                    return controller.canBack();
                    }
                });
            menuGame.add(back);
        
        
        
            menuGame.add(newMenuItem(Resource.get("SwitchSides"), 'D', getKey(KeyEvent.VK_D), new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                controller.switchSides();
                } 
            }));
         
            menuGame.addSeparator();
            
        menuGame.add(newMenuItem(Resource.get("Save"), 'S', getKey(KeyEvent.VK_S), new ActionListener()
        {
        @Override public void actionPerformed(ActionEvent e)
            {
        	// Save passes false while QuickSave passes true; the Open and QuickOpen items split
        	// the same way for loading.
        	goFile.saveGame(false);
            }
        }));
    
        menuGame.add(newMenuItem(Resource.get("Open"), 'O', getKey(KeyEvent.VK_O), new ActionListener()
        {
        @Override public void actionPerformed(ActionEvent e)
            {
            goFile.loadGame(false);
            }
        }));
                
        menuGame.add(newMenuItem(Resource.get("QuickSave"), 'U', getKey(KeyEvent.VK_U), new ActionListener()
        {
        @Override public void actionPerformed(ActionEvent e)
            {
            goFile.saveGame(true);
            }
        }));
    
        menuGame.add(newMenuItem(Resource.get("QuickOpen"), 'L', getKey(KeyEvent.VK_L), new ActionListener()
        {
        @Override public void actionPerformed(ActionEvent e)
            {
            goFile.loadGame(true);
            }
        }));
        menuGame.addSeparator();    
            
            
        menuGame.add(newMenuItem(Resource.get("ResetConfig"), 'R', getKey(KeyEvent.VK_R), new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                // Resets each player's configuration, restores the controller defaults, starts a
                // new game and reassigns the first two players to black and white.
                for (PlayerDescr player : players)
                    {
                    player.resetConfig();
                    }
                controller.setMode(controller.PLAY_MODE);
                controller.setHandicap(0);
                controller.setSize(9);
                controller.setKomi(GameFactory.DEFAULTKOMI);
                controller.newGame();
                controller.setPlayerBlack(players[0].getPlayer());
                controller.setPlayerWhite(players[1].getPlayer());
                int screenWidth = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth();
                int screenHeight = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight();
                // Unlike the constructor, this clamps only to the full screen size with no margin
                // and applies no minimum, then centres the frame.
                int width  = Math.min(screenWidth, FRAME_WIDTH);
                int height = Math.min(screenHeight, FRAME_HEIGHT);
                int x = (screenWidth - width) / 2;
                int y = (screenHeight - height) / 2;
                setBounds(x, y, width, height);
                try
                	{
					// Failures while clearing are ignored; the createGui call that follows then
					// reads an empty preference node, so language, look and feel and chosen views
					// fall back to their defaults.
					prefs.clear();
					} 
                catch (Exception ex) 
					{
					}
                createGui();
                }
            })); 
            
         // Exit uses the same path as closing the window, so preferences are saved here too.
         menuGame.add(newMenuItem(Resource.get("Exit"), 'X', null, new ActionListener()
            {
            @Override public void actionPerformed(ActionEvent e)
                {
                exit();
                }
            }));      
            
        

        // Menu: Options
        menuOptions.add(menuBlack);
        menuOptions.add(menuWhite);
        menuOptions.add(menuSize);
        menuOptions.add(menuKomi);
        menuOptions.add(menuHandicap);
        menuOptions.add(menuMode);
        // The player configuration submenu is built by the windows handler from the entries
        // registered in slot 2.
        menuOptions.add(windowsHandler.getWindowMenu(2, Resource.get("ConfigurePlayer"), 'D'));

        // Menu: View
        menuView.add(windowsHandler.getWindowMenu(1, Resource.get("Board"), 'B'));
        menuView.add(windowsHandler.getWindowMenu(0, Resource.get("Game"), 'S'));
        menuView.add(LookAndFeelMenu.create(Resource.get("LookAndFeel"), 'L'));
        menuView.add(menuLanguage);

        // Menu: Help
        menuHelp.add(newMenuItem(Resource.get("Help"), 'H', getKey(KeyEvent.VK_F1), new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                GoHelp.showHelp();
                }
            }));
        menuHelp.add(newMenuItem(Resource.get("Info"), 'I', null, new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
            	InfoBox.show(Frame.this);
                }
            }));

        return result;
        }

    //-----------------------------------------------------------------------

    private JMenu newMenu(final String caption, final char mnemonic)
        {
        JMenu menu = new JMenu(caption);
        menu.setMnemonic(mnemonic);
        return menu;
        }

    //-----------------------------------------------------------------------

    private JMenuItem newMenuItem(final String caption, final char mnemonic, final KeyStroke accelerator, final ActionListener al)
        {
        JMenuItem mi = new JMenuItem(caption);
        mi.setMnemonic(mnemonic);
        if (accelerator != null)
            mi.setAccelerator(accelerator);
        mi.addActionListener(al);
        return mi;
        }

    /**
     * Combines the key with the platform menu shortcut modifier, Ctrl on most systems and Command
     * on macOS, so accelerators follow platform convention.
     */
    private KeyStroke getKey(int vkey)
        {
        return KeyStroke.getKeyStroke(vkey, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
        }

    // =======================================================================

    /** Register a player to the menu.
    *  @param name The name (description) of the player.
    *  @param player The player.
    */
    public void registerPlayer(final Player player, String name)
        {
        // Each player reports errors through a dialog owned by this frame. One radio item is then
        // made for the Black menu and one for the White menu; selection is worked out by identity
        // against the controller's current players, so the menus stay right after SwitchSides or a
        // reset without any explicit update.
        player.setErrorHandler(new ErrorDialog(this));

        // Register black player
        JRadioButtonMenuItem rb;
        rb = new JRadioButtonMenuItem();
        rb.setText(name);
        rb.setModel(new DefaultButtonModel()
            {
            @Override public boolean isSelected()
                {
                return player == controller.getPlayerBlack();
                }
            });
        rb.addActionListener(new ActionListener()
            {
            @Override public void actionPerformed(ActionEvent e)
                {
                controller.setPlayerBlack(player);
                }
            });
        buttonGroupBlack.add(rb);
        menuBlack.add(rb);

        // Register white player
        rb = new JRadioButtonMenuItem();
        rb.setText(name);
        rb.setModel(new DefaultButtonModel()
            {
            @Override
            public boolean isSelected()
                {
                return player == controller.getPlayerWhite();
                }
            });
        rb.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                controller.setPlayerWhite(player);
                }
            });
        buttonGroupWhite.add(rb);
        menuWhite.add(rb);
        }

    //-----------------------------------------------------------------------

    private void registerSize(String caption, char mnemonic, KeyStroke accelerator, final int size)
        {
        // Reselecting the current size returns early so the running game is kept; any other size
        // is stored and a new game starts on the new board.
        JRadioButtonMenuItem rb = new JRadioButtonMenuItem();
        rb.setText(caption);
        rb.setMnemonic(mnemonic);
        rb.setAccelerator(accelerator);
        rb.setModel(new DefaultButtonModel()
            {
            @Override
            public boolean isSelected()
                {
                return size == controller.getSize();
                }
            });
        rb.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                if (controller.getSize() == size)
                    return;
                controller.setSize(size);
                controller.newGame();
                
                }
            });
        buttonGroupSize.add(rb);
        menuSize.add(rb);
        }

    //-----------------------------------------------------------------------

    private void registerKomi(String caption, final float komi)
        {
        JRadioButtonMenuItem rb = new JRadioButtonMenuItem();
        rb.setText(caption);
        rb.setModel(new DefaultButtonModel()
            {
            @Override
            public boolean isSelected()
                {
                // The offered komi values are exactly representable as floats, so the exact ==
                // comparison matches values set through these items.
                return komi == controller.getKomi();
                }
            });
        rb.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                // As with board size, choosing the current komi again does nothing; a different
                // komi is stored and starts a new game.
                if (controller.getKomi() == komi)
                    return;
                controller.setKomi(komi);
                controller.newGame();
                }
            });
        buttonGroupKomi.add(rb);
        menuKomi.add(rb);
        }

    //-----------------------------------------------------------------------

    private void registerHandicap(final int handicap, final int minSize)
        {
        // Unlike size and komi there is no early return, so choosing the current handicap again
        // still starts a new game. isEnabled follows the board size, so changing the size can
        // disable the selected handicap's item.
        assert handicap >= 0 && handicap <= 9;
        JRadioButtonMenuItem rb = new JRadioButtonMenuItem();
        rb.setText(handicap + "");
        rb.setModel(new DefaultButtonModel()
            {
            @Override
            public boolean isSelected()
                {
                return handicap == controller.getHandicap();
                }

            @Override
            public boolean isEnabled()
                {
                return controller.getSize() >= minSize;
                }
            });
        rb.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
            	controller.setHandicap(handicap);
                controller.newGame();
                }
            });
        buttonGroupHandicap.add(rb);
        menuHandicap.add(rb);
        }

    //-----------------------------------------------------------------------

    private void registerMode(String caption, char mnemonic, KeyStroke accelerator, final Mode mode)
        {
        JRadioButtonMenuItem rb = new JRadioButtonMenuItem();
        rb.setText(caption);
        rb.setMnemonic(mnemonic);
        rb.setAccelerator(accelerator);
        rb.setModel(new DefaultButtonModel()
            {
            @Override
            public boolean isSelected()
                {
                return mode == controller.getMode();
                }
            });
        rb.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                // Changing the mode does not start a new game, unlike size, komi and handicap.
                controller.setMode(mode);
                }
            });
        buttonGroupMode.add(rb);
        menuMode.add(rb);
        }

    //-----------------------------------------------------------------------

    private void registerLanguage(String caption, final Locale locale)
        {
        JRadioButtonMenuItem rb = new JRadioButtonMenuItem();
        rb.setText(caption);
        rb.setModel(new DefaultButtonModel()
            {
            @Override
            public boolean isSelected()
                {
                // Compared with equals, since the locale held by Resource may be a different
                // instance than the ones in localeList.
                return locale.equals(Resource.getLocale());
                }
            });
        rb.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent e)
                {
                // savePreferences must run before createGui, because createGui sets the locale
                // again from PREFS_LANGUAGE; without the save, the rebuilt GUI would return to the
                // previously stored language.
                Resource.setLocale(locale);
                savePreferences();
                createGui();
                }
            });
        buttonGroupLanguage.add(rb);
        menuLanguage.add(rb);
        }

    // ========================================================================

    void savePreferences()
        {
        // Players are saved as their index in the players array; if the controller holds a player
        // not found there, that key is not written and its older value stays. A RuntimeException
        // is printed and swallowed so exit still reaches System.exit.
        try
            {
            prefs.putInt(PREFS_FRAMESIZE_X, getWidth());
            prefs.putInt(PREFS_FRAMESIZE_Y, getHeight());
            prefs.putInt(PREFS_BOARDSIZE, controller.getSize());
            prefs.putInt(PREFS_HANDICAP, controller.getHandicap());
            for (int i = 0; i < players.length; ++i)
                {
                if (players[i].getPlayer() == controller.getPlayerBlack())
                    prefs.putInt(PREFS_PLAYER_BLACK, i);
                if (players[i].getPlayer() == controller.getPlayerWhite())
                    prefs.putInt(PREFS_PLAYER_WHITE, i);
                }
            // The views currently shown in slots 0 and 1 are stored by their position in gameViews
            // and boardViews, matching how createGui reads them back.
            prefs.putObjectIndex(PREFS_GAMEVIEW,  windowsHandler.getWindow(0), gameViews);
            prefs.putObjectIndex(PREFS_BOARDVIEW, windowsHandler.getWindow(1), boardViews);
            prefs.putObjectIndex(PREFS_LANGUAGE, Resource.getLocale(), localeList);
            // The class name of the active look and feel is stored as text so createGui can
            // reinstall it through UIManager on the next start.
            prefs.put(PREFS_LOOKANDFEEL, UIManager.getLookAndFeel().getClass().getName());
            }
        catch (RuntimeException ex)
            {
            ex.printStackTrace();
            }
        
        }

    // ========================================================================

    } // class Frame
