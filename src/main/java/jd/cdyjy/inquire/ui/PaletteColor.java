/*
 * Recolors an activity's status bar and arbitrary views, either with a given color or with one
 * picked from a bitmap by the support Palette library. PaletteColor only forwards each call to one
 * of two nested helpers built from the same activity: StatusBarColor for the window's status bar
 * and ViewColor for view backgrounds. Bitmap variants run Palette generation asynchronously, so
 * the color is applied in the listener callback after the calling method has returned. Status-bar
 * colors are darkened by an alpha amount before use, and the way they are applied depends on the
 * API level.
 */
package jd.cdyjy.inquire.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jd.rm.R;

import java.util.List;

public class PaletteColor {

	private static final String TAG = PaletteColor.class.getSimpleName();

    /**
     * Handles every status-bar call; it holds the activity whose window is recolored.
     */
    private StatusBarColor mStatusBarColor;
    /**
     * Handles every view-background call; built from the same activity as the status-bar helper.
     */
    private ViewColor mViewColor;

    public PaletteColor(AppCompatActivity activity) {
        mStatusBarColor = new StatusBarColor(activity);
        mViewColor = new ViewColor(activity);
    }

    public void initStatusBar() {
        mStatusBarColor.initStatusBar();
    }

    public void initStatusBar(@ColorInt int color, int statusBarAlpha) {
        mStatusBarColor.initStatusBar(color, statusBarAlpha);
    }

    public void paletteStatusBarColor(int color) {
        mStatusBarColor.paletteStatusBarColor(color);
    }

    public void paletteStatusBarColor(@NonNull Bitmap bitmap) {
        mStatusBarColor.paletteStatusBarColor(bitmap);
    }

    public void paletteStatusBarColorDark(@NonNull Bitmap bitmap) {
        mStatusBarColor.paletteStatusBarColorDark(bitmap);
    }

    public void paletteStatusBarColorDark(@NonNull Bitmap bitmap, int statusBarAlpha) {
        mStatusBarColor.paletteStatusBarColorDark(bitmap, statusBarAlpha);
    }

    public void paletteViewColor(final View view, int color) {
        mViewColor.paletteViewColor(view, color);
    }

    public void paletteViewColor(final View view, @NonNull Bitmap bitmap, final int color) {
        mViewColor.paletteViewColor(view, bitmap, color);
    }

    public void paletteViewColorDark(final View view, @NonNull Bitmap bitmap) {
        mViewColor.paletteViewColorDark(view, bitmap);
    }

    /**
     * Sets view backgrounds either directly or from a color extracted from a bitmap; no darkening
     * is applied to view colors.
     */
    public static class ViewColor {

        private AppCompatActivity activity;

        public ViewColor(AppCompatActivity activity) {
            this.activity = activity;
        }

        public void paletteViewColor(final View view, int color) {
            view.setBackgroundColor(color);
        }

