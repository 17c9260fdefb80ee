/*
 * Returns the first argument when non-null, otherwise the second, which must be non-null.
 */
package app.countdown;

import java.util.Objects;

public abstract class ObjectUtils {

    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : Objects.requireNonNull(second, "defaultObj");
    }
}
