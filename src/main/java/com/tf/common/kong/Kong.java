package com.tf.common.kong;

import java.awt.event.KeyListener;

/**
 * The application's document component, which the library is handed. It is a Component that
 * also takes the key events of the dialogs it opens.
 */
public interface Kong extends KeyListener {
}
