/*
 * Looks up resource ids by name and type at run time, for code that does not use generated R
 * constants. Each typed getter passes its resource type string to one shared lookup.
 */
package com.sdk.douyou.util;

import android.content.Context;

/**
 * 按名称查找资源 id (in the app's own package). Returns 0 when the context or the name is null, or
 * when no resource of that name and type exists.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * Returns the id of the dimen resource, not its pixel size.
     */
    public static int getDimens(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int getAnim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * Example: getLayoutId(ctx, "main") asks for "layout/main" in the context's own package. A
     * missing name gives 0 and a debug log line, so callers must check for 0 before using the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        try {
            // The lookup uses the context's package name, so resources of other packages are never
            // found.
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id == 0) {
                LogUtil.debug("资源不存在 " + type + "/" + name);
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
