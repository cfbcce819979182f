/*
 * Chooses which file dialog to build. When the feature gate is on and the parameter reader yields
 * exactly "-100", it registers the applet hosting parent and returns an AppletFileDialog tied to
 * this factory. Otherwise the superclass builds the dialog from all the original arguments.
 */
package com.tf.smb.cph.smb;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.manager.AppletManager;
import com.tf.common.swing.ComponentUtils;
import com.tf.common.util.FeatureGate;

import java.awt.Component;

import javax.swing.JApplet;

public class SEFileDialogFactory extends AppletFileDialogFactory {

  public final String sentinelValue = "-100";
  ParameterReader parameterReader = new ParameterReader();

  @Override
  public IFileDialog createFileDialog(final Component parent, final String title, final int dialogType, final int buttonType,
      final boolean isMultiSelectionEnabled) {
    if(FeatureGate.isEnabled() && hasSentinelValue())
    {
      // register the applet hosting the parent before using the applet-based dialog
      AppletManager.setApplet((JApplet) ComponentUtils.getRootContainer(parent));
      return new AppletFileDialog(this, parent);
    } else {
      return super.createFileDialog(parent, title, dialogType, buttonType, isMultiSelectionEnabled);
    }
  }

  private boolean hasSentinelValue() {
    // Exact, case-sensitive match; the read value must be non-null.
    return parameterReader.readValue().equals(sentinelValue);
  }

}
