/*
 * Copies a zip archive, keeping only entries whose path lies under a package named in a list file,
 * and writes them deflated at the given level. filterJar reads the list with readLines, lowercases
 * it, and tests each entry name with isInPackageSet. The list can be built by classesToPackages.
 * It reads class-loading log lines, extracts class names with getClass, reduces them to packages
 * with getPackage, then deduplicates, sorts and writes them.
 */
package go.lib.varia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The JarFilter class filters .jar-files with regard to package.list files
 * To reduce the size of the .jar-file of the Go client, we reduce the unneeded entries of rt.jar
 *
 */
public class JarFilter {

    /**
     * Level 0 keeps the deflate format but applies no compression.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("start filter");
    	filterJar("C:/home2/go/merge/rt.jar","C:/home2/go/winGoCD/jre/lib/rt.jar","C:/home2/go/merge/pkglist.txt",0);
        System.out.println("end filter");
    }

    /**
     * compressLevel goes to setLevel, which accepts 0 to 9, or -1 for the default.
     */
    public static void filterJar(String jarInName, String jarOutName, String packageListName, int compressLevel) throws IOException {
    	FileInputStream fileIn = new FileInputStream(jarInName);
    	ZipInputStream zipIn = new ZipInputStream(fileIn);
    	FileOutputStream  fileOut = new FileOutputStream (jarOutName);
    	ZipOutputStream  zipOut = new ZipOutputStream(fileOut);
    	List<String> packageList=readLines(packageListName);
    	packageList=toLowerCase(packageList);
    	Set<String> packageSet=new HashSet<String>(packageList);
    	zipOut.setMethod(ZipOutputStream.DEFLATED);
    	zipOut.setLevel(compressLevel);
    	while (true) {
	    	ZipEntry zipInEntry;
	    	zipInEntry=zipIn.getNextEntry();
	    	if (zipInEntry==null) break;
	    	// Unlisted entries are skipped; the next getNextEntry moves past their data.
	    	if (!isInPackageSet(zipInEntry.getName(),packageSet)) continue;

	    	ZipEntry zipOutEntry;
			// A fresh entry is built rather than reusing the input one, whose compressed size
			// would not match the recompressed data.
			zipOutEntry=new ZipEntry(zipInEntry.getName());
			// Size, time and CRC are copied from the input entry where it knows them (-1 where the
			// entry has a data descriptor). For DEFLATED entries, ZipOutputStream checks size and
			// CRC against the bytes written and throws a ZipException on a mismatch.
			if (zipInEntry.getSize()>=0) zipOutEntry.setSize(zipInEntry.getSize());
			zipOutEntry.setTime(zipInEntry.getTime());
	    	if (zipInEntry.getCrc()>=0) zipOutEntry.setCrc(zipInEntry.getCrc());
	    	
	    	int n=0;
	    	byte[] buffer=new byte[1000];
	    	zipOut.putNextEntry(zipOutEntry);
	        // read returns -1 at the end of the current entry, not of the archive, so this copies
	        // one entry in chunks of up to 1000 bytes.
	        while ((n=zipIn.read(buffer))>-1) {
	            zipOut.write(buffer,0,n);
	        }
	        zipIn.closeEntry();
	        zipOut.closeEntry();
	        zipOut.flush();
    	}
    	zipIn.close();
    	zipOut.close();
    }

    /**
     * Lowercases the entry name and turns it into dotted form, with the extension dot turned into
     * '#' so it is not taken as a separator. It then tests every prefix that ends before a dot,
     * and finally the whole name. Example: java/util/HashMap.class becomes
     * java.util.hashmap#class. The prefixes java and java.util are tested, so a listed java.util
     * matches, and so would a listed java.
     */
    private static boolean isInPackageSet(String fileName, Set<String> packageSet) {
    	fileName=fileName.toLowerCase();
    	fileName=fileName.replace('.','#');
    	fileName=fileName.replace('/','.');
    	fileName=fileName.replace('\\','.');
    	int i=fileName.indexOf('.');
    	// A name starting with a separator gives i=0, so only the full name is tested.
    	while (i>0) {
    		String p=fileName.substring(0,i);
        	if (packageSet.contains(p)) return true;
        	i=fileName.indexOf('.',i+1);
    	}
    	if (packageSet.contains(fileName)) return true;
    	return false;
    }

    /**
     * Each line becomes one element, without its terminator; an empty file gives an empty list.
     */
    public static List<String> readLines(String srcName) throws IOException {
    	File srcFile;
    	srcFile=new File(srcName);
    	FileReader fin=new FileReader(srcFile);
    	BufferedReader in=new BufferedReader(fin);
    	List<String> lines=new ArrayList<String>();
    	String line=null;
    	while ((line=in.readLine())!=null) {
    		lines.add(line);
    	}
    	in.close();
    	return lines;
    }

    public static void writeLines(List<String> lines, String dstName) throws IOException {
    	File dstFile;
    	dstFile=new File(dstName);
    	FileWriter fout=new FileWriter(dstFile);
    	BufferedWriter out=new BufferedWriter(fout);
    	for (String line:lines) {
    		out.write(line);
    		out.newLine();
    	}
    	out.close();
    }

    public static void classesToPackages(String srcName, String dstName) throws IOException {
    	List<String> lines=readLines(srcName);
    	lines=getClasses(lines);
    	lines=getPackages(lines);
    	Collections.sort(lines);
    	writeLines(lines,dstName);
    }

    public static List<String> toLowerCase(List<String> lines) throws IOException {
    	List<String> lowerCaseLines=new ArrayList<String>(lines.size());
    	for (Iterator<String> i=lines.iterator();i.hasNext();) {
    		lowerCaseLines.add(i.next().toLowerCase());
    	}
    	return lowerCaseLines;
    }

    /**
     * Non-matching lines are dropped and repeats collapse in the set; the result order is
     * unspecified.
     */
    public static List<String> getClasses(List<String> javaVMLines) throws IOException {
    	Set<String> classesSet=new HashSet<String>();
    	for (Iterator<String> i=javaVMLines.iterator();i.hasNext();) {
    		String javaVMOutput=i.next();
    		String c=getClass(javaVMOutput);
    		if (c!=null) classesSet.add(c);
    	}
    	return new ArrayList<String>(classesSet);
    }

    /**
     * Example: "[Loaded java.util.HashMap$Entry from shared objects file]" gives
     * java.util.HashMap. The prefix, the text from " from " on, and the nested-class suffix after
     * '$' are removed.
     */
    public static String getClass(String line) {
    	if (!line.startsWith("[Loaded ")) return null;
    	line=line.replaceFirst("\\[Loaded ","");
    	line=line.replaceFirst(" from .*","");
    	line=line.replaceFirst("\\$.*","");
    	return line;
    }

    public static List<String> getPackages(List<String> classLines) throws IOException {
    	Set<String> packageSet=new HashSet<String>();
    	for (Iterator<String> i=classLines.iterator();i.hasNext();) {
    		String className=i.next();
    		String p=getPackage(className);
    		if (p!=null) packageSet.add(p);
    	}
    	return new ArrayList<String>(packageSet);
    }

    /**
     * Cuts at the last dot, so java.util.HashMap gives java.util. A name whose last dot is missing
     * or at index 0 is returned unchanged.
     */
    public static String getPackage(String line) {
    	int i=line.lastIndexOf(".");
    	if (i>0) line=line.substring(0,i);
	    return line;
    }

}
