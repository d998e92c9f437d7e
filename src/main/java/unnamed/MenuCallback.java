/*
 * Callback for selection and hover of a MenuItem, each reported together with an androidx
 * MenuBuilder.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    public void onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item);
    public void onMenuItemHovered(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item);
}
