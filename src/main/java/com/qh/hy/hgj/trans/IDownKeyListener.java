/*
 * Callbacks for loading main, PIN, MAC and track keys by key index, and for adding or clearing
 * AIDs and public keys; IDevice declares the same methods as abstract.
 */
package com.qh.hy.hgj.trans;

/**
 * 下载密钥接口
 *
 */

public interface IDownKeyListener {
    public void loadMainkey(String keyIndex, String key);

    public void loadPinkey(String keyIndex, String key);

    public void loadMackey(String keyIndex, String key);

    public void loadTrackkey(String keyIndex, String key);

    public void addAid(String aid);

    public void addPubkey(String pubkey);

    public void clearAid(String aid);

    public void clearPubkey(String pubkey);

}
