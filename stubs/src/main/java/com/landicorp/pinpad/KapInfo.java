// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

public class KapInfo {
}
