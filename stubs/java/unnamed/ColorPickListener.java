/*
 * Stand-in for the colour picker library, which no registry here serves: a small working picker.
 */
package unnamed;

import android.content.DialogInterface;

public interface ColorPickListener {
    void onColorPicked(DialogInterface dialogInterface, int selectedColor, Integer[] allColors);
}
