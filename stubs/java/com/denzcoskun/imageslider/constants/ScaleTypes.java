// Stand-in for the ImageSlideshow library's ScaleTypes: the one that the app uses.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    CENTER_CROP
}
