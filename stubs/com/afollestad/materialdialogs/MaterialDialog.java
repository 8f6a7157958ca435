// Replacement for the library material-dialogs 0.9 (com.afollestad.materialdialogs.MaterialDialog):
// 0.9.6.0 needs the old Android support library, which Maven Central does not serve. Built on
// android.app.AlertDialog, it shows the title, content, custom view and buttons its Builder was
// given; only the Builder members the app calls.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

/**
 * Title and content show in AlertDialog's own layout in this stub, unlike the library, which
 * inflates its own Material layout.
 */
public class MaterialDialog extends AlertDialog {
    private final View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        customView = builder.customView;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (customView != null) {
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                setView(scrollView);
            } else {
                setView(customView);
            }
        }
        if (builder.positiveText != null) {
            final SingleButtonCallback onPositive = builder.onPositive;
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                if (onPositive != null) {
                    onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            // The negative button runs no callback in this stub. The library's Builder also takes
            // onNegative, but here a click only closes the dialog, as any AlertDialog button does.
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> { });
        }
        if (builder.backgroundColor != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
        setCancelable(builder.cancelable);
    }

    /** The view given to Builder.customView, or null. */
    public final View getCustomView() {
        return customView;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private View customView;
        private boolean wrapInScrollView;
        private Integer backgroundColor;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