        /**
         * Asks Palette for a single color and paints the view with the first swatch, or with the
         * given fallback color when no swatch comes back; the view changes only once the
         * asynchronous generation finishes.
         */
        public void paletteViewColor(final View view, @NonNull Bitmap bitmap, final int color) {
            Palette.from(bitmap)
                    .maximumColorCount(1)
                    .generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            List<Palette.Swatch> swatches = palette.getSwatches();
                            if (swatches != null && !swatches.isEmpty() && swatches.get(0) != null) {
                                Palette.Swatch swatch = swatches.get(0);
                                int color = swatch.getRgb();
                                view.setBackgroundColor(color);
                            } else {
                                view.setBackgroundColor(color);
                            }
                        }
                    });
        }

        /**
         * Picks the darkest suitable swatch by trying, in order, dark muted, dark vibrant, muted,
         * dominant, vibrant, light vibrant and light muted, then the first swatch in the list. If
         * Palette returns no swatches, the view keeps its current background.
         */
        public void paletteViewColorDark(final View view, @NonNull Bitmap bitmap) {
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches != null && swatches.size() != 0) {
                        Palette.Swatch swatch = palette.getDarkMutedSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        swatch = palette.getDarkVibrantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        swatch = palette.getMutedSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        swatch = palette.getDominantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        swatch = palette.getVibrantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        swatch = palette.getLightVibrantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        swatch = palette.getLightMutedSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        // Reached only when all seven named targets were null but the list is
                        // non-empty, so index 0 exists.
                        swatch = swatches.get(0);
                        int color = swatch.getRgb();
                        view.setBackgroundColor(color);
                    }
                }
            });
        }

    }

    /**
     * Paints the window's status bar. Every public entry point ends in initStatusBar(color,
     * alpha), which darkens the color and applies it according to the API level.
     */
    public static class StatusBarColor {

        private AppCompatActivity activity;

        public StatusBarColor(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * Copies the toolbar's background color to the status bar, darkened by 30. It does nothing
         * unless the support action bar is showing and a view with id toolbar exists. The toolbar
         * background must be a ColorDrawable, or the cast fails.
         */
        public void initStatusBar() {
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            if (activity.getSupportActionBar() != null && activity.getSupportActionBar().isShowing()
                    && toolbar != null) {
                ColorDrawable colorDrawable = (ColorDrawable) toolbar.getBackground();
                int color = colorDrawable.getColor();
                initStatusBar(color, 30);
            }
        }

        /**
         * Uses the same fixed darkening amount of 30 as the toolbar path.
         */
        public void paletteStatusBarColor(int color) {
            initStatusBar(color, 30);
        }

        /**
         * A null bitmap, or a palette with no usable swatch, falls back to the toolbar color
         * instead of leaving the bar unchanged.
         */
        public void paletteStatusBarColor(@NonNull Bitmap bitmap) {
            if (bitmap == null) {
                initStatusBar();
                return;
            }
            Palette.from(bitmap)
                    .maximumColorCount(1)
                    .generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            List<Palette.Swatch> swatches = palette.getSwatches();
                            if (swatches != null && !swatches.isEmpty() && swatches.get(0) != null) {
                                Palette.Swatch swatch = swatches.get(0);
                                int color = swatch.getRgb();
                                initStatusBar(color, 30);
                            } else {
                                initStatusBar();
                            }
                        }
                    });
        }

        /**
         * Uses the same swatch preference order as ViewColor.paletteViewColorDark, with the
         * caller's alpha. When Palette finds no swatches, or the bitmap is null, it falls back to
         * the toolbar color.
         */
        public void paletteStatusBarColorDark(@NonNull Bitmap bitmap, final int alpha) {
            if (bitmap == null) {
                initStatusBar();
                return;
            }
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches != null && swatches.size() != 0) {
                        Palette.Swatch swatch = palette.getDarkMutedSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            initStatusBar(color, alpha);
                            return;
                        }
                        swatch = palette.getDarkVibrantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            initStatusBar(color, alpha);
                            return;
                        }
                        swatch = palette.getMutedSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            initStatusBar(color, alpha);
                            return;
                        }
                        swatch = palette.getDominantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            initStatusBar(color, alpha);
                            return;
                        }
                        swatch = palette.getVibrantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            initStatusBar(color, alpha);
                            return;
                        }
                        swatch = palette.getLightVibrantSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            initStatusBar(color, alpha);
                            return;
                        }
                        swatch = palette.getLightMutedSwatch();
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            initStatusBar(color, alpha);
                            return;
                        }
                        swatch = swatches.get(0);
                        int color = swatch.getRgb();
                        initStatusBar(color, alpha);
                    } else {
                        initStatusBar();
                    }
                }
            });
        }

        /**
         * Applies the default darkening of 30.
         */
        public void paletteStatusBarColorDark(@NonNull Bitmap bitmap) {
            paletteStatusBarColorDark(bitmap, 30);
        }

        /**
         * On API 21 and above, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent
         * flag cleared for setStatusBarColor to take effect. On API 19 and 20 the bar is made
         * translucent and a colored view of status-bar height is laid over it. Below 19 nothing
         * happens.
         */
        public void initStatusBar(@ColorInt int color, int statusBarAlpha) {
            int statusBarColor = color;

            Window window = this.activity.getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarColor = calculateStatusColor(color, statusBarAlpha);

                window.setStatusBarColor(statusBarColor);
            } else if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The colored view is added to the decor view, so it sits behind the translucent
                // system bar area rather than inside the activity's content.
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                View statusView = createStatusBarView(color, statusBarAlpha);
                decorView.addView(statusView);
                // Without this step the content would start under the translucent bar and be
                // hidden by the added colored view.
                setRootView();
            }
        }

        /**
         * Turns on fitsSystemWindows and clipToPadding for each direct ViewGroup child of
         * android.R.id.content, so the content is padded down by the status-bar height. Children
         * that are not ViewGroups are skipped.
         */
        private void setRootView() {
            ViewGroup parent = (ViewGroup) this.activity.findViewById(android.R.id.content);
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    childView.setFitsSystemWindows(true);
                    ((ViewGroup) childView).setClipToPadding(true);
                }
            }

        }

        /**
         * Reads the platform's status_bar_height dimension resource in pixels, which sets the
         * height of the overlay view on API 19 and 20.
         */
        private int getStatusBarHeight() {
            int result;
            int resourceId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = this.activity.getResources().getDimensionPixelSize(resourceId);
            return result;
        }

        private View createStatusBarView(@ColorInt int color, int alpha) {
            View statusBarView = new View(this.activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight());
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(calculateStatusColor(color, alpha));
            return statusBarView;
        }

        /**
         * Scales each RGB channel by (1 - alpha/255) with rounding, so alpha 0 keeps the color and
         * alpha 255 gives black; the result is always fully opaque. Example with color 0xFFC86432
         * and alpha 30: the factor is about 0.882, so red 200 becomes 176, green 100 becomes 88
         * and blue 50 becomes 44, giving 0xFFB0582C.
         */
        private int calculateStatusColor(@ColorInt int color, int alpha) {
            float a = 1 - alpha / 255f;

            int red = color >> 16 & 0xff;
            int green = color >> 8 & 0xff;
            int blue = color & 0xff;

            // Adding 0.5 before the int cast rounds to the nearest value instead of truncating.
            red = (int) (red * a + 0.5);
            green = (int) (green * a + 0.5);
            blue = (int) (blue * a + 0.5);

            // The input's own alpha byte is discarded and replaced with 0xff.
            return 0xff << 24 | red << 16 | green << 8 | blue;
        }
    }
}
