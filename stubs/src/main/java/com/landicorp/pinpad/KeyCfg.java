// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** Attributes of a key (TR-31 style usage, algorithm, mode of use, version, exportability). */
public class KeyCfg {
    public byte mKeyUsage;
    public char mKeyAlgorithm;
    public char mModeOfUse;
    public byte mVersionNumber;
    public byte mExportability;

    public KeyCfg() {
    }

    public KeyCfg(byte keyUsage, char keyAlgorithm, char modeOfUse, byte versionNumber, byte exportability) {
        mKeyUsage = keyUsage;
        mKeyAlgorithm = keyAlgorithm;
        mModeOfUse = modeOfUse;
        mVersionNumber = versionNumber;
        mExportability = exportability;
    }
}
