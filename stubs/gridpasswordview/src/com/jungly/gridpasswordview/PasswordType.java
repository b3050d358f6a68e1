/* Stand-in for GridPasswordView's PasswordType (com.jungly.gridpasswordview, not served here): the kind of input
 * the grid takes. */
package com.jungly.gridpasswordview;

public enum PasswordType {
    NUMBER
}
