// Stand-in for Interface4's BorderStyle (com.solvatro.interface4.util.gui.BorderStyle), for building and running Space without the library.
package com.solvatro.interface4.util.gui;

public enum BorderStyle {
	// the whole outer ring
	FULL,
	// the top and the bottom row
	HORIZONTAL
}
