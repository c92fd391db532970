// Stand-in for the maker's utility library (com.lb.library.dialog): the texts of a dialog.
package com.lb.library.dialog;

public class DialogParams {
	public String title;
	public String message;
	public String positiveText;
	public String negativeText;
}
