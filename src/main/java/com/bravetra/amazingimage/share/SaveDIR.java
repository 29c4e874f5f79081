package com.bravetra.amazingimage.share;

/**
 * Places a saved image can go; DCIM is marked as the default.
 */
public enum SaveDIR {
        DCIM, //default directory
        SDROOT, //root directory of SDcard
        APPDIR, //SquareQuick
        PICTURES, //default pictures directory
        PICTURESAPPDIR//SquareQuick in pictures directory
}
