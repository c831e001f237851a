/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

public interface ItemClickListener {
    void onItemClick(int position);
}
