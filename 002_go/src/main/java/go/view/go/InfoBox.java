package go.view.go;

import go.Version;
import go.lib.swing.Resource;
import go.lib.system.NoInstance;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
   The InfoBox - an application specific information dialog.
*/
final class
InfoBox
    extends NoInstance
{
    /** Show the info box. */
    public static void
    show(Component parentComponent)
    {
        // The leading html tag makes JOptionPane render the whole message as HTML.
        String msg = "<html>";

        // Jacqueline Info
        msg += "<center>";
        msg += "<font size=5><b>";
        // The heading takes its number from Version, so it follows any change there.
        msg += ("Jacqueline Go " + Version.getVersion());
        msg += "</b></font><br><br>";
        msg += "Copyright (c) 2004-2008, Example Software GmbH<br>";
        // Resource.get needs the base that GoMain.startView sets before the Frame is built.
        msg += Resource.get("InfoBoxRights");
        msg += "<br>";
        msg += "<font color=blue>http://www.examplesoft.example</font><br><br>";
        msg += Resource.get("InfoBoxFeedback") + "<br>";
        msg += "<font color=blue>"
             + " http://www.examplesoft.example/forum.html "
             + "</font>";
        msg += "<br><br>";
        msg += "<br><hr>";

        // GnuGo Info
        msg += "<br>";
	msg += "<font size=5><b>";
	msg += "GNU Go 3.6";
	msg += "</b></font><br><br>";
	msg += "Copyright (c) GNU GENERAL PUBLIC LICENSE<br>";
	msg += "<font color=blue>"
	    + "http://www.gnu.org/software/gnugo/gnugo.html"
	    + "</font><br><br>";
	msg += "</center>";
	msg += "</html>";

        // Show
        final ImageIcon yawetIcon =
            new ImageIcon(InfoBox.class.getResource("icon48.png"));
        // DEFAULT_OPTION gives a single OK button; the returned choice is not read.
        JOptionPane.showConfirmDialog(parentComponent, msg,
                                      Version.getName() + " Info",
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.INFORMATION_MESSAGE,
                                      yawetIcon);
    }
}
