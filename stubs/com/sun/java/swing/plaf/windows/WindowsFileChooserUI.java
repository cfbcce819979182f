package com.sun.java.swing.plaf.windows;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.table.AbstractTableModel;

/**
 * Stand-in for the file chooser UI of the JDK's Windows look and feel, which only Windows JDKs
 * ship. It is the JDK's basic file chooser UI with a details table of the current directory (name,
 * size, type, date and attributes, in the Windows order) above a file name field: only the members
 * that the library's subclass uses.
 */
public class WindowsFileChooserUI extends BasicFileChooserUI {

    private JPanel bottomPanel;

    private JTextField fileNameField;

    public WindowsFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }

    public void installComponents(JFileChooser fc) {
        fc.setLayout(new BorderLayout());
        fc.add(createDetailsView(fc), BorderLayout.CENTER);
        fileNameField = new JTextField();
        bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(fileNameField, BorderLayout.CENTER);
        fc.add(bottomPanel, BorderLayout.SOUTH);
    }

    public void uninstallComponents(JFileChooser fc) {
        fc.removeAll();
    }

    protected JPanel getBottomPanel() {
        return bottomPanel;
    }

    /**
     * A table over the directory model, one row a file; it is redrawn whenever the model changes.
     */
    protected JPanel createDetailsView(final JFileChooser fc) {
        final BasicDirectoryModel model = getModel();
        Locale locale = fc.getLocale();
        final String[] headers = {
                UIManager.getString("FileChooser.fileNameHeaderText", locale),
                UIManager.getString("FileChooser.fileSizeHeaderText", locale),
                UIManager.getString("FileChooser.fileTypeHeaderText", locale),
                UIManager.getString("FileChooser.fileDateHeaderText", locale),
                UIManager.getString("FileChooser.fileAttrHeaderText", locale) };
        final AbstractTableModel tableModel = new AbstractTableModel() {
            public int getRowCount() {
                return model.getSize();
            }

            public int getColumnCount() {
                return headers.length;
            }

            public String getColumnName(int column) {
                return headers[column];
            }

            public Object getValueAt(int row, int column) {
                File file = (File) model.getElementAt(row);
                switch (column) {
                case 0:
                    return fc.getName(file);
                case 1:
                    return Long.valueOf(file.length());
                case 2:
                    return fc.getFileSystemView().getSystemTypeDescription(file);
                case 3:
                    return new Date(file.lastModified());
                default:
                    return (file.canWrite() ? "" : "R") + (file.isHidden() ? "H" : "");
                }
            }
        };
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                tableModel.fireTableDataChanged();
            }

            public void intervalRemoved(ListDataEvent e) {
                tableModel.fireTableDataChanged();
            }

            public void contentsChanged(ListDataEvent e) {
                tableModel.fireTableDataChanged();
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        return panel;
    }

    /**
     * In this stub, fileNameField is null until installComponents has run, so this method and
     * setFileName throw NullPointerException. The JDK's Windows chooser UI instead returns null
     * and ignores the name while its field is missing.
     */
    public String getFileName() {
        return fileNameField.getText();
    }

    public void setFileName(String filename) {
        fileNameField.setText(filename);
    }
}
