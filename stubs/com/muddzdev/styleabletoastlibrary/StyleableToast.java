// Small replacement for StyleableToast, which no registry here serves: shows the text as a plain
// Android Toast; the style is not applied.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.widget.Toast;

/**
 * Wraps one plain Toast, always made with LENGTH_LONG, and show only forwards to it.
 */
public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int style) {
        return new StyleableToast(Toast.makeText(context, text, Toast.LENGTH_LONG));
    }

    public void show() {
        toast.show();
    }
}
