package com.tf.common.filter;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class gathers printer informations are currently installed in system.
 */
public class LinuxPrinters {

    /** 
     * this method returns list of printer names. 
     * @return list of printer name currently installed in system.
     */
    public static Vector getPrinterList2() {
        // An empty Vector, never null, is returned off Linux, when lpstat fails or when it prints
        // nothing.
        Vector printers = new Vector();
        
        if (!PlatformUtil.isLinux()) {
            return printers;
        }
        
        try {
            // Each "lpstat -a" line is expected to start with the printer name followed by a
            // space.
            Process proc = Runtime.getRuntime().exec("lpstat -a");
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF-8"));

            Vector lines = new Vector();
            String line = null;
            while ((line = stdInput.readLine()) != null)
                lines.add(line);
            stdInput.close();

            printers = parsePrinterList(lines);
        } catch (IOException e) {
            DebugLog.log(DebugCategory.COMMON, "[TFLinuxPrinterWriter].getPrinterList() ", e);
        }
        
        return printers;
    }

    /**
     * Keeps the first space-delimited token of each non-blank line. Lines whose second token is
     * "not" and lines ending in "-" are dropped.
     */
    private static Vector parsePrinterList(Vector list) throws IOException {
        Vector tempList = new Vector();
        String data;
        try {
            Enumeration enu = list.elements();
            while (enu.hasMoreElements()) {
                data = (String) enu.nextElement();
                data = data.trim();

                if (data.equals(""))
                    continue;
                // With no space in the line, start is 0 and the whole line becomes the compared
                // token.
                int start = data.indexOf(" ") + 1, end;
                String cmp = data;
                int endidx = data.indexOf(" ", start);
                if (endidx > 0)
                    cmp = data.substring(start, data.indexOf(" ", start));
                // skip printers reported as "not accepting"
                if (cmp.trim().equals("not"))
                    continue;
                if (data.endsWith("-"))
                    continue;
                // A line with no space adds nothing, so a bare printer name is never listed.
                end = data.indexOf(" ");
                if (end > 0)
                    tempList.add(data.substring(0, end));
            }
        } catch (Throwable e) {
            DebugLog.log(DebugCategory.COMMON,"", e);
            // Only an IOException is rethrown; any other Throwable is logged and the names
            // gathered so far are returned.
            if (e instanceof IOException) 
                throw (IOException)e;
        }

        return tempList;
    }

    /** 
     * this method returns default printer name. 
     * @return name of default printer in system.
     */
    public static String getDefaultPrinter2() {

        // Returns null off Linux and when lpstat fails; callers must handle null.
        if (!PlatformUtil.isLinux()) {
            return null;
        }
        
        try {
            Process proc = Runtime.getRuntime().exec("lpstat -d");
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF-8"));

            // No output, or lpstat's "no system default destination", means there is no default.
            String line = stdInput.readLine();
            if (line == null || line.startsWith("no system default")) {
                return null;
            }
            boolean found = false;
            // The name is taken after the last colon. For "system default destination: office" the
            // result is "office".
            int i = line.lastIndexOf(":");
            
            if (i > 0)
                found = true;
            if (!found) {
                // full-width colon
                i = line.lastIndexOf((char) 0xff1a);
            }
            if (i > 0)
                found = true;
            if (!found) {
                // With neither colon found, lpstat said in the user's language that there is no
                // default.
                return null;
            }
            line = line.substring(i + 1);
            return line.trim();

        } catch (IOException e) {
            DebugLog.log(DebugCategory.COMMON, "[TFLinuxPrinterWrite].getDefaultPrinter()", e);
        }
        
        return null;
    }

    /** This method print input file. */
    public static boolean printFile(File file, HashMap mapConfig) {

        if (!PlatformUtil.isLinux()) {
            return false;
        }

        try {
            String printOption = buildPrintOption(
                listSupportedOptions((String) (mapConfig.get("printer"))), mapConfig);
            
            String commandLine = "lp";
            if (printOption != null) {
                // The option string begins with a space, so it can follow the command directly.
                commandLine += printOption + " -d " + mapConfig.get("printer");
            } else {
                commandLine += " -d " + mapConfig.get("printer");
            }
            
            // The options are split on whitespace; the path follows lp as one argument, whatever
            // spaces it contains.
            Vector args = new Vector(Arrays.asList(commandLine.split(" +")));
            args.add(1, file.getAbsolutePath());
            // lp ends once the job is queued; its exit status tells whether it was.
            return Runtime.getRuntime().exec((String[]) args.toArray(new String[0])).waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            DebugLog.log(DebugCategory.COMMON, "[TFLinuxPrinterWriter].printLP(File, map)", e);
        }

        return false;
    }

    /**
     * Returns one parsed Vector per lpoptions line, or null when there are no lines, on failure,
     * or off Linux.
     */
    private static Vector listSupportedOptions(final String printer) {

        if (!PlatformUtil.isLinux()) {
            return null;
        }
        
        try {
            // -p only names the printer (-d would also make it the user's default); lpoptions
            // reads its arguments in order, so -p comes before -l.
            Process proc = Runtime.getRuntime().exec(new String[] {"lpoptions", "-p", printer, "-l"});
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            String line = null;
            Vector options = new Vector();
            while ((line = stdInput.readLine()) != null) {
                // A line whose key part has no space-free name adds a null element.
                options.add(parseOptionLine(line));
            }
            if (options.size() == 0)
                return null;
            else
                return options;
        } catch (IOException e) {
            DebugLog.log(DebugCategory.COMMON, "[TFLinuxPrinterWriter].getSupportedLPOptions(String)", e);
        }

        return null;
    }

