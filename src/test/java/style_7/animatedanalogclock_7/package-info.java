/** Real bitmaps and image decoding for every test here. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package style_7.animatedanalogclock_7;

import org.robolectric.annotation.GraphicsMode;
