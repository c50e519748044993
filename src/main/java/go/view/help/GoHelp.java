/*
 * Opens the help viewer in German or English, chosen from the current resource locale. Each call
 * hides any viewer that is already shown and builds a fresh one. The new viewer is sized to 640 by
 * 480 and made visible. German help has seven pages and English help has three, each added as a
 * title with a classpath-relative HTML path.
 */
package go.view.help;

import go.Version;
import go.lib.swing.Resource;
import go.lib.swing.help.HelpViewer;

import java.awt.Dimension;

public class GoHelp {

    /**
     * Holds the most recently shown viewer, and is used only to hide it on the next call.
     */
    private static HelpViewer helpViewer = null;

    public static void showHelp() {

        if ( helpViewer != null ) {
            helpViewer.setVisible( false );
        }

        // decide language and create help views
        if ( Resource.getLocale().toString().toUpperCase().indexOf( "DE" ) >= 0 ) { //$NON-NLS-1$
            // The test matches "DE" anywhere in the upper-cased locale string. So "de_CH" and also
            // "en_DE" select German, while "fr_FR" falls back to English.
            helpViewer = getHelpViewerGerman();
        }
        else {
            helpViewer = getHelpViewerEnglish();
        }

        // Size is set on every call because each call creates a new viewer.
        helpViewer.setSize( new Dimension( 640, 480 ) );

        helpViewer.setVisible( true );
    }

    private static HelpViewer getHelpViewerGerman() {

        String helpPath = "go/view/help/de/"; //$NON-NLS-1$
        HelpViewer helpViewer = new HelpViewer(
                Version.getName() + " Hilfe" //$NON-NLS-1$
        );
        // The title is HTML so the entity renders as the umlaut.
        helpViewer.add( "<html>Einf&uuml;hrung</html>", helpPath + "welcome.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "Regeln", helpPath + "rules.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "Bedienungshinweise", helpPath + "configuration.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "Spielmodus", helpPath + "modus.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "Ansichten", helpPath + "views.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "Gnu Text Protokoll", helpPath + "gtp.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "Fragen und Antworten", helpPath + "faq.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        return helpViewer;
    }

    private static HelpViewer getHelpViewerEnglish() {

        String helpPath = "go/view/help/en/"; //$NON-NLS-1$
        HelpViewer helpViewer = new HelpViewer(
                Version.getName() + " Help" ); //$NON-NLS-1$
        helpViewer.add( "Welcome", helpPath + "welcome.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "Rules", helpPath + "rules.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        helpViewer.add( "FAQ", helpPath + "faq.html" ); //$NON-NLS-1$ //$NON-NLS-2$
        return helpViewer;
    }
}
