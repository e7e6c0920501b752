package callbacks;

import okhttp3.ResponseBody;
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
     * Subclasses choose a converter by target type; the source type is always ResponseBody.
     */
    abstract class ConverterFactory {
        /**
         * Returns a {@link Converter} from {@link ResponseBody} values to the given {@code type}.
         */
        public abstract Converter<ResponseBody, ?> createConverter(Type type);
    }
}
