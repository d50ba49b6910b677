/*
 * Stand-in for the colour picker library, which no registry here serves: a small working picker.
 */
package unnamed;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
