// Stand-in for AnimationType of PageIndicatorView (com.romandanylyk:pageindicatorview), which the registry does
// not serve: the indicator's animation styles (the stand-in draws WORM specially, every other one as a jump).
package com.rd.animation.type;

public enum AnimationType { NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN }
