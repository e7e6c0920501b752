package callbacks;

import fm.d0_2;

import java.lang.reflect.Type;

/**
 * Converts a value of one type to another.
 *
 * @param <F> fromType
 * @param <T> toType
 */
public interface Converter<F, T> {
    T convert(F value);

    /**
     * Subclasses choose a converter by target type; the source type is always d0_2.
     */
    abstract class ConverterFactory {
        /**
         * Returns a {@link Converter} from {@link d0_2} values to the given {@code type}.
         */
        public abstract Converter<d0_2, ?> createConverter(Type type);
    }
}