    /** format sample : <br>
     *  PrintoutMode/Printout Mode: *720DPI Grey-Gray NoSeparator 150DPI Gray-Gray 300DPI Gray-Gray SLIS-Gray Gray */
    private static Vector parseOptionLine(final String line) {
        String key = null;

        Vector printerOption = new Vector();
        Vector possibleValues = new Vector();

        int idx = line.indexOf(":");
        // A line without ":" makes substring throw.
        String tempKey = line.substring(0, idx);
        // The first "/"-separated part containing no space is used as the key, so
        // "PrintoutMode/Printout Mode" yields "PrintoutMode".
        String[] keys = tempKey.split("/");
        for (int k = 0; k < keys.length; k++) {
            if (keys[k].indexOf(" ") == -1) {
                key = keys[k];
                break;
            }
        }
        if (key == null)
            return null;
        else
            printerOption.add(key);

        String tempVal = line.substring(idx + 1);
        // The text after the colon starts with a space, so vals[0] is usually an empty string.
        String[] vals = tempVal.split(" ");
        if (tempVal.indexOf("*") == -1)
            printerOption.add(vals[0]);
                
        for (int vIdx = 0; vIdx < vals.length; vIdx++) {
            if (vals[vIdx].indexOf("*") != -1) {
                String actVal = vals[vIdx].substring(vals[vIdx].indexOf("*") + 1);
                printerOption.add(actVal);
                possibleValues.add(actVal);                
            } else
                possibleValues.add(vals[vIdx]);
        }
        // possible values
        printerOption.add(possibleValues);
        return printerOption;
    }

    /**
     * Builds the "-o" options for PrintoutMode and PageSize. Returns null when the printer supports
     * neither. A null options list ends up in the catch block and also yields null.
     */
    private static String buildPrintOption(final Vector options, final HashMap configuration) {

        String printoutMode = null, pageSize = null, printConfig = null;
        int grayIdx = -1;

        try {
            for (int i = 0; i < options.size(); i++) {
                Vector v = (Vector) (options.get(i));
                if (((String) (v.get(0))).equals("PrintoutMode")) {
                    printoutMode = (String) (v.get(1));
                    grayIdx = printoutMode.indexOf("Gray");
                    boolean wantColor = ((Boolean) (configuration.get("color"))).booleanValue();
                    // Toggles the ".Gray" suffix to match the requested colour. The result is kept
                    // only if the printer lists it as a possible value.
                    if (wantColor && grayIdx != -1) 
                        // remove Gray.
                        printoutMode = printoutMode.substring(0, printoutMode.indexOf("."));
                    else if (!wantColor && grayIdx == -1) 
                        // append Gray.
                        printoutMode += ".Gray"; 
                    Vector possibles = (Vector) (v.get(2));
                    if (possibles.indexOf(printoutMode) == -1) {
                        printoutMode = null;
                    }
                    continue;
                }
                if (((String) (v.get(0))).equals("PageSize")) {
                    String paper = (String) (configuration.get("paper"));
                    Vector possibles = (Vector) (v.get(2));
                    int a5Idx, a4Idx, a3Idx, legalIdx, letterIdx, execIdx;
                    if (paper.equals("ISO A5") && (a5Idx = possibles.indexOf("A5")) != -1) { 
                        pageSize = (String) (possibles.get(a5Idx));
                    } else if (paper.equals("ISO A4") && (a4Idx = possibles.indexOf("A4")) != -1) {
                        pageSize = (String) (possibles.get(a4Idx));
                    } else if (paper.equals("ISO A3") && (a3Idx = possibles.indexOf("A3")) != -1) {
                        pageSize = (String) (possibles.get(a3Idx));
                    } else if (paper.equals("LETTER") && (letterIdx = possibles.indexOf("Letter")) != -1) {
                        pageSize = (String) (possibles.get(letterIdx));
                    } else if (paper.equals("LEGAL") && (legalIdx = possibles.indexOf("Legal")) != -1) {
                        pageSize = (String) (possibles.get(legalIdx));
                    } else if (paper.equals("EXECUTIVE") && (execIdx = possibles.indexOf("Executive")) != -1) {
                        pageSize = (String) (possibles.get(execIdx));
                    }
                }
            }

            if (printoutMode != null)
                printConfig = "PrintoutMode=" + printoutMode + " ";
            if (pageSize != null)
                printConfig = (printConfig == null ? "" : printConfig + "-o ") + "PageSize=" + pageSize + " ";
            // Every failure is logged and turned into null, so the caller prints without extra
            // options.
            if (printConfig == null)
                return null;
            
            return (" -o " + printConfig);

        } catch (Exception e) {
            DebugLog.log(DebugCategory.COMMON, "[TFLinuxPrinterWriter].getPrinteOption(Vector,HashMap)", e);
        }

        return null;
    }

}
