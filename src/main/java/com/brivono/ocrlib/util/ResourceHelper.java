/*
 * Static lookups for a library that ships its strings and images as classpath files, not as
 * compiled Android resources. StringRes loads one language's string file into a shared map that
 * getString reads, so getString returns every name unchanged until setLanguage has run. All the id
 * lookups follow one pattern: load the host app's generated R nested class by the context's
 * package name, read a public static int field, and give -1 on any failure. dp2px and DrawableRes
 * stand apart from the rest.
 */
package com.brivono.ocrlib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Resource helpers. Strings are read from XML on the classpath, and resource ids are found by
 * reflection on the app's R class.
 */
public final class ResourceHelper {
    /**
     * -1 marks the cache as unfilled; dp2px fills it once and never reads it again, so later
     * display changes are not picked up.
     */
    static float density = -1;
    /**
     * Used only to reach getClass() for loading classpath resources.
     */
    private static final ResourceHelper instance = new ResourceHelper();

    public static final class StringRes {
        public static final int LANG_EN = 0;
        public static final int LANG_CN = 1;
        public static final int LANG_AUTO = 2;

        /**
         * Last value passed to setLanguage; LANG_AUTO has no branch of its own and loads the
         * Chinese file.
         */
        public static int language;
        private static final StringRes instance = new StringRes();
        /**
         * Name-to-format map shared by setLanguage and getString; empty until the first
         * setLanguage.
         */
        private static final Map<String, String> strings = new HashMap<String, String>();

        /**
         * The leading / makes getResourceAsStream resolve these from the classpath root instead of
         * relative to this class's package.
         */
        private static final String CN_STRINGS_PATH = "/res/values/strings_cn.xml";
        private static final String EN_STRINGS_PATH = "/res/values/strings_en.xml";

        public static void setLanguage(int lang) {
            language = lang;
            // LANG_EN selects the English strings, anything else the Chinese ones
            String path = (language == LANG_EN ? EN_STRINGS_PATH : CN_STRINGS_PATH);
            InputStream stream = ResourceHelper.instance.getClass().getResourceAsStream(path);
            // If the chosen file is missing, the Chinese file is used instead.
            if (stream == null) {
                stream = ResourceHelper.instance.getClass().getResourceAsStream(CN_STRINGS_PATH);
            }

            if (stream != null) {
                // The map is never cleared. Switching language replaces entries with matching
                // names, and names found only in the earlier file stay.
                XmlStringLoader.load(strings, stream);
            }
        }

        /**
         * An unknown name is returned as it is, without formatting. A found value always goes
         * through String.format, so a literal % must be written %%, and arguments that do not
         * match throw.
         */
        public static String getString(String name, Object... formatArgs) {
            String value = strings.get(name);
            if (value == null)
                return name;
            // For example, the value "Retry %d" with argument 3 gives "Retry 3".
            return String.format(value, formatArgs);
        }

        public static int getStringId(Context context, String name) {
            try {
                // This works only if the R class is in the package named by getPackageName() and
                // the field still exists at run time. It returns -1 otherwise.
                Class cls = Class.forName(context.getPackageName() + ".R$string");
                // getField finds only public fields, which generated R fields are; getInt(null)
                // reads the value of a static field.
                Field field = cls.getField(name);
                return field.getInt(null);
            } catch (Exception e) {
                // Any failure, from a missing R class to a missing field, is printed and ends in
                // the -1 below.
                e.printStackTrace();
            }

            return -1;
        }
    }

    public static final class LayoutRes {
        public static int getLayoutId(Context context, String layoutName) {
            try {
                // Same lookup against R$layout; the $ is the binary name of the nested class
                // inside R.
                Class cls = Class.forName(context.getPackageName() + ".R$layout");
                Field field = cls.getField(layoutName);
                return field.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }
    }

    public static final class DrawableRes {
        public static Drawable loadDrawable(String name) {
            // The name is appended unchanged under /res/drawable/, so it must be the full file
            // name, extension included.
            InputStream stream = instance.getClass().getResourceAsStream("/res/drawable/" + name);
            Bitmap bm = BitmapFactory.decodeStream(stream);
            try {
                // The decoded bitmap holds all the data, so the stream is closed at once; close
                // errors are ignored.
                stream.close();
            } catch (Exception ignored) {
            }
            byte[] chunk = bm.getNinePatchChunk();
            // A bitmap that carries a compiled nine-patch chunk becomes stretchable, with empty
            // padding. Any other bitmap is drawn plain.
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(bm, chunk, new Rect(), name);
            }

            return new BitmapDrawable(bm);
        }

        /**
         * Resolves against the app's compiled R$drawable, unlike loadDrawable, which reads the
         * classpath.
         */
        public static int getDrawableId(Context context, String name) {
            try {
                Class cls = Class.forName(context.getPackageName() + ".R$drawable");
                Field field = cls.getField(name);
                return field.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }
    }

    public static final class AnimRes {
        public static int getAnimId(Context context, String animName) {
            try {
                // Same pattern with R$anim.
                Class cls = Class.forName(context.getPackageName() + ".R$anim");
                Field field = cls.getField(animName);
                return field.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }
    }

    public static int getId(Context context, String id) {
        try {
            // R$id holds the view ids that findView looks up.
            Class cls = Class.forName(context.getPackageName() + ".R$id");
            Field field = cls.getField(id);
            return field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Uses its own density cache, separate from UiHelper's, filled from the first context given.
     */
    public static int dp2px(Context context, float dp) {
        // Tested as <= 0 so the -1 start value triggers the single read.
        if (density <= 0)
            density = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
        return (int) (dp * density + 0.5f);
    }

    public static View findView(Activity activity, String id) {
        // An unknown name gives -1 from getId, which is View.NO_ID, and findViewById then returns
        // null.
        return activity.findViewById(getId(activity, id));
    }
}
