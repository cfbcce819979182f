/*
 * IntDefaultMap and StringDefaultMap answer the constructor's default both for a key never set and
 * for a key set back to that default value.
 */
package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefaultMapsTest {

	@Test
	public void answerTheDefaultForKeysNotSetOrSetBackToIt() {
		IntDefaultMap ints = new IntDefaultMap(-1);
		ints.setValue(65, 97);
		ints.setValue(66, 98);
		// Setting 66 to the default -1 makes it read like an unset key.
		ints.setValue(66, -1);
		assertEquals(97, ints.getValue(65));
		assertEquals(-1, ints.getValue(66));
		assertEquals(-1, ints.getValue(67));

		StringDefaultMap strings = new StringDefaultMap("?");
		strings.setValue(1, "one");
		assertEquals("one", strings.getValue(1));
		assertEquals("?", strings.getValue(2));
	}
}
