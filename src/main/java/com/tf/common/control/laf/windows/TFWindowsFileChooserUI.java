package com.tf.common.control.laf.windows;

import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Windows base <code>FileChooserUI</code>.
 *
 * 윈도우즈의 베이스 <code>FileChooserUI</code>.
 */

public class TFWindowsFileChooserUI extends WindowsFileChooserUI {
    
    private final static boolean debugEnabled = false;



    /**
     *Constructor for this class
     *
     *지정된 파일 chooser를 이용하여 TFWindowsFileChooserUI를 생성한다.
     */
    public TFWindowsFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
        
        // The header texts are static, so the first chooser built fills them in its own locale and
        // every later chooser reuses that array. sort(int, JTable) indexes it by the COLUMN_*
        // constants, so it needs exactly COLUMN_COUNT entries in that order.
        if (columnHeaders == null) {
            Locale locale = filechooser.getLocale();
            columnHeaders = new String[] { 
                    UIManager.getString("FileChooser.fileNameHeaderText", locale), //$NON-NLS-1$
                    UIManager.getString("FileChooser.fileSizeHeaderText", locale), //$NON-NLS-1$
                    UIManager.getString("FileChooser.fileTypeHeaderText", locale), //$NON-NLS-1$
                    UIManager.getString("FileChooser.fileDateHeaderText", locale), //$NON-NLS-1$
                    UIManager.getString("FileChooser.fileAttrHeaderText", locale) //$NON-NLS-1$ 
            };
        }
    }

    
    /**
     * Returns a UI object for this component.
     * 
     * @return The ui.
     */
    public static ComponentUI createUI(JComponent jcomponent) {
        return new TFWindowsFileChooserUI((JFileChooser) jcomponent);
    }


    @Override
    public String getFileName(){
        return super.getFileName();
    }
    
    /**
     * Ignores <code>null</code> file names.
     */
    @Override
    public void setFileName(String filename){
        // A null name leaves the file name field showing its previous text instead of clearing it.
        if( filename != null ) {
            super.setFileName(filename);
        }
    }

    @Override
    public void installComponents(JFileChooser fc) {
        super.installComponents(fc);
    
        // Only the width is forced to the chooser's size at install time; the panel keeps its own
        // preferred height.
        matchBottomPanelWidth(getBottomPanel(), fc.getSize());
    }

    private void matchBottomPanelWidth(JPanel bottomPanel, Dimension size) {
        bottomPanel.setPreferredSize(
            new Dimension(size.width, bottomPanel.getPreferredSize().height));
    }


    
    /**
     * The directory model.
     * 
     * 디렉토리 모델.
     */
    private DirectoryModel directoryModel;



    /**
     * Instantiate and cache the directory model.
     * 
     * 디렉토리 모델 객체를 생성하여 보관한다.
     */
    protected final void createModel() {
        directoryModel = new DirectoryModel(getFileChooser());
    }


    /**
     * Returns the directory model.
     * 
     * @return The directory model.
     */
    public final BasicDirectoryModel getModel() {
        return directoryModel;
    }


    /*
     * Creates the details view with a fixed column order, single selection
     * and sorting by clicking the column headers.
     */
    @Override
    protected final JPanel createDetailsView(final JFileChooser fc) {
        JPanel panel = super.createDetailsView(fc);
        // The details table is nested inside the panel, so it is found by a depth-first search. If
        // none is found, the panel is returned without header sorting.
        final JTable table = findTable(panel.getComponents());

        if (table != null) {
            // Column reordering is disabled because the view index from columnAtPoint is used
            // directly as a COLUMN_* constant and as an index into the header texts; a moved
            // column would sort and label the wrong field.
            table.getTableHeader().setReorderingAllowed(false);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            table.getTableHeader().addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent event) {
                    // Only single clicks sort. Each click of a double click would otherwise toggle
                    // the direction again.
                    if (event.getClickCount() > 1) {
                        return;
                    }
                    event.consume();

                    // columnAtPoint returns -1 outside any column; the check below drops that and
                    // any index beyond the five known columns.
                    int col = table.getTableHeader().columnAtPoint(event.getPoint());
                    if (col == COLUMN_NAME || col == COLUMN_SIZE || col == COLUMN_TYPE
                            || col == COLUMN_DATE || col == COLUMN_ATTRIBUTES) {
                        // This relies on createModel having run, since directoryModel is only
                        // assigned there.
                        getDirectoryModel(TFWindowsFileChooserUI.this).sort(col, table);
                    }
                }
            });
        }
        return panel;
    }


    /**
     * Returns the first JTable found in the given Component array; searches children.
     */
    private static final JTable findTable(Component components[]) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JTable) {
                return (JTable) components[i];
            } else if (components[i] instanceof Container) {
                JTable table = findTable(((Container) components[i]).getComponents());
                if (table != null) {
                    return table;
                }
            }
        }
        return null;
    }






    /**
     * Get the <code>DirectoryModel</code> of this file chooser.
     *
     * 이 파일 chooser의 <code>DirectoryModel</code>를 얻는다.
     *
     * @param ui The file chooser UI to get the <code>DirectoryModel</code> of.
     * @return The <code>DirectoryModel</code> of the file chooser UI.
     */
    static DirectoryModel getDirectoryModel(TFWindowsFileChooserUI ui) {
        return ui.directoryModel;
    }


    /**
     * The column headers.
     * 
     * 칼럼 헤더.
     */
    private static String[] columnHeaders = null;

    // Column indexes of the details table.
    // Table 의 열 번호.
    /** File name column. */
    private static final int COLUMN_NAME = 0;
    /** File size column. */
    private static final int COLUMN_SIZE = 1;
    /** File type column. */
    private static final int COLUMN_TYPE = 2;
    /** File modified date column. */
    private static final int COLUMN_DATE = 3;
    /** File attributes column. */
    private static final int COLUMN_ATTRIBUTES = 4;
    /** Total columns number. */
    private static final int COLUMN_COUNT = 5;
    

    /**
     * Returns the column header texts.
     */
    static String[] getColumnHeaders() {
        return columnHeaders;
    }

    
    
    /**
     * The <code>DirectoryModel</code> of the file chooser.
     * 
     * 이 파일 chooser의 <code>DirectoryModel</code>.
     */
    static final class DirectoryModel extends BasicDirectoryModel {

        private static final long serialVersionUID = 6988697928051025527L;

        /**
         * Sorting starts by name. sortDescending starts false, and the first header click flips it
         * to descending.
         */
        int sortColumn = COLUMN_NAME;

        JFileChooser chooser;

        boolean sortDescending;
        
        /**
         * Constructor for this class.
         * 
         * 이 클래스의 생성자.
         * 
         * @param chooser The file chooser of this directory model.
         */
        DirectoryModel(JFileChooser chooser) {
            super(chooser);
            this.chooser = chooser;
        }


        /**
         * Compares two files by size, date or name depending on the sort column,
         * inverted when sorting descending.
         */
        @Override
        protected final boolean lt(File a, File b) {
            boolean returnValue;
            // Name, type and attributes all fall to the default case here and compare by name. The
            // result is true when a is greater than b, and it is inverted when descending.
            switch (sortColumn) {
            case COLUMN_SIZE:
                returnValue = (a.length() > b.length());
                break;
            case COLUMN_DATE:
                returnValue = (a.lastModified() > b.lastModified());
                break;
            default:
                returnValue = (a.getName().compareToIgnoreCase(b.getName()) > 0);
                break;
            }

            if (sortDescending) {
                return !returnValue;
            }
            return returnValue;
        }

        /**
         * Sorts by the given column, toggles the sort direction and marks the
         * sorted column header.
         */
        protected final void sort(int column, JTable table) {
            sortColumn = column;
            // The direction flips on every click, even when the user switches to a different
            // column.
            sortDescending = !sortDescending;

            String colClickedSign = " (^)"; //$NON-NLS-1$
            if (sortDescending) {
                colClickedSign = " (v)"; //$NON-NLS-1$
            }
            JTableHeader tableHeader = table.getTableHeader();
            TableColumnModel columnModel = tableHeader.getColumnModel();
            // All headers are reset to their plain text before the sorted one is marked, so only
            // one column ever carries the arrow. The table must have at least COLUMN_COUNT
            // columns.
            for (int i = 0; i < COLUMN_COUNT; i++) {
                columnModel.getColumn(i).setHeaderValue(getColumnHeaders()[i]);
            }
            columnModel.getColumn(sortColumn).setHeaderValue(
                getColumnHeaders()[sortColumn] + colClickedSign);

            tableHeader.repaint();

            // Reloading the file cache makes the base model fetch the files again, and that passes
            // through sort(Vector) with the new column and direction.
            validateFileCache();
        }

        /**
         * Sort the <code>files</code> according to the sort column and direction.
         * 
         * <code>files</code>를 정렬 칼럼 및 방향에 따라 정렬한다.
         * 
         * @param files The files to sort.
         */
        @Override
        protected final void sort(Vector files) {
            // The direction is read once, so a header click while the loader thread sorts can't
            // change it halfway through.
            final boolean sortDescending = this.sortDescending;
            // An unknown sortColumn matches no case and leaves the files in their loaded order.
            switch (sortColumn) {
            case COLUMN_NAME:
                Collections.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByName((File) o1, (File) o2);
                    }


                    /**
                     * Compare file by file name.
                     * 
                     * 파일이름에 따라 파일들을 비교한다.
                     * 
                     * @param f1 The first file to compare.
                     * @param f2 The second file to compare.
                     * @return If <code>sortDescending</code> is <code>true</code>,
                     *         result of <code>f1.getName().compareToIgnoreCase(f2.getName()) * -1</code>.
                     *         Otherwise, result of <code>f1.getName().compareToIgnoreCase(f2.getName())</code>.
                     */
                    private int compareByName(File f1, File f2) {
                        if (sortDescending) {
                            return -1 * f1.getName().compareToIgnoreCase(f2.getName());
                        }
                        return f1.getName().compareToIgnoreCase(f2.getName());
                    }
                });
                break;
            case COLUMN_SIZE:
                Collections.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareBySize((File) o1, (File) o2);
                    }


                    /**
                     * Compare file by file size.
                     * 
                     * 파일사이즈에 따라 파일들을 비교한다.
                     * 
                     * @param f1 The first file to compare.
                     * @param f2 The second file to compare.
                     * @return <code>0</code> for equal sizes. Otherwise, when
                     *         <code>sortDescending</code> is <code>true</code>, <code>-1</code> if
                     *         <code>f1</code> is larger and <code>1</code> if not; the signs are
                     *         swapped when it is <code>false</code>.
                     */
                    private int compareBySize(File f1, File f2) {
                        // Ascending negates the order, which puts the smaller file first; descending
                        // keeps it, which puts the larger file first.
                        int order = 1;

                        if (f1.length() > f2.length()) {
                            order = -1;
                        } else if (f1.length() == f2.length()) {
                            order = 0;
                        }

                        if (!sortDescending) {
                            order *= -1;
                        }
                        return order;
                    }
                });
                break;
            case COLUMN_TYPE:
                Collections.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByTypeDescription((File) o1, (File) o2);
                    }


                    /**
                     * Compare file by type description.
                     * 
                     * 파일타입 기술에 따라 파일들을 비교한다.
                     * 
                     * @param f1 The first file to compare.
                     * @param f2 The second file to compare.
                     * @return If <code>sortDescending</code> is <code>true</code>, result of
                     *         <code>type1.compareToIgnoreCase(type2) * -1</code>. Otherwise, result of
                     *         <code>type1.compareToIgnoreCase(type2)</code>.
                     */
                    private int compareByTypeDescription(File f1, File f2) {
                        // The text compared is what FileSystemView reports as the system type
                        // description, so the order follows the platform's wording rather than the
                        // file extension.
                        String type1 =
                                chooser.getFileSystemView().getSystemTypeDescription(f1);
                        String type2 =
                                chooser.getFileSystemView().getSystemTypeDescription(f2);
                        if (sortDescending) {
                            // Descending just negates the ascending result; ties stay 0 either
                            // way.
                            return -1 * type1.compareToIgnoreCase(type2);
                        }
                        return type1.compareToIgnoreCase(type2);
                    }
                });
                break;
            case COLUMN_DATE:
                Collections.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByDate((File) o1, (File) o2);
                    }


                    /**
                     * Compare file by modified date.
                     * 
                     * 파일고쳐씌여진 날짜에 따라 파일들을 비교한다.
                     * 
                     * @param f1 The first file to compare.
                     * @param f2 The second file to compare.
                     * @return <code>0</code> for equal dates. Otherwise, when
                     *         <code>sortDescending</code> is <code>true</code>, <code>-1</code> if
                     *         <code>f1</code> is newer and <code>1</code> if not; the signs are
                     *         swapped when it is <code>false</code>.
                     */
                    private int compareByDate(File f1, File f2) {
                        // Uses the same sign scheme as compareBySize. Ascending puts older files
                        // first, descending puts newer files first. Equal timestamps give 0, so
                        // Collections.sort, which is stable, keeps their prior relative order.
                        int order = 1;

                        if (f1.lastModified() > f2.lastModified()) {
                            order = -1;
                        } else if (f1.lastModified() == f2.lastModified()) {
                            order = 0;
                        }

                        if (!sortDescending) {
                            order *= -1;
                        }
                        return order;
                    }
                });
                break;
            case COLUMN_ATTRIBUTES:
                Collections.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByFlags((File) o1, (File) o2);
                    }


                    /**
                     * Compare file by file attributes.
                     * 
                     * 파일속성에 따라 파일들을 비교한다.
                     * 
                     * @param f1 The first file to compare.
                     * @param f2 The second file to compare.
                     * @return If <code>sortDescending</code> is <code>true</code>, result of
                     *         <code>flags1.compareToIgnoreCase(flags2) * -1</code>. Otherwise, result of
                     *         <code>flags1.compareToIgnoreCase(flags2)</code>.
                     */
                    private int compareByFlags(File f1, File f2) {
                        // Each file gets a key: "" for writable and visible, "R" for read-only,
                        // "H" for hidden, "RH" for both. Ascending order is therefore "", "H",
                        // "R", "RH".
                        String flags1 = (f1.canWrite()) ? "" : "R"; //$NON-NLS-1$ //$NON-NLS-2$
                        flags1 += (f1.isHidden()) ? "H" : ""; //$NON-NLS-1$ //$NON-NLS-2$

                        String flags2 = (f2.canWrite()) ? "" : "R"; //$NON-NLS-1$ //$NON-NLS-2$
                        flags2 += (f2.isHidden()) ? "H" : ""; //$NON-NLS-1$ //$NON-NLS-2$

                        // Files with the same attribute key compare as 0 and keep their loaded
                        // order.
                        if (sortDescending) {
                            return -1 * flags1.compareToIgnoreCase(flags2);
                        }
                        return flags1.compareToIgnoreCase(flags2);
                    }
                });
                break;
            }
        }
    }
}
