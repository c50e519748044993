/*
 * Shows the program's About dialog. An HTML string is built that covers this program with its
 * version, localized rights and feedback lines, and a second section for GNU Go. It is displayed
 * in a plain message dialog with a 48-pixel icon loaded from the class's own package.
 */
package go.view.go;

import go.Version;
import go.lib.swing.Resource;
import go.lib.system.NoInstance;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

final class InfoBox extends NoInstance {

    public static void show( Component parentComponent ) {

        // JOptionPane renders a String message as HTML when it starts with "<html>", which is why
        // the tags below are honoured.
        String msg = "<html>"; //$NON-NLS-1$

        msg += "<center>"; //$NON-NLS-1$

        msg += "<font size=5><b>"; //$NON-NLS-1$
        msg += "Jacqueline Go" + " " + Version.getVersion();    //$NON-NLS-1$ //$NON-NLS-2$
        msg += "</b></font><br><br>"; //$NON-NLS-1$
        msg += "Copyright (c) 2004-2009, Example Software AG<br>"; //$NON-NLS-1$
        msg += Resource.get( "InfoBoxRights" );    //$NON-NLS-1$
        msg += "<br>"; //$NON-NLS-1$
        msg += "<font color=blue>http://www.software-vendor.example</font><br><br>"; //$NON-NLS-1$
        msg += Resource.get( "InfoBoxFeedback" ) + "<br>"; //$NON-NLS-1$ //$NON-NLS-2$
        msg += "<font color=blue> info@software-vendor.example </font>"; //$NON-NLS-1$

        // GNU-Go
        msg += "<br><br><br><hr>"; //$NON-NLS-1$

        msg += "<br>"; //$NON-NLS-1$
        msg += "<font size=5><b>"; //$NON-NLS-1$
        msg += "GNU Go 3.8";    //$NON-NLS-1$
        msg += "</b></font><br><br>"; //$NON-NLS-1$
        msg += "Copyright (c) GNU GENERAL PUBLIC LICENSE<br>"; //$NON-NLS-1$
        msg += "<font color=blue>http://www.gnu.org/software/gnugo/gnugo.html</font><br><br>"; //$NON-NLS-1$

        msg += "</center>"; //$NON-NLS-1$

        msg += "</html>"; //$NON-NLS-1$

        // The icon name is resolved relative to this class's package, go/view/go.
        ImageIcon yawetIcon = new ImageIcon( InfoBox.class.getResource( "icon48.png" ) ); //$NON-NLS-1$

        // DEFAULT_OPTION gives a single OK button; the returned choice is ignored.
        JOptionPane.showConfirmDialog(
                parentComponent,
                msg,
                Version.getName() +" Info",  //$NON-NLS-1$
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                yawetIcon );
    }
}
