/*
 * Writes a small jar by hand, filters it with JarFilter.filterJar against a package list, and
 * reads back each kept entry's name and content. The list's lines match without regard to case and
 * also keep subpackages: Javax.Swing keeps javax/swing, and java.lang keeps java/lang/ref. A
 * second test turns a class-loading log into a sorted list of packages, each only once.
 */
package go.lib.varia;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Job 23: the jar filter keeps the entries of the listed packages.
 */
public class JarFilterTest
{

	@Test
	public void filterJarKeepsTheListedPackagesOnly() throws Exception
	{
		final File dir = Files.createTempDirectory("jarfilter").toFile();
		final File jarIn = new File(dir, "in.jar");
		// stored entries, which carry their sizes as rt.jar's did, and between them deflated ones
		// whose sizes follow in a data descriptor, as the JDK's jar tool writes them
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jarIn)))
		{
			// Entries alternate between stored and deflated, starting with stored, so both kinds
			// pass through the filter.
			boolean stored = true;
			for (String name : new String[ ] {"java/lang/String.class", "java/lang/ref/Ref.class",
							"java/util/List.class", "javax/swing/JButton.class", "META-INF/MANIFEST.MF"})
			{
				// Each entry holds its own name as its data, so the check can see that the content
				// survived the copy.
				final byte[ ] data = name.getBytes();
				final ZipEntry entry = new ZipEntry(name);
				final CRC32 crc = new CRC32();
				crc.update(data);
				if (stored)
				{
					// ZipOutputStream needs size and CRC before a stored entry is written;
					// deflated entries get them in a data descriptor instead.
					entry.setMethod(ZipEntry.STORED);
					entry.setSize(data.length);
					entry.setCrc(crc.getValue());
				}
				stored = !stored;
				zip.putNextEntry(entry);
				zip.write(data);
				zip.closeEntry();
			}
		}
		final File list = new File(dir, "packages.txt");
		Files.writeString(list.toPath(), "java.lang\nJavax.Swing\n");
		final File jarOut = new File(dir, "out.jar");

		JarFilter.filterJar(jarIn.getPath(), jarOut.getPath(), list.getPath(), 9);

		final List<String> kept = new ArrayList<String>();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(jarOut)))
		{
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
			{
				kept.add(entry.getName() + "=" + new String(zip.readAllBytes()));
			}
		}
		// java/util/List.class and META-INF/MANIFEST.MF are left out because no listed package
		// covers them.
		assertEquals(List.of("java/lang/String.class=java/lang/String.class",
						"java/lang/ref/Ref.class=java/lang/ref/Ref.class",
						"javax/swing/JButton.class=javax/swing/JButton.class"), kept);
	}


	@Test
	public void classesToPackagesListsTheSortedPackagesOfALog() throws Exception
	{
		final File dir = Files.createTempDirectory("jarfilter").toFile();
		final File log = new File(dir, "classes.log");
		// Only the "Loaded" lines give packages; the "Opened" line is skipped, Map$Entry counts as
		// java.util, and java.util appears twice in the log but once in the result.
		Files.writeString(log.toPath(), "[Loaded java.util.Map$Entry from shared objects file]\n"
						+ "[Loaded go.GoMain from file:/go.jar]\n"
						+ "[Opened /jre/lib/rt.jar]\n"
						+ "[Loaded java.lang.String from shared objects file]\n"
						+ "[Loaded java.util.List from shared objects file]\n");
		final File packages = new File(dir, "packages.txt");

		JarFilter.classesToPackages(log.getPath(), packages.getPath());

		assertEquals(List.of("go", "java.lang", "java.util"), Files.readAllLines(packages.toPath()));
	}

}
