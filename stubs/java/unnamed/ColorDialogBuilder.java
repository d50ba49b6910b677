/*
 * Stand-in for the colour picker library, which no registry here serves: a small working picker.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds an AlertDialog around a ColorPickerView; the positive button hands on the selected
 * colour.
 */
public class ColorDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;

    private ColorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        builder.setView(pickerView);
    }

    public static ColorDialogBuilder create(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder setInitialColor(int color) {
        pickerView.setSelectedColor(color);
        return this;
    }

    /**
     * Only the circle is drawn here.
     */
    public ColorDialogBuilder setWheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The argument is ignored, whereas the library's builder uses it to choose between its
        // flower and circle renderers.
        return this;
    }

    public ColorDialogBuilder setDensity(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorDialogBuilder setColorChangeListener(ColorChangeListener listener) {
        pickerView.setColorChangeListener(listener);
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, final ColorPickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.onColorPicked(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
