/*
 * Opens the help window in English and then in German. For each language it checks that the
 * welcome page loads, that help.css styles it, and that the topic tree lists the expected number
 * of topics. showHelp runs on the event thread, then the visible HelpViewer is looked up among all
 * frames and its editor pane and topic tree are inspected.
 */
package go.view.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import go.FrameDriver;
import go.lib.swing.Resource;
import go.lib.swing.help.HelpViewer;

import java.awt.Frame;
import java.util.Locale;

import javax.swing.JEditorPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.Test;

/**
 * Job 17: the help window shows the welcome page and the topics of the chosen language, in help.css's style.
 */
public class GoHelpTest
{

	@Test
	public void showsTheHelpPagesOfTheLanguage() throws Exception
	{
		// The message bundle is set once, before either locale is chosen.
		Resource.setResource("go/view/locale/GoMessages");
		checkHelp(new Locale("en", ""), "go/view/help/en/welcome.html", "Welcome to Jacqueline Go", 3);
		checkHelp(new Locale("de", ""), "go/view/help/de/welcome.html", "Willkommen", 7);
	}


	private void checkHelp(Locale locale, String page, String heading, int topics) throws Exception
	{
		Resource.setLocale(locale);
		SwingUtilities.invokeAndWait(() -> GoHelp.showHelp());
		HelpViewer viewer = null;
		for (Frame frame : Frame.getFrames())
		{
			// Only a visible viewer counts, so the one disposed after the English check is
			// skipped.
			if (frame instanceof HelpViewer && frame.isVisible())
			{
				viewer = (HelpViewer) frame;
			}
		}
		final JEditorPane pane = FrameDriver.find(viewer, JEditorPane.class, any -> true);
		// The page may load in the background, so the check waits until a page is set and its text
		// holds the heading.
		FrameDriver.waitFor(() -> pane.getPage() != null && pane.getText().contains(heading));
		assertTrue(pane.getPage().toString().endsWith(page));
		// help.css is in effect: its body rule replaces the default serif font
		assertEquals("sans-serif", ((HTMLEditorKit) pane.getEditorKit()).getStyleSheet().getRule("body")
				.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
		final JTree tree = FrameDriver.find(viewer, JTree.class, any -> true);
		// Topics are counted as the direct children of the tree's root.
		assertEquals(topics, tree.getModel().getChildCount(tree.getModel().getRoot()));
		viewer.dispose();
	}

}
