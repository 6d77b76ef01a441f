/*
 * The start of the app in its Android host here, Robolectric: starts the stand-in server, boots
 * the launcher (the button grid) and prints what it shows. Run by the README's start command.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorex.design.studio.ahmad.zahir.ButtonGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        ButtonGridActivity launcher = Robolectric.buildActivity(ButtonGridActivity.class).setup().get();
        GridView grid = (GridView) launcher.findViewById(android.R.id.list);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Stand-in server on http://localhost:" + StandInServer.PORT + "/");
        System.out.println("Screen: " + launcher.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            boolean icon = ((ImageView) cell.findViewById(android.R.id.icon)).getDrawable() != null;
            System.out.println("  [" + (icon ? "icon" : "    ") + "] "
                    + ((TextView) cell.findViewById(android.R.id.text1)).getText() + "  (" + grid.getAdapter().getItem(i) + ")");
        }
        System.out.println("  (" + grid.getAdapter().getCount() + " screens in all; the rest below the fold)");
        System.out.println("Menu: About");
    }
}
