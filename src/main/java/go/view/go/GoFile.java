/*
 * Saves and loads games in SGF files through the controller, either via a file chooser filtered to
 * ".sgf" or via a fixed quick-save file in the user's home directory. After a successful transfer
 * the controller's file name is updated: quick operations clear it, chooser operations store the
 * chosen file's name. A failed read or write prints the stack trace and shows a warning dialog,
 * and a cancelled or failing chooser returns silently.
 */
package go.view.go;

import go.controller.Controller;
import go.lib.swing.LookAndFeelMenu;
import go.lib.swing.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

final class GoFile {

    private static final String SGF_EXTENSION = ".sgf"; //$NON-NLS-1$

    /**
     * Name of the single quick-save file; quick save and quick load both use it, so each quick
     * save overwrites the previous one.
     */
    private static final String QUICKSAVE_FILE = "jacqueline.sgf"; //$NON-NLS-1$

    private final Frame frame;

    private final Controller controller;

    private final JFileChooser chooser;

    private final File quickFile;

    GoFile( Frame frame, Controller controller ) {

        this.frame   = frame;
        this.controller = controller;
        this.chooser = createChooser();

        // The quick-save file always sits directly in the user's home directory.
        String userHome = System.getProperty("user.home"); //$NON-NLS-1$
        this.quickFile = new File( userHome, QUICKSAVE_FILE );
    }

    private JFileChooser createChooser() {
        
        JFileChooser chooser = new JFileChooser();

        // Shows directories, so the user can navigate, plus any file whose name ends in ".sgf" in
        // any letter case.
        FileFilter filter = new FileFilter() {

            public String getDescription() {
                return Resource.get(SGF_EXTENSION);
            }

            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                if ( f.getName().toLowerCase().endsWith( SGF_EXTENSION ) ) {
                    return true;
                }
                return false;
            }
        };
        chooser.setFileFilter( filter );
        // Registers the chooser with LookAndFeelMenu, which tracks it as a root frame.
        LookAndFeelMenu.addRootFrame( chooser );

        return chooser;
    }

    void saveGame( boolean quickSave ) {

        File file;
        // Any exception while choosing a file aborts the save silently, with no dialog.
        try {
            if ( quickSave ) {
                file = quickFile;
            }
            else {
                int returnVal = chooser.showSaveDialog( frame );
                if ( returnVal != JFileChooser.APPROVE_OPTION ) {
                    return;
                }
                file = chooser.getSelectedFile();
                // Adds the extension when it is missing: "game" becomes "game.sgf", while
                // "Game.SGF" is kept as is because the check ignores case.
                if ( ! file.getAbsolutePath().toLowerCase().endsWith( SGF_EXTENSION ) ) {
                    file = new File( file.getAbsolutePath() + SGF_EXTENSION );
                }
            }
        }
        catch( Exception e1 ) {
            return;
        }

        // Try-with-resources closes the stream even when controller.save throws.
        try ( OutputStream out = new FileOutputStream( file ) ) {
            controller.save( out );
            if ( quickSave ) {
                // A quick save clears the file name instead of recording the quick-save file's
                // name.
                controller.setFileName( "" ); //$NON-NLS-1$
            }
            else {
                controller.setFileName( file.getName() );
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                    null,
                    Resource.get("SaveErrorMessage"),
                    Resource.get("SaveErrorTitle"),
                    JOptionPane.WARNING_MESSAGE );
        }
    }

    /**
     * Mirrors saveGame, but the chosen file is opened as selected, with no extension added.
     */
    void loadGame( boolean quickLoad ) {

        File file;
        try {
            if ( quickLoad ) {
                file = quickFile;
            }
            else {
                int returnVal = chooser.showOpenDialog( frame );
                if ( returnVal != JFileChooser.APPROVE_OPTION ) {
                    return;
                }
                file = chooser.getSelectedFile();
            }
        }
        catch( Exception e1 ) {
            return;
        }

        try ( InputStream in = new FileInputStream( file ) ) {
            controller.load( in );
            if ( quickLoad ) {
                controller.setFileName( "" ); //$NON-NLS-1$
            }
            else {
                controller.setFileName( file.getName() );
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                    null,
                    Resource.get("LoadErrorMessage"),
                    Resource.get("LoadErrorTitle"),
                    JOptionPane.WARNING_MESSAGE );
        }
    }

    /**
     * Loads a file given by name, posted to the Swing event thread so it can be called from any
     * thread. Unlike the chooser path, it stores the name string exactly as given, path included.
     */
    void loadGame( final String fileName ) {

        Runnable runnable = new Runnable() {
           public void run() {

                try ( InputStream in = new FileInputStream( fileName ) ) {
                    controller.load( in );
                    controller.setFileName( fileName );
                }
                catch( Exception e ) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(
                            null,
                            Resource.get("LoadErrorMessage"),
                            Resource.get("LoadErrorTitle"),
                            JOptionPane.WARNING_MESSAGE );
                }
            }
        };
        SwingUtilities.invokeLater( runnable );
    }
}
