/*
 * Stand-in for SDL's org.libsdl.app.SDLActivity (no native SDL library here): a plain Activity,
 * since the screen that extends it calls none of SDL's own members.
 */
package org.libsdl.app;

import android.app.Activity;

/**
 * Adds nothing to Activity; SDL's real class loads its native libraries in onCreate.
 */
public class SDLActivity extends Activity {
}
