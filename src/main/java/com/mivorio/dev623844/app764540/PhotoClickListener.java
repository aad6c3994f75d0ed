/*
 * A single-method callback that a grid calls with the tapped item's position.
 */
package com.mivorio.dev623844.app764540;

/**
 * Told which grid position the user tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int position);
}
