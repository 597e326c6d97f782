// Stands in for GalleryFinal's Utils (cn.finalteam.galleryfinal.utils): the random id its callers use.
package cn.finalteam.galleryfinal.utils;

import java.util.Random;

public class Utils {
    private static final Random RANDOM = new Random();

    /** A random int from min to max, both included. */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
