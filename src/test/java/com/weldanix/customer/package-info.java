/**
 * All tests draw with Robolectric's native graphics (real pixels for the photos that the app
 * resizes and uploads), so that they share one sandbox, and with it the one backend stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.weldanix.customer;

import org.robolectric.annotation.GraphicsMode;
