/*
 * Provides a single static cachedVector slot, null until something stores an f_2 there.
 */
package app.compose;

import font.style.f_2;

public abstract class PlaceholderIconCache {
   
   public static f_2 cachedVector;
}
