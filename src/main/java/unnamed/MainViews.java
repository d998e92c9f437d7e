package unnamed;

import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Views of the main screen that other classes reach: HomeFragment sets the link input,
 * MainActivity the drawer and its menu.
 */
public abstract class MainViews {
    /**
     * Static references outlive the screen and keep whatever views were set last.
     */
    public static EditText linkInput;
    public static DrawerLayout drawerLayout;
    public static NavigationView navigationView;
}
