/*
 * Callback for a tapped item; the clicked item is passed as an untyped Object.
 */
package com.qh.hy.hgj.interfaces;

public interface ItemClickListener {
    void onItemClick(Object object);
}
