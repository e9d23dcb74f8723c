package util;

import java.util.Random;

/**
 * The app's one random-number helper.
 */
public class RandomUtil {
    private static final Random random = new Random();

    /**
     * A random int in [min, max], both ends included.
     */
    public static int nextInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
