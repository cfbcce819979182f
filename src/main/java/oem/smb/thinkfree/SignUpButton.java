/*
 * Adds a white sign-up button to a container passed in through the OEM handler mechanism. The same
 * instance serves as the button's action listener, so a click comes back to actionPerformed. That
 * method hides the button's top-level window and opens the sign-up page through
 * TFSystemUtil.openUrl.
 */
package oem.smb.thinkfree;

import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * 회원가입버튼 추가.
 */
public class SignUpButton implements com.tf.common.oem.OemHandler, ActionListener {
    
    /**
     * {@inheritDoc}
     */
    public Object handle(Object param) {
        // param must be an Object array with the content pane at index 0 and a
        // ResourceBundleLoader at index 1; any other shape throws a ClassCastException or
        // ArrayIndexOutOfBoundsException.
        Object[] paramArr = (Object[]) param;

        Container contentPane = (Container) paramArr[0];
        ResourceBundleLoader bundleLoader = (ResourceBundleLoader) paramArr[1];

        String label = bundleLoader.getString("IDS_SIGNUP");
        JButton button = new JButton(label);
        // Opaque is set so the white background is actually painted.
        button.setOpaque(true);
        button.setBackground(Color.WHITE);
        button.addActionListener(this);
        contentPane.add(BorderLayout.CENTER, button);

        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // Hides the whole top-level window before opening the sign-up page; it is shown again if
        // opening fails.
        Component topLevel = ((JComponent) e.getSource()).getTopLevelAncestor();
        topLevel.setVisible(false);
        
        try {
            TFSystemUtil.openUrl("http://member.office.example/pages/signup.jsp");
        } catch(MalformedURLException ex) {
            ex.printStackTrace();
            topLevel.setVisible(true);
        } catch(IOException ex) {
            ex.printStackTrace();
            topLevel.setVisible(true);
        }
    }
}
