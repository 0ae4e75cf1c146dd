/* Stand-in for libgame.so, the native cocos2d-x game, which is not here: an empty library, so
 * that System.loadLibrary("game") finds something to load. */
