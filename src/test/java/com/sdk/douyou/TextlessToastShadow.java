/*
 * Lets Toast.makeText accept a null text by passing an empty string to ShadowToast.makeText
 * instead, leaving the context and duration unchanged.
 */
package com.sdk.douyou;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast shadow throws on makeText(context, null, duration), which Android allows (the SDK's dialogs
 * make their toasts so and set the text afterwards). It is set for all tests in robolectric.properties.
 */
@Implements(Toast.class)
public class TextlessToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
